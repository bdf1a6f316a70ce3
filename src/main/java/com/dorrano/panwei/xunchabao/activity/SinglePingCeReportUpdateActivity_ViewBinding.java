/*
 * Binds a SinglePingCeReportUpdateActivity to its layout. The constructor resolves each of the
 * activity's view fields by id from the given root, checking each one's type. It attaches
 * debouncing click listeners to back and shangbao that forward to onViewClicked. unbind nulls
 * every field and removes both listeners; the binding can be cleared once, and a second call
 * throws.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;

public class SinglePingCeReportUpdateActivity_ViewBinding implements Unbinder {
  private SinglePingCeReportUpdateActivity target;

  /**
   * These two fields keep the clickable views so unbind can remove their listeners after the
   * activity's own fields have been cleared.
   */
  private View view7f08005d;

  private View view7f08027a;

  @UiThread
  public SinglePingCeReportUpdateActivity_ViewBinding(SinglePingCeReportUpdateActivity target) {
    // Takes the window's decor view as the lookup root, so it must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SinglePingCeReportUpdateActivity_ViewBinding(final SinglePingCeReportUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used where the view also gets a listener, so the
    // raw View can be kept in the field above. The other views use findRequiredViewAsType, which
    // does the lookup and the cast in one step.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f08005d = view;
    // The listener passes the clicked view through so onViewClicked can tell back from shangbao by
    // id; debouncing drops repeat clicks that come right after a handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    view7f08027a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are bound without listeners; each must exist with the stated type, or
    // binding throws with the field name in its message.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.changjingwenti = Utils.findRequiredViewAsType(source, R.id.changjingwenti, "field 'changjingwenti'", TextView.class);
    target.changjingwentidaan = Utils.findRequiredViewAsType(source, R.id.changjingwentidaan, "field 'changjingwentidaan'", TextView.class);
    target.tvLuyin = Utils.findRequiredViewAsType(source, R.id.tv_luyin, "field 'tvLuyin'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.imgLuyin = Utils.findRequiredViewAsType(source, R.id.img_luyin, "field 'imgLuyin'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.lauoutLuyin = Utils.findRequiredViewAsType(source, R.id.lauout_luyin, "field 'lauoutLuyin'", RelativeLayout.class);
    target.callRecord = Utils.findRequiredViewAsType(source, R.id.call_record, "field 'callRecord'", TextView.class);
    target.listview2 = Utils.findRequiredViewAsType(source, R.id.listview2, "field 'listview2'", RecyclerView.class);
    target.llContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_container2, "field 'llContainer2'", LinearLayout.class);
    target.selectCallRecord = Utils.findRequiredViewAsType(source, R.id.select_callRecord, "field 'selectCallRecord'", Button.class);
    target.tvZhaopian = Utils.findRequiredViewAsType(source, R.id.tv_zhaopian, "field 'tvZhaopian'", TextView.class);
    target.imageGridview = Utils.findRequiredViewAsType(source, R.id.image_gridview, "field 'imageGridview'", MyGridView.class);
    target.layoutZhaopian = Utils.findRequiredViewAsType(source, R.id.layout_zhaopian, "field 'layoutZhaopian'", LinearLayout.class);
    target.tvShipin = Utils.findRequiredViewAsType(source, R.id.tv_shipin, "field 'tvShipin'", TextView.class);
    target.videoGridview = Utils.findRequiredViewAsType(source, R.id.video_gridview, "field 'videoGridview'", MyGridView.class);
    target.layoutShipin = Utils.findRequiredViewAsType(source, R.id.layout_shipin, "field 'layoutShipin'", LinearLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
  }

  @Override
  public void unbind() {
    SinglePingCeReportUpdateActivity target = this.target;
    // target doubles as the bound flag: null means the binding is already cleared, so a repeated
    // call throws rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.shangbao = null;
    target.layoutContainer = null;
    target.changjingwenti = null;
    target.changjingwentidaan = null;
    target.tvLuyin = null;
    target.listview = null;
    target.llContainer = null;
    target.imgLuyin = null;
    target.text = null;
    target.time = null;
    target.lauoutLuyin = null;
    target.callRecord = null;
    target.listview2 = null;
    target.llContainer2 = null;
    target.selectCallRecord = null;
    target.tvZhaopian = null;
    target.imageGridview = null;
    target.layoutZhaopian = null;
    target.tvShipin = null;
    target.videoGridview = null;
    target.layoutShipin = null;
    target.description = null;

    // Removing the listeners lets the views drop their captured reference to the activity.
    view7f08005d.setOnClickListener(null);
    view7f08005d = null;
    view7f08027a.setOnClickListener(null);
    view7f08027a = null;
  }
}
