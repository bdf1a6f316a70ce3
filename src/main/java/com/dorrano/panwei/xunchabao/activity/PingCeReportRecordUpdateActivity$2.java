package com.dorrano.panwei.xunchabao.activity;

import android.view.View;

/**
 * Click handler for one picture, bound to the index captured in val$sorted when the handler was
 * created.
 */
class PingCeReportRecordUpdateActivity$2 implements View.OnClickListener {
    final PingCeReportRecordUpdateActivity this$0;
    final int val$sorted;

    PingCeReportRecordUpdateActivity$2(PingCeReportRecordUpdateActivity this$0, int i) {
        this.this$0 = this$0;
        this.val$sorted = i;
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown before the delete call so it is already visible while
        // deletePicOrAudio runs.
        this.this$0.dialog.show();
        this.this$0.deletePicOrAudio(this.val$sorted, "pic");
    }
}
