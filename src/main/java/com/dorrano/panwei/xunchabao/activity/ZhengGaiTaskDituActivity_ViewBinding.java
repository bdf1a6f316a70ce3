/*
 * Wires ZhengGaiTaskDituActivity to its layout with ButterKnife: the constructor fills the
 * activity's view fields from the given root and routes clicks on back and shangbao through
 * debouncing listeners to the one onViewClicked, which tells them apart by the view passed in;
 * unbind undoes both and may run only once.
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

/**
 * Binds ZhengGaiTaskDituActivity's views and sends clicks on back and shangbao to onViewClicked.
 */
public class ZhengGaiTaskDituActivity_ViewBinding implements Unbinder {
  private ZhengGaiTaskDituActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewShangbao;

  public ZhengGaiTaskDituActivity_ViewBinding(ZhengGaiTaskDituActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException naming the field when the id is absent from
   * source, so a layout that lacks any of these views fails here rather than leaving a null field.
   */
  public ZhengGaiTaskDituActivity_ViewBinding(final ZhengGaiTaskDituActivity target, View source) {
    this.target = target;

    View view;
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops a click that follows the previous one before it is re-enabled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", TextView.class);
    viewShangbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.number1 = Utils.findRequiredViewAsType(source, R.id.number1, "field 'number1'", TextView.class);
  }

  @Override
  public void unbind() {
    ZhengGaiTaskDituActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmapView = null;
    target.frameLayout = null;
    target.back = null;
    target.shangbao = null;
    target.number = null;
    target.number1 = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShangbao.setOnClickListener(null);
    viewShangbao = null;
  }
}
