package com.dorrano.panwei.xunchabao.dialog;

import android.content.Context;

import com.dorrano.panwei.xunchabao.R;

/**
 * CommomDialog for long texts (the requirements of a question): the message scrolls and there is
 * only the one button, which reports confirm true.
 */
public class CommomDialog2 extends CommomDialog {

    public CommomDialog2(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }

    @Override
    public CommomDialog2 setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public CommomDialog2 setPositiveButton(String name) {
        super.setPositiveButton(name);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_commom2;
    }

    public interface OnCloseListener extends CommomDialog.OnCloseListener {
    }
}
