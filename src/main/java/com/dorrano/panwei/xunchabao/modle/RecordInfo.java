/*
 * Bean for one assessment file upload: where the file is stored, when it was created, what it is,
 * which object owns it, its name and its position.
 */
package com.dorrano.panwei.xunchabao.modle;

/**
 * 评测文件上传对象: one file of an assessment, sent in "fileList".
 */
public class RecordInfo {
    private String path;//阿里云存储路径
    private String createTime;//创建时间
    private String fileType;//文件类型
    private String kind;//种类
    /**
     * objectId and objectType go together, because the id alone does not say which kind of object
     * owns the file.
     */
    private String objectId;//所属对象id
    private String objectType;//所属对象类型
    private String fileName;//文件名
    /**
     * An int here, unlike the String sorted of Picture and File, so it defaults to 0 and records
     * that are never given a position all share position 0.
     */
    private int sorted;//排序

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSorted() {
        return sorted;
    }

    public void setSorted(int sorted) {
        this.sorted = sorted;
    }
}
