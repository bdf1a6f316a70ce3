/*
 * Feedback screen that sets a white status bar with dark icons in init and takes its layout from
 * getLayoutId. Both the back icon and the submit text simply finish the activity, so submitting
 * sends nothing.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tijiao)
    TextView tijiao;
    @BindView(R.id.container)
    ConstraintLayout container;

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @OnClick({R.id.back, R.id.tijiao})
    public void onClick(View view) {
        // back and tijiao share one case by fall-through, and both just call finish.
        switch (view.getId()) {
            case R.id.back:
            case R.id.tijiao:
                this.finish();
                break;
            default:
                break;
        }
    }
}
