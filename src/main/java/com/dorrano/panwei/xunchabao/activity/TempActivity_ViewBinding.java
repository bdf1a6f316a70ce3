/*
 * The constructor finds each required view by id, casts it onto the matching TempActivity field,
 * and for the two clickable views stores the view and attaches a listener that forwards to
 * onClick. unbind undoes this: it clears the target reference, nulls the four fields and detaches
 * both listeners. A second unbind throws, because the target is already null.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

/**
 * Binds TempActivity's views and sends clicks on back and upload to onClick.
 */
public class TempActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TempActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewUpload;

  public TempActivity_ViewBinding(TempActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TempActivity_ViewBinding(final TempActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onClick'");
    target.upload = Utils.castView(view, R.id.upload, "field 'upload'", Button.class);
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listener, so they are not kept for unbind.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
  }

  @Override
  public void unbind() {
    TempActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.upload = null;
    target.listview = null;
    target.textTip = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
  }
}
