/*
 * Database-row form of a project attribute, mapped to a table by the xUtils DbUtils annotations on
 * each field. It carries every field of ProjectAttribute plus a numeric _id key and a
 * reportItemId, so rows sharing one attrId can still be told apart by report item. Each @Column
 * names a column spelled exactly like its field. Like ProjectAttribute it is a plain bean with no
 * validation, and being Serializable it can also pass through Java serialization.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * ProjectAttributeInfo
 *     数据库类
 */
public class ProjectAttributeInfo implements Serializable {

    /**
     * _id is the primary key; as a primitive long it reads 0 until a value is assigned to it.
     */
    @Id(column = "_id")
    @Column(column = "_id")
    private  long _id;
    /**
     * The column strings define the stored schema: renaming a Java field leaves its column alone,
     * but changing a column string means rows written under the old name no longer map to this
     * field.
     */
    @Column(column = "attrId")
    private String attrId;//属性唯一标示
    /**
     * reportItemId has no counterpart in ProjectAttribute, so when a row is filled from a
     * ProjectAttribute it must be set separately before saving.
     */
    @Column(column = "reportItemId")
    private String reportItemId;//报告ID
    @Column(column = "projectId")
    private String projectId;//所属项目
    @Column(column = "attriName")
    private String attriName;//属性名称
    @Column(column = "attriType")
    private String attriType;//控件类型：0 文本框，1 多行文本框，2 选择，3 单选，4多选，5文件
    @Column(column = "attriStatus")
    private String attriStatus;//属性状态 0 正常 1 停用
    @Column(column = "attriNeed")
    private String attriNeed;//是否为必填  0 非必填 ，1必填
    @Column(column = "attriValue")
    private  String attriValue;//选择项时的数据的值 用分号分割
    @Column(column = "attriOrder")
    private  String attriOrder;//顺序 升序
    @Column(column = "attriUser")
    private  String attriUser;//已占用
    @Column(column = "attriTable")
    private String attriTable;//数据库
    /**
     * Apart from the long _id, attriSort is the only numeric column; all others are text, so
     * numeric-looking values such as score and attriOrder are stored and compared as strings.
     */
    @Column(column = "attriSort")
    private int attriSort; //序列号（序号）
    @Column(column = "isMust")
    private String isMust;//是否允许备注 1 允许，0 不允许
    /**
     * type and attriType are separate columns; neither is derived from the other here.
     */
    @Column(column = "type")
    private String type; //条目类型

    @Column(column = "isPreSet")
    private String isPreSet;//是为预设
    @Column(column = "score")
    private String score;//分数
    @Column(column = "secret")
    private String  secret;//秘钥

    public long get_id() {
        return _id;
    }

    public String getReportItemId() {
        return reportItemId;
    }

    public void setReportItemId(String reportItemId) {
        this.reportItemId = reportItemId;
    }

    public void set_id(long _id) {
        this._id = _id;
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

    public int getAttriSort() {
        return attriSort;
    }

    public void setAttriSort(int attriSort) {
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
