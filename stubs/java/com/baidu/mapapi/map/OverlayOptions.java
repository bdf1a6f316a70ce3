// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (no registry serves the
// SDK): the description of something to add to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
