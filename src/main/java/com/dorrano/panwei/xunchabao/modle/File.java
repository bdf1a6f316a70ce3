package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 文件对象: one audio or video file record, as the server sends it and as it is uploaded.
 * Audio and Sounds are this record under their own names.
 */
public class File implements Serializable {
    private String kind;//类型 audio/video
    private String path;//阿里云存储路径
    private String httpPath;//访问地址
    private String sorted;//排序(位置)
    private String objectId;//所属对象id

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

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

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
