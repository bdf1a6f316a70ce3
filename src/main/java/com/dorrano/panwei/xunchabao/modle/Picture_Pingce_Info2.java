/*
 * Stores one picture record as a database row through xUtils annotations, with each field mapped
 * to the column named in its @Column. The getters and setters store and return values unchanged
 * with no checks, so a null, empty or repeated path or id is kept exactly as given.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Picture_Pingce_Info2 implements Serializable{
    /**
     * Primary key column "_id"; a new instance holds 0 until set_id is called.
     */
    @Id(column = "_id")
    @Column(column = "_id")
    private long _id;
    @Column(column = "localPath")
    private String localPath;
    @Column(column = "aliyunpath")
    private String aliyunpath;
    /**
     * Plain int order value that reads 0 when never set; nothing here keeps it unique among
     * pictures.
     */
    @Column(column = "sorted")
    private int sorted;


    @Column(column = "picInfo")
    private String picInfo;

    /**
     * The column is spelled taskReportId here but TaskReportID in the task and child tables, so
     * queries must use each class's own spelling.
     */
    @Column(column = "taskReportId")
    private String taskReportId;

    @Column(column = "reportItem")
    private String reportItem;


    public String getReportItem() {
        return reportItem;
    }

    public void setReportItem(String reportItem) {
        this.reportItem = reportItem;
    }

    public String getTaskReportId() {
        return taskReportId;
    }

    public void setTaskReportId(String taskReportId) {
        this.taskReportId = taskReportId;
    }

    public String getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(String picInfo) {
        this.picInfo = picInfo;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getSorted() {
        return sorted;
    }

    public void setSorted(int sorted) {
        this.sorted = sorted;
    }
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAliyunpath() {
        return aliyunpath;
    }

    public void setAliyunpath(String aliyunpath) {
        this.aliyunpath = aliyunpath;
    }


}
