/*
 * A Serializable sample-point bean with an ID, an area name and an area code, each changed only
 * through its plain setter.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 样点基类
 */
public class Sample implements Serializable {
    /**
     * 样点ID
     */
    private String sampleID;
    /**
     * 样点区域名称
     */
    private String areaName;
    /**
     * 样点区域编码
     */
    private String areaCode;

    public Sample() {
    }

    /**
     * Sets only the area name, so the ID and area code stay null until they are set.
     */
    public Sample(String areaName) {
        this.areaName = areaName;
    }

    public String getSampleID() {
        return sampleID;
    }

    public void setSampleID(String sampleID) {
        this.sampleID = sampleID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
