/*
 * Receives Baidu location callbacks and keeps the most recent valid fix in SharePreferenceUtils as
 * latitude, longitude and address. isValidFix decides which location types count as valid, for
 * both storing and centring. On the first valid fix of an instance, setPosition2Center animates
 * the map to that point, adds a marker and opens a "我的位置" info window. All other location types
 * are only logged.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorrano.panwei.xunchabao.R;

/**
 * Baidu location callback. Every successful fix is stored in SharePreferenceUtils, and the map is
 * centred and marked only once per listener instance.
 */
public class MyLocationListener2 extends BDAbstractLocationListener {
    private Context context;

    /**
     * Map that receives the camera move, marker and info window; it is set once in the constructor
     * and used only on the first valid fix.
     */
    private BaiduMap baiduMap;
    /**
     * Only the first successful fix centres the map and adds the marker. Later fixes only refresh
     * the stored coordinates and address.
     */
    private boolean isFirstLocation = true;

    /**
     * The context is used both to look up the preferences singleton and to build the info-window
     * TextView, so it must outlive the listener's callbacks.
     */
    public MyLocationListener2(Context ct, BaiduMap baiduMap) {
        this.context = ct;
        this.baiduMap = baiduMap;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        float accuracy = bdLocation.getRadius();
        String floor = bdLocation.getCoorType();
        int locType = bdLocation.getLocType();
        Log.i("1111111111111111", "onReceiveLocation: " + bdLocation.getLocationDescribe() + bdLocation.getAddrStr());
        // Each successful fix overwrites the stored latitude, longitude and address, so readers of
        // these preferences always see the latest successful fix.
        boolean validFix = isValidFix(locType);
        if (validFix) {
            SharePreferenceUtils.getInstance(context).settemplatitude(latitude);
            SharePreferenceUtils.getInstance(context).settemplongitude(longitude);
            SharePreferenceUtils.getInstance(context).settempBaiDuAddress(bdLocation.getAddrStr());
        }

        Log.i("111111111111", "onReceiveLocation: " + latitude + "/////////" + longitude);
        // Checking validFix together with the flag means failed fixes do not use up the one-time
        // centring. For example, if the first callback has an unaccepted type, isFirstLocation
        // stays true and the next GPS fix centres the map. The flag is cleared before the map
        // call.
        if (isFirstLocation && validFix) {
            isFirstLocation = false;
            setPosition2Center(baiduMap, bdLocation, true);
        }
        // This logging runs for every callback, valid or not, and does not affect storing or
        // centring.
        if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
            Log.i("11111111111111", "offline location success");
            LogUtil.i("离线"+bdLocation.getLatitude()+"////"+bdLocation.getLongitude());
        } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocationFail) {
            Log.i("1111111111111", "offline location fail");
        } else {
            Log.i("1111111111111", "location type = " + bdLocation.getLocType());
        }


    }

    /**
     * Accepts exactly four location types, and the cache type is one of them. MyLocationListener3
     * does not call this method; its inline check accepts only GPS, network and offline fixes.
     */
    static boolean isValidFix(int locType) {
        return locType == BDLocation.TypeGpsLocation
                || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation
                || locType == BDLocation.TypeCacheLocation;
    }

    /**
     * Everything happens only when the flag is true, and passing null throws NullPointerException
     * when it is unboxed. Each call adds one more marker overlay, so a new listener instance on
     * the same map adds another marker.
     */
    public void setPosition2Center(BaiduMap mBaiduMap, BDLocation locData, Boolean isLocationClientStop) {
        if (isLocationClientStop) {
            LatLng latlng = new LatLng(locData.getLatitude(), locData.getLongitude());
            MapStatus.Builder builder1 = new MapStatus.Builder();
            // The map animates to the fix rather than jumping to it.
            builder1.target(latlng).zoom(13.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder1.build()));
            LatLng point = new LatLng(locData.getLatitude(), locData.getLongitude());
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.locatin);
//构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap);
//在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
            // The window's TextView is built from the listener's context, and its text is fixed
            // rather than taken from the fix's address.
            TextView locationTxV = new TextView(context);
            locationTxV.setText("我的位置");
            //定义用于显示该InfoWindow的坐标点
            LatLng pt = new LatLng(locData.getLatitude(), locData.getLongitude());
            //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
            InfoWindow mInfoWindow = new InfoWindow(locationTxV, pt, -60);
            //显示InfoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);


        }
    }
}
