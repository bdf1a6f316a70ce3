/*
 * Connects PingCeReportUpdateActivity's widget fields and taps to its inflated layout. The
 * constructor resolves each required id under the given root and casts it into the matching
 * activity field. For six of the views it also installs a debouncing click listener that calls
 * onViewClicked with the tapped view. Those six views are held in private fields so unbind() can
 * remove their listeners after nulling the activity's references, and a binding can be unbound
 * only once.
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
import com.dorrano.panwei.xunchabao.R;

public class PingCeReportUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bound views; unbind() sets it to null to mark the binding as cleared.
     */
    private PingCeReportUpdateActivity target;
    /**
     * view7f08005d through view7f080053 each hold one clickable view, assigned in the constructor
     * and cleared in unbind() after its listener is removed.
     */
    private View view7f08005d;
    private View view7f08027a;
    private View view7f080190;
    private View view7f0801b3;
    private View view7f080140;
    private View view7f080053;

    /**
     * Searches from the window's decor view, so the activity's content must already be set or the
     * required lookups fail.
     */
    public PingCeReportUpdateActivity_ViewBinding(PingCeReportUpdateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners capture it; until unbind() runs, those views
     * keep the activity reachable through their listeners.
     */
    public PingCeReportUpdateActivity_ViewBinding(final PingCeReportUpdateActivity target, View source) {
        this.target = target;

        View view;
        // Each click-bound view is found with findRequiredView, cast to its declared type with
        // castView, and stored both in the activity and here; only then does it get its listener.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view7f08005d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // shangbao is a Button routed to the same onViewClicked as back, so the handler decides
        // what to do from the view passed in.
        view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
        target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
        view7f08027a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layout_container is both an activity field and a click source; both references point to
        // the same view, and unbind() clears each of them separately.
        view = Utils.findRequiredView(source, R.id.layout_container, "field 'layoutContainer' and method 'onViewClicked'");
        target.layoutContainer = Utils.castView(view, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
        view7f080190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining views, apart from ll_container, img_luyin and answer, are plain fields
        // bound by findRequiredViewAsType; they need no private copy because no listener must be
        // detached from them.
        target.imageGridview = Utils.findRequiredViewAsType(source, R.id.image_gridview, "field 'imageGridview'", MyGridView.class);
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
        target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
        target.tvLuyin = Utils.findRequiredViewAsType(source, R.id.tv_luyin, "field 'tvLuyin'", TextView.class);
        target.lauoutLuyin = Utils.findRequiredViewAsType(source, R.id.lauout_luyin, "field 'lauoutLuyin'", RelativeLayout.class);
        target.tvZhaopian = Utils.findRequiredViewAsType(source, R.id.tv_zhaopian, "field 'tvZhaopian'", TextView.class);
        target.layoutZhaopian = Utils.findRequiredViewAsType(source, R.id.layout_zhaopian, "field 'layoutZhaopian'", LinearLayout.class);
        target.tvShipin = Utils.findRequiredViewAsType(source, R.id.tv_shipin, "field 'tvShipin'", TextView.class);
        target.layoutShipin = Utils.findRequiredViewAsType(source, R.id.layout_shipin, "field 'layoutShipin'", LinearLayout.class);
        target.changjingwenti = Utils.findRequiredViewAsType(source, R.id.changjingwenti, "field 'changjingwenti'", TextView.class);
        target.changjingwentidaan = Utils.findRequiredViewAsType(source, R.id.changjingwentidaan, "field 'changjingwentidaan'", TextView.class);
    }

    /**
     * Clears target before anything else so a repeated call throws, then nulls all twenty-two
     * activity fields the constructor set, and finally detaches the six listeners.
     */
    @Override
    public void unbind() {
        PingCeReportUpdateActivity target = this.target;
        // Throws IllegalStateException on a second unbind() rather than working on a cleared
        // binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.back = null;
        target.shangbao = null;
        target.layoutContainer = null;
        target.imageGridview = null;
        target.videoGridview = null;
        target.listview = null;
        target.llContainer = null;
        target.imgLuyin = null;
        target.text = null;
        target.time = null;
        target.description = null;
        target.name = null;
        target.answer = null;
        target.etAnswer = null;
        target.tvLuyin = null;
        target.lauoutLuyin = null;
        target.tvZhaopian = null;
        target.layoutZhaopian = null;
        target.tvShipin = null;
        target.layoutShipin = null;
        target.changjingwenti = null;
        target.changjingwentidaan = null;
        // Setting each listener to null releases the captured activity from the view; the private
        // view field is then dropped as well.
        this.view7f08005d.setOnClickListener(null);
        this.view7f08005d = null;
        this.view7f08027a.setOnClickListener(null);
        this.view7f08027a = null;
        this.view7f080190.setOnClickListener(null);
        this.view7f080190 = null;
        this.view7f0801b3.setOnClickListener(null);
        this.view7f0801b3 = null;
        this.view7f080140.setOnClickListener(null);
        this.view7f080140 = null;
        this.view7f080053.setOnClickListener(null);
        this.view7f080053 = null;
    }
}
