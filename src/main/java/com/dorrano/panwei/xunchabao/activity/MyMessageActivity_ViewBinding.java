/*
 * Connects MyMessageActivity's @BindView fields to views found in a root view, and sends clicks on
 * back and upload to its onClick. The one-argument constructor uses the window's decor view as
 * that root. Each clickable view is also kept in a field, so unbind can remove its listener after
 * clearing the activity's fields.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private MyMessageActivity target;

    /**
     * The two clickable views, kept only so unbind can remove their listeners.
     */
    private View view7f08005d;
    private View view7f080323;

    public MyMessageActivity_ViewBinding(MyMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // is used in that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view7f08005d = view;
        // DebouncingOnClickListener drops clicks that come in rapid succession, so a double tap
        // doesn't run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onClick'");
        target.upload = Utils.castView(view, R.id.upload, "field 'upload'", Button.class);
        view7f080323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that take no clicks are found and cast to their type in one call and are not kept
        // here.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
        target.jindu = Utils.findRequiredViewAsType(source, R.id.jindu, "field 'jindu'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.jinduLayout = Utils.findRequiredViewAsType(source, R.id.jindu_layout, "field 'jinduLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyMessageActivity target = this.target;
        // Clearing the target first makes any later unbind call fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.upload = null;
        target.listview = null;
        target.textTip = null;
        target.jindu = null;
        target.progressbar = null;
        target.jinduLayout = null;

        view7f08005d.setOnClickListener(null);
        view7f08005d = null;
        view7f080323.setOnClickListener(null);
        view7f080323 = null;
    }
}
