/*
 * Connects PingCeCardActivity's layout views to its fields and its click handler, and undoes that
 * in unbind. The constructor finds each required view by id and casts it to the field's type. For
 * the two clickable views it also attaches a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind may be called only once; a second call throws.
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

/**
 * Binds PingCeCardActivity's views. The field finfsh is the view with id shangbao; back and
 * shangbao send their clicks to onViewClicked.
 */
public class PingCeCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there depends on it.
   */
  private PingCeCardActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewShangbao;

  public PingCeCardActivity_ViewBinding(PingCeCardActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PingCeCardActivity_ViewBinding(final PingCeCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string is used only
    // in that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops a click that follows another too quickly, then passes the
    // clicked view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shangbao, "field 'finfsh' and method 'onViewClicked'");
    target.finfsh = Utils.castView(view, R.id.shangbao, "field 'finfsh'", Button.class);
    viewShangbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list has no click binding, only a typed lookup.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    PingCeCardActivity target = this.target;
    // Guards against a second unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.finfsh = null;
    target.listview = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShangbao.setOnClickListener(null);
    viewShangbao = null;
  }
}
