/*
 * Holds the same picture columns as PictureInfo (id, sort position, note, local path and remote
 * path) plus a taskReportId that ties each picture row to a report by its string id. With no
 * @Table annotation, xUtils derives the table name from the class, so these rows live apart from
 * PictureInfo rows and are saved and queried separately.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Picture_Pingce_Info implements Serializable{

    @Id(column = "_id")
    @Column(column = "_id")
    private long _id;

    /**
     * Sort position, 0 by default; nothing here renumbers or checks for two pictures sharing a
     * value.
     */
    @Column(column = "sorted")
    private int sorted;

    public String getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(String picInfo) {
        this.picInfo = picInfo;
    }

    @Column(column = "picInfo")
    private String picInfo;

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

    @Column(column = "localPath")
    private String localPath;

    @Column(column = "aliyunpath")
    private String aliyunpath;

    /**
     * Links to a report by value only; no foreign key or index is declared, so finding one
     * report's pictures means filtering on this column.
     */
    @Column(column = "taskReportId")
    private String taskReportId;

    public String getTaskReportId() {
        return taskReportId;
    }

    /**
     * Changing this moves the picture to another report only once the row is saved again.
     */
    public void setTaskReportId(String taskReportId) {
        this.taskReportId = taskReportId;
    }
}
