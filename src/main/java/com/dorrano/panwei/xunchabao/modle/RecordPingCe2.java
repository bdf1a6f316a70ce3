/*
 * Second upload-tracking row type: a local path, its remote aliyunpath, a sort position, a picInfo
 * text and the owning task report id, mapped by xUtils annotations with _id as the key. It has no
 * report item or value columns, so a row links only to a task report and not to a report item.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 *     评测表简化表，用于检测图片或其他事物是否上传服务器
 */
public class RecordPingCe2 {

    @Id(column = "_id")
    @Column(column = "_id")
    private  long _id;
    @Column(column = "localPath")
    private String localPath;//本地存储地址
    @Column(column = "aliyunpath")
    private  String aliyunpath;//阿里云存储地址
    @Column(column = "sorted")
    private int sorted;//图片排序

    /**
     * picInfo is free text; nothing here constrains its format.
     */
    @Column(column = "picInfo")
    private String picInfo;

    @Column(column = "taskReportId")
    private String taskReportId;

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

    public String getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(String picInfo) {
        this.picInfo = picInfo;
    }

    public String getTaskReportId() {
        return taskReportId;
    }

    public void setTaskReportId(String taskReportId) {
        this.taskReportId = taskReportId;
    }
}
