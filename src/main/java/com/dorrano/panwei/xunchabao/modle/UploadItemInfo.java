/*
 * Maps one row of a local database table through xUtils annotations: each @Column field binds to
 * the named column, and _id is the @Id key. The row ties its content to a project, report item,
 * sample, task report and data index by ID Strings. It keeps path, name, description, location and
 * address text, and stores media and attribute items as single String columns. The class only
 * stores and returns values and does no parsing or uploading itself.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class UploadItemInfo implements Serializable {

    @Id(column="_id")
    @Column(column = "_id")
    private long _id;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * The column strings in these annotations name the table columns. Renaming a Java field
     * therefore leaves its column unchanged, while editing a column string points the field at a
     * different column.
     */
    @Column(column = "projectID")
    private  String projectID; //项目ID

    @Column(column = "reportItemID")
    private  String reportItemID;//检查项id

    /**
     * SampleID and TaskReportID start with a capital letter, so their setters' parameters differ
     * in case, and the assignment without this still reaches the field. The column names keep the
     * capitals too.
     */
    @Column(column = "SampleID")
    private  String SampleID;//样品ID

    @Column(column = "TaskReportID")
    private  String TaskReportID;//任务报告ID

    @Column(column = "path")
    private  String path;

    @Column(column = "name")
    private  String name;

    @Column(column = "description")
    private  String description;

    @Column(column = "dataIndexID")
    private  String  dataIndexID; //数据指标ID

    @Column(column = "videos")
    private String videos; //视频

    @Column(column = "audios")
    private String audios; //音频

    @Column(column = "location")
    private  String location;//位置信息

    @Column(column = "address")
    private String address;//地址

    @Column(column = "addressDetail")
    private String addressDetail;//详细地址

    /**
     * attrItems, videos, audios and pictures are each a single String column even where the name
     * is plural, and this class neither builds nor splits those Strings.
     */
    @Column(column = "attrItems")
    private  String attrItems;  //属性集合

    @Column(column = "pictures")
    private  String pictures; //阿里云图片地址

    /**
     * upladId is a String separate from the numeric _id key, and the two are not linked here.
     */
    @Column(column = "upladId")
    private String upladId;

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getAttrItems() {
        return attrItems;
    }

    public void setAttrItems(String attrItems) {
        this.attrItems = attrItems;
    }
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }




    public String getDataIndexID() {
        return dataIndexID;
    }

    public void setDataIndexID(String dataIndexID) {
        this.dataIndexID = dataIndexID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTaskReportID() {
        return TaskReportID;
    }

    public void setTaskReportID(String taskReportID) {
        TaskReportID = taskReportID;
    }

    public String getSampleID() {
        return SampleID;
    }

    public void setSampleID(String sampleID) {
        SampleID = sampleID;
    }

    public String getReportItemID() {
        return reportItemID;
    }

    public void setReportItemID(String reportItemID) {
        this.reportItemID = reportItemID;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getUpladId() {
        return upladId;
    }

    public void setUpladId(String upladId) {
        this.upladId = upladId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
