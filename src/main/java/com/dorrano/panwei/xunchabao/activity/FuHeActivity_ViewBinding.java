/*
 * Attaches FuHeActivity's back image and list view to its layout and routes clicks on back to
 * onViewClicked. Only back gets a listener, so only that view is kept in view2131230813 for unbind
 * to detach.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

public class FuHeActivity_ViewBinding implements Unbinder {
    private FuHeActivity target;

    private View view2131230813;

    public FuHeActivity_ViewBinding(FuHeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FuHeActivity_ViewBinding(final FuHeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131230813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // listview is looked up as a ListView and gets no listener; the lookup fails if the view
        // is missing or is of another type.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local before nulling the field lets the remaining lines clear the
        // activity's views; a second call finds null and throws.
        FuHeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.listview = null;

        view2131230813.setOnClickListener(null);
        view2131230813 = null;
    }
}
