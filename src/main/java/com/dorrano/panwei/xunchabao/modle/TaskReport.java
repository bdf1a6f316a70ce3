/*
 * A Serializable holder of a single task report ID String, which ReportItemInfo references through
 * its taskReport field.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 任务报告对象
 *
 **/
public class TaskReport implements Serializable {

    private String taskReportID;//报告ID

    public String getTaskReportID() {
        return taskReportID;
    }

    public void setTaskReportID(String taskReportID) {
        this.taskReportID = taskReportID;
    }
}
