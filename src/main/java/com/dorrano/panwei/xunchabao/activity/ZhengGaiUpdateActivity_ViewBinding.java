/*
 * Wires ZhengGaiUpdateActivity to its layout with ButterKnife: the constructor fills nine view
 * fields from the root view and gives four of them (result, et_description, tijiao and back)
 * debouncing listeners that all call the activity's single onClick, which has to tell them apart
 * by the clicked view's id; unbind clears the fields and the listeners, once.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.WarpLinearLayout;
import com.dorrano.panwei.xunchabao.R;

/**
 * Binds ZhengGaiUpdateActivity's views. Clicks on result, tijiao, back and et_description (written
 * as its number 2131230946 in the activity) all go to onClick.
 */
public class ZhengGaiUpdateActivity_ViewBinding implements Unbinder {
  private ZhengGaiUpdateActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewResult;

  private View viewTijiao;

  private View viewBack;

  private View viewEtDescription;

  public ZhengGaiUpdateActivity_ViewBinding(ZhengGaiUpdateActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order below; the first required id missing from source throws
   * IllegalStateException with the quoted description, and castView throws when a view's type
   * differs from the field's, e.g. if et_description were not an EditText.
   */
  public ZhengGaiUpdateActivity_ViewBinding(final ZhengGaiUpdateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.result, "field 'result' and method 'onClick'");
    target.result = Utils.castView(view, R.id.result, "field 'result'", TextView.class);
    viewResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.result1 = Utils.findRequiredViewAsType(source, R.id.result1, "field 'result1'", TextView.class);
    // The description EditText gets a click listener as well, so taps on it reach onClick just as
    // the buttons' taps do.
    view = Utils.findRequiredView(source, R.id.et_description, "field 'etDescription' and method 'onClick'");
    target.etDescription = Utils.castView(view, R.id.et_description, "field 'etDescription'", EditText.class);
    viewEtDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvPicture'", TextView.class);
    target.imagLayout = Utils.findRequiredViewAsType(source, R.id.imag_layout, "field 'imagLayout'", LinearLayout.class);
    target.layoutImageContainer = Utils.findRequiredViewAsType(source, R.id.layout_image_container, "field 'layoutImageContainer'", WarpLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onClick'");
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", Button.class);
    viewTijiao = view;
    // Like the others, this listener ignores a click that comes before the previous debounced
    // click has been re-enabled, which keeps a double tap on the submit button from calling
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and cleared before any field is touched, so a second unbind throws
    // instead of clearing again.
    ZhengGaiUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.result = null;
    target.result1 = null;
    target.etDescription = null;
    target.tvDescription = null;
    target.tvPicture = null;
    target.imagLayout = null;
    target.layoutImageContainer = null;
    target.tijiao = null;
    target.back = null;

    // Listeners are removed through the kept views rather than through the activity's fields,
    // which were nulled just above.
    viewResult.setOnClickListener(null);
    viewResult = null;
    viewTijiao.setOnClickListener(null);
    viewTijiao = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEtDescription.setOnClickListener(null);
    viewEtDescription = null;
  }
}
