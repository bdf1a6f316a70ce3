/*
 * Serializable value holder for one task record: task and project identifiers, a description, a
 * monitor type, a start and end date, four Num fields, a project title and three int flags. Every
 * member is a plain getter or setter pair with no validation or derived value, so whatever is set
 * is returned unchanged, null included. No serialVersionUID is declared, so Java serialization
 * derives one from the class shape, and adding or removing a field changes it.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

public class Assessment implements Serializable {
    private String taskId;
    private String projectId;
    private String description;
    private String monitorType;
    private String startDate;
    private String endDate;
    /**
     * The four Num values are Strings, not numbers, and nothing here parses them; a caller that
     * sums or compares them must parse first, and a value such as "" or null passes through
     * exactly as set.
     */
    private String newNum;
    private String passNum;
    private String unuploadNum;
    private String rejectNum;
    private String projectTitle;
    /**
     * The three flags are ints with no range check; an instance never given a value reports 0 from
     * each getter.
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

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public String getUnuploadNum() {
        return unuploadNum;
    }

    public void setUnuploadNum(String unuploadNum) {
        this.unuploadNum = unuploadNum;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getNewNum() {
        return newNum;
    }

    public void setNewNum(String newNum) {
        this.newNum = newNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPassNum() {
        return passNum;
    }

    public void setPassNum(String passNum) {
        this.passNum = passNum;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRejectNum() {
        return rejectNum;
    }

    public void setRejectNum(String rejectNum) {
        this.rejectNum = rejectNum;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }
}
