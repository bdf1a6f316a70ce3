/*
 * ButterKnife binding for the detail activity. The constructor finds each bound view by id under
 * the source view (the window's decor view by default), casts it and assigns it to the activity's
 * field. It wires back, shangbao, ll_container and layout_container to onViewClicked through
 * debounced click listeners. It keeps those four views so that unbind can clear their listeners
 * after nulling every bound field.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;

public class PersonalPingCeReportRecordDetailActivity_ViewBinding implements Unbinder {
  private PersonalPingCeReportRecordDetailActivity target;

  private View backView;

  private View shangbaoView;

  private View llContainerView;

  private View layoutContainerView;

  public PersonalPingCeReportRecordDetailActivity_ViewBinding(
      PersonalPingCeReportRecordDetailActivity target) {
    // Uses the activity's decor view as the root, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalPingCeReportRecordDetailActivity_ViewBinding(
      final PersonalPingCeReportRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent, naming the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which passes
    // the view on so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    shangbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that have a field
    // but no click handler.
    target.imageGridview = Utils.findRequiredViewAsType(source, R.id.image_gridview, "field 'imageGridview'", MyGridView.class);
    target.videoGridview = Utils.findRequiredViewAsType(source, R.id.video_gridview, "field 'videoGridview'", MyGridView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.tvChangjingzhaopian = Utils.findRequiredViewAsType(source, R.id.tv_changjingzhaopian, "field 'tvChangjingzhaopian'", TextView.class);
    target.layoutPicture = Utils.findRequiredViewAsType(source, R.id.layout_picture, "field 'layoutPicture'", LinearLayout.class);
    target.tvChangjingshipin = Utils.findRequiredViewAsType(source, R.id.tv_changjingshipin, "field 'tvChangjingshipin'", TextView.class);
    target.layoutShipin = Utils.findRequiredViewAsType(source, R.id.layout_shipin, "field 'layoutShipin'", LinearLayout.class);
    target.tvLuyin = Utils.findRequiredViewAsType(source, R.id.tv_luyin, "field 'tvLuyin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer' and method 'onViewClicked'");
    target.llContainer = Utils.castView(view, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    llContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChangjingwenti = Utils.findRequiredViewAsType(source, R.id.tv_changjingwenti, "field 'tvChangjingwenti'", TextView.class);
    target.changjingdaan = Utils.findRequiredViewAsType(source, R.id.changjingdaan, "field 'changjingdaan'", TextView.class);
    target.layoutChangjing = Utils.findRequiredViewAsType(source, R.id.layout_changjing, "field 'layoutChangjing'", LinearLayout.class);
    target.imgLuyin = Utils.findRequiredViewAsType(source, R.id.img_luyin, "field 'imgLuyin'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // layout_container has a click handler but no field. Only the listener is wired, and the view
    // is kept so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'onViewClicked'");
    layoutContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalPingCeReportRecordDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.shangbao = null;
    target.imageGridview = null;
    target.videoGridview = null;
    target.listview = null;
    target.description = null;
    target.name = null;
    target.answer = null;
    target.tvChangjingzhaopian = null;
    target.layoutPicture = null;
    target.tvChangjingshipin = null;
    target.layoutShipin = null;
    target.tvLuyin = null;
    target.llContainer = null;
    target.tvChangjingwenti = null;
    target.changjingdaan = null;
    target.layoutChangjing = null;
    target.imgLuyin = null;
    target.text = null;
    target.time = null;

    // Removing the listeners stops the kept views from holding the activity through the anonymous
    // listeners once unbound.
    backView.setOnClickListener(null);
    backView = null;
    shangbaoView.setOnClickListener(null);
    shangbaoView = null;
    llContainerView.setOnClickListener(null);
    llContainerView = null;
    layoutContainerView.setOnClickListener(null);
    layoutContainerView = null;
  }
}
