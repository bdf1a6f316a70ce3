package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 评测指标卡片/指标: one indicator card (type "no") or indicator (type "yes") of a task report,
 * kept in the local database. Children of a card have codes that start with the card's code.
 */
public class PingCeEntity implements Serializable {

    /**
     * _id is the table key; id is the indicator's own id from the server, so the same indicator
     * may stand once for each task report.
     */
    @Id(column = "_id")
    @Column(column = "_id")
    private long _id;

    @Column(column = "id")
    private String id;//指标id

    @Column(column = "answer_num")
    private int answer_num;//已答数

    @Column(column = "name")
    private String name;

    @Column(column = "question_type")
    private String question_type;//题型

    @Column(column = "question_option")
    private String question_option;//选项,用***分割

    @Column(column = "code")
    private String code;//指标编码

    @Column(column = "type")
    private String type;//no 卡片, yes 指标

    @Column(column = "task_report_id")
    private String task_report_id;//任务报告ID

    @Column(column = "value")
    private String value;//图片目录
    @Column(column = "value1")
    private String value1;//描述
    @Column(column = "value2")
    private String value2;//项目ID

    @Column(column = "sampleId")
    private String sampleId;
    @Column(column = "taskId")
    private String taskId;
    @Column(column = "dataIndexId")
    private String dataIndexId;

    @Column(column = "isFinish")
    private boolean isFinish;

    /**
     * A new card shows its indicators until showAll is set to false.
     */
    @Column(column = "showAll")
    private boolean showAll = true;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(int answer_num) {
        this.answer_num = answer_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_option() {
        return question_option;
    }

    public void setQuestion_option(String question_option) {
        this.question_option = question_option;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTask_report_id() {
        return task_report_id;
    }

    public void setTask_report_id(String task_report_id) {
        this.task_report_id = task_report_id;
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

    public String getDataIndexId() {
        return dataIndexId;
    }

    public void setDataIndexId(String dataIndexId) {
        this.dataIndexId = dataIndexId;
    }

    public boolean isFinish() {
        return isFinish;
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
}
