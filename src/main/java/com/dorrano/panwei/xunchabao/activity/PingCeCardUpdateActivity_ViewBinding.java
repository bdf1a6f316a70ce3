/*
 * Binds PingCeCardUpdateActivity's back button, shangbao button and list view to their layout
 * views and routes both buttons' clicks to onViewClicked through debouncing listeners. It must be
 * built after the layout is set so the lookups succeed, and unbind releases everything and may run
 * only once.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

public class PingCeCardUpdateActivity_ViewBinding implements Unbinder {
  private PingCeCardUpdateActivity target;

  private View backView;
  private View shangbaoView;

  public PingCeCardUpdateActivity_ViewBinding(PingCeCardUpdateActivity target) {
    // The window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PingCeCardUpdateActivity_ViewBinding(final PingCeCardUpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    shangbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    PingCeCardUpdateActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.shangbao = null;
    target.listview = null;

    // Clearing listeners stops the views from keeping the activity reachable after unbind.
    backView.setOnClickListener(null);
    backView = null;
    shangbaoView.setOnClickListener(null);
    shangbaoView = null;
  }
}
