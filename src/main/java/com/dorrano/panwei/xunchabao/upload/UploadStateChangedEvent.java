package com.dorrano.panwei.xunchabao.upload;

/**
 * Posted when a PhotoUpload changes its state.
 */
public class UploadStateChangedEvent {

    private final PhotoUpload mUpload;

    public UploadStateChangedEvent(PhotoUpload upload) {
        mUpload = upload;
    }

    public PhotoUpload getUpload() {
        return mUpload;
    }
}
