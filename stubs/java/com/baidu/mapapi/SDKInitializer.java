// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (no registry serves the SDK; the
// map is a renderer): initialising needs nothing here, and the coordinate type is taken and dropped.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
