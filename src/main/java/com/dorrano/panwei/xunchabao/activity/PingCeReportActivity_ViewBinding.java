/*
 * Connects PingCeReportActivity's layout views to its fields and undoes that in unbind. The
 * constructor finds each view by id in the given root and casts it to the field's type. Five views
 * (back, select_callRecord, shangbao, img_luyin and shangbao_jilu) also get a
 * DebouncingOnClickListener that forwards to onViewClicked with the clicked view. A missing id or
 * a wrong view type throws during construction. unbind clears every bound field, removes the five
 * listeners, and may run only once; a second call throws.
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

/**
 * Binds PingCeReportActivity's views. shangbao, back, select_callRecord, img_luyin and
 * shangbao_jilu share the onViewClicked handler.
 */
public class PingCeReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the check at the start of unbind relies on that.
   */
  private PingCeReportActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewShangbao;

  private View viewBack;

  private View viewSelectCallRecord;

  private View viewImgLuyin;

  private View viewShangbaoJilu;

  public PingCeReportActivity_ViewBinding(PingCeReportActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required, so the layout must contain all of these ids or construction
   * throws.
   */
  public PingCeReportActivity_ViewBinding(final PingCeReportActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // A click that follows another too quickly is dropped; otherwise the clicked view is passed
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two grids are bound for display only and get no click listener here.
    target.imageGridview = Utils.findRequiredViewAsType(source, R.id.image_gridview, "field 'imageGridview'", MyGridView.class);
    target.videoGridview = Utils.findRequiredViewAsType(source, R.id.video_gridview, "field 'videoGridview'", MyGridView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    // The call-record selector is a Button and one of the five click sources.
    view = Utils.findRequiredView(source, R.id.select_callRecord, "field 'selectCallRecord' and method 'onViewClicked'");
    target.selectCallRecord = Utils.castView(view, R.id.select_callRecord, "field 'selectCallRecord'", Button.class);
    viewSelectCallRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // listview2 and listview are both RecyclerViews with separate ids.
    target.listview2 = Utils.findRequiredViewAsType(source, R.id.listview2, "field 'listview2'", RecyclerView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    // The submit button shares the single onViewClicked handler with the other four click sources.
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    viewShangbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three counters for photos, video and audio are plain TextViews.
    target.tvZhaopian = Utils.findRequiredViewAsType(source, R.id.tv_zhaopian, "field 'tvZhaopian'", TextView.class);
    target.tvShipin = Utils.findRequiredViewAsType(source, R.id.tv_shipin, "field 'tvShipin'", TextView.class);
    target.tvLuyin = Utils.findRequiredViewAsType(source, R.id.tv_luyin, "field 'tvLuyin'", TextView.class);
    target.layoutZhaopian = Utils.findRequiredViewAsType(source, R.id.layout_zhaopian, "field 'layoutZhaopian'", LinearLayout.class);
    // layoutShipin is a LinearLayout, while the audio section is bound as lauoutLuyin, a
    // RelativeLayout.
    target.layoutShipin = Utils.findRequiredViewAsType(source, R.id.layout_shipin, "field 'layoutShipin'", LinearLayout.class);
    target.lauoutLuyin = Utils.findRequiredViewAsType(source, R.id.lauout_luyin, "field 'lauoutLuyin'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
    // The recording icon is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.img_luyin, "field 'imgLuyin' and method 'onViewClicked'");
    target.imgLuyin = Utils.castView(view, R.id.img_luyin, "field 'imgLuyin'", ImageView.class);
    viewImgLuyin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // callRecord displays text only; the selector bound above is what takes the click.
    target.callRecord = Utils.findRequiredViewAsType(source, R.id.call_record, "field 'callRecord'", TextView.class);
    target.llContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_container2, "field 'llContainer2'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.changjingwenti = Utils.findRequiredViewAsType(source, R.id.changjingwenti, "field 'changjingwenti'", TextView.class);
    target.changjingwentidaan = Utils.findRequiredViewAsType(source, R.id.changjingwentidaan, "field 'changjingwentidaan'", TextView.class);
    // The record link is a TextView but takes clicks like the buttons.
    view = Utils.findRequiredView(source, R.id.shangbao_jilu, "field 'shangbaoJilu' and method 'onViewClicked'");
    target.shangbaoJilu = Utils.castView(view, R.id.shangbao_jilu, "field 'shangbaoJilu'", TextView.class);
    viewShangbaoJilu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fields below can still
    // be reset.
    PingCeReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the activity keeps no view
    // references after unbind.
    target.back = null;
    target.imageGridview = null;
    target.videoGridview = null;
    target.layoutContainer = null;
    target.selectCallRecord = null;
    target.listview2 = null;
    target.description = null;
    target.shangbao = null;
    target.tvZhaopian = null;
    target.tvShipin = null;
    target.tvLuyin = null;
    target.layoutZhaopian = null;
    target.layoutShipin = null;
    target.lauoutLuyin = null;
    target.listview = null;
    target.imgLuyin = null;
    target.text = null;
    target.callRecord = null;
    target.llContainer2 = null;
    target.llContainer = null;
    target.changjingwenti = null;
    target.changjingwentidaan = null;
    target.shangbaoJilu = null;
    target.time = null;

    // Only the five views that received listeners are kept and detached here.
    viewShangbao.setOnClickListener(null);
    viewShangbao = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSelectCallRecord.setOnClickListener(null);
    viewSelectCallRecord = null;
    viewImgLuyin.setOnClickListener(null);
    viewImgLuyin = null;
    viewShangbaoJilu.setOnClickListener(null);
    viewShangbaoJilu = null;
  }
}
