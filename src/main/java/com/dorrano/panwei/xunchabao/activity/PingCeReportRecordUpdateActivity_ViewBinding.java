/*
 * Binds PingCeReportRecordUpdateActivity's view fields and click handling to an inflated layout in
 * ButterKnife style. The constructor finds each required view under a root view, casts it to the
 * declared widget type and stores it in the activity's field. Seven views also get a debouncing
 * click listener that forwards to the single method onViewClicked. Those seven clickable views are
 * kept privately so unbind() can later detach their listeners, null every bound field and release
 * the activity. Construction must happen after the layout is inflated, and unbind() may run only
 * once per binding.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.MyViews.WarpLinearLayout;
import com.dorrano.panwei.xunchabao.R;

public class PingCeReportRecordUpdateActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null once unbind() has run, and that is how a second unbind()
     * is detected.
     */
    private PingCeReportRecordUpdateActivity target;
    /**
     * Each view7f... field keeps one view that received a click listener, only so unbind() can
     * clear that listener; a constructor that completes has assigned every one of them.
     */
    private View view7f08005d;
    private View view7f08027a;
    private View view7f0801b3;
    private View view7f080140;
    private View view7f080053;
    private View view7f080093;
    private View view7f080190;

    /**
     * Uses the activity window's decor view as the search root, so any view in the activity's
     * content hierarchy can be found; if the content view is not set yet, the required lookups
     * have nothing to find.
     */
    public PingCeReportRecordUpdateActivity_ViewBinding(PingCeReportRecordUpdateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source parameter is the root searched for every id; target is final because each
     * anonymous listener below captures it, which ties the activity to those views until unbind()
     * clears the listeners.
     */
    public PingCeReportRecordUpdateActivity_ViewBinding(final PingCeReportRecordUpdateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails rather than returning null when the id is absent, and its
        // description string names the field and method for that failure message; castView then
        // checks the widget type.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view7f08005d = view;
        // All clickable views share onViewClicked, so the handler receives the tapped view and
        // tells the cases apart from it; the debouncing wrapper filters rapid repeat taps before
        // forwarding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
        target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
        view7f08027a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views bound without a click method use findRequiredViewAsType, which combines lookup and
        // cast; no extra reference is kept here because nothing needs detaching from them.
        target.videoGridview = Utils.findRequiredViewAsType(source, R.id.video_gridview, "field 'videoGridview'", MyGridView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer' and method 'onViewClicked'");
        target.llContainer = Utils.castView(view, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        view7f0801b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_luyin, "field 'imgLuyin' and method 'onViewClicked'");
        target.imgLuyin = Utils.castView(view, R.id.img_luyin, "field 'imgLuyin'", ImageView.class);
        view7f080140 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.answer, "field 'answer' and method 'onViewClicked'");
        target.answer = Utils.castView(view, R.id.answer, "field 'answer'", TextView.class);
        view7f080053 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.changjingdaan, "field 'changjingdaan' and method 'onViewClicked'");
        target.changjingdaan = Utils.castView(view, R.id.changjingdaan, "field 'changjingdaan'", TextView.class);
        view7f080093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvChangjingwenti = Utils.findRequiredViewAsType(source, R.id.tv_changjingwenti, "field 'tvChangjingwenti'", TextView.class);
        target.layoutChangjing = Utils.findRequiredViewAsType(source, R.id.layout_changjing, "field 'layoutChangjing'", LinearLayout.class);
        target.tvLuyin = Utils.findRequiredViewAsType(source, R.id.tv_luyin, "field 'tvLuyin'", TextView.class);
        target.layoutLuyin = Utils.findRequiredViewAsType(source, R.id.layout_luyin, "field 'layoutLuyin'", RelativeLayout.class);
        target.tvZhaopian = Utils.findRequiredViewAsType(source, R.id.tv_zhaopian, "field 'tvZhaopian'", TextView.class);
        target.tvShipin = Utils.findRequiredViewAsType(source, R.id.tv_shipin, "field 'tvShipin'", TextView.class);
        target.layoutShipin = Utils.findRequiredViewAsType(source, R.id.layout_shipin, "field 'layoutShipin'", LinearLayout.class);
        target.layoutImageContainer = Utils.findRequiredViewAsType(source, R.id.layout_image_container, "field 'layoutImageContainer'", WarpLinearLayout.class);
        target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
        target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
        // layout_container is bound for its click only: the activity gets no field for it, so
        // view7f080190 is the sole reference and the only way unbind() can reach its listener.
        view = Utils.findRequiredView(source, R.id.layout_container, "method 'onViewClicked'");
        view7f080190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Tears the binding down: clears this.target first, then every activity field the constructor
     * set, then the seven click listeners.
     */
    @Override
    public void unbind() {
        PingCeReportRecordUpdateActivity target = this.target;
        // A second call finds target already null and throws instead of touching the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.back = null;
        target.shangbao = null;
        target.videoGridview = null;
        target.listview = null;
        target.llContainer = null;
        target.imgLuyin = null;
        target.text = null;
        target.time = null;
        target.description = null;
        target.name = null;
        target.answer = null;
        target.changjingdaan = null;
        target.tvChangjingwenti = null;
        target.layoutChangjing = null;
        target.tvLuyin = null;
        target.layoutLuyin = null;
        target.tvZhaopian = null;
        target.tvShipin = null;
        target.layoutShipin = null;
        target.layoutImageContainer = null;
        target.imageLayout = null;
        target.etAnswer = null;
        // Removing each listener drops the anonymous objects that capture target, so the views no
        // longer keep the activity reachable; these fields are used without null checks because a
        // completed constructor assigned all of them.
        this.view7f08005d.setOnClickListener(null);
        this.view7f08005d = null;
        this.view7f08027a.setOnClickListener(null);
        this.view7f08027a = null;
        this.view7f0801b3.setOnClickListener(null);
        this.view7f0801b3 = null;
        this.view7f080140.setOnClickListener(null);
        this.view7f080140 = null;
        this.view7f080053.setOnClickListener(null);
        this.view7f080053 = null;
        this.view7f080093.setOnClickListener(null);
        this.view7f080093 = null;
        this.view7f080190.setOnClickListener(null);
        this.view7f080190 = null;
    }
}
