/*
 * Holds one data index row as an xUtils database entity, where each annotated field maps to a
 * column of the same name, and the whole object can also travel through Java serialization. The
 * class does no computing: callers fill it through setters and read it back through getters. Every
 * relationship between fields, such as the completion counts versus the complete flag, or the
 * parent id versus the child text, is kept only by the code that sets them. Tree links are stored
 * as plain strings or string lists, so a row holds no nested objects.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, which reflection-based loading needs to build an
 * instance before filling its columns.
 */
public class DataIndexInfo implements Serializable{

    @Id(column = "_id")
    @Column(column = "_id")
    private long _id;

    /**
     * complete starts false and is read by both isComplete and getComplete. It is not derived from
     * dataIndexCompleteNum or dataIndexLeafNum, so 5 of 5 leaves done still leaves it false until
     * setComplete(true) is called.
     */
    @Column(column = "complete")
    private boolean complete;

    /**
     * showAll is the only field given a starting value: every new instance begins with true while
     * the other booleans begin false, and a row loaded from the table takes the stored value
     * instead.
     */
    @Column(column = "showAll")
    private boolean showAll = true;

    /**
     * isFinish is a flag separate from complete; its accessors are isFinish() and
     * setFinish(boolean), and nothing here ties the two flags together.
     */
    @Column(column = "isFinish")
    private boolean isFinish;

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * value through value3 are four free text slots; no format, order or relation between them is
     * enforced here, and any may be null.
     */
    @Column(column = "value")
    private String value;
    @Column(column = "value1")
    private String value1;
    @Column(column = "value2")
    private String value2;
    @Column(column = "value3")
    private String value3;
    /**
     * sampleId and taskId are plain string keys stored beside dataIndexID, so stored rows can be
     * filtered by sample and task; nothing checks that they refer to existing records.
     */
    @Column(column = "sampleId")
    private String sampleId;
    @Column(column = "taskId")
    private String taskId;

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Returns 0 until a value is set or the row is loaded from the table.
     */
    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    /**
     * dataIndexID is the index's own string id; no unique constraint is declared on it, so two
     * rows, for example one per task, may carry the same value.
     */
    @Column(column = "dataIndexID")
    private String dataIndexID;

    @Column(column = "dataIndexName")
    private String dataIndexName;

    /**
     * dataIndexName_ and dataIndexCode_ sit in their own columns next to dataIndexName and
     * dataIndexCode; no setter copies one into the other, so each pair must be filled separately.
     */
    @Column(column="dataIndexName_")
    private String dataIndexName_;

    @Column(column="dataIndexCode_")
    private String dataIndexCode_;

    /**
     * parentIndexID refers to another row's dataIndexID by value only; no lookup or check happens
     * in this class.
     */
    @Column(column="parentIndexID")
    private String parentIndexID;

    @Column(column="dataIndexCode")
    private String dataIndexCode;

    @Column(column="dataIndexCodeTwo")
    private String dataIndexCodeTwo;

    /**
     * createTime is kept as text, so sorting or date arithmetic needs the caller to parse it
     * first.
     */
    @Column(column="createTime")
    private String createTime;

    @Column(column="createUser")
    private String createUser;

    @Column(column="createUserName")
    private String createUserName;

    @Column(column="projectId")
    private String projectId;

    /**
     * isLeaf, isSurveyable and isDelete are strings, not booleans: the column keeps whatever text
     * is set, and any comparison must match that exact text.
     */
    @Column(column="isLeaf")
    private String isLeaf;

    @Column(column="isSurveyable")
    private String isSurveyable;

    /**
     * questionType, questionOption, questionValue and questionTypeName are raw strings; options
     * are not parsed here, and questionTypeName is not derived from questionType.
     */
    @Column(column="questionType")
    private String questionType;

    @Column(column="questionOption")
    private String questionOption;

    @Column(column="questionValue")
    private String questionValue;

    @Column(column="questionTypeName")
    private String questionTypeName;

    @Column(column="isDelete")
    private String isDelete;

    /**
     * dataindexLevel is an int with no initializer, so it reads 0 when never set.
     */
    @Column(column="dataindexLevel")
    private int dataindexLevel;

    @Column(column="expirationDay")
    private String expirationDay;

    /**
     * childList and childMap are plain strings here, unlike the real list and map on
     * MonitorSample; this class neither builds nor parses them.
     */
    @Column(column="childList")
    private String childList;
    @Column(column="childMap")
    private String childMap;

    /**
     * dataIndexAttrList is held as the caller's own list object, so later changes the caller makes
     * to that list show through this object.
     */
    @Column(column="dataIndexAttrList")
    private List<String> dataIndexAttrList;

    /**
     * dataIndexLeafNum, dataIndexCompleteNum and dataIndexAttrNum are independent counters
     * starting at 0; nothing here keeps the complete count at or below the leaf count or matches
     * the attribute count to dataIndexAttrList's size.
     */
    @Column(column="dataIndexLeafNum")
    private int dataIndexLeafNum;

    @Column(column="dataIndexCompleteNum")
    private int dataIndexCompleteNum;

    @Column(column="dataIndexAttrNum")
    private int dataIndexAttrNum;

    /**
     * taskReportId and dataindexTaskreportId are two separate columns with different names;
     * setting one leaves the other unchanged.
     */
    @Column(column="taskReportId")
    private String taskReportId;

    @Column(column="answer")
    private String answer;

    @Column(column="dataindexTaskreportId")
    private String dataindexTaskreportId;

    /**
     * reportItemList, like dataIndexAttrList, stores the reference it is given, not a copy.
     */
    @Column(column="reportItemList")
    private List<String> reportItemList;

    /**
     * description is free text with no length or format rule here.
     */
    @Column(column="description")
    private String description;



    public void setDataIndexID (String dataIndexID){
        this.dataIndexID = dataIndexID;
    }
    public String getDataIndexID() {
        return dataIndexID;
    }
    public void setDataIndexName (String dataIndexName){
        this.dataIndexName = dataIndexName;
    }
    public String getDataIndexName() {
        return dataIndexName;
    }

    public void setDataIndexName_(String dataIndexName_) {
        this.dataIndexName_ = dataIndexName_;
    }
    public String getDataIndexName_() {
        return dataIndexName_;
    }

    public void setDataIndexCode_(String dataIndexCode_) {
        this.dataIndexCode_ = dataIndexCode_;
    }
    public String getDataIndexCode_() {
        return dataIndexCode_;
    }

    public void setParentIndexID (String parentIndexID) {
        this.parentIndexID = parentIndexID;
    }
    public String getParentIndexID() {
        return parentIndexID;
    }
    public void setDataIndexCode (String dataIndexCode) {
        this.dataIndexCode = dataIndexCode;
    }
    public String getDataIndexCode() {
        return dataIndexCode;
    }
    public void setDataIndexCodeTwo(String dataIndexCodeTwo) {
        this.dataIndexCodeTwo = dataIndexCodeTwo;
    }



    public String getDataIndexCodeTwo() {
        return dataIndexCodeTwo;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
    public String getCreateUserName() {
        return createUserName;
    }
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    public String getProjectId() {
        return projectId;
    }
    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }
    public String getIsLeaf() {
        return isLeaf;
    }
    public void setIsSurveyable(String isSurveyable) {
        this.isSurveyable = isSurveyable;
    }
    public String getIsSurveyable() {
        return isSurveyable;
    }
    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
    public String getQuestionType() {
        return questionType;
    }
    public void setQuestionOption(String questionOption) {
        this.questionOption = questionOption;
    }
    public String getQuestionOption() {
        return questionOption;
    }
    public void setQuestionValue(String questionValue) {
        this.questionValue = questionValue;
    }
    public String getQuestionValue() {
        return questionValue;
    }
    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }
    public String getQuestionTypeName() {
        return questionTypeName;
    }
    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }
    public String getIsDelete() {
        return isDelete;
    }
    public void setDataindexLevel(int dataindexLevel) {
        this.dataindexLevel = dataindexLevel;
    }
    public int getDataindexLevel() {
        return dataindexLevel;
    }
    public void setExpirationDay(String expirationDay) {
        this.expirationDay = expirationDay;
    }
    public String getExpirationDay() {
        return expirationDay;
    }

    public void setChildList(String childList) {
        this.childList = childList;
    }
    public String getChildList() {
        return childList;
    }
    public void setChildMap(String  childMap) {
        this.childMap = childMap;
    }
    public String  getChildMap() {
        return childMap;
    }
    public void setDataIndexAttrList(List<String> dataIndexAttrList) {
        this.dataIndexAttrList = dataIndexAttrList;
    }
    public List<String> getDataIndexAttrList() {
        return dataIndexAttrList;
    }
    public void setDataIndexLeafNum(int dataIndexLeafNum) {
        this.dataIndexLeafNum = dataIndexLeafNum;
    }
    public int getDataIndexLeafNum() {
        return dataIndexLeafNum;
    }
    public void setDataIndexCompleteNum(int dataIndexCompleteNum) {
        this.dataIndexCompleteNum = dataIndexCompleteNum;
    }
    public int getDataIndexCompleteNum() {
        return dataIndexCompleteNum;
    }
    public void setDataIndexAttrNum(int dataIndexAttrNum) {
        this.dataIndexAttrNum = dataIndexAttrNum;
    }
    public int getDataIndexAttrNum() {
        return dataIndexAttrNum;
    }

    public void setTaskReportId(String taskReportId) {
        this.taskReportId = taskReportId;
    }

    public String getTaskReportId() {
        return taskReportId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setDataindexTaskreportId(String dataindexTaskreportId) {
        this.dataindexTaskreportId = dataindexTaskreportId;
    }

    public String getDataindexTaskreportId() {
        return dataindexTaskreportId;
    }

    /**
     * Stores the caller's list itself, so passing null clears it and passing a shared list shares
     * its later edits.
     */
    public void setReportItemList(List<String> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public List<String> getReportItemList() {
        return reportItemList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The only setter for complete; afterwards both isComplete and getComplete return the new
     * value.
     */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * Reads the same field as isComplete, so the two getters always agree.
     */
    public boolean getComplete() {
        return this.complete;
    }

}
