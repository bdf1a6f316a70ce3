package com.dorrano.panwei.xunchabao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;

/**
 * Plays the video in the "path" extra (an http URL or a local file) with the player controls,
 * under the title in the "name" extra. It starts as soon as the screen opens.
 */
public class PlayVideoActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void init() {
        String path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.video_view);
        if (TextUtils.isEmpty(path)) {
            // A slot without a stored video has no path to play.
            findViewById(R.id.text_tip).setVisibility(View.VISIBLE);
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
