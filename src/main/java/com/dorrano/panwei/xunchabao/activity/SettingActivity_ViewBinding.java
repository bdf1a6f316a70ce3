/*
 * Binds a SettingActivity to its views. The constructor finds each annotated view by id in the
 * given root, using the window's decor view when only the activity is passed, and stores it in the
 * activity's field. For the eight clickable views it also installs a debouncing listener that
 * forwards the clicked view to onClick. unbind nulls the activity's fields and detaches each
 * listener, and a second call throws.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * One field per clickable view, kept only so unbind can remove the listener installed on it;
   * views without click handling (jinru2, jinru3, cashSize) get no such field.
   */
  private View view7f080075;

  private View view7f08005d;

  private View view7f08023e;

  private View view7f08018e;

  private View view7f080194;

  private View view7f08018f;

  private View view7f080195;

  private View view7f0801a1;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the decor view as the root so that ids anywhere in the window are found; it must be
    // called after setContentView, otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.bt_exit, "field 'btExit' and method 'onClick'");
    target.btExit = Utils.castView(view, R.id.bt_exit, "field 'btExit'", Button.class);
    view7f080075 = view;
    // DebouncingOnClickListener drops repeat clicks that come right after one it has handled, so a
    // double tap runs onClick once. The view itself is passed on so that onClick can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f08005d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_xiugai, "field 'layoutXiugai' and method 'onClick'");
    target.layoutXiugai = Utils.castView(view, R.id.layout_xiugai, "field 'layoutXiugai'", RelativeLayout.class);
    view7f0801a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field binding with a type check and no listener, so unbind has nothing to detach here
    // beyond nulling the field.
    target.jinru2 = Utils.findRequiredViewAsType(source, R.id.jinru2, "field 'jinru2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_fankui, "field 'layoutFankui' and method 'onClick'");
    target.layoutFankui = Utils.castView(view, R.id.layout_fankui, "field 'layoutFankui'", RelativeLayout.class);
    view7f080195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jinru3 = Utils.findRequiredViewAsType(source, R.id.jinru3, "field 'jinru3'", ImageView.class);
    target.cashSize = Utils.findRequiredViewAsType(source, R.id.cash_size, "field 'cashSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_clear, "field 'layoutClear' and method 'onClick'");
    target.layoutClear = Utils.castView(view, R.id.layout_clear, "field 'layoutClear'", RelativeLayout.class);
    view7f08018e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_image, "field 'layoutClearImage' and method 'onClick'");
    target.layoutClearImage = Utils.castView(view, R.id.layout_clear_image, "field 'layoutClearImage'", RelativeLayout.class);
    view7f08018f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_download_db, "field 'layoutDownloadDb' and method 'onClick'");
    target.layoutDownloadDb = Utils.castView(view, R.id.layout_download_db, "field 'layoutDownloadDb'", RelativeLayout.class);
    view7f080194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_about, "field 'relayoutAbout' and method 'onClick'");
    target.relayoutAbout = Utils.castView(view, R.id.relayout_about, "field 'relayoutAbout'", RelativeLayout.class);
    view7f08023e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btExit = null;
    target.back = null;
    target.layoutXiugai = null;
    target.jinru2 = null;
    target.layoutFankui = null;
    target.jinru3 = null;
    target.cashSize = null;
    target.layoutClear = null;
    target.layoutClearImage = null;
    target.layoutDownloadDb = null;
    target.relayoutAbout = null;

    // Listeners are detached so the views stop holding references to the activity through the
    // anonymous listeners.
    view7f080075.setOnClickListener(null);
    view7f080075 = null;
    view7f08005d.setOnClickListener(null);
    view7f08005d = null;
    view7f0801a1.setOnClickListener(null);
    view7f0801a1 = null;
    view7f080195.setOnClickListener(null);
    view7f080195 = null;
    view7f08018e.setOnClickListener(null);
    view7f08018e = null;
    view7f08018f.setOnClickListener(null);
    view7f08018f = null;
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
    view7f08023e.setOnClickListener(null);
    view7f08023e = null;
  }
}
