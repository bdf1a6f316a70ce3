/*
 * Pairs a location string with a report item id; the location stays raw text, so any coordinates
 * in it must be parsed by the caller.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

public class LocationReportItem implements Serializable{
    private String location;
    private String report_item_id;


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }



    public String getReport_item_id() {
        return report_item_id;
    }

    public void setReport_item_id(String report_item_id) {
        this.report_item_id = report_item_id;
    }
}
