/*
 * Styles the status bar and wires the back view to close the screen. The page needs no other code.
 */
package com.dorrano.panwei.xunchabao.activity;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

/**
 * 用户协议: a static page showing R.string.agreement; back closes it.
 */
public class AgreeMentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agree_ment;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        // Light mode makes the status bar icons dark, so they show on the white bar.
        StatusBarUtils.StatusBarLightMode(this);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
