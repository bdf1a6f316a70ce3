/*
 * Holds an entry with a title, start and end times, a description, project and task IDs and three
 * count Strings. It also holds a list of child Test entries in projectList2, so entries can nest.
 * getCount walks that list once and tallies the children whose finish flag is set; every other
 * member only stores and returns a value. showAll starts true.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 实体
 *
 **/
public class Test implements Serializable  {
    private String projectTitle; //项目名称
    private String endTime; //结束时间
    private String startTime; //开始时间
    private String description; //描述
    private String projectID; //项目ID

    /**
     * The three counts are Strings that getCount never reads, so they can differ from what
     * getCount returns.
     */
    private String dataindexNum;

    private String reportItemNum;

    private String completeIndexNum;

    private boolean showAll = true;
    /**
     * Counts only the direct children whose isFinish flag is true and does not recurse into their
     * own projectList2. For example, children flagged true, false, true give 2, and an empty list
     * gives 0. projectList2 starts null, so calling this before setProjectList2 throws
     * NullPointerException, as does a null element.
     */
    public int getCount(){
        int count = 0;
        for (Test test:projectList2 ){
            if(test.isFinish()){
                count++;
            }
        }
        return count;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Defaults to false. Its accessors are named isFinish and setFinish, and a parent's getCount
     * reads it through isFinish.
     */
    private boolean isFinish;

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public List<Test> getProjectList2() {
        return projectList2;
    }

    public void setProjectList2(List<Test> projectList2) {
        this.projectList2 = projectList2;
    }

    /**
     * This field has package-private access, so code in the same package can replace the list
     * without going through setProjectList2.
     */
    List<Test> projectList2;

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    private String taskid; //任务ID

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getReportItemNum() {
        return reportItemNum;
    }

    public void setReportItemNum(String reportItemNum) {
        this.reportItemNum = reportItemNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataindexNum() {
        return dataindexNum;
    }

    public void setDataindexNum(String dataindexNum) {
        this.dataindexNum = dataindexNum;
    }

    public String getCompleteIndexNum() {
        return completeIndexNum;
    }

    public void setCompleteIndexNum(String completeIndexNum) {
        this.completeIndexNum = completeIndexNum;
    }
}
