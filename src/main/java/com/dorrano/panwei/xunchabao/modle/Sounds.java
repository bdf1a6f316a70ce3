package com.dorrano.panwei.xunchabao.modle;

/**
 * 录音对象: a File record of a whole-task recording, with its file id and time.
 */
public class Sounds extends File {
    private String fileId;//文件id
    private String createTime;//创建时间

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
