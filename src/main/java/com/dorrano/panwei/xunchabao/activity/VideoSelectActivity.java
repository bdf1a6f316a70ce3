package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.widget.GridView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.VideoAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import java.util.List;

/**
 * 选择视频: the device videos that the caller listed with PWUtils.initVideoData and passed in the
 * "list" extra. A tap returns that video to the caller as RESULT_OK with the "videoInfo" extra,
 * whose data field is the file path.
 */
public class VideoSelectActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        List<PWUtils.VideoInfo> list = (List<PWUtils.VideoInfo>) getIntent().getSerializableExtra("list");
        final VideoAdapter adapter = new VideoAdapter(this, list);
        GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("videoInfo", adapter.getItem(position));
            setResult(RESULT_OK, data);
            finish();
        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
