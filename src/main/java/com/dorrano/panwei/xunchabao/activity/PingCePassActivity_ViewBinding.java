/*
 * Connects PingCePassActivity's three view fields to views in its layout and routes clicks on the
 * back image to onClick. unbind reverses this, so the activity no longer holds the views.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;

public class PingCePassActivity_ViewBinding implements Unbinder {
  private PingCePassActivity target;

  private View viewBack;

  /**
   * Binds against the window's decor view, so the activity's content must already be set.
   */
  public PingCePassActivity_ViewBinding(PingCePassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PingCePassActivity_ViewBinding(final PingCePassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and the method, if R.id.back
    // is absent. The view is kept in viewBack so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
  }

  @Override
  public void unbind() {
    PingCePassActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mPullToRefreshListView = null;
    target.textTip = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
