/*
 * Binds the report screen's layout into fields of FuHeReportActivity and routes clicks on the back
 * image, the result text and the tijiao button to the activity's single onClick(View). Each click
 * passes the clicked view along, so the activity tells the three sources apart by that view.
 * unbind nulls every bound field, detaches the three listeners and refuses a second call.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;

public class FuHeReportActivity_ViewBinding implements Unbinder {
  private FuHeReportActivity target;

  /**
   * The three clickable views are held only so unbind can remove their listeners.
   */
  private View backView;

  private View resultView;

  private View tijiaoView;

  public FuHeReportActivity_ViewBinding(FuHeReportActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FuHeReportActivity_ViewBinding(final FuHeReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, if the id is missing from the layout, so layout
    // ids and bound fields must stay in step.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener suppresses rapid repeat clicks before anything reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The raw view is forwarded, so the activity's onClick receives the clicked view and must
        // distinguish back, result and submit from it.
        target.onClick(p0);
      }
    });
    // result1 is bound as a plain field with no listener, unlike result just below.
    target.result1 = Utils.findRequiredViewAsType(source, R.id.result1, "field 'result1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.result, "field 'result' and method 'onClick'");
    target.result = Utils.castView(view, R.id.result, "field 'result'", TextView.class);
    resultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields are bound by type without listeners; a view whose class does not match
    // the declared type fails at bind time.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvPicture'", TextView.class);
    target.imagLayout = Utils.findRequiredViewAsType(source, R.id.imag_layout, "field 'imagLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onClick'");
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", Button.class);
    tijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvZidingyiti = Utils.findRequiredViewAsType(source, R.id.tv_zidingyiti, "field 'tvZidingyiti'", TextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.zhenggaiResult = Utils.findRequiredViewAsType(source, R.id.zhenggaiResult, "field 'zhenggaiResult'", TextView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", TextView.class);
    target.gridviewPicture = Utils.findRequiredViewAsType(source, R.id.gridview_picture, "field 'gridviewPicture'", MyGridView.class);
    target.layoutContainer1 = Utils.findRequiredViewAsType(source, R.id.layout_container1, "field 'layoutContainer1'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FuHeReportActivity target = this.target;
    // target is cleared before the fields, so any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.result1 = null;
    target.result = null;
    target.tvDescription = null;
    target.etDescription = null;
    target.tvPicture = null;
    target.imagLayout = null;
    target.tijiao = null;
    target.tvZidingyiti = null;
    target.layoutContainer = null;
    target.top = null;
    target.title = null;
    target.address = null;
    target.time = null;
    target.zhenggaiResult = null;
    target.beizhu = null;
    target.gridviewPicture = null;
    target.layoutContainer1 = null;

    // Removing the listeners drops the anonymous listeners' captured references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    resultView.setOnClickListener(null);
    resultView = null;
    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
  }
}
