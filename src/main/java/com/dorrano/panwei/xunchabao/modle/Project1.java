/*
 * Holds the id, name, questionnaire id and sub-industry of a project, all as nullable Strings, and
 * is Serializable so it can travel in an Intent or Bundle.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 项目基类
 */
public class Project1 implements Serializable {
    /**
     * 项目ID
     */
    private String projectID;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 调查问卷id
     */
    private String surveyId;
    /**
     * 项目的细分行业
     */
    private String subIndustry;

    /**
     * Declaring the String constructor removes Java's implicit no-argument one, so this empty
     * constructor keeps it available.
     */
    public Project1() {
    }

    /**
     * Only the name is set; projectID, surveyId and subIndustry stay null until their setters run.
     */
    public Project1(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getSubIndustry() {
        return subIndustry;
    }

    public void setSubIndustry(String subIndustry) {
        this.subIndustry = subIndustry;
    }
}
