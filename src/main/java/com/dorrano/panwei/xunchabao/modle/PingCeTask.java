/*
 * Stores one task as a database row through xUtils annotations, each field bound to the column
 * string in its @Column and exposed through a getter and setter that store and return the value
 * unchanged. Ids, addresses, location, creation time and the value columns are all Strings, so the
 * class neither parses nor checks them, and null stays null. Only _id is numeric; it is the
 * primary key and reads 0 until set. Serializable lets an instance be written whole with Java
 * serialization, which its long and String fields support.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class PingCeTask implements Serializable {

    @Id(column = "_id")
    @Column(column = "_id")
    private long _id;

    @Column(column = "name")
    private String name;

    /**
     * Uses the same "upladId" spelling as PingCeChildEntity; the annotation string sets the stored
     * column, so changing it maps the field to a different column from rows already written.
     */
    @Column(column = "upladId")
    private String upladId;

    @Column(column = "path")
    private String path;


    @Column(column = "pictures")
    private String pictures;

    @Column(column = "projectID")
    private String projectID;

    @Column(column = "reportItemID")
    private String reportItemID;

    @Column(column = "TaskReportID")
    private String TaskReportID;

    /**
     * Capitalised SampleID here, while PingCeChildEntity uses sampleId and dataIndexId against
     * dataIndexID here; column names differ in case across tables, so queries must use each
     * class's own spelling.
     */
    @Column(column = "SampleID")
    private String SampleID;

    @Column(column = "areaName")
    private String areaName;

    @Column(column = "address")
    private String address;

    @Column(column = "addressDetail")
    private String addressDetail;

    /**
     * One String, not split into separate coordinates; any parsing into numbers happens outside
     * this class.
     */
    @Column(column = "location")
    private String location;

    @Column(column = "description")
    private String description;

    @Column(column = "dataIndexID")
    private String dataIndexID;

    @Column(column = "taskReportName")
    private String taskReportName;

    @Column(column = "dataIndexName")
    private String dataIndexName;

    @Column(column = "taskid")
    private String taskid;

    @Column(column = "creatTime")
    private String creatTime;

    /**
     * dir_pic and path are separate columns, and the class keeps no link between them.
     */
    @Column(column = "dir_pic")
    private String dir_pic;

    @Column(column = "value")
    private String value;

    @Column(column = "value1")
    private String value1;

    @Column(column = "value2")
    private String value2;

    @Column(column = "value3")
    private String value3;

    /**
     * Free text; this class enforces no set of allowed type values.
     */
    @Column(column = "type")
    private String type;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getDir_pic() {
        return dir_pic;
    }

    public void setDir_pic(String dir_pic) {
        this.dir_pic = dir_pic;
    }


    /**
     * Reads the same taskid field that setTaskid, declared further down, writes.
     */
    public String getTaskid() {
        return taskid;
    }


    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getTaskReportName() {
        return taskReportName;
    }

    public String getDataIndexName() {
        return dataIndexName;
    }

    public void setDataIndexName(String dataIndexName) {
        this.dataIndexName = dataIndexName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setTaskReportName(String taskReportName) {
        this.taskReportName = taskReportName;
    }


    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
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

    /**
     * Assigns the capitalised field through the lower-case parameter; the difference in case is
     * what stops this from being a self-assignment.
     */
    public void setTaskReportID(String taskReportID) {
        TaskReportID = taskReportID;
    }

    public String getSampleID() {
        return SampleID;
    }

    /**
     * Same pattern as setTaskReportID: the parameter sampleID differs only in case from the field
     * SampleID, which is why the assignment reaches the field.
     */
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

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }
}
