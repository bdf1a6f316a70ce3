/*
 * Connects the activity's annotated view fields to the views found by their ids under a root view,
 * and clears them again. The one-argument constructor uses the activity window's decor view as
 * that root. The two-argument constructor looks up each id with findRequiredViewAsType, which
 * requires the view to be present and of the given class and names the field in its error
 * otherwise. unbind sets the same fields to null and may be called only once.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;

public class ZhengGaiDaiShenHeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private ZhengGaiDaiShenHeDetailActivity target;

  public ZhengGaiDaiShenHeDetailActivity_ViewBinding(ZhengGaiDaiShenHeDetailActivity target) {
    // The decor view holds the whole inflated layout, so every id below can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public ZhengGaiDaiShenHeDetailActivity_ViewBinding(ZhengGaiDaiShenHeDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws at once if its id is missing or has the wrong type, so a layout change
    // shows up when binding, not later on use.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.xiugai = Utils.findRequiredViewAsType(source, R.id.xiugai, "field 'xiugai'", Button.class);
    target.result1 = Utils.findRequiredViewAsType(source, R.id.result1, "field 'result1'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", TextView.class);
    target.gridviewPic = Utils.findRequiredViewAsType(source, R.id.gridview_pic, "field 'gridviewPic'", MyGridView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", TextView.class);
    target.gridviewPicture = Utils.findRequiredViewAsType(source, R.id.gridview_picture, "field 'gridviewPicture'", MyGridView.class);
    target.gridviewVideo = Utils.findRequiredViewAsType(source, R.id.gridview_video, "field 'gridviewVideo'", MyGridView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, because the field is cleared before the views are
    // nulled.
    ZhengGaiDaiShenHeDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fourteen fields the constructor set, so the activity keeps no view
    // references afterwards.
    target.back = null;
    target.xiugai = null;
    target.result1 = null;
    target.result = null;
    target.tvDescription = null;
    target.etDescription = null;
    target.gridviewPic = null;
    target.address = null;
    target.reason = null;
    target.title = null;
    target.beizhu = null;
    target.gridviewPicture = null;
    target.gridviewVideo = null;
    target.listview = null;
  }
}
