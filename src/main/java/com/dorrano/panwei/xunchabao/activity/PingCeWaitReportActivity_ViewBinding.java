/*
 * Connects PingCeWaitReportActivity's annotated fields to the views in its layout and sends clicks
 * on the back and upload views to its onViewClicked. The constructor looks up each view by id,
 * casts it and stores it in the target. It also keeps the two clickable views so that unbind can
 * detach their listeners. unbind then nulls every bound field and may run only once.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

public class PingCeWaitReportActivity_ViewBinding implements Unbinder {
  private PingCeWaitReportActivity target;

  private View view2131230813;

  private View view2131231523;

  public PingCeWaitReportActivity_ViewBinding(PingCeWaitReportActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public PingCeWaitReportActivity_ViewBinding(final PingCeWaitReportActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception thrown when the id is not
    // found under source.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230813 = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
    // main-thread turn, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.caogao = Utils.findRequiredViewAsType(source, R.id.caogao, "field 'caogao'", RadioButton.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.waitReport = Utils.findRequiredViewAsType(source, R.id.waitReport, "field 'waitReport'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onViewClicked'");
    target.upload = Utils.castView(view, R.id.upload, "field 'upload'", Button.class);
    view2131231523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PingCeWaitReportActivity target = this.target;
    // A second call finds target null and throws, so each binding may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.caogao = null;
    target.line = null;
    target.waitReport = null;
    target.radioGroup = null;
    target.listview = null;
    target.upload = null;

    // The listeners hold the target, so clearing them drops the views' reference to the activity.
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131231523.setOnClickListener(null);
    view2131231523 = null;
  }
}
