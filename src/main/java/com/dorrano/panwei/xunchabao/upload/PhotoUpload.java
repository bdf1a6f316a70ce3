package com.dorrano.panwei.xunchabao.upload;

import android.app.Activity;

import com.dorrano.panwei.xunchabao.modle.PingCeTask;

import de.greenrobot.event.EventBus;

/**
 * One queued upload job: a "jiancha" file (name = OSS key, path = local file) or a "pingce"
 * assessment task. Every change of its state is posted as an UploadStateChangedEvent.
 */
public class PhotoUpload {

    public static final int STATE_NONE = 0;
    /**
     * Set by PhotoUploadController.addUpload. UploadService sets 3 once it starts the job, and
     * handles 4 (failed) and 5 (done) by starting the next one.
     */
    public static final int STATE_UPLOAD_WAITING = 2;

    private String name;
    private String path;
    private String taskReportId;
    private String type;//pingce 或 jiancha
    private Activity activity;
    private PingCeTask pingCeTask;
    private boolean pingceIsSuess;//评测是否已新建成功
    private int uploadState = STATE_NONE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTaskReportId() {
        return taskReportId;
    }

    public void setTaskReportId(String taskReportId) {
        this.taskReportId = taskReportId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public PingCeTask getPingCeTask() {
        return pingCeTask;
    }

    public void setPingCeTask(PingCeTask pingCeTask) {
        this.pingCeTask = pingCeTask;
    }

    public boolean isPingceIsSuess() {
        return pingceIsSuess;
    }

    public void setPingceIsSuess(boolean pingceIsSuess) {
        this.pingceIsSuess = pingceIsSuess;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int state) {
        if (uploadState != state) {
            uploadState = state;
            EventBus.getDefault().post(new UploadStateChangedEvent(this));
        }
    }
}
