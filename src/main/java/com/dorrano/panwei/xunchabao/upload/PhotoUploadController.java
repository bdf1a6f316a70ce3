package com.dorrano.panwei.xunchabao.upload;

import android.content.Context;

import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's upload queue. addUpload puts a job in the waiting state; UploadService takes
 * the waiting jobs one by one with getNextUpload. Built when the app starts, it queues again the
 * inspection reports a logged-in user left on the device, which the UploadService started next
 * resumes.
 */
public class PhotoUploadController {

    private final List<PhotoUpload> mUploadingList = new ArrayList<PhotoUpload>();

    public PhotoUploadController(Context context) {
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(context);
        if (prefs.getIsFirstLogin()) {
            return;
        }
        try {
            // The rows and the jobs made from them are those of the upload screen (UpdateActivity).
            List<UploadItemInfo> infos = DbUtils.create(context, prefs.getUserName() + "pw.db").findAll(UploadItemInfo.class);
            if (infos == null) {
                return;
            }
            for (UploadItemInfo info : infos) {
                PhotoUpload upload = new PhotoUpload();
                upload.setName(info.getName());
                upload.setPath(info.getPath());
                upload.setType("jiancha");
                addUpload(upload);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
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
