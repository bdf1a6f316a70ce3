// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (no registry serves the
// SDK): the image of a marker, kept as the drawable resource it came from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
