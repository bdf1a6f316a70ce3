/*
 * Holds the data of one report item as a plain mutable bean. Each private field has a public
 * getter that returns it and a setter that assigns it, with no checks, conversion or side effects.
 * Nothing in the class ties fields together, so statuses, identifiers and their display names,
 * locations and times only agree if callers set them consistently. Apart from casePictures, the
 * values whose names end in List or Pictures are held as raw Strings, so any parsing or formatting
 * is left to the code that fills or reads the object.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances pass through Java object serialization. Writing an
 * instance only succeeds if every non-transient field value is itself serializable, so adding a
 * field of a non-serializable type would make writing fail with NotSerializableException. No
 * serialVersionUID is declared, so the JVM computes one from the class shape. Adding or removing
 * fields changes that value, and copies serialized earlier then fail to deserialize with
 * InvalidClassException.
 */
public class ReportItem implements Serializable{

    /**
     * The three isNeed flags are ints rather than booleans, and an object whose setter was never
     * called reports 0. The class puts no range on them, so any int the caller sets is returned
     * unchanged.
     */
    private int isNeedAudio;
    private int isNeedVideo;
    private int isNeedPicture;
    /**
     * reportItemID and reportItemIDs are separate fields with separate accessors. Setting one does
     * not touch the other, and nothing here splits or joins the plural form.
     */
    private String reportItemID;
    private String reportItemIDs;
    private String projectTitle;
    private String projectNoInter;
    private String dataIndexName;
    private String dataIndexCode;
    private String dataIndexCodeTwo;
    private String dataIndexCodeTwoName;
    private String dataIndexId;
    private String projectId;
    /**
     * dataType and answer are both free Strings. The class does not check the answer against the
     * data type, so any reading of one in terms of the other happens outside this bean.
     */
    private String dataType;
    private String answer;
    /**
     * projectAttrList is a single String rather than a collection. A caller that needs its
     * elements must parse it, then write the result back as a String through the setter.
     */
    private String projectAttrList;

    private String areaName;
    private String areaAddress;
    private String areaLocation;
    private String itemType;
    private String address;
    private String addressDetail;
    private String location;
    /**
     * The location fields here and in the area, rectification and check groups are independent
     * Strings with no coordinate type or format enforced, and nothing keeps them in step with one
     * another.
     */
    private String tencentLocation;
    private String description;
    private String rectificationWay;
    private String rectificationResult;
    private String rectificationAddress;
    private String rectificationLocation;
    /**
     * Five status Strings (status, reportStatus, dispatchStatus, rectificationStatus and
     * checkStatus) sit side by side with no transitions enforced. Their setters accept any value,
     * including null, so code that moves an item through stages must update each relevant field
     * itself.
     */
    private String status;
    private String reportStatus;
    private String dispatchStatus;
    private String rectificationStatus;
    private String checkOpinion;
    private String checkNote;
    private String checkAddress;
    private String checkLocation;
    private String checkStatus;
    /**
     * Times are stored as Strings, so no parsing, time zone or ordering is applied here. Comparing
     * two of them as Strings orders them by characters, which matches time order only if every
     * value uses the same fixed-width, most-significant-first layout.
     */
    private String createTime;
    /**
     * Each stage has its own fallback reason field, so setting a reason for one stage leaves the
     * others as they were. A reason stays in place until a caller overwrites or clears it.
     */
    private String reportFallbackReason;
    private String dispatchFallbackReason;
    private String rectificationFallbackReason;
    private String checkFallbackReason;
    /**
     * Name fields such as reviewUserName and reviewCompanyName are kept apart from the matching
     * reviewUser and reviewCompany fields further down. Changing an identifier does not refresh
     * its name, so both must be set together when the item is reassigned.
     */
    private String reviewUserName;
    private String reviewCompanyName;
    private String reviewTime;
    private String reportUserName;
    private String dataIndex;
    private String taskReport;
    private String reportTime;
    private String maintainCompanyName;
    private String maintainCompanyNameParent;
    private String rectificationTime;
    private String checkUserName;
    private String checkTime;
    private String monitorType;
    private String area;
    private String reviewUser;
    private String reviewCompany;
    private String reportUser;
    private String maintainCompany;
    private String checkUser;
    /**
     * maintainPictures and checkPictures are Strings, unlike casePictures at the end of the field
     * list, which is a typed List. The class does not convert between the two forms.
     */
    private String maintainPictures;
    private String checkPictures;
    private String caseAudioList;
    private String checkAudioList;
    /**
     * rootDataIndex and rootDataIndexID, like dataIndex and dataIndexId, are stored separately.
     * Nothing here derives one from another or checks that the root matches the item's own data
     * index.
     */
    private String rootDataIndex;
    private String reportItemProcess;
    private String reportItemAttrObjList;
    private String reportCheckItemAttrObjList;
    private String projectUserGroupID;
    /**
     * checkUserID sits beside checkUser and checkUserName as a third independent String. Code that
     * changes the assigned checker must decide which of the three to update.
     */
    private String checkUserID;
    /**
     * expirationData and expirationreSidueTime have no link between them. Neither is recomputed
     * from the other or from the time fields, so a reader gets whatever value was last set.
     */
    private String expirationData;
    private String expirationreSidueTime;
    private String rootDataIndexID;
    private String userGroup;
    /**
     * casePictures starts as null, not as an empty list, so readers of getCasePictures must handle
     * null until setCasePictures has been called.
     */
    private List<Picture> casePictures;


    /**
     * The accessor name is get followed by the capitalised field name, so JavaBeans introspection
     * reports a property called isNeedAudio. Renaming the field without its accessors, or the
     * reverse, breaks that match.
     */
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

    public int getIsNeedPicture() {
        return isNeedPicture;
    }

    public void setIsNeedPicture(int isNeedPicture) {
        this.isNeedPicture = isNeedPicture;
    }

    public String getReportItemID() {
        return reportItemID;
    }

    public void setReportItemID(String reportItemID) {
        this.reportItemID = reportItemID;
    }

    public String getReportItemIDs() {
        return reportItemIDs;
    }

    public void setReportItemIDs(String reportItemIDs) {
        this.reportItemIDs = reportItemIDs;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getProjectNoInter() {
        return projectNoInter;
    }

    public void setProjectNoInter(String projectNoInter) {
        this.projectNoInter = projectNoInter;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Like every setter in the class, this one assigns the argument directly. Passing null clears
     * the field, and no validation runs and no other field changes.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public String getRectificationStatus() {
        return rectificationStatus;
    }

    public void setRectificationStatus(String rectificationStatus) {
        this.rectificationStatus = rectificationStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTencentLocation() {
        return tencentLocation;
    }

    public void setTencentLocation(String tencentLocation) {
        this.tencentLocation = tencentLocation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRectificationWay() {
        return rectificationWay;
    }

    public void setRectificationWay(String rectificationWay) {
        this.rectificationWay = rectificationWay;
    }

    public String getRectificationResult() {
        return rectificationResult;
    }

    public void setRectificationResult(String rectificationResult) {
        this.rectificationResult = rectificationResult;
    }

    public String getRectificationAddress() {
        return rectificationAddress;
    }

    public void setRectificationAddress(String rectificationAddress) {
        this.rectificationAddress = rectificationAddress;
    }

    public String getRectificationLocation() {
        return rectificationLocation;
    }

    public void setRectificationLocation(String rectificationLocation) {
        this.rectificationLocation = rectificationLocation;
    }

    public String getCheckOpinion() {
        return checkOpinion;
    }

    public void setCheckOpinion(String checkOpinion) {
        this.checkOpinion = checkOpinion;
    }

    public String getCheckNote() {
        return checkNote;
    }

    public void setCheckNote(String checkNote) {
        this.checkNote = checkNote;
    }

    public String getCheckAddress() {
        return checkAddress;
    }

    public void setCheckAddress(String checkAddress) {
        this.checkAddress = checkAddress;
    }

    public String getCheckLocation() {
        return checkLocation;
    }

    public void setCheckLocation(String checkLocation) {
        this.checkLocation = checkLocation;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReportFallbackReason() {
        return reportFallbackReason;
    }

    public void setReportFallbackReason(String reportFallbackReason) {
        this.reportFallbackReason = reportFallbackReason;
    }

    public String getDispatchFallbackReason() {
        return dispatchFallbackReason;
    }

    public void setDispatchFallbackReason(String dispatchFallbackReason) {
        this.dispatchFallbackReason = dispatchFallbackReason;
    }

    public String getRectificationFallbackReason() {
        return rectificationFallbackReason;
    }

    public void setRectificationFallbackReason(String rectificationFallbackReason) {
        this.rectificationFallbackReason = rectificationFallbackReason;
    }

    public String getCheckFallbackReason() {
        return checkFallbackReason;
    }

    public void setCheckFallbackReason(String checkFallbackReason) {
        this.checkFallbackReason = checkFallbackReason;
    }

    public String getReviewUserName() {
        return reviewUserName;
    }

    public void setReviewUserName(String reviewUserName) {
        this.reviewUserName = reviewUserName;
    }

    public String getReviewCompanyName() {
        return reviewCompanyName;
    }

    public void setReviewCompanyName(String reviewCompanyName) {
        this.reviewCompanyName = reviewCompanyName;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public void setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getMaintainCompanyName() {
        return maintainCompanyName;
    }

    public void setMaintainCompanyName(String maintainCompanyName) {
        this.maintainCompanyName = maintainCompanyName;
    }

    public String getMaintainCompanyNameParent() {
        return maintainCompanyNameParent;
    }

    public void setMaintainCompanyNameParent(String maintainCompanyNameParent) {
        this.maintainCompanyNameParent = maintainCompanyNameParent;
    }

    public String getRectificationTime() {
        return rectificationTime;
    }

    public void setRectificationTime(String rectificationTime) {
        this.rectificationTime = rectificationTime;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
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

    public String getCheckUserID() {
        return checkUserID;
    }

    public void setCheckUserID(String checkUserID) {
        this.checkUserID = checkUserID;
    }

    public String getExpirationData() {
        return expirationData;
    }

    public void setExpirationData(String expirationData) {
        this.expirationData = expirationData;
    }

    public String getExpirationreSidueTime() {
        return expirationreSidueTime;
    }

    public void setExpirationreSidueTime(String expirationreSidueTime) {
        this.expirationreSidueTime = expirationreSidueTime;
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

    public String getDataIndexCodeTwo() {
        return dataIndexCodeTwo;
    }

    public void setDataIndexCodeTwo(String dataIndexCodeTwo) {
        this.dataIndexCodeTwo = dataIndexCodeTwo;
    }

    public String getDataIndexCodeTwoName() {
        return dataIndexCodeTwoName;
    }

    public void setDataIndexCodeTwoName(String dataIndexCodeTwoName) {
        this.dataIndexCodeTwoName = dataIndexCodeTwoName;
    }

    public String getDataIndexId() {
        return dataIndexId;
    }

    public void setDataIndexId(String dataIndexId) {
        this.dataIndexId = dataIndexId;
    }

    public String getRootDataIndexID() {
        return rootDataIndexID;
    }

    public void setRootDataIndexID(String rootDataIndexID) {
        this.rootDataIndexID = rootDataIndexID;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getProjectAttrList() {
        return projectAttrList;
    }

    public void setProjectAttrList(String projectAttrList) {
        this.projectAttrList = projectAttrList;
    }

    public String getReportItemAttrObjList() {
        return reportItemAttrObjList;
    }

    public void setReportItemAttrObjList(String reportItemAttrObjList) {
        this.reportItemAttrObjList = reportItemAttrObjList;
    }

    public String getReportCheckItemAttrObjList() {
        return reportCheckItemAttrObjList;
    }

    public void setReportCheckItemAttrObjList(String reportCheckItemAttrObjList) {
        this.reportCheckItemAttrObjList = reportCheckItemAttrObjList;
    }

    public String getRootDataIndex() {
        return rootDataIndex;
    }

    public void setRootDataIndex(String rootDataIndex) {
        this.rootDataIndex = rootDataIndex;
    }

    public String getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(String dataIndex) {
        this.dataIndex = dataIndex;
    }

    public String getTaskReport() {
        return taskReport;
    }

    public void setTaskReport(String taskReport) {
        this.taskReport = taskReport;
    }

    /**
     * The monitorTask field read here is declared at the bottom of the class. Java lets methods
     * refer to fields declared later, so where the field sits does not affect behaviour.
     */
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

    public String getMonitorProject() {
        return monitorProject;
    }

    public void setMonitorProject(String monitorProject) {
        this.monitorProject = monitorProject;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getReviewUser() {
        return reviewUser;
    }

    public void setReviewUser(String reviewUser) {
        this.reviewUser = reviewUser;
    }

    public String getReviewCompany() {
        return reviewCompany;
    }

    public void setReviewCompany(String reviewCompany) {
        this.reviewCompany = reviewCompany;
    }

    public String getReportUser() {
        return reportUser;
    }

    public void setReportUser(String reportUser) {
        this.reportUser = reportUser;
    }

    public String getMaintainCompany() {
        return maintainCompany;
    }

    public void setMaintainCompany(String maintainCompany) {
        this.maintainCompany = maintainCompany;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public String getMaintainPictures() {
        return maintainPictures;
    }

    public void setMaintainPictures(String maintainPictures) {
        this.maintainPictures = maintainPictures;
    }

    public String getCheckPictures() {
        return checkPictures;
    }

    public void setCheckPictures(String checkPictures) {
        this.checkPictures = checkPictures;
    }

    public String getCaseAudioList() {
        return caseAudioList;
    }

    public void setCaseAudioList(String caseAudioList) {
        this.caseAudioList = caseAudioList;
    }

    public String getCheckAudioList() {
        return checkAudioList;
    }

    public void setCheckAudioList(String checkAudioList) {
        this.checkAudioList = checkAudioList;
    }

    public String getReportItemProcess() {
        return reportItemProcess;
    }

    public void setReportItemProcess(String reportItemProcess) {
        this.reportItemProcess = reportItemProcess;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    /**
     * Returns the list held in the field itself. Changes made through the returned list are seen
     * by this object and by anyone else holding the same list.
     */
    public List<Picture> getCasePictures() {
        return casePictures;
    }

    /**
     * Stores the caller's list reference as it is, so the caller and this object share one list
     * afterwards. Passing null makes getCasePictures return null.
     */
    public void setCasePictures(List<Picture> casePictures) {
        this.casePictures = casePictures;
    }

    /**
     * These three fields are declared after the accessors that use them but behave like the
     * others. They are private Strings that start as null and are serialized with the rest of the
     * object.
     */
    private String monitorTask;
    private String monitorSample;
    private String monitorProject;

}
