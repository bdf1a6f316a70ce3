package com.dorrano.panwei.xunchabao.audio;

import android.content.Context;

import java.util.List;

/**
 * The play-only list of adapter.RecordRecycleAdapter2 for local RecordingItems: every row's play
 * button (R.id.fab_play) reports to the listener given to setOnClick, tagged with the row
 * position.
 */
public class RecordRecycleAdapter2 extends com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2 {

    public RecordRecycleAdapter2(List<RecordingItem> mDatas, Context context) {
        super(mDatas, context);
    }
}
