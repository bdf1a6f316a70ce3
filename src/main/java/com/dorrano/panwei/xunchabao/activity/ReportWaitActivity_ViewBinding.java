/*
 * Connects a ReportWaitActivity to its layout views. The constructor looks up the back button, the
 * pull-to-refresh list and the tip text by id, and stores them in the activity's fields. Back
 * clicks call the activity's no-argument onClick, and unbind reverses all of this. Every lookup is
 * required, so a missing or wrongly typed view fails when binding happens rather than later.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;

public class ReportWaitActivity_ViewBinding implements Unbinder {
  private ReportWaitActivity target;

  /**
   * Kept so unbind can detach the click listener attached to the back view.
   */
  private View view7f08005d;

  @UiThread
  public ReportWaitActivity_ViewBinding(ReportWaitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportWaitActivity_ViewBinding(final ReportWaitActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f08005d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportWaitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mPullToRefreshListView = null;
    target.textTip = null;

    view7f08005d.setOnClickListener(null);
    view7f08005d = null;
  }
}
