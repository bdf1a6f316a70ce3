/*
 * Plain holder for one attribute value attached to a data index: the attribute's ID, value ID,
 * name, option, value, type and lead answer, plus the report item, data index, code and project it
 * links to, and delete and sorting markers. It has only getters and setters with no validation.
 * Unlike the other model classes here it implements no interface and overrides nothing, so
 * equality is object identity and it has no serialization support of its own.
 */
package com.dorrano.panwei.xunchabao.modle;

public class DataIndexAttrObj {
    private String attrID;
    private String attrValueID;

    private String attrName;

    private String attrOption;
    private String attrValue;

    // 指标类型
    private String attrType;

    private String attrLeadAnswer;

    private String reportItemID;
    /**
     * dataIndexID and dataIndexCode repeat the owning DataIndex's keys as plain Strings; nothing
     * here checks that they match the node whose dataIndexAttrList holds this object.
     */
    private String dataIndexID;
    private String dataIndexCode;
    private String projectID;
    private String isDelete;
    /**
     * sorting and isDelete are Strings and nothing here parses them, so ordering by sorting as
     * text puts "10" before "2".
     */
    private String sorting;

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getDataIndexID() {
        return dataIndexID;
    }

    public void setDataIndexID(String dataIndexID) {
        this.dataIndexID = dataIndexID;
    }

    public String getDataIndexCode() {
        return dataIndexCode;
    }

    public void setDataIndexCode(String dataIndexCode) {
        this.dataIndexCode = dataIndexCode;
    }

    public String getReportItemID() {
        return reportItemID;
    }

    public void setReportItemID(String reportItemID) {
        this.reportItemID = reportItemID;
    }

    public String getAttrID() {
        return attrID;
    }

    public void setAttrID(String attrID) {
        this.attrID = attrID;
    }

    public String getAttrValueID() {
        return attrValueID;
    }

    public void setAttrValueID(String attrValueID) {
        this.attrValueID = attrValueID;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrOption() {
        return attrOption;
    }

    public void setAttrOption(String attrOption) {
        this.attrOption = attrOption;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public String getAttrType() {
        return attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getAttrLeadAnswer() {
        return attrLeadAnswer;
    }

    public void setAttrLeadAnswer(String attrLeadAnswer) {
        this.attrLeadAnswer = attrLeadAnswer;
    }
}
