/*
 * A dialog that builds its view in onCreate and then fills in the texts set before it was shown.
 * The message always comes from the constructor, while the title and button text are used only
 * when non-empty; otherwise the layout's own text stays. Both buttons go through onClick to the
 * one OnCloseListener, and a click never dismisses the dialog by itself. setTitle and
 * setPositiveButton must be called before the dialog first shows, because initView reads those
 * fields only once.
 */
package com.dorrano.panwei.xunchabao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;

/**
 * Confirm dialog with a title, a message and the buttons 取消 and 确定. Both buttons report to the
 * OnCloseListener (confirm true for 确定); the listener dismisses the dialog itself.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;

    private String content;
    private OnCloseListener listener;
    /**
     * When this is null or empty, the submit button keeps the text from the layout.
     */
    private String positiveName;
    private String title;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * A String argument picks this overload rather than Dialog's setTitle(CharSequence), so the
     * text goes to the layout's title view and the call can be chained.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    /**
     * The layout: it holds the TextViews title, content and submit, and may hold cancel.
     */
    protected int getLayoutId() {
        return R.layout.dialog_commom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Touching outside the dialog does nothing, so the buttons are the way to close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        cancelTxt = findViewById(R.id.cancel);
        submitTxt.setOnClickListener(this);
        // Some layouts have no cancel view, for example the one of CommomDialog2; they have only
        // the submit button.
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(this);
        }

        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on submit is treated as cancel; the cancel view is the only other
        // view that gets this listener.
        if (v.getId() == R.id.submit) {
            listener.onClick(this, true);
        } else {
            listener.onClick(this, false);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
