package com.dorrano.panwei.xunchabao.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the screens that give their layout through getLayoutId and set themselves up in init.
 * The layout is set and the @BindView/@OnClick members are bound before init runs, so init can
 * use every bound view.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Looks up the subclass's X_ViewBinding by name. Without one nothing is bound.
        ButterKnife.bind(this);
        init();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected abstract void init();
}
