/*
 * Holds one child record as a database row for xUtils, binding every field to the column string in
 * its @Column annotation. Values go in and out only through the paired getters and setters, which
 * pass references through with no validation, so null, empty or duplicate ids are kept as set.
 * Serializable lets a whole record be written with Java object serialization, which works here
 * because every field is a long or a String.
 */
package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class PingCeChildEntity implements Serializable{
    /**
     * The primary key column is "id", not "_id" as in the picture and task tables, so code that
     * names key columns must use this spelling; the long reads 0 until setId is called.
     */
    @Id(column = "id")
    @Column(column = "id")
    private long id;

    /**
     * Kept as plain text, with no check here that any row holds this value.
     */
    @Column(column = "parentId")
    private String parentId;

    /**
     * The annotation string, not the field name, decides the stored column, so changing "upladId"
     * here points the field at a different column from rows already written.
     */
    @Column(column = "upladId")
    private String upladId;

    @Column(column = "ali_yasuobao_path")
    private String ali_yasuobao_path;

    @Column(column = "answer")
    private String answer;

    @Column(column = "name")
    private String name;

    @Column(column = "description")
    private String description;

    /**
     * The capitalised name differs in case from the taskReportId column of Picture_Pingce_Info2,
     * so the two tables do not share a column name for this value.
     */
    @Column(column = "TaskReportID")
    private String TaskReportID;

    @Column(column = "reportItemID")
    private String reportItemID;

    @Column(column = "projectID")
    private String projectID;

    /**
     * Each media kind has two columns: pictures and localPath_pic, audios and localPath_audio,
     * videos and localPath_video. The class keeps each pair independent, so setting one never
     * changes the other.
     */
    @Column(column = "pictures")
    private String pictures;

    @Column(column = "localPath_pic")
    private String localPath_pic;

    @Column(column = "audios")
    private String audios;

    @Column(column = "localPath_audio")
    private String localPath_audio;

    @Column(column = "videos")
    private String videos;

    @Column(column = "localPath_video")
    private String localPath_video;

    /**
     * The time is kept as a String, so ordering rows by this column compares text, not time
     * values.
     */
    @Column(column = "creatTime")
    private String creatTime;

    /**
     * value, value3, value4 and value5 get no fixed meaning from this class; they are plain text
     * columns read and written as given.
     */
    @Column(column = "value")
    private String value;

    @Column(column = "local_yasuobao")
    private String local_yasuobao;

    @Column(column = "pingce_dir")
    private String pingce_dir;

    @Column(column = "value3")
    private String value3;

    @Column(column = "value4")
    private String value4;

    @Column(column = "value5")
    private String value5;

    @Column(column = "dataIndexId")
    private String dataIndexId;

    @Column(column = "sampleId")
    private String sampleId;

    @Column(column = "dataIndexCodeTwo")
    private String dataIndexCodeTwo;

    @Column(column = "questionType")
    private String questionType;

    @Column(column = "questionOpinion")
    private String questionOpinion;



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUpladId() {
        return upladId;
    }

    public void setUpladId(String upladId) {
        this.upladId = upladId;
    }

    public String getAli_yasuobao_path() {
        return ali_yasuobao_path;
    }

    public void setAli_yasuobao_path(String ali_yasuobao_path) {
        this.ali_yasuobao_path = ali_yasuobao_path;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTaskReportID() {
        return TaskReportID;
    }

    /**
     * Assigns the capitalised field through the lower-case parameter; if the parameter were
     * renamed to TaskReportID, this line would assign the parameter to itself and leave the field
     * unchanged.
     */
    public void setTaskReportID(String taskReportID) {
        TaskReportID = taskReportID;
    }

    public String getReportItemID() {
        return reportItemID;
    }

    public void setReportItemID(String reportItemID) {
        this.reportItemID = reportItemID;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getLocalPath_pic() {
        return localPath_pic;
    }

    public void setLocalPath_pic(String localPath_pic) {
        this.localPath_pic = localPath_pic;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getLocalPath_audio() {
        return localPath_audio;
    }

    public void setLocalPath_audio(String localPath_audio) {
        this.localPath_audio = localPath_audio;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getLocalPath_video() {
        return localPath_video;
    }

    public void setLocalPath_video(String localPath_video) {
        this.localPath_video = localPath_video;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLocal_yasuobao() {
        return local_yasuobao;
    }

    public void setLocal_yasuobao(String local_yasuobao) {
        this.local_yasuobao = local_yasuobao;
    }

    public String getPingce_dir() {
        return pingce_dir;
    }

    public void setPingce_dir(String pingce_dir) {
        this.pingce_dir = pingce_dir;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }


    public String getDataIndexId() {
        return dataIndexId;
    }

    public void setDataIndexId(String dataIndexId) {
        this.dataIndexId = dataIndexId;
    }

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public String getDataIndexCodeTwo() {
        return dataIndexCodeTwo;
    }

    public void setDataIndexCodeTwo(String dataIndexCodeTwo) {
        this.dataIndexCodeTwo = dataIndexCodeTwo;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionOpinion() {
        return questionOpinion;
    }

    public void setQuestionOpinion(String questionOpinion) {
        this.questionOpinion = questionOpinion;
    }
}
