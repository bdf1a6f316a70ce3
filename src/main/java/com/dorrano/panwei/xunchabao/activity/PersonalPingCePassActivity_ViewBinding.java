/*
 * Binds the back button, the pull-to-refresh list and the tip text of PersonalPingCePassActivity,
 * and sends back clicks to onClick. unbind clears these bindings and the listener, and can run
 * only once.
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

public class PersonalPingCePassActivity_ViewBinding implements Unbinder {
  private PersonalPingCePassActivity target;

  private View viewBack;

  public PersonalPingCePassActivity_ViewBinding(PersonalPingCePassActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalPingCePassActivity_ViewBinding(final PersonalPingCePassActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws when the back view is absent, using the given description in the error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // Repeated clicks in quick succession are ignored before onClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    // Each lookup throws if the view is missing or has a different type.
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalPingCePassActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mPullToRefreshListView = null;
    target.textTip = null;

    // Clearing the listener releases the reference to the activity held by the back view.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
