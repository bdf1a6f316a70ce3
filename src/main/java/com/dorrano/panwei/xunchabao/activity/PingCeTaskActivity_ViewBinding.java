/*
 * Wires PingCeTaskActivity's widget fields and click handling to its inflated layout. Each
 * required id is looked up under a root view and cast into the activity's field. Five views (back,
 * next, layout_areaname, layout_dataIndexName, layout_location) also get a debouncing listener
 * that forwards the tapped view to onViewClicked. Those five are kept in private fields so
 * unbind() can detach their listeners after nulling the activity's seventeen bound fields;
 * unbind() works once per binding.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;

public class PingCeTaskActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); a null value means the binding is already
     * cleared.
     */
    private PingCeTaskActivity target;
    private View view7f08005d;
    private View view7f0801f1;
    private View view7f08018a;
    private View view7f080192;
    private View view7f080197;

    /**
     * Binds against the window's decor view, so the activity's content view must be in place
     * first, because every lookup here is a required one.
     */
    public PingCeTaskActivity_ViewBinding(PingCeTaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can capture it; each of them calls back into the
     * activity until unbind() removes it.
     */
    public PingCeTaskActivity_ViewBinding(final PingCeTaskActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view7f08005d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // next follows the same pattern as back: lookup, cast to Button, private reference for
        // unbind(), then the shared onViewClicked listener.
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
        view7f0801f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click method go through findRequiredViewAsType and are stored only in
        // the activity, since unbind() has no listener to remove from them.
        target.jinru1 = Utils.findRequiredViewAsType(source, R.id.jinru1, "field 'jinru1'", ImageView.class);
        target.areaName = Utils.findRequiredViewAsType(source, R.id.areaName, "field 'areaName'", TextView.class);
        // The layout_areaname row is the click source; the areaName text view bound just before it
        // has no listener of its own.
        view = Utils.findRequiredView(source, R.id.layout_areaname, "field 'layoutAreaname' and method 'onViewClicked'");
        target.layoutAreaname = Utils.castView(view, R.id.layout_areaname, "field 'layoutAreaname'", RelativeLayout.class);
        view7f08018a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.jinru2 = Utils.findRequiredViewAsType(source, R.id.jinru2, "field 'jinru2'", ImageView.class);
        target.dataIndexName = Utils.findRequiredViewAsType(source, R.id.dataIndexName, "field 'dataIndexName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_dataIndexName, "field 'layoutDataIndexName' and method 'onViewClicked'");
        target.layoutDataIndexName = Utils.castView(view, R.id.layout_dataIndexName, "field 'layoutDataIndexName'", RelativeLayout.class);
        view7f080192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_location, "field 'layoutLocation' and method 'onViewClicked'");
        target.layoutLocation = Utils.castView(view, R.id.layout_location, "field 'layoutLocation'", LinearLayout.class);
        view7f080197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // address (a TextView) and addresss (an EditText) are distinct views with distinct ids,
        // kept as separate fields.
        target.addresss = Utils.findRequiredViewAsType(source, R.id.addresss, "field 'addresss'", EditText.class);
        target.releaseGridview = Utils.findRequiredViewAsType(source, R.id.release_gridview, "field 'releaseGridview'", MyGridView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
        target.leixing = Utils.findRequiredViewAsType(source, R.id.leixing, "field 'leixing'", TextView.class);
        target.zhaopian = Utils.findRequiredViewAsType(source, R.id.zhaopian, "field 'zhaopian'", TextView.class);
        target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
        target.layoutZhaopian = Utils.findRequiredViewAsType(source, R.id.layout_zhaopian, "field 'layoutZhaopian'", LinearLayout.class);
    }

    /**
     * Order matters: target is read into a local and this.target is cleared before the fields are
     * nulled, so a repeated call cannot get past the guard into a half-cleared binding.
     */
    @Override
    public void unbind() {
        PingCeTaskActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.back = null;
        target.next = null;
        target.jinru1 = null;
        target.areaName = null;
        target.layoutAreaname = null;
        target.jinru2 = null;
        target.dataIndexName = null;
        target.layoutDataIndexName = null;
        target.address = null;
        target.layoutLocation = null;
        target.addresss = null;
        target.releaseGridview = null;
        target.description = null;
        target.leixing = null;
        target.zhaopian = null;
        target.area = null;
        target.layoutZhaopian = null;
        // Detaching the five listeners drops the anonymous objects that hold target, and then the
        // private view references are released.
        this.view7f08005d.setOnClickListener(null);
        this.view7f08005d = null;
        this.view7f0801f1.setOnClickListener(null);
        this.view7f0801f1 = null;
        this.view7f08018a.setOnClickListener(null);
        this.view7f08018a = null;
        this.view7f080192.setOnClickListener(null);
        this.view7f080192 = null;
        this.view7f080197.setOnClickListener(null);
        this.view7f080197 = null;
    }
}
