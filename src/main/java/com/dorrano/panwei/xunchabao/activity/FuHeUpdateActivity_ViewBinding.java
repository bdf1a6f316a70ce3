/*
 * Binds the update screen's views by id to its fields and routes clicks to onClick. Four views
 * take clicks through DebouncingOnClickListener: back, result, etDescription and tijiao. The other
 * seven fields are only looked up and cast. unbind nulls all eleven fields, removes the four
 * listeners and throws if it is called again.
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

public class FuHeUpdateActivity_ViewBinding implements Unbinder {
  private FuHeUpdateActivity target;

  private View backClickView;

  private View resultClickView;

  /**
   * The editable description field also gets a click listener, so taps on it reach onClick too.
   */
  private View etDescriptionClickView;

  private View tijiaoClickView;

  public FuHeUpdateActivity_ViewBinding(FuHeUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The views are looked up in source, which must contain every id bound below.
   */
  public FuHeUpdateActivity_ViewBinding(final FuHeUpdateActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.result1 = Utils.findRequiredViewAsType(source, R.id.result1, "field 'result1'", TextView.class);
    // result and result1 are separate views; only result takes clicks.
    view = Utils.findRequiredView(source, R.id.result, "field 'result' and method 'onClick'");
    target.result = Utils.castView(view, R.id.result, "field 'result'", TextView.class);
    resultClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_description, "field 'etDescription' and method 'onClick'");
    target.etDescription = Utils.castView(view, R.id.et_description, "field 'etDescription'", EditText.class);
    etDescriptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvPicture'", TextView.class);
    // The view must be a WarpLinearLayout, or the typed lookup fails.
    target.layoutImageContainer = Utils.findRequiredViewAsType(source, R.id.layout_image_container, "field 'layoutImageContainer'", WarpLinearLayout.class);
    target.imagLayout = Utils.findRequiredViewAsType(source, R.id.imag_layout, "field 'imagLayout'", LinearLayout.class);
    // tijiao is cast to Button, so the layout must declare a Button or a subclass of it under this
    // id.
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onClick'");
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", Button.class);
    tijiaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.zidingyiti = Utils.findRequiredViewAsType(source, R.id.zidingyiti, "field 'zidingyiti'", TextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FuHeUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second call hits the check above and
    // throws instead of clearing twice.
    this.target = null;

    target.back = null;
    target.result1 = null;
    target.result = null;
    target.tvDescription = null;
    target.etDescription = null;
    target.tvPicture = null;
    target.layoutImageContainer = null;
    target.imagLayout = null;
    target.tijiao = null;
    target.zidingyiti = null;
    target.layoutContainer = null;

    // Each clickable view has its listener removed and its reference dropped, so no listener keeps
    // the activity reachable.
    backClickView.setOnClickListener(null);
    backClickView = null;
    resultClickView.setOnClickListener(null);
    resultClickView = null;
    etDescriptionClickView.setOnClickListener(null);
    etDescriptionClickView = null;
    tijiaoClickView.setOnClickListener(null);
    tijiaoClickView = null;
  }
}
