/*
 * Carries one task's details as a plain in-memory object. Unlike the annotated model classes it
 * has no xUtils annotations, so it is not mapped to a table and is filled and read only through
 * its getters and setters. Almost every value is a String, including counts such as reportItemNum,
 * and the three isNeed flags are ints; nothing is parsed or checked, so unset Strings and lists
 * read null and unset ints read 0. The list getters return the stored list itself and the setters
 * keep the caller's list, so both sides share one list. Java serialization of an instance succeeds
 * only if those lists and their elements are serializable too.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;
import java.util.List;

public class PingCeTaskItem implements Serializable {

    /**
     * auditStatus and appeal_num are plain text; this class defines no status values, so any
     * comparison is left to the caller.
     */
    private String auditStatus;
    private String appeal_num;
    /**
     * Holds the caller's list reference, or null until setPicturesList is called, so readers must
     * check for null before iterating.
     */
    private List<Picture> picturesList;
    /**
     * Kept apart from reportItemNum, which is not updated when this list changes; for example,
     * setting a three-item list leaves reportItemNum at whatever text was set before.
     */
    private List<String> reportItems;


    private String projectTitle;
    private String taskReportID;
    private String taskReportName;
    private String taskReportStatus;
    private String sampleId;

    private String startTime;
    private String endTime;
    /**
     * Each endpoint has a plain location, a tencent-prefixed location and address text, all stored
     * independently; the class does no conversion between them.
     */
    private String startLocation;
    private String tencentStartLocation;
    private String startAddress;
    private String startAddressDetail;
    private String endLocation;
    private String tencentEndLocation;
    private String endAddress;

    private String dataIndexID;
    private String dataIndexName;
    private String dataIndexCode;

    /**
     * A single String despite the plural name, so any entries inside it must be parsed by the
     * caller.
     */
    private String reportItemAssessmentViewDatas;

    private String note;
    private String areaAddress;
    private String areaLocation;
    private String areaName;

    /**
     * area and areaCode are separate from areaName, areaAddress and areaLocation; setting one
     * leaves the others as they were.
     */
    private String area;
    private String areaCode;

    /**
     * The review and maintain sides each carry a company name and a company value, and each is set
     * on its own.
     */
    private String reviewCompanyName;
    private String maintainCompanyName;
    private String reviewCompany;
    private String maintainCompany;

    private String userName;
    private String projectUserGroupID;
    private String monitorType;
    private String monitorTask;
    private String monitorSample;    //监测任务和样品名称
    /**
     * dataIndexStr, dataIndexTwoStr and sampleTreeStr are text passed through unchanged; any
     * structure inside them is interpreted by callers.
     */
    private String dataIndexStr;
    private String dataIndexTwoStr;
    private String sampleTreeStr;

    /**
     * Counts are kept as text, so a caller that needs a number must parse them:
     * Integer.parseInt("3") gives 3, but a null or non-numeric value throws NumberFormatException.
     */
    private String reportItemNum;
    private String dataindexNum;
    private String completeIndexNum;

    private String projectAttributeList;
    private String projectID;
    private String reviewReason;
    /**
     * These flags are ints rather than booleans; any int is accepted without a check, and an unset
     * flag reads 0.
     */
    private int isNeedPicture;
    private int isNeedaudio;
    private int isNeedVideo;

    /**
     * This getter comes before the soundsList declaration; Java lets a method use a field declared
     * later in the class, so the order has no effect.
     */
    public List<Sounds> getSoundsList() {
        return soundsList;
    }

    public void setSoundsList(List<Sounds> soundsList) {
        this.soundsList = soundsList;
    }

    /**
     * Like picturesList, holds the caller's list reference and reads null until set; serializing a
     * non-null list needs every Sounds element to be serializable.
     */
    private List<Sounds> soundsList;

    public int getIsNeedPicture() {
        return isNeedPicture;
    }

    public void setIsNeedPicture(int isNeedPicture) {
        this.isNeedPicture = isNeedPicture;
    }

    public int getIsNeedaudio() {
        return isNeedaudio;
    }

    public void setIsNeedaudio(int isNeedaudio) {
        this.isNeedaudio = isNeedaudio;
    }

    public int getIsNeedVideo() {
        return isNeedVideo;
    }

    public void setIsNeedVideo(int isNeedVideo) {
        this.isNeedVideo = isNeedVideo;
    }

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public String getTaskReportID() {
        return taskReportID;
    }

    public void setTaskReportID(String taskReportID) {
        this.taskReportID = taskReportID;
    }

    public String getTaskReportName() {
        return taskReportName;
    }

    public void setTaskReportName(String taskReportName) {
        this.taskReportName = taskReportName;
    }

    public String getTaskReportStatus() {
        return taskReportStatus;
    }

    public void setTaskReportStatus(String taskReportStatus) {
        this.taskReportStatus = taskReportStatus;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getTencentStartLocation() {
        return tencentStartLocation;
    }

    public void setTencentStartLocation(String tencentStartLocation) {
        this.tencentStartLocation = tencentStartLocation;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public String getTencentEndLocation() {
        return tencentEndLocation;
    }

    public void setTencentEndLocation(String tencentEndLocation) {
        this.tencentEndLocation = tencentEndLocation;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getAreaLocation() {
        return areaLocation;
    }

    public void setAreaLocation(String areaLocation) {
        this.areaLocation = areaLocation;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getReviewCompanyName() {
        return reviewCompanyName;
    }

    public void setReviewCompanyName(String reviewCompanyName) {
        this.reviewCompanyName = reviewCompanyName;
    }

    public String getMaintainCompanyName() {
        return maintainCompanyName;
    }

    public void setMaintainCompanyName(String maintainCompanyName) {
        this.maintainCompanyName = maintainCompanyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public String getProjectUserGroupID() {
        return projectUserGroupID;
    }

    public void setProjectUserGroupID(String projectUserGroupID) {
        this.projectUserGroupID = projectUserGroupID;
    }

    public String getMonitorTask() {
        return monitorTask;
    }

    public void setMonitorTask(String monitorTask) {
        this.monitorTask = monitorTask;
    }

    public String getMonitorSample() {
        return monitorSample;
    }

    public void setMonitorSample(String monitorSample) {
        this.monitorSample = monitorSample;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getReviewCompany() {
        return reviewCompany;
    }

    public void setReviewCompany(String reviewCompany) {
        this.reviewCompany = reviewCompany;
    }

    public String getMaintainCompany() {
        return maintainCompany;
    }

    public void setMaintainCompany(String maintainCompany) {
        this.maintainCompany = maintainCompany;
    }

    public String getDataIndexStr() {
        return dataIndexStr;
    }

    public void setDataIndexStr(String dataIndexStr) {
        this.dataIndexStr = dataIndexStr;
    }

    public String getDataIndexTwoStr() {
        return dataIndexTwoStr;
    }

    public void setDataIndexTwoStr(String dataIndexTwoStr) {
        this.dataIndexTwoStr = dataIndexTwoStr;
    }

    public String getSampleTreeStr() {
        return sampleTreeStr;
    }

    public void setSampleTreeStr(String sampleTreeStr) {
        this.sampleTreeStr = sampleTreeStr;
    }

    public String getProjectAttributeList() {
        return projectAttributeList;
    }

    public void setProjectAttributeList(String projectAttributeList) {
        this.projectAttributeList = projectAttributeList;
    }

    public String getCompleteIndexNum() {
        return completeIndexNum;
    }

    public void setCompleteIndexNum(String completeIndexNum) {
        this.completeIndexNum = completeIndexNum;
    }

    public String getDataindexNum() {
        return dataindexNum;
    }

    public void setDataindexNum(String dataindexNum) {
        this.dataindexNum = dataindexNum;
    }

    public String getReportItemNum() {
        return reportItemNum;
    }

    public void setReportItemNum(String reportItemNum) {
        this.reportItemNum = reportItemNum;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getStartAddressDetail() {
        return startAddressDetail;
    }

    public void setStartAddressDetail(String startAddressDetail) {
        this.startAddressDetail = startAddressDetail;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getReviewReason() {
        return reviewReason;
    }

    public void setReviewReason(String reviewReason) {
        this.reviewReason = reviewReason;
    }

    public String getAppeal_num() {
        return appeal_num;
    }

    public void setAppeal_num(String appeal_num) {
        this.appeal_num = appeal_num;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * object's picture list.
     */
    public List<Picture> getPicturesList() {
        return picturesList;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes the caller makes to that list
     * appear here.
     */
    public void setPicturesList(List<Picture> picturesList) {
        this.picturesList = picturesList;
    }

    public List<String> getReportItems() {
        return reportItems;
    }

    /**
     * Stores the list reference as passed; a null argument clears it, and reportItemNum is left as
     * it was.
     */
    public void setReportItems(List<String> reportItems) {
        this.reportItems = reportItems;
    }

    public String getReportItemAssessmentViewDatas() {
        return reportItemAssessmentViewDatas;
    }

    public void setReportItemAssessmentViewDatas(String reportItemAssessmentViewDatas) {
        this.reportItemAssessmentViewDatas = reportItemAssessmentViewDatas;
    }

    public String getDataIndexID() {
        return dataIndexID;
    }

    public void setDataIndexID(String dataIndexID) {
        this.dataIndexID = dataIndexID;
    }

    public String getDataIndexName() {
        return dataIndexName;
    }

    public void setDataIndexName(String dataIndexName) {
        this.dataIndexName = dataIndexName;
    }

    public String getDataIndexCode() {
        return dataIndexCode;
    }

    public void setDataIndexCode(String dataIndexCode) {
        this.dataIndexCode = dataIndexCode;
    }
}
