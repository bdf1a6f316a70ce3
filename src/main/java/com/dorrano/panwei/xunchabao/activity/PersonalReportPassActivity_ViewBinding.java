/*
 * Binds the views of PersonalReportPassActivity to its fields and wires the back arrow to onClick;
 * unbind undoes all of it. The one-argument constructor looks the views up under the activity's
 * decor view, and unbind may run only once.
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

public class PersonalReportPassActivity_ViewBinding implements Unbinder {
  private PersonalReportPassActivity target;

  private View backClickView;

  public PersonalReportPassActivity_ViewBinding(PersonalReportPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalReportPassActivity_ViewBinding(final PersonalReportPassActivity target,
      View source) {
    this.target = target;

    View view;
    // The back view is kept so unbind can remove its click listener; DebouncingOnClickListener
    // filters rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Both lookups fail at bind time if the layout lacks these ids.
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalReportPassActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mPullToRefreshListView = null;
    target.textTip = null;

    // Removing the listener stops the view from holding the activity after unbind.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
