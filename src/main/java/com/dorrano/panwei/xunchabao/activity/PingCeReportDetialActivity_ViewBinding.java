/*
 * Connects the activity's fields to views found by id in a root view when constructed, and clears
 * them again in unbind. The four clickable views get debouncing listeners that forward to
 * onViewClicked, and their references are kept so unbind can detach those listeners. A lookup
 * fails with a message naming the field when its id is absent from the layout. After the first
 * unbind, target is null, so a second unbind throws.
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

public class PingCeReportDetialActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect repeated calls.
   */
  private PingCeReportDetialActivity target;

  private View shangbaoClickView;

  private View layoutContainerClickView;

  private View backClickView;

  private View llContainerClickView;

  public PingCeReportDetialActivity_ViewBinding(PingCeReportDetialActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PingCeReportDetialActivity_ViewBinding(final PingCeReportDetialActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is not found in the root.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before forwarding to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    shangbaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Looks up the view and casts it to the given type in one call, naming the field if either
    // step fails.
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
    llContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_container, "field 'layoutContainer' and method 'onViewClicked'");
    target.layoutContainer = Utils.castView(view, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    layoutContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.changjingwenti = Utils.findRequiredViewAsType(source, R.id.changjingwenti, "field 'changjingwenti'", TextView.class);
    target.changjingwentidaan = Utils.findRequiredViewAsType(source, R.id.changjingwentidaan, "field 'changjingwentidaan'", TextView.class);
    target.imgLuyin = Utils.findRequiredViewAsType(source, R.id.img_luyin, "field 'imgLuyin'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    PingCeReportDetialActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the activity object lives on.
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
    target.layoutContainer = null;
    target.changjingwenti = null;
    target.changjingwentidaan = null;
    target.imgLuyin = null;
    target.text = null;
    target.time = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable.
    backClickView.setOnClickListener(null);
    backClickView = null;
    shangbaoClickView.setOnClickListener(null);
    shangbaoClickView = null;
    llContainerClickView.setOnClickListener(null);
    llContainerClickView = null;
    layoutContainerClickView.setOnClickListener(null);
    layoutContainerClickView = null;
  }
}
