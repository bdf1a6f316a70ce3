/*
 * Builds the navigation URI of the Baidu or Gaode map app and starts it as an ACTION_VIEW intent
 * in a new task. The install checks look up each app's package through the application instance,
 * so a caller can offer only the installed apps before calling either open method.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dorrano.panwei.xunchabao.MyApplication;

/**
 * 第三方地图导航. Coordinates come in as Baidu BD09LL, the app's coordinate type. The callers give
 * no start (0,0), so the route begins where the user is.
 */
public class MapUtils {
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // A missing package throws NameNotFoundException; any other return counts as
            // installed.
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开百度地图导航 (driving route) to dlat,dlng named dname.
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        // nonNull URI-encodes the name so characters such as '|' or '&' cannot split the query; a
        // null name becomes empty.
        uri.append("destination=latlng:").append(dlat).append(",").append(dlon).append("|name:").append(nonNull(dname));
        uri.append("&coord_type=bd09ll&mode=driving&src=").append(context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        // The new-task flag lets a non-activity context, such as the application, start the map.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开高德地图导航 (driving route) to dlat,dlng named dname. Gaode expects GCJ-02, so the
     * Baidu coordinates are converted first.
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=").append(context.getPackageName());
        double[] dest = bd09ToGcj02(dlat, dlon);
        uri.append("&dlat=").append(dest[0]).append("&dlon=").append(dest[1]).append("&dname=").append(nonNull(dname));
        uri.append("&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        // Limiting the intent to the Gaode package keeps any other app from answering the amapuri
        // scheme.
        intent.setPackage(PN_GAODE_MAP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String nonNull(String s) {
        return s == null ? "" : Uri.encode(s);
    }

    /**
     * BD-09 to GCJ-02: {lat, lng}.
     */
    private static double[] bd09ToGcj02(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065;
        // Undoes the Baidu shift first: lat 39.915, lng 116.404 gives x 116.3975 and y 39.909
        // before the small radius and angle corrections.
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // x carries the longitude, so sine gives the latitude and cosine the longitude, in the
        // {lat, lng} order openGaoDeNavi reads.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
