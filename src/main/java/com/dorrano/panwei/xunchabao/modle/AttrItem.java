/*
 * Serializable row type for the xUtils database layer: each field carries a @Column annotation
 * whose name matches the field, and _id is also marked @Id as the key. The class holds no logic;
 * every method reads or writes one field, so values come back from the table exactly as they were
 * stored. All columns except _id and attrId are Strings, so flag, order and score values are kept
 * as text.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class AttrItem implements Serializable {
    /**
     * The table uses the column name in the annotation, not the field name; renaming the field
     * alone keeps the mapping, while changing the string points the field at a different column,
     * and rows stored under the old name no longer load into it.
     */
    @Id(column = "_id")
    @Column(column = "_id")
    private long _id;

    /**
     * attrId is a separate int from the key _id, so as far as this class is concerned several rows
     * may share one attrId; nothing here enforces uniqueness.
     */
    @Column(column = "attrId")
    private int attrId;

    @Column(column = "projectId")
    private String projectId;

    @Column(column = "attriName")
    private String attriName;

    @Column(column = "attriType")
    private String attriType;

    @Column(column = "attriStatus")
    private String attriStatus;

    @Column(column = "attriNeed")
    private String attriNeed;

    @Column(column = "attriValue")
    private String attriValue;

    /**
     * attriOrder and attriSort are text, so comparing them as Strings puts "10" before "9"; they
     * must be parsed before any numeric ordering.
     */
    @Column(column = "attriOrder")
    private String attriOrder;

    @Column(column = "attriTable")
    private String attriTable;

    @Column(column = "attriUser")
    private String attriUser;

    @Column(column = "attriSort")
    private String attriSort;

    @Column(column = "isMust")
    private String isMust;

    @Column(column = "isPreSet")
    private String isPreSet;

    @Column(column = "type")
    private String type;

    @Column(column = "score")
    private String score;

    @Column(column = "secret")
    private String secret;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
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

    public String getAttriTable() {
        return attriTable;
    }

    public void setAttriTable(String attriTable) {
        this.attriTable = attriTable;
    }

    public String getAttriUser() {
        return attriUser;
    }

    public void setAttriUser(String attriUser) {
        this.attriUser = attriUser;
    }

    public String getAttriSort() {
        return attriSort;
    }

    public void setAttriSort(String attriSort) {
        this.attriSort = attriSort;
    }

    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
