/*
 * Holds one custom attribute value of a report item as a plain Serializable bean. It links the
 * value to its report item, its project and its project attribute, and carries the attribute's
 * name, value, input type, option list and required flag, all as strings. Each getter returns its
 * field and each setter overwrites it, with no checks or defaults, so every field starts null.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 上报条目的自定义属性(值)
 */
public class ReportItemAttrObj implements Serializable {
    private String reportItemAttrId;//属性值id
    private String reportItemId;//所属上报条目id
    private String projectAttrId;//项目属性id
    private String projectId;//所属项目
    private String attrName;//属性名称
    private String attrValue;//属性值
    /**
     * Any string is accepted, since no code here limits it to the listed types. The listed values
     * differ in case (CHECKBOX is upper case), so a comparison must use the case as stored.
     */
    private String attrType;//控件类型 radio/select/CHECKBOX/text/number
    /**
     * The options stay in one joined string, and nothing in this class splits it.
     */
    private String attrOptionTitle;//选择项,用***分割
    /**
     * This is a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String isMust;//是否必填 1 必填

    public String getReportItemAttrId() {
        return reportItemAttrId;
    }

    public void setReportItemAttrId(String reportItemAttrId) {
        this.reportItemAttrId = reportItemAttrId;
    }

    public String getReportItemId() {
        return reportItemId;
    }

    public void setReportItemId(String reportItemId) {
        this.reportItemId = reportItemId;
    }

    public String getProjectAttrId() {
        return projectAttrId;
    }

    public void setProjectAttrId(String projectAttrId) {
        this.projectAttrId = projectAttrId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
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

    public String getAttrOptionTitle() {
        return attrOptionTitle;
    }

    public void setAttrOptionTitle(String attrOptionTitle) {
        this.attrOptionTitle = attrOptionTitle;
    }

    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }
}
