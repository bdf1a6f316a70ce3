/*
 * Serializable node in a tree of data indexes, keyed by dataIndexID, linked upward by
 * parentIndexID and downward by both childList and childMap. Besides the tree links it carries
 * question data (type, options, answer, value), per-report fields, progress counters, attached
 * attribute objects and report items. equals and hashCode rest on dataIndexID alone, while
 * compareTo orders by dataIndexCode, so hashed and sorted collections group nodes by different
 * fields. Both keys must be non-null before a node is hashed, compared or sorted.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DataIndex implements Serializable, Comparable<DataIndex> {
    private String dataIndexID;
    private String dataIndexName;
    /**
     * Only the parent's ID is stored, not a reference to the parent object, so walking up the tree
     * means looking the parent up by this value.
     */
    private String parentIndexID;

    // 数据识别代码
    private String dataIndexCode;

    /**
     * dataIndexCodeTwo takes no part in equals, hashCode or compareTo; only dataIndexCode affects
     * ordering.
     */
    private String dataIndexCodeTwo;

    private String dataIndexName_;

    private String dataIndexCode_;
    private String createTime;
    private User createUser;
    private String createUserName;
    private String projectId;

    private String isLeaf;
    // 是否可调研的标志
    private String isSurveyable;

    // 问题类型
    private String questionType;
    // 答案选项
    private String questionOption;

    // 问题类型化的类型
    private String questionTypeName;
    // 是否删除
    private String isDelete;

    // 层级
    private int dataindexLevel;

    /**
     * childList and childMap are independent fields with separate setters; nothing here keeps them
     * in step, so a child added to one is not visible through the other.
     */
    private List<DataIndex> childList;

    private Map<String, DataIndex> childMap;

    private List<DataIndexAttrObj> dataIndexAttrList;

    // 子节点数量
    private int dataIndexLeafNum;
    /**
     * The counters are plain ints, 0 until set; none is computed here from childList or
     * dataIndexAttrList.
     */
    private int dataIndexCompleteNum;
    private int dataIndexAttrNum;

    private List<ReportItem> reportItemList;


    public String getExpirationDay() {
        return expirationDay;
    }

    public void setExpirationDay(String expirationDay) {
        this.expirationDay = expirationDay;
    }

    // 过期时间
    private String expirationDay;

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public int getDataIndexAttrNum() {
        return dataIndexAttrNum;
    }

    public void setDataIndexAttrNum(int dataIndexAttrNum) {
        this.dataIndexAttrNum = dataIndexAttrNum;
    }

    public List<DataIndexAttrObj> getDataIndexAttrList() {
        return dataIndexAttrList;
    }

    public void setDataIndexAttrList(List<DataIndexAttrObj> dataIndexAttrList) {
        this.dataIndexAttrList = dataIndexAttrList;
    }

    public int getDataIndexLeafNum() {
        return dataIndexLeafNum;
    }

    public void setDataIndexLeafNum(int dataIndexLeafNum) {
        this.dataIndexLeafNum = dataIndexLeafNum;
    }

    public int getDataIndexCompleteNum() {
        return dataIndexCompleteNum;
    }

    public void setDataIndexCompleteNum(int dataIndexCompleteNum) {
        this.dataIndexCompleteNum = dataIndexCompleteNum;
    }

    public String getQuestionOption() {
        return questionOption;
    }

    public void setQuestionOption(String questionOption) {
        this.questionOption = questionOption;
    }

    public Map<String, DataIndex> getChildMap() {
        return childMap;
    }

    public void setChildMap(Map<String, DataIndex> childMap) {
        this.childMap = childMap;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public int getDataindexLevel() {
        return dataindexLevel;
    }

    public void setDataindexLevel(int dataindexLevel) {
        this.dataindexLevel = dataindexLevel;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getIsSurveyable() {
        return isSurveyable;
    }

    public void setIsSurveyable(String isSurveyable) {
        this.isSurveyable = isSurveyable;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getDataindexTaskreportId() {
        return dataindexTaskreportId;
    }

    public void setDataindexTaskreportId(String dataindexTaskreportId) {
        this.dataindexTaskreportId = dataindexTaskreportId;
    }

    /**
     * Each instance holds a single taskReportId, answer and questionValue, so answers for a second
     * report need a second instance.
     */
    private String taskReportId;

    private String answer;

    private String questionValue;

    private String description;

    /**
     * Defaults to false; the getter is isComplete() and the setter setComplete(boolean), the
     * JavaBeans pair for a boolean property named complete.
     */
    private boolean isComplete;

    // 报告数据指标主键
    private String dataindexTaskreportId;

    public String getTaskReportId() {
        return taskReportId;
    }

    public void setTaskReportId(String taskReportId) {
        this.taskReportId = taskReportId;
    }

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

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDataIndexCode() {
        return dataIndexCode;
    }

    public void setDataIndexCode(String dataIndexCode) {
        this.dataIndexCode = dataIndexCode;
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

    public String getParentIndexID() {
        return parentIndexID;
    }

    public void setParentIndexID(String parentIndexID) {
        this.parentIndexID = parentIndexID;
    }

    public List<DataIndex> getChildList() {
        return childList;
    }

    public void setChildList(List<DataIndex> childList) {
        this.childList = childList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public User getCreateUser() {
        return createUser;
    }

    public void setCreateUser(User createUser) {
        this.createUser = createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getDataIndexCodeTwo() {
        return dataIndexCodeTwo;
    }

    public void setDataIndexCodeTwo(String dataIndexCodeTwo) {
        this.dataIndexCodeTwo = dataIndexCodeTwo;
    }

    public String getDataIndexName_() {
        return dataIndexName_;
    }

    public void setDataIndexName_(String dataIndexName_) {
        this.dataIndexName_ = dataIndexName_;
    }

    public String getDataIndexCode_() {
        return dataIndexCode_;
    }

    public void setDataIndexCode_(String dataIndexCode_) {
        this.dataIndexCode_ = dataIndexCode_;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, and a different runtime class is never equal, so a
        // subclass instance never equals a DataIndex even when the IDs match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataIndex that = (DataIndex) o;

        // Only dataIndexID decides equality: two nodes with ID "12" but different names or answers
        // are equal, so a HashSet keeps just one of them. If this node's ID is null a
        // NullPointerException is thrown; if only the other node's ID is null the result is false.
        return getDataIndexID().equals(that.getDataIndexID());

    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing the ID alone; a null ID throws here, so the ID must be set
        // before the node goes into a HashMap or HashSet.
        return getDataIndexID().hashCode();
    }

    @Override
    public String toString() {
        // The text is built recursively: childList and childMap print each child through this same
        // method, so the output grows with the whole subtree. Fields such as description,
        // questionValue and reportItemList are not included.
        return "DataIndex{" +
                "dataIndexID='" + dataIndexID + '\'' +
                ", dataIndexName='" + dataIndexName + '\'' +
                ", parentIndexID='" + parentIndexID + '\'' +
                ", dataIndexCode='" + dataIndexCode + '\'' +
                ", dataIndexCodeTwo='" + dataIndexCodeTwo + '\'' +
                ", createTime='" + createTime + '\'' +
                ", createUser=" + createUser +
                ", createUserName='" + createUserName + '\'' +
                ", projectId='" + projectId + '\'' +
                ", isLeaf='" + isLeaf + '\'' +
                ", isSurveyable='" + isSurveyable + '\'' +
                ", questionType='" + questionType + '\'' +
                ", questionOption='" + questionOption + '\'' +
                ", questionTypeName='" + questionTypeName + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", dataindexLevel=" + dataindexLevel +
                ", childList=" + childList +
                ", childMap=" + childMap +
                ", dataIndexAttrList=" + dataIndexAttrList +
                ", dataIndexLeafNum=" + dataIndexLeafNum +
                ", dataIndexCompleteNum=" + dataIndexCompleteNum +
                ", dataIndexAttrNum=" + dataIndexAttrNum +
                ", taskReportId='" + taskReportId + '\'' +
                ", answer='" + answer + '\'' +
                ", dataindexTaskreportId='" + dataindexTaskreportId + '\'' +
                ", isComplete=" + isComplete +
                '}';
    }

    @Override
    public int compareTo(DataIndex o) {

        // Lexicographic String order on dataIndexCode: "1.10" sorts before "1.2", and "10" before
        // "9". A null code on either node throws NullPointerException. Because equals uses the ID,
        // two nodes with different IDs but the same code compare as 0, and a TreeSet keeps only
        // the first of them.
        String dataIndexCode = o.getDataIndexCode();
        return this.dataIndexCode.compareTo(dataIndexCode);
    }

    public String getQuestionValue() {
        return questionValue;
    }

    public void setQuestionValue(String questionValue) {
        this.questionValue = questionValue;
    }
}
