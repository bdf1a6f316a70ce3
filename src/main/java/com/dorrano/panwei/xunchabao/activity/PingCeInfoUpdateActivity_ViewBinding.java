/*
 * Binds seventeen views of PingCeInfoUpdateActivity to fields by id and sends clicks on the back
 * button, the next button and the area-name row to the activity's onViewClicked. Plain views are
 * looked up with a type check, while each clickable view is also kept in a field here so unbind
 * can detach its listener later. The constructor has to run after the activity's layout is in
 * place, and unbind reverses every binding and may run only once, throwing if called again.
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

public class PingCeInfoUpdateActivity_ViewBinding implements Unbinder {
  private PingCeInfoUpdateActivity target;

  private View backView;
  private View nextView;
  private View layoutAreanameView;

  public PingCeInfoUpdateActivity_ViewBinding(PingCeInfoUpdateActivity target) {
    // Uses the window's decor view as the root, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public PingCeInfoUpdateActivity_ViewBinding(final PingCeInfoUpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class.
    target.tvMengtouzhao = Utils.findRequiredViewAsType(source, R.id.tv_mengtouzhao, "field 'tvMengtouzhao'", TextView.class);
    target.layoutMentouzhao = Utils.findRequiredViewAsType(source, R.id.layout_mentouzhao, "field 'layoutMentouzhao'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener ignores rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.jinru1 = Utils.findRequiredViewAsType(source, R.id.jinru1, "field 'jinru1'", ImageView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.areaName, "field 'areaName'", TextView.class);
    // The area-name row is the only layout, rather than a button, that takes clicks here.
    view = Utils.findRequiredView(source, R.id.layout_areaname, "field 'layoutAreaname' and method 'onViewClicked'");
    target.layoutAreaname = Utils.castView(view, R.id.layout_areaname, "field 'layoutAreaname'", RelativeLayout.class);
    layoutAreanameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.leixing = Utils.findRequiredViewAsType(source, R.id.leixing, "field 'leixing'", TextView.class);
    target.jinru2 = Utils.findRequiredViewAsType(source, R.id.jinru2, "field 'jinru2'", ImageView.class);
    target.dataIndexName = Utils.findRequiredViewAsType(source, R.id.dataIndexName, "field 'dataIndexName'", TextView.class);
    // layoutDataIndexName gets no listener, so only three views reach onViewClicked.
    target.layoutDataIndexName = Utils.findRequiredViewAsType(source, R.id.layout_dataIndexName, "field 'layoutDataIndexName'", RelativeLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'layoutLocation'", LinearLayout.class);
    target.addresss = Utils.findRequiredViewAsType(source, R.id.addresss, "field 'addresss'", EditText.class);
    // The grid must be a MyGridView in the layout, or the type check throws.
    target.releaseGridview = Utils.findRequiredViewAsType(source, R.id.release_gridview, "field 'releaseGridview'", MyGridView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
  }

  @Override
  public void unbind() {
    PingCeInfoUpdateActivity target = this.target;
    // target is cleared before fields are nulled, so a repeated call fails fast instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen bound fields are nulled, so the activity must not use them after unbind.
    target.tvMengtouzhao = null;
    target.layoutMentouzhao = null;
    target.back = null;
    target.next = null;
    target.area = null;
    target.jinru1 = null;
    target.areaName = null;
    target.layoutAreaname = null;
    target.leixing = null;
    target.jinru2 = null;
    target.dataIndexName = null;
    target.layoutDataIndexName = null;
    target.address = null;
    target.layoutLocation = null;
    target.addresss = null;
    target.releaseGridview = null;
    target.description = null;

    // Only the three stored clickable views need their listeners removed; the other views never
    // received one.
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    layoutAreanameView.setOnClickListener(null);
    layoutAreanameView = null;
  }
}
