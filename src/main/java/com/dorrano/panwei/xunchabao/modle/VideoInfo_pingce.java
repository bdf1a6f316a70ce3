package com.dorrano.panwei.xunchabao.modle;

import com.lidroid.xutils.db.annotation.Column;

/**
 * 评测视频: a VideoInfo row tied to an assessment answer. task_report_id holds the parentId
 * "indicatorId/taskReportId"; reportItem is the answer's reportItemID.
 */
public class VideoInfo_pingce extends VideoInfo {

    @Column(column = "task_report_id")
    private String task_report_id;

    @Column(column = "reportItem")
    private String reportItem;

    public String getTask_report_id() {
        return task_report_id;
    }

    public void setTask_report_id(String task_report_id) {
        this.task_report_id = task_report_id;
    }

    public String getReportItem() {
        return reportItem;
    }

    public void setReportItem(String reportItem) {
        this.reportItem = reportItem;
    }
}
