package com.dorrano.panwei.xunchabao.audio;

import android.content.Context;

import com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter3;

import java.util.List;

/**
 * The play-and-delete list of RecordRecycleAdapter3 for local RecordingItems: every row's play
 * button (R.id.fab_play) and delete icon (R.id.lajitong) report to the listener given to
 * setOnClick, tagged with the row position.
 */
public class RecordRecycleAdapter extends RecordRecycleAdapter3 {

    public RecordRecycleAdapter(List<RecordingItem> mDatas, Context context) {
        super(mDatas, context, null);
    }
}
