package com.dorrano.panwei.xunchabao.upload;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's upload queue. addUpload puts a job in the waiting state; UploadService takes
 * the waiting jobs one by one with getNextUpload.
 */
public class PhotoUploadController {

    private final Context mContext;
    private final List<PhotoUpload> mUploadingList = new ArrayList<PhotoUpload>();

    public PhotoUploadController(Context context) {
        mContext = context;
    }

    public synchronized void addUpload(PhotoUpload upload) {
        if (upload != null && !mUploadingList.contains(upload)) {
            mUploadingList.add(upload);
            upload.setUploadState(PhotoUpload.STATE_UPLOAD_WAITING);
        }
    }

    /**
     * @return the first job still waiting, or null when none is left
     */
    public synchronized PhotoUpload getNextUpload() {
        for (PhotoUpload upload : mUploadingList) {
            if (upload.getUploadState() == PhotoUpload.STATE_UPLOAD_WAITING) {
                return upload;
            }
        }
        return null;
    }
}
