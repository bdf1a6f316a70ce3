// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (no registry serves the
// SDK; positioning is a device). start(), requestLocation() and restart() each post one fix to the
// main looper, delivered to the registered listeners while the client is started. The fix comes
// from Java system properties: standin.location.lat and standin.location.lng (degrees, bd09ll;
// default 39.915, 116.404 in Beijing) and standin.location.addr (default "中国北京市东城区东长安街"),
// as a network fix (loc type 161) with a 30 m radius, coordinate type "bd09ll" and the describe
// "在<address>附近".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    static final String LAT_PROPERTY = "standin.location.lat";
    static final String LNG_PROPERTY = "standin.location.lng";
    static final String ADDR_PROPERTY = "standin.location.addr";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix; returns 0 when one is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    public void restart() {
        stop();
        start();
    }

    private void report() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation();
                location.latitude = doubleProperty(LAT_PROPERTY, 39.915);
                location.longitude = doubleProperty(LNG_PROPERTY, 116.404);
                location.addrStr = System.getProperty(ADDR_PROPERTY, "中国北京市东城区东长安街");
                location.locationDescribe = "在" + location.addrStr + "附近";
                location.radius = 30f;
                location.coorType = "bd09ll";
                location.locType = BDLocation.TypeNetWorkLocation;
                List<BDAbstractLocationListener> receivers;
                synchronized (listeners) {
                    receivers = new ArrayList<BDAbstractLocationListener>(listeners);
                }
                for (BDAbstractLocationListener listener : receivers) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static double doubleProperty(String name, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
