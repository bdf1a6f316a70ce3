/*
 * Handles item taps for PingCeReportRecordUpdateActivity. Every tap is logged. A tap on the slot
 * one past the end of the activity's videoList also hides the soft keyboard and calls
 * recordVideo(1).
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.dorrano.panwei.xunchabao.utils.LogUtil;

class AddVideoItemClickListener implements AdapterView.OnItemClickListener {
    final PingCeReportRecordUpdateActivity activity;

    AddVideoItemClickListener(PingCeReportRecordUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogUtil.i(position + "///////////" + this.activity.videoList.size());
        // Indices 0 to size-1 match list entries, so with three videos only position 3 passes this
        // check.
        if (position == this.activity.videoList.size()) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            this.activity.recordVideo(1);
        }
    }
}
