/*
 * Maps one video row of a local table through xUtils annotations, with _id as the key, an int
 * ordering value, and two path Strings, localPath and aliyunpath. The class only stores and
 * returns these values.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 视频对象
 */

public class VideoInfo implements Serializable {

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
     * An int ordering value stored per row, 0 by default; nothing in this class sorts by it.
     */
    @Column(column = "sorted")
    private int sorted;
    @Column(column = "localPath")
    private String localPath;
    /**
     * The blank line below does not detach this annotation: it still applies to aliyunpath, the
     * next declaration.
     */
    @Column(column = "aliyunpath")

    private String aliyunpath;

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
