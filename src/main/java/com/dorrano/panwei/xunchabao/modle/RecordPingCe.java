/*
 * Database row that pairs one locally stored file with its remote storage path (aliyunpath), the
 * report item and task report it belongs to, and its position among sibling pictures. The xUtils
 * annotations map each field to a same-named column with _id as the key; the class has no logic
 * beyond getters and setters. Unlike the project classes, it is not Serializable.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 *     评测表简化表，用于检测图片或其他事物是否上传服务器
 */
public class RecordPingCe {

    @Id(column = "_id")
    @Column(column = "_id")
    private  long _id;
    @Column(column = "reportItem")
    private String reportItem;//所属报告条目id
    @Column(column = "localPath")
    private String localPath;//本地存储地址
    @Column(column = "aliyunpath")
    private  String aliyunpath;//阿里云存储地址
    /**
     * sorted is a primitive int, so a row whose order is never set holds 0.
     */
    @Column(column = "sorted")
    private int sorted;//图片排序
    /**
     * The column keeps the underscore spelling task_report_id, which differs from the taskReportId
     * column of RecordPingCe2.
     */
    @Column(column = "task_report_id")
    private String task_report_id;//任务报告ID
    @Column(column = "value")
    private String value; //数据
    @Column(column = "value1")
    private String value1;

    public String getReportItem() {
        return reportItem;
    }

    public void setReportItem(String reportItem) {
        this.reportItem = reportItem;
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

    public String getTask_report_id() {
        return task_report_id;
    }

    public void setTask_report_id(String task_report_id) {
        this.task_report_id = task_report_id;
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


}
