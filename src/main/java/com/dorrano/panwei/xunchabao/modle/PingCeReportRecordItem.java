/*
 * Record of one indicator answer read from the server: the answer and description texts, the
 * indicator name, the entry id, the time, the picture addresses and three int requirement fields.
 * Unlike Picture it is not Serializable, so it cannot travel in an Intent as a Serializable extra.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.util.List;

/**
 * 指标上报记录: one answer record of an indicator, read from the server.
 */
public class PingCeReportRecordItem {
    private String answer;//答案
    private String description;//描述
    private String dataIndexName;//指标名称
    private String reportItemId;//上报条目id
    private String creatTime;//上报时间
    /**
     * The getter returns this list itself rather than a copy, so changes made through it change
     * the record; it is null until set.
     */
    private List<String> pictureList;//图片地址
    /**
     * These three ints are 0 until set, and the code here gives no meaning to any particular
     * value.
     */
    private int isNeedPicture;
    private int isNeedAudio;
    private int isNeedVideo;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataIndexName() {
        return dataIndexName;
    }

    public void setDataIndexName(String dataIndexName) {
        this.dataIndexName = dataIndexName;
    }

    public String getReportItemId() {
        return reportItemId;
    }

    public void setReportItemId(String reportItemId) {
        this.reportItemId = reportItemId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public int getIsNeedPicture() {
        return isNeedPicture;
    }

    public void setIsNeedPicture(int isNeedPicture) {
        this.isNeedPicture = isNeedPicture;
    }

    public int getIsNeedAudio() {
        return isNeedAudio;
    }

    public void setIsNeedAudio(int isNeedAudio) {
        this.isNeedAudio = isNeedAudio;
    }

    public int getIsNeedVideo() {
        return isNeedVideo;
    }

    public void setIsNeedVideo(int isNeedVideo) {
        this.isNeedVideo = isNeedVideo;
    }
}
