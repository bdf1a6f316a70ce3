package com.dorrano.panwei.xunchabao.audio;

/**
 * One local voice recording, known by the path of its file.
 */
public class RecordingItem {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
