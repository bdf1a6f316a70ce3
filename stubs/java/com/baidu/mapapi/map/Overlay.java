// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (no registry serves the SDK): what
// BaiduMap.addOverlay added, holding the options it was made from.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
