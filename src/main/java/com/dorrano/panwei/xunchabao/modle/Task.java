/*
 * A Serializable base bean for a task, carrying only its task ID, which starts null and changes
 * only through setTaskID.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 任务基类
 */
public class Task implements Serializable {
    /**
     * 任务ID
     */
    private String taskID;

    public Task() {
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }
}
