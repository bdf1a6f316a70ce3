// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (no registry serves the
// SDK): a change of the map's status, applied by BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
