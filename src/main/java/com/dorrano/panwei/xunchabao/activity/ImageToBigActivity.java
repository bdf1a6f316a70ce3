package com.dorrano.panwei.xunchabao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;

/**
 * 查看大图: the picture in the "path" extra (an http URL or a local file) at full size. A tap
 * closes it; without a path the screen says there is nothing to show.
 */
public class ImageToBigActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_to_big;
    }

    @Override
    protected void init() {
        String path = getIntent().getStringExtra("path");
        ImageView image = findViewById(R.id.image);
        image.setOnClickListener(v -> finish());
        if (TextUtils.isEmpty(path)) {
            findViewById(R.id.text_tip).setVisibility(View.VISIBLE);
        } else {
            Glide.with(this).load(path).apply(MyApplication.requestOptions).into(image);
        }
    }
}
