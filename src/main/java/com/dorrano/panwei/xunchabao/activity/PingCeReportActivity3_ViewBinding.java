/*
 * Connects PingCeReportActivity3's layout views to its fields and undoes that in unbind. The
 * constructor finds each view by id in the given root and casts it to the field's type. Four views
 * (back, img_luyin, shangbao and shangbao_jilu) also get a DebouncingOnClickListener that forwards
 * to the activity's onViewClicked. A missing id or a wrong view type throws during construction.
 * unbind clears every field and detaches the four listeners, and may run only once.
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
 * Binds PingCeReportActivity3's views. back, shangbao, shangbao_jilu and img_luyin share the
 * onViewClicked handler.
 */
public class PingCeReportActivity3_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private PingCeReportActivity3 target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewShangbao;

  private View viewShangbaoJilu;

  private View viewImgLuyin;

  public PingCeReportActivity3_ViewBinding(PingCeReportActivity3 target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view is required, so this constructor fails fast if the layout lacks any of the ids
   * below.
   */
  public PingCeReportActivity3_ViewBinding(final PingCeReportActivity3 target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message if the id is missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // A click that follows another too quickly is dropped; otherwise the clicked view is passed to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list here is a RecyclerView, not a ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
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
    // The submit button is bound as a Button, so a different widget type under this id fails the
    // cast.
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    viewShangbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // From here on, the views are bound for display only and get no listeners.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.layoutZhaopian = Utils.findRequiredViewAsType(source, R.id.layout_zhaopian, "field 'layoutZhaopian'", LinearLayout.class);
    // The audio section is a RelativeLayout, while the photo and video sections are LinearLayouts.
    target.layoutLuyin = Utils.findRequiredViewAsType(source, R.id.layout_luyin, "field 'layoutLuyin'", RelativeLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.tvZhaopian = Utils.findRequiredViewAsType(source, R.id.tv_zhaopian, "field 'tvZhaopian'", TextView.class);
    target.tvLuyin = Utils.findRequiredViewAsType(source, R.id.tv_luyin, "field 'tvLuyin'", TextView.class);
    target.tvShipin = Utils.findRequiredViewAsType(source, R.id.tv_shipin, "field 'tvShipin'", TextView.class);
    // The video section is bound under the field name lauoutShipin, and both grids below are
    // MyGridView.
    target.lauoutShipin = Utils.findRequiredViewAsType(source, R.id.lauout_shipin, "field 'lauoutShipin'", LinearLayout.class);
    target.videoGridview = Utils.findRequiredViewAsType(source, R.id.video_gridview, "field 'videoGridview'", MyGridView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.changjingwenti = Utils.findRequiredViewAsType(source, R.id.changjingwenti, "field 'changjingwenti'", TextView.class);
    target.changjingwentidaan = Utils.findRequiredViewAsType(source, R.id.changjingwentidaan, "field 'changjingwentidaan'", TextView.class);
    target.imageGridview = Utils.findRequiredViewAsType(source, R.id.image_gridview, "field 'imageGridview'", MyGridView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fields below can still
    // be reset.
    PingCeReportActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset, so the activity keeps no view references after
    // unbind.
    target.back = null;
    target.listview = null;
    target.time = null;
    target.text = null;
    target.imgLuyin = null;
    target.shangbao = null;
    target.shangbaoJilu = null;
    target.layoutContainer = null;
    target.layoutZhaopian = null;
    target.layoutLuyin = null;
    target.description = null;
    target.tvZhaopian = null;
    target.tvLuyin = null;
    target.tvShipin = null;
    target.lauoutShipin = null;
    target.videoGridview = null;
    target.llContainer = null;
    target.changjingwenti = null;
    target.changjingwentidaan = null;
    target.imageGridview = null;

    // Only the four views that received listeners are kept and detached here.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShangbao.setOnClickListener(null);
    viewShangbao = null;
    viewShangbaoJilu.setOnClickListener(null);
    viewShangbaoJilu = null;
    viewImgLuyin.setOnClickListener(null);
    viewImgLuyin = null;
  }
}
