/*
 * Binds the activity's views and click handlers by resource ID and undoes them again. The
 * constructor looks up every field's view under a root and casts it to the field's type. It routes
 * the back, next and area-row clicks to onViewClicked, and keeps those three views so that unbind
 * can detach their listeners. unbind then nulls every field, and it may run only once.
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

public class PingCeWaitCheckInfoUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null to mark the binding as cleared.
   */
  private PingCeWaitCheckInfoUpdateActivity target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View backView;
  private View nextView;
  private View layoutAreanameView;

  /**
   * Uses the window's decor view as the root, so every ID is searched in the activity's whole view
   * tree.
   */
  public PingCeWaitCheckInfoUpdateActivity_ViewBinding(PingCeWaitCheckInfoUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PingCeWaitCheckInfoUpdateActivity_ViewBinding(final PingCeWaitCheckInfoUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view throws an exception whose message contains the field and method name given
    // here. castView likewise fails with the field name if the view is not the expected type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores a rapid repeated click, so for example a double tap on
    // next sends only one edit request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.jinru1 = Utils.findRequiredViewAsType(source, R.id.jinru1, "field 'jinru1'", ImageView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.areaName, "field 'areaName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_areaname, "field 'layoutAreaname' and method 'onViewClicked'");
    target.layoutAreaname = Utils.castView(view, R.id.layout_areaname, "field 'layoutAreaname'", RelativeLayout.class);
    layoutAreanameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leixing = Utils.findRequiredViewAsType(source, R.id.leixing, "field 'leixing'", TextView.class);
    target.jinru2 = Utils.findRequiredViewAsType(source, R.id.jinru2, "field 'jinru2'", ImageView.class);
    target.dataIndexName = Utils.findRequiredViewAsType(source, R.id.dataIndexName, "field 'dataIndexName'", TextView.class);
    target.layoutDataIndexName = Utils.findRequiredViewAsType(source, R.id.layout_dataIndexName, "field 'layoutDataIndexName'", RelativeLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'layoutLocation'", LinearLayout.class);
    target.addresss = Utils.findRequiredViewAsType(source, R.id.addresss, "field 'addresss'", EditText.class);
    target.releaseGridview = Utils.findRequiredViewAsType(source, R.id.release_gridview, "field 'releaseGridview'", MyGridView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.tvMengtouzhao = Utils.findRequiredViewAsType(source, R.id.tv_mengtouzhao, "field 'tvMengtouzhao'", TextView.class);
    target.layoutMengtouzhao = Utils.findRequiredViewAsType(source, R.id.layout_mengtouzhao, "field 'layoutMengtouzhao'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second call throws IllegalStateException, because the target is set to null before the
    // fields are cleared.
    PingCeWaitCheckInfoUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tvMengtouzhao = null;
    target.layoutMengtouzhao = null;

    // Listeners are removed so that the views no longer hold the activity through the click
    // callbacks.
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    layoutAreanameView.setOnClickListener(null);
    layoutAreanameView = null;
  }
}
