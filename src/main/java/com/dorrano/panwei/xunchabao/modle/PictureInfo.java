/*
 * Describes one stored picture as an xUtils table row: a sort position, a text note, a local file
 * path and a remote path. Callers set each field on its own; nothing here uploads, checks that
 * localPath exists, or keeps the two paths in step.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class PictureInfo implements Serializable{

    @Id(column = "_id")
    @Column(column = "_id")
    private long _id;

    /**
     * Sort position, 0 by default; no uniqueness is declared, so two pictures may share a value.
     */
    @Column(column = "sorted")
    private int sorted;

    public String getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(String picInfo) {
        this.picInfo = picInfo;
    }

    /**
     * Declared after its accessors; xUtils finds the column through the annotation by reflection,
     * so its place in the source does not matter.
     */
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
}
