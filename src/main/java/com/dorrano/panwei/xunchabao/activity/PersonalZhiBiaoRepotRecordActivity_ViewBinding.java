/*
 * Binds the back arrow, count text and list of PersonalZhiBiaoRepotRecordActivity to its fields,
 * and routes clicks on back and shangbao to onViewClicked. It passes the clicked view so the
 * activity can switch on its id. The shangbao view has no field, only a listener, and is kept here
 * so unbind can detach it. unbind clears the fields and both listeners and throws if called a
 * second time.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

public class PersonalZhiBiaoRepotRecordActivity_ViewBinding implements Unbinder {
  private PersonalZhiBiaoRepotRecordActivity target;

  private View backClickView;

  private View shangbaoView;

  /**
   * Looks the views up under the activity's decor view.
   */
  public PersonalZhiBiaoRepotRecordActivity_ViewBinding(PersonalZhiBiaoRepotRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalZhiBiaoRepotRecordActivity_ViewBinding(final PersonalZhiBiaoRepotRecordActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    // shangbao is still required, so a layout without it makes binding fail.
    view = Utils.findRequiredView(source, R.id.shangbao, "method 'onViewClicked'");
    shangbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalZhiBiaoRepotRecordActivity target = this.target;
    // Target is cleared on the first unbind, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.number = null;
    target.listview = null;

    // Listeners are removed so the views no longer hold the activity after unbind.
    backClickView.setOnClickListener(null);
    backClickView = null;
    shangbaoView.setOnClickListener(null);
    shangbaoView = null;
  }
}
