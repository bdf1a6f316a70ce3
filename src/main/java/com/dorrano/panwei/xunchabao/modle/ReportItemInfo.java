/*
 * Holds the data of one inspection item as plain fields with getters and setters, with no logic
 * linking them. It covers the item's identity and data index, the reporting stage (reporter, time,
 * location, pictures, audio, video, attribute data), and the dispatch, rectification and check
 * stages, each with a status String and a fallback-reason String, plus review details. Related
 * records are held both as objects and, separately, as name or ID Strings, and each setter assigns
 * only its own field, so nothing keeps an object and its matching String in step. Every time and
 * location value is a String that this class never parses.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 检查项对象
 *
 **/
public class ReportItemInfo implements Serializable {
    /**
     * This single ID and the reportItemIDs array below are separate fields, and neither is derived
     * from the other, so setting one leaves the other unchanged.
     */
    private String reportItemID;//检查项ID
    /**
     * The getter and setter pass this array by reference, so a caller that changes an element of
     * the array, before or after setting it, changes this object's array too.
     */
    private String[] reportItemIDs;//同点检查项ID
    /**
     * The DataIndex object and the dataIndexId, dataIndexCode and dataIndexName Strings are set
     * separately, so they can describe different indexes if only some of them are updated.
     */
    private DataIndex dataIndex;//数据指标
    /**
     * This is a plain String with no check against the listed values, and setMonitorType accepts
     * any value or null. The monitorTask, monitorSample and monitorProject fields are set
     * independently of it.
     */
    private String monitorType;//项目类型 Project、Task、Sample
    /**
     * The parent-or-self rule in this comment is not applied here. setRootDataIndex stores
     * whatever it is given, and rootDataIndexID further down is a separate String that can
     * disagree with it.
     */
    private DataIndex rootDataIndex;//根数据指标（如果该数据指标没有父节点，即为本身，否则为其父节点）
    private String projectId;//项目ID
    private String address;//地址信息
    private String dataIndexCode;//数据代码
    private String dataIndexId;//数据Id
    /**
     * Only Serializable and List are imported, so File here is a File type of this same package
     * rather than java.io.File. The same holds for checkAudioList and caseVideoList.
     */
    private List<File> caseAudioList;//报告音频
    private List<File> checkAudioList;//核查音频
    private String addressDetail;//详细地址
    /**
     * The coordinates are kept as one String and are never parsed in this class. areaLocation,
     * checkLocation, rectificationLocation and tencentLocation are further independent Strings.
     */
    private String location;//上报经纬度信息
    private String description;//描述信息
    /**
     * Each stage status is a free String with no allowed-value check. Changing one does not touch
     * the general status field or the matching fallback reason declared further down.
     */
    private String dispatchStatus;//派遣状态
    private String reportStatus;//上报状态
    private String rectificationStatus;//整改状态
    private String checkStatus;//核查状态
    private String areaName;//所属区域
    private String areaAddress;//区域地址定位
    private String areaLocation;//区域经纬度信息
    private String itemType;//检查项类型
    private String projectTitle;//所属项目名称
    private String checkAddress;//核查地址定位信息
    private String checkLocation;//核查经纬度信息
    /**
     * The related-object fields below stay null until their setters run, and their getters return
     * that null rather than a default object, so dereferencing one before it is set throws
     * NullPointerException.
     */
    private TaskReport taskReport;//任务报告，可能为空
    private MonitorTask monitorTask;//监测任务，可能为空
    private MonitorSample monitorSample;//监测样品，可能为空
    private MonitorProject monitorProject;//检测项目，可能为空
    private Area area;//所属区域，可能为空
    private User reviewUser;//核查人，可能为空
    /**
     * ReviewCompany declares no fields, so the company's name is carried separately in
     * reviewCompanyName and is not read from this object.
     */
    private ReviewCompany reviewCompany;//核查单位，可能为空
    /**
     * ReportItemProcess declares no fields, so entries of this list hold no values of their own.
     * The class creates no empty default, so the list stays null until set.
     */
    private List<ReportItemProcess> reportItemProcess;//过程列表，可能为空

    /**
     * The non-null note is not enforced: setReportUserName and setReportTime both accept null.
     * User declares no fields, so reporter, reviewer and checker names are held in separate
     * Strings like this one, not inside the User objects.
     */
    private String reportUserName;//上报人名称，非空
    private String reportTime;//上报时间，非空
    private User reportUser;//上报人，可能为空
    private MaintainCompany maintainCompany;//整改单位
    private User checkUser;//核查人员
    /**
     * This ID is stored apart from checkUser: setCheckUser does not fill it, and setCheckUserID
     * does not fill checkUser.
     */
    private String checkUserID;//核查人ID
    private String checkUserName;//核查人员名称
    private String checkTime;//核查时间，可能为空
    private String reviewUserName;//审核人员名称，可能为空
    private String reviewCompanyName;//审核单位名称，可能为空
    private String reviewTime;//审核时间，可能为空
    private String maintainCompanyName;//负责整改单位名称，可能为空
    private String rectificationTime;//完成整改时间，可能为空
    private String maintainCompanyNameParent;
    /**
     * Both expiry values are Strings, each set on its own. expirationreSidueTime is not computed
     * from expirationData here, so it keeps whatever value was last set, however much time has
     * passed.
     */
    private String expirationData;//过期时间
    private String expirationreSidueTime; // 剩余时间

    private String createTime;//检查项创建时间

    /**
     * This general status String sits beside the four stage statuses above, and the class defines
     * no relation between them.
     */
    private String status;
    private String projectNoInter;

    private String rectificationAddress;//维护地址信息
    private String rectificationLocation;//维护经纬度信息
    private String projectUserGroupID;
    private UserGroup userGroup;
    /**
     * Starts false, unlike Test.showAll which starts true; this class only stores and returns the
     * flag.
     */
    private boolean showAll = false;
    /**
     * Like every list here, this one is null until set. The class never creates an empty list, so
     * an item with no entries may hold either null or an empty list.
     */
    private List<ProjectAttribute> projectAttrList;//检查项确认问题

    /**
     * This has the same element type as reportItemAttrObjList below but is a separate list: this
     * one holds the check results and the other the reported item data. Each setter replaces only
     * its own list reference.
     */
    private List<ReportItemAttrObj> reportCheckItemAttrObjList;//核查信息，核查结果。

    private List<ReportItemAttrObj> reportItemAttrObjList;//检查项数据


    /**
     * Report-stage video files, kept apart from caseAudioList and casePictures. The setter stores
     * the caller's list itself rather than a copy, so later changes to that list show here.
     */
    private List<File> caseVideoList;

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public List<File> getCaseVideoList() {
        return caseVideoList;
    }

    public void setCaseVideoList(List<File> caseVideoList) {
        this.caseVideoList = caseVideoList;
    }

    public List<ReportItemAttrObj> getReportCheckItemAttrObjList() {
        return reportCheckItemAttrObjList;
    }

    public void setReportCheckItemAttrObjList(List<ReportItemAttrObj> reportCheckItemAttrObjList) {
        this.reportCheckItemAttrObjList = reportCheckItemAttrObjList;
    }

    public List<ReportItemAttrObj> getReportItemAttrObjList() {
        return reportItemAttrObjList;
    }

    public void setReportItemAttrObjList(List<ReportItemAttrObj> reportItemAttrObjList) {
        this.reportItemAttrObjList = reportItemAttrObjList;
    }

    public List<ProjectAttribute> getProjectAttrList() {
        return projectAttrList;
    }

    public void setProjectAttrList(List<ProjectAttribute> projectAttrList) {
        this.projectAttrList = projectAttrList;
    }

    public String getMaintainCompanyNameParent() {
        return maintainCompanyNameParent;
    }

    public void setMaintainCompanyNameParent(String maintainCompanyNameParent) {
        this.maintainCompanyNameParent = maintainCompanyNameParent;
    }

    public String getExpirationData() {
        return expirationData;
    }

    public void setExpirationData(String expirationData) {
        this.expirationData = expirationData;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * This field is declared after its accessors; Java instance fields are visible throughout the
     * class, so the placement has no effect. Like the other Strings, it is null until set.
     */
    private String answer;

    public String getDataIndexId() {
        return dataIndexId;
    }

    public void setDataIndexId(String dataIndexId) {
        this.dataIndexId = dataIndexId;
    }

    public String getDataIndexCode() {
        return dataIndexCode;
    }

    public void setDataIndexCode(String dataIndexCode) {
        this.dataIndexCode = dataIndexCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String[] getReportItemIDs() {
        return reportItemIDs;
    }

    public List<File> getCaseAudioList() {
        return caseAudioList;
    }

    public void setCaseAudioList(List<File> caseAudioList) {
        this.caseAudioList = caseAudioList;
    }

    public List<File> getCheckAudioList() {
        return checkAudioList;
    }

    public void setCheckAudioList(List<File> checkAudioList) {
        this.checkAudioList = checkAudioList;
    }

    public void setReportItemIDs(String[] reportItemIDs) {
        this.reportItemIDs = reportItemIDs;
    }

    public String getRectificationAddress() {
        return rectificationAddress;
    }

    public void setRectificationAddress(String rectificationAddress) {
        this.rectificationAddress = rectificationAddress;
    }

    public String getProjectNoInter() {
        return projectNoInter;
    }

    public void setProjectNoInter(String projectNoInter) {
        this.projectNoInter = projectNoInter;
    }

    public String getRectificationLocation() {
        return rectificationLocation;
    }

    public void setRectificationLocation(String rectificationLocation) {
        this.rectificationLocation = rectificationLocation;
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

    public UserGroup getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }

    public DataIndex getRootDataIndex() {
        return rootDataIndex;
    }

    public String getProjectUserGroupID() {
        return projectUserGroupID;
    }

    public void setProjectUserGroupID(String projectUserGroupID) {
        this.projectUserGroupID = projectUserGroupID;
    }

    public void setRootDataIndex(DataIndex rootDataIndex) {
        this.rootDataIndex = rootDataIndex;
    }

    public List<ReportItemProcess> getReportItemProcess() {
        return reportItemProcess;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setReportItemProcess(List<ReportItemProcess> reportItemProcess) {
        this.reportItemProcess = reportItemProcess;
    }

    public DataIndex getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(DataIndex dataIndex) {
        this.dataIndex = dataIndex;
    }

    public String getCheckNote() {
        return checkNote;
    }

    public void setCheckNote(String checkNote) {
        this.checkNote = checkNote;
    }

    public List<Picture> getCasePictures() {
        return casePictures;
    }

    public String getDataIndexName() {
        return dataIndexName;
    }

    public void setDataIndexName(String dataIndexName) {
        this.dataIndexName = dataIndexName;
    }

    public void setCasePictures(List<Picture> casePictures) {
        this.casePictures = casePictures;
    }

    public List<Picture> getMaintainPictures() {
        return maintainPictures;
    }

    public void setMaintainPictures(List<Picture> maintainPictures) {
        this.maintainPictures = maintainPictures;
    }

    public List<Picture> getCheckPictures() {
        return checkPictures;
    }

    public void setCheckPictures(List<Picture> checkPictures) {
        this.checkPictures = checkPictures;
    }

    public String getReportItemID() {
        return reportItemID;
    }

    public void setReportItemID(String reportItemID) {
        this.reportItemID = reportItemID;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getStatus() {
        return status;
    }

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The rectification measure and result are set independently of rectificationStatus and
     * rectificationTime; nothing here requires a result before the status changes.
     */
    private String rectificationWay;//整改措施
    private String rectificationResult;//整改结果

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

    public String getCheckOpinion() {
        return checkOpinion;
    }

    public void setCheckOpinion(String checkOpinion) {
        this.checkOpinion = checkOpinion;
    }

    /**
     * checkNote below is a separate String with its own accessors, and neither setter writes the
     * other field.
     */
    private String checkOpinion;//核查意见

    private String checkNote;
    /**
     * Pictures are split into casePictures, maintainPictures and checkPictures, each a separate
     * list with its own getter and setter; a null list and an empty list are both possible.
     */
    private List<Picture> casePictures;   //报告上传的照片
    private String dataIndexName;
    private List<Picture> maintainPictures;
    private List<Picture> checkPictures;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * There is one fallback reason per stage, matching the four stage statuses. Setting a reason
     * does not change the matching status, so each of the two has to be set on its own.
     */
    private String reportFallbackReason;//报告打回理由
    private String dispatchFallbackReason;//分派打回理由
    private String rectificationFallbackReason;//整改打回理由
    private String checkFallbackReason;//核查打回理由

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

    public TaskReport getTaskReport() {
        return taskReport;
    }

    public void setTaskReport(TaskReport taskReport) {
        this.taskReport = taskReport;
    }

    public MonitorTask getMonitorTask() {
        return monitorTask;
    }

    public void setMonitorTask(MonitorTask monitorTask) {
        this.monitorTask = monitorTask;
    }

    public MonitorSample getMonitorSample() {
        return monitorSample;
    }

    public void setMonitorSample(MonitorSample monitorSample) {
        this.monitorSample = monitorSample;
    }

    public MonitorProject getMonitorProject() {
        return monitorProject;
    }

    public void setMonitorProject(MonitorProject monitorProject) {
        this.monitorProject = monitorProject;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public User getReviewUser() {
        return reviewUser;
    }

    public void setReviewUser(User reviewUser) {
        this.reviewUser = reviewUser;
    }

    public ReviewCompany getReviewCompany() {
        return reviewCompany;
    }

    public void setReviewCompany(ReviewCompany reviewCompany) {
        this.reviewCompany = reviewCompany;
    }

    public User getReportUser() {
        return reportUser;
    }

    public void setReportUser(User reportUser) {
        this.reportUser = reportUser;
    }

    public MaintainCompany getMaintainCompany() {
        return maintainCompany;
    }

    public void setMaintainCompany(MaintainCompany maintainCompany) {
        this.maintainCompany = maintainCompany;
    }

    public User getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(User checkUser) {
        this.checkUser = checkUser;
    }

    public String getCheckUserID() {
        return checkUserID;
    }

    public void setCheckUserID(String checkUserID) {
        this.checkUserID = checkUserID;
    }

    public String getTencentLocation() {
        return tencentLocation;
    }

    public void setTencentLocation(String tencentLocation) {
        this.tencentLocation = tencentLocation;
    }

    /**
     * Declared after its accessors, this is a location String separate from location, with no
     * conversion between the two in this class.
     */
    private String tencentLocation;

    public String getRootDataIndexID() {
        return rootDataIndexID;
    }

    public void setRootDataIndexID(String rootDataIndexID) {
        this.rootDataIndexID = rootDataIndexID;
    }

    /**
     * This root ID is kept apart from rootDataIndex, and the two setters do not update each other.
     */
    private String rootDataIndexID;//根数据节点ID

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

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * The second code and its name are independent of dataIndexCode and dataIndexName. dataType
     * below is another unchecked String.
     */
    private String dataIndexCodeTwo;//存储码2
    private String dataIndexCodeTwoName;//存储码名称
    private String dataType;

    public String getExpirationreSidueTime() {
        return expirationreSidueTime;
    }

    public void setExpirationreSidueTime(String expirationreSidueTime) {
        this.expirationreSidueTime = expirationreSidueTime;
    }
}
