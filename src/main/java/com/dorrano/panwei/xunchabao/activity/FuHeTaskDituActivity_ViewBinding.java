/*
 * Finds the screen's views by id in the given root and stores them in the activity's fields.
 * Clicks on back and shangbao are routed to onViewClicked through DebouncingOnClickListener, which
 * drops rapid repeat taps. unbind clears the fields and the listeners and may run only once.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dorrano.panwei.xunchabao.R;

public class FuHeTaskDituActivity_ViewBinding implements Unbinder {
  private FuHeTaskDituActivity target;

  private View backClickView;

  private View shangbaoClickView;

  public FuHeTaskDituActivity_ViewBinding(FuHeTaskDituActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public FuHeTaskDituActivity_ViewBinding(final FuHeTaskDituActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is absent, so the layout must contain
    // every id bound here.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", TextView.class);
    shangbaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.number1 = Utils.findRequiredViewAsType(source, R.id.number1, "field 'number1'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FuHeTaskDituActivity target = this.target;
    // target is cleared first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.shangbao = null;
    target.bmapView = null;
    target.number = null;
    target.number1 = null;
    target.frameLayout = null;

    // Removing the listeners drops their references to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    shangbaoClickView.setOnClickListener(null);
    shangbaoClickView = null;
  }
}
