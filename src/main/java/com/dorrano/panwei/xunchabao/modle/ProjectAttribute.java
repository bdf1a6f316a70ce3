/*
 * Describes one field of a project's data-collection form: the project that owns it, its label,
 * control type, whether it is required, its choice values, its ordering and scoring data. All
 * state lives in plain fields read and written through matching getters and setters with no
 * validation, so coded values such as type and status stay as the strings they were set to.
 * toString prints the identifying and layout fields. The same fields, plus a database key and a
 * report item id, also appear in ProjectAttributeInfo.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * Module : ProjectAttribute
 *     项目属性数据实体类
 */
public class ProjectAttribute implements Serializable{


    private String attrId;//属性唯一标示
    private String projectId;//所属项目
    private String attriName;//属性名称
    /**
     * Codes are held as strings, so compare them with equals, for example
     * "3".equals(getAttriType()), rather than with ==.
     */
    private String attriType;//控件类型：0 文本框，1 多行文本框，2 选择，3 单选，4多选，5文件
    private String attriStatus;//属性状态 0 正常 1 停用
    private String attriNeed;//是否为必填  0 非必填 ，1必填
    /**
     * For a value of "A;B;C", splitting on ';' yields the three options A, B and C; this class
     * stores the joined string and does not split it.
     */
    private  String attriValue;//选择项时的数据的值 用分号分割
    /**
     * attriOrder is text while attriSort is an int; if attriOrder is compared as a string, "10"
     * sorts before "9", so parse it before ordering.
     */
    private  String attriOrder;//顺序 升序
    private  String attriUser;//已占用
    private String attriTable;//数据库
    /**
     * attriSort is a primitive int, so an attribute never given a sort value reports 0 rather than
     * null.
     */
    private int attriSort; //序列号（序号）
    private String isMust;//是否允许备注 1 允许，0 不允许
    private String type; //条目类型

    private String isPreSet;

    private String score;

    private String secret;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    public int getAttriSort() {
        return attriSort;
    }

    public void setAttriSort(int attriSort) {
        this.attriSort = attriSort;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAttriName() {
        return attriName;
    }

    public void setAttriName(String attriName) {
        this.attriName = attriName;
    }

    public String getAttriType() {
        return attriType;
    }

    public void setAttriType(String attriType) {
        this.attriType = attriType;
    }

    public String getAttriStatus() {
        return attriStatus;
    }

    public void setAttriStatus(String attriStatus) {
        this.attriStatus = attriStatus;
    }

    public String getAttriNeed() {
        return attriNeed;
    }

    public void setAttriNeed(String attriNeed) {
        this.attriNeed = attriNeed;
    }

    public String getAttriValue() {
        return attriValue;
    }

    public void setAttriValue(String attriValue) {
        this.attriValue = attriValue;
    }

    public String getAttriOrder() {
        return attriOrder;
    }

    public void setAttriOrder(String attriOrder) {
        this.attriOrder = attriOrder;
    }

    public String getAttriUser() {
        return attriUser;
    }

    public void setAttriUser(String attriUser) {
        this.attriUser = attriUser;
    }

    public String getAttriTable() {
        return attriTable;
    }

    public void setAttriTable(String attriTable) {
        this.attriTable = attriTable;
    }

    public String getIsPreSet() {
        return isPreSet;
    }

    public void setIsPreSet(String isPreSet) {
        this.isPreSet = isPreSet;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Builds the text from the first ten fields only; attriSort, isMust, type, isPreSet, score and
     * secret do not appear, so two attributes that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "ProjectAttribute{" +
                "attrId='" + attrId + '\'' +
                ", projectId='" + projectId + '\'' +
                ", attriName='" + attriName + '\'' +
                ", attriType='" + attriType + '\'' +
                ", attriStatus='" + attriStatus + '\'' +
                ", attriNeed='" + attriNeed + '\'' +
                ", attriValue='" + attriValue + '\'' +
                ", attriOrder='" + attriOrder + '\'' +
                ", attriUser='" + attriUser + '\'' +
                ", attriTable='" + attriTable + '\'' +
                '}';
    }
}
