/*
 * Binds the back button, the shangbao button and the list view of PersonalPingCeCardPassActivity,
 * and routes both button clicks to onViewClicked. unbind clears the fields and listeners again and
 * can run only once.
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

public class PersonalPingCeCardPassActivity_ViewBinding implements Unbinder {
  private PersonalPingCeCardPassActivity target;

  private View viewBack;

  private View viewShangbao;

  public PersonalPingCeCardPassActivity_ViewBinding(PersonalPingCeCardPassActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalPingCeCardPassActivity_ViewBinding(final PersonalPingCeCardPassActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message string is used in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'shangbao' and method 'onViewClicked'");
    target.shangbao = Utils.castView(view, R.id.shangbao, "field 'shangbao'", Button.class);
    viewShangbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Throws if the view is missing or is not a ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    PersonalPingCeCardPassActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.shangbao = null;
    target.listview = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShangbao.setOnClickListener(null);
    viewShangbao = null;
  }
}
