/*
 * Binds the list screen's views into the activity's fields and wires the back image to its onClick
 * through a debouncing listener; unbind undoes both.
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

public class FuHeDaiShenHeListActivity_ViewBinding implements Unbinder {
  private FuHeDaiShenHeListActivity target;

  private View backView;

  public FuHeDaiShenHeListActivity_ViewBinding(FuHeDaiShenHeListActivity target) {
    // Without an explicit root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FuHeDaiShenHeListActivity_ViewBinding(final FuHeDaiShenHeListActivity target, View source) {
    this.target = target;

    View view;
    // The back view is kept so unbind can detach its click listener later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", TextView.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
  }

  @Override
  public void unbind() {
    FuHeDaiShenHeListActivity target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.biaoti = null;
    target.pullToRefreshListView = null;
    target.textTip = null;

    // Detaching the listener drops the anonymous listener's captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
