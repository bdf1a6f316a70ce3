/*
 * Binds PingCeReportActivity2's twenty-four view fields to the views of its layout. It wires four
 * of them (back, shangbao, img_luyin and shangbao_jilu) to the single handler onViewClicked,
 * passing the clicked view so the handler can tell them apart. The constructor must run after the
 * activity's content is set. unbind clears every field and listener, so the activity no longer
 * references its views.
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

public class PingCeReportActivity2_ViewBinding implements Unbinder {
  private PingCeReportActivity2 target;

  /**
   * The clickable views are kept separately so unbind can detach their listeners after the target
   * fields are cleared.
   */
  private View viewBack;

  private View viewShangbao;

  private View viewImgLuyin;

  private View viewShangbaoJilu;

  /**
   * Binds against the window's decor view, which requires the activity's content view to be set
   * already.
   */
  public PingCeReportActivity2_ViewBinding(PingCeReportActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public PingCeReportActivity2_ViewBinding(final PingCeReportActivity2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field and handler, when the id
    // is not under source. A layout missing any of these views therefore fails at bind time rather
    // than later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores a further click that arrives before it has re-enabled
    // itself, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    viewShangbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handling are found and cast in one step. A view of the wrong type throws
    // IllegalStateException naming the field.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.imageGridview = Utils.findRequiredViewAsType(source, R.id.image_gridview, "field 'imageGridview'", MyGridView.class);
    target.videoGridview = Utils.findRequiredViewAsType(source, R.id.video_gridview, "field 'videoGridview'", MyGridView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_luyin, "field 'imgLuyin' and method 'onViewClicked'");
    target.imgLuyin = Utils.castView(view, R.id.img_luyin, "field 'imgLuyin'", ImageView.class);
    viewImgLuyin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.shangbao_jilu, "field 'shangbaoJilu' and method 'onViewClicked'");
    target.shangbaoJilu = Utils.castView(view, R.id.shangbao_jilu, "field 'shangbaoJilu'", TextView.class);
    viewShangbaoJilu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.changjingwenti = Utils.findRequiredViewAsType(source, R.id.changjingwenti, "field 'changjingwenti'", TextView.class);
    target.changjingwentidaan = Utils.findRequiredViewAsType(source, R.id.changjingwentidaan, "field 'changjingwentidaan'", TextView.class);
    target.tvLuyin = Utils.findRequiredViewAsType(source, R.id.tv_luyin, "field 'tvLuyin'", TextView.class);
    target.lauoutLuyin = Utils.findRequiredViewAsType(source, R.id.lauout_luyin, "field 'lauoutLuyin'", RelativeLayout.class);
    target.callRecord = Utils.findRequiredViewAsType(source, R.id.call_record, "field 'callRecord'", TextView.class);
    target.listview2 = Utils.findRequiredViewAsType(source, R.id.listview2, "field 'listview2'", RecyclerView.class);
    target.llContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_container2, "field 'llContainer2'", LinearLayout.class);
    target.selectCallRecord = Utils.findRequiredViewAsType(source, R.id.select_callRecord, "field 'selectCallRecord'", Button.class);
    target.tvZhaopian = Utils.findRequiredViewAsType(source, R.id.tv_zhaopian, "field 'tvZhaopian'", TextView.class);
    target.layoutZhaopian = Utils.findRequiredViewAsType(source, R.id.layout_zhaopian, "field 'layoutZhaopian'", LinearLayout.class);
    target.tvShipin = Utils.findRequiredViewAsType(source, R.id.tv_shipin, "field 'tvShipin'", TextView.class);
    target.layoutShipin = Utils.findRequiredViewAsType(source, R.id.layout_shipin, "field 'layoutShipin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PingCeReportActivity2 target = this.target;
    // The target reference is cleared right after this check, so a repeated unbind reaches the
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer references its views after unbind.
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
    target.shangbaoJilu = null;
    target.changjingwenti = null;
    target.changjingwentidaan = null;
    target.tvLuyin = null;
    target.lauoutLuyin = null;
    target.callRecord = null;
    target.listview2 = null;
    target.llContainer2 = null;
    target.selectCallRecord = null;
    target.tvZhaopian = null;
    target.layoutZhaopian = null;
    target.tvShipin = null;
    target.layoutShipin = null;

    // Listeners are removed from the held views, and the references are then dropped, so this
    // binding holds no view either.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShangbao.setOnClickListener(null);
    viewShangbao = null;
    viewImgLuyin.setOnClickListener(null);
    viewImgLuyin = null;
    viewShangbaoJilu.setOnClickListener(null);
    viewShangbaoJilu = null;
  }
}
