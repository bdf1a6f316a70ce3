package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * Appends every successful fix to the caller's StringBuffer. The buffer belongs to the caller and
 * is never cleared here.
 */
public class MyLocationListener3 extends BDAbstractLocationListener {
   private Context context;

    private StringBuffer stringBuffer ;

    public MyLocationListener3(StringBuffer str,Context ct) {
        this.stringBuffer = str;
        this.context = ct;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        float accuracy = bdLocation.getRadius();
        String floor = bdLocation.getCoorType();
        int locType = bdLocation.getLocType();
        Log.i("1111111111111111", "onReceiveLocation: " + bdLocation.getLocationDescribe() + bdLocation.getAddrStr());
        // Each successful fix adds "lat,lng_". For example, two fixes give "30.1,120.2_30.3,120.4_",
        // with a trailing underscore left for the caller to handle.
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation) {
            stringBuffer.append(latitude + ",");
            stringBuffer.append(longitude + "_");
        }


        if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
            Log.i("11111111111111", "offline location success");
            LogUtil.i("离线"+bdLocation.getLatitude()+"////"+bdLocation.getLongitude());
        } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocationFail) {
            Log.i("1111111111111", "offline location fail");
        } else {
            Log.i("1111111111111", "location type = " + bdLocation.getLocType());
        }


    }

}
