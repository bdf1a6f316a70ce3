/*
 * Connects PingCeWaitCheckActivity's annotated fields to views found under a root view and routes
 * clicks on the back view to its onClick. The one-argument constructor uses the activity window's
 * decor view as that root. unbind clears the fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;

public class PingCeWaitCheckActivity_ViewBinding implements Unbinder {
    private PingCeWaitCheckActivity target;

    private View backView;

    public PingCeWaitCheckActivity_ViewBinding(PingCeWaitCheckActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PingCeWaitCheckActivity_ViewBinding(final PingCeWaitCheckActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the back id is missing; the view is kept in backView so unbind can remove its
        // listener.
        target.back = Utils.castView(view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'"), R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
        target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
    }

    @Override
    public void unbind() {
        PingCeWaitCheckActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.mPullToRefreshListView = null;
        target.textTip = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
