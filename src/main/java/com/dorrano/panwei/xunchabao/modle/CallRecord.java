/*
 * Plain holder pairing a recording's file name with its local path; both stay null until their
 * setters run.
 */
package com.dorrano.panwei.xunchabao.modle;

/**
 * 通话录音文件
 */
public class CallRecord {
    private String fileName;//文件名
    private String path;//本地路径

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
