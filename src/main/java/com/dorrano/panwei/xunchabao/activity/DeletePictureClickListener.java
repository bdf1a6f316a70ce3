package com.dorrano.panwei.xunchabao.activity;

import android.view.View;

/**
 * Click handler for one picture's delete button, bound to the picture's 1-based slot when the
 * handler was created.
 */
class DeletePictureClickListener implements View.OnClickListener {
    final PingCeReportRecordUpdateActivity activity;
    final int slot;

    DeletePictureClickListener(PingCeReportRecordUpdateActivity activity, int slot) {
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown before the delete call so it is already visible while
        // deletePicOrAudio runs.
        this.activity.dialog.show();
        this.activity.deletePicOrAudio(this.slot, "pic");
    }
}
