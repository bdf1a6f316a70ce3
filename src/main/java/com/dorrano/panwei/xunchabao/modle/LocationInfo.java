/*
 * Ties a report item id and a name to a map InfoWindow, letting a window on the map be traced back
 * to its report item.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.baidu.mapapi.map.InfoWindow;

import java.io.Serializable;

public class LocationInfo implements Serializable{
    /**
     *  报告项id
     */
    private String reportItemId;

    private String name;

    /**
     * Serializing this object writes infoWindow too, so the field must be null or hold a
     * serializable instance, or writing fails with NotSerializableException.
     */
    private InfoWindow infoWindow;

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public String getReportItemId() {
        return reportItemId;
    }

    public void setReportItemId(String reportItemId) {
        this.reportItemId = reportItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
