package com.dorrano.panwei.xunchabao.activity;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

/**
 * 整改 in the side menu, the sibling of FuHeActivity: a page with a back button only.
 */
public class ZhengGaiActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zheng_gai;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
