// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (no registry serves the SDK; the
// map is a renderer, so nothing is drawn): keeps the overlays added and the map status, and shows
// the views of the info windows stacked in its MapView, where they can be seen and clicked.
// showInfoWindow hides the other windows first; showInfoWindows adds several.
package com.baidu.mapapi.map;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final LinearLayout windowLayer;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final List<InfoWindow> infoWindows = new ArrayList<InfoWindow>();
    private MapStatus mapStatus;

    BaiduMap(LinearLayout windowLayer) {
        this.windowLayer = windowLayer;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindows();
        add(infoWindow);
    }

    public void showInfoWindows(List<InfoWindow> infoWindowList) {
        for (InfoWindow infoWindow : infoWindowList) {
            add(infoWindow);
        }
    }

    public List<InfoWindow> getAllInfoWindows() {
        return new ArrayList<InfoWindow>(infoWindows);
    }

    private void add(InfoWindow infoWindow) {
        if (infoWindows.contains(infoWindow)) {
            return;
        }
        infoWindows.add(infoWindow);
        if (infoWindow.view != null) {
            if (infoWindow.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
            }
            windowLayer.addView(infoWindow.view);
        }
    }

    void hideInfoWindows() {
        infoWindows.clear();
        windowLayer.removeAllViews();
    }

    void clear() {
        hideInfoWindows();
        overlays.clear();
    }
}
