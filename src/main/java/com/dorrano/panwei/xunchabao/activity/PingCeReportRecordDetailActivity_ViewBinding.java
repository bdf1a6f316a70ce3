/*
 * Wires the activity's ButterKnife fields and clicks. The constructor looks up each id in the
 * source view, casts the view and stores it in the matching activity field. Four views get a
 * debouncing click listener that forwards to onViewClicked, and those views are kept so unbind can
 * detach the listeners. unbind nulls every field and listener and can run only once.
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

public class PingCeReportRecordDetailActivity_ViewBinding implements Unbinder {
  private PingCeReportRecordDetailActivity target;

  /**
   * These references outlive the nulled activity fields, so unbind can still remove the listeners;
   * layout_container has no field at all and is held only here.
   */
  private View backClickView;
  private View shangbaoClickView;
  private View llContainerClickView;
  private View layoutContainerClickView;

  public PingCeReportRecordDetailActivity_ViewBinding(PingCeReportRecordDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PingCeReportRecordDetailActivity_ViewBinding(final PingCeReportRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view to
    // onViewClicked, where the view's id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    shangbaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // layout_container is only wired for clicks, and onViewClicked takes no action for its id.
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'onViewClicked'");
    layoutContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second unbind finds
    // null and throws IllegalStateException.
    PingCeReportRecordDetailActivity target = this.target;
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

    // Removing the listeners drops the views' references to the activity held through those
    // listeners.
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
