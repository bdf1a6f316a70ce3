/*
 * Finds the activity's views in the layout, stores them in its @BindView fields, and sends clicks
 * on back, result and tijiao to its onClick. Each click goes through a DebouncingOnClickListener.
 * unbind clears every field and listener so the activity no longer holds those views.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

public class ZhengGaiReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, so a second unbind throws.
   */
  private ZhengGaiReportActivity target;

  /**
   * Kept so unbind can remove the click listeners.
   */
  private View viewBack;

  private View viewResult;

  private View viewTijiao;

  /**
   * Binds against the window's decor view, so it must run after the content view is set.
   */
  public ZhengGaiReportActivity_ViewBinding(ZhengGaiReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhengGaiReportActivity_ViewBinding(final ZhengGaiReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout.
    // castView throws if the view is not of the expected type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.result, "field 'result' and method 'onClick'");
    target.result = Utils.castView(view, R.id.result, "field 'result'", TextView.class);
    viewResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.imagLayout = Utils.findRequiredViewAsType(source, R.id.imag_layout, "field 'imagLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onClick'");
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", Button.class);
    viewTijiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rvSelectedImage = Utils.findRequiredViewAsType(source, R.id.rv_selected_image, "field 'rvSelectedImage'", RecyclerView.class);
    target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvPicture'", TextView.class);
  }

  /**
   * Clears the activity's fields first, then removes the listeners from the saved views.
   */
  @Override
  public void unbind() {
    ZhengGaiReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.result = null;
    target.etDescription = null;
    target.imagLayout = null;
    target.tijiao = null;
    target.rvSelectedImage = null;
    target.tvPicture = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewResult.setOnClickListener(null);
    viewResult = null;
    viewTijiao.setOnClickListener(null);
    viewTijiao = null;
  }
}
