/*
 * Holds one project record together with the task it belongs to: identifiers, title, time window,
 * description, progress counts and three media-requirement flags. It is a plain bean with one
 * getter and one setter per field and no logic, so every value is exactly what a caller last set.
 * Implementing Serializable lets a whole instance pass through Java object serialization.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 *     Project 项目
 */
public class Project implements Serializable {



    /**
     * Project id and task id are separate fields, so one Project object carries exactly one taskid
     * at a time.
     */
    private String projectID;//项目唯一标示
    private String taskid;//任务唯一标示
    private String projectTitle;//项目名称
    /**
     * The item counts here and below are kept as text, so callers must parse them before computing
     * progress; for example, completeIndexNum "3" over reportItemNum "12" needs Integer.parseInt
     * on both before dividing.
     */
    private String reportItemNum;//任务总项目
    /**
     * Both times are strings in whatever format the caller supplies; nothing here parses them or
     * orders startTime before endTime.
     */
    private String endTime;//任务结束
    private String startTime;//任务开始
    private String description;//任务描述
    private String dataindexNum;//已采集数据项目数
    private String completeIndexNum;//已完成数据项目数
    /**
     * The three need flags are primitive ints, so they read 0 until a setter runs, and nothing
     * limits them to 0 or 1.
     */
    private int isNeedVideo;
    private int isNeedAudio;
    private int isNeedPicture;

    public int getIsNeedVideo() {
        return isNeedVideo;
    }

    public void setIsNeedVideo(int isNeedVideo) {
        this.isNeedVideo = isNeedVideo;
    }

    public int getIsNeedAudio() {
        return isNeedAudio;
    }

    public void setIsNeedAudio(int isNeedAudio) {
        this.isNeedAudio = isNeedAudio;
    }

    public int getIsNeedPicture() {
        return isNeedPicture;
    }

    public void setIsNeedPicture(int isNeedPicture) {
        this.isNeedPicture = isNeedPicture;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getReportItemNum() {
        return reportItemNum;
    }

    public void setReportItemNum(String reportItemNum) {
        this.reportItemNum = reportItemNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataindexNum() {
        return dataindexNum;
    }

    public void setDataindexNum(String dataindexNum) {
        this.dataindexNum = dataindexNum;
    }

    public String getCompleteIndexNum() {
        return completeIndexNum;
    }

    public void setCompleteIndexNum(String completeIndexNum) {
        this.completeIndexNum = completeIndexNum;
    }
}
