// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (no registry serves the
// SDK; positioning is a device). start() posts one fix to the main looper, delivered to the
// registered listeners while the client is started. The options do not change it. The fix comes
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

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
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
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static double doubleProperty(String name, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
