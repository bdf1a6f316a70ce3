package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.dorrano.panwei.xunchabao.utils.LogUtil;

/**
 * Item clicks on the video grid; only the trailing cell after all videos reacts.
 */
class PingCeReportRecordUpdateActivity$3 implements AdapterView.OnItemClickListener {
    final PingCeReportRecordUpdateActivity this$0;

    PingCeReportRecordUpdateActivity$3(PingCeReportRecordUpdateActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogUtil.i(position + "///////////" + this.this$0.videoList.size());
        // The cell one past the last video has position videoList.size(); with 3 videos that is
        // position 3. Clicks on real video cells do nothing here.
        if (position == this.this$0.videoList.size()) {
            ((InputMethodManager) this.this$0.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            this.this$0.recordVideo(1);
        }
    }
}
