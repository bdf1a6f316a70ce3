/*
 * Bean of nine text fields for one picture record with no logic of its own, so every value, even
 * position, time and coordinates, reaches callers as an unparsed String.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 图片对象: one picture record as the server sends it and as it is uploaded.
 */
public class Picture implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding or
     * removing a field stops older serialized copies from being read back.
     */
    private String path;//阿里云存储路径
    private String httpPath;//访问地址
    /**
     * Kept as text, so comparing two values as strings puts "10" before "2".
     */
    private String sorted;//排序(位置)
    private String createTime;//拍摄时间
    /**
     * Both coordinates share this one String; the code here neither splits nor checks them.
     */
    private String location;//经纬度
    private String address;//地址
    private String equipment;//设备
    private String reportItemID;//所属上报条目id
    private String pictureType;//图片类型

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public String getSorted() {
        return sorted;
    }

    public void setSorted(String sorted) {
        this.sorted = sorted;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getReportItemID() {
        return reportItemID;
    }

    public void setReportItemID(String reportItemID) {
        this.reportItemID = reportItemID;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
