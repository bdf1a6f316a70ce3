/*
 * Connects CaseDetialActivity's fields to the views under a root and later disconnects them. The
 * constructor finds each view by id, casts it to the field's type, and gives five of them a
 * listener that forwards to target.onViewClicked: back and the four thumbnails. unbind first nulls
 * every field, then detaches those five listeners through the views it kept. It may run only once.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.WarpLinearLayout;
import com.dorrano.panwei.xunchabao.R;

/**
 * Binds CaseDetialActivity's views. back and the four video thumbnails send their clicks to
 * onViewClicked.
 */
public class CaseDetialActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, which is how a second unbind is detected.
   */
  private CaseDetialActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewItemGridaImage5;

  private View viewItemGridaImage6;

  private View viewItemGridaImage7;

  private View viewItemGridaImage8;

  /**
   * Must be called after the activity's setContentView, or the lookups below find no views and
   * throw.
   */
  public CaseDetialActivity_ViewBinding(CaseDetialActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is missing under source, and the
   * cast throws if the view is not of the field's type. A layout that renames or retypes one of
   * these views therefore fails here at bind time, not later.
   */
  public CaseDetialActivity_ViewBinding(final CaseDetialActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the view is missing or of the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the last one, so a fast double tap calls onViewClicked once. The flag is shared
    // by all such listeners, so near-simultaneous taps on two of these views also collapse into
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, so onViewClicked can tell back from the thumbnails by its id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that need no
    // listener.
    target.caseid = Utils.findRequiredViewAsType(source, R.id.caseid, "field 'caseid'", TextView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.areaName, "field 'areaName'", TextView.class);
    target.dataIndexName = Utils.findRequiredViewAsType(source, R.id.dataIndexName, "field 'dataIndexName'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.addresss = Utils.findRequiredViewAsType(source, R.id.addresss, "field 'addresss'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.layoutImageContainer = Utils.findRequiredViewAsType(source, R.id.layout_image_container, "field 'layoutImageContainer'", WarpLinearLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
    // The four thumbnail slots, 5 to 8, repeat one pattern: the image gets a field and a
    // forwarding listener, while its delete and bofang views get only fields.
    view = Utils.findRequiredView(source, R.id.item_grida_image5, "field 'itemGridaImage5' and method 'onViewClicked'");
    target.itemGridaImage5 = Utils.castView(view, R.id.item_grida_image5, "field 'itemGridaImage5'", ImageView.class);
    viewItemGridaImage5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemGridaDelete5 = Utils.findRequiredViewAsType(source, R.id.item_grida_delete5, "field 'itemGridaDelete5'", ImageView.class);
    target.bofang5 = Utils.findRequiredViewAsType(source, R.id.bofang5, "field 'bofang5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_grida_image6, "field 'itemGridaImage6' and method 'onViewClicked'");
    target.itemGridaImage6 = Utils.castView(view, R.id.item_grida_image6, "field 'itemGridaImage6'", ImageView.class);
    viewItemGridaImage6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemGridaDelete6 = Utils.findRequiredViewAsType(source, R.id.item_grida_delete6, "field 'itemGridaDelete6'", ImageView.class);
    target.bofang6 = Utils.findRequiredViewAsType(source, R.id.bofang6, "field 'bofang6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_grida_image7, "field 'itemGridaImage7' and method 'onViewClicked'");
    target.itemGridaImage7 = Utils.castView(view, R.id.item_grida_image7, "field 'itemGridaImage7'", ImageView.class);
    viewItemGridaImage7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemGridaDelete7 = Utils.findRequiredViewAsType(source, R.id.item_grida_delete7, "field 'itemGridaDelete7'", ImageView.class);
    target.bofang7 = Utils.findRequiredViewAsType(source, R.id.bofang7, "field 'bofang7'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_grida_image8, "field 'itemGridaImage8' and method 'onViewClicked'");
    target.itemGridaImage8 = Utils.castView(view, R.id.item_grida_image8, "field 'itemGridaImage8'", ImageView.class);
    viewItemGridaImage8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemGridaDelete8 = Utils.findRequiredViewAsType(source, R.id.item_grida_delete8, "field 'itemGridaDelete8'", ImageView.class);
    target.bofang8 = Utils.findRequiredViewAsType(source, R.id.bofang8, "field 'bofang8'", ImageView.class);
    target.detial = Utils.findRequiredViewAsType(source, R.id.detial, "field 'detial'", TextView.class);
    target.zidingyiti = Utils.findRequiredViewAsType(source, R.id.zidingyiti, "field 'zidingyiti'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvPicture'", TextView.class);
    target.tvLuyinDescription = Utils.findRequiredViewAsType(source, R.id.tv_luyinDescription, "field 'tvLuyinDescription'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", LinearLayout.class);
  }

  /**
   * target is cleared before anything else, so a second call throws instead of running on null
   * fields.
   */
  @Override
  public void unbind() {
    CaseDetialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these activity fields gets null.
    target.back = null;
    target.caseid = null;
    target.areaName = null;
    target.dataIndexName = null;
    target.address = null;
    target.addresss = null;
    target.description = null;
    target.layoutContainer = null;
    target.layoutImageContainer = null;
    target.imageLayout = null;
    target.listview = null;
    target.itemGridaImage5 = null;
    target.itemGridaDelete5 = null;
    target.bofang5 = null;
    target.itemGridaImage6 = null;
    target.itemGridaDelete6 = null;
    target.bofang6 = null;
    target.itemGridaImage7 = null;
    target.itemGridaDelete7 = null;
    target.bofang7 = null;
    target.itemGridaImage8 = null;
    target.itemGridaDelete8 = null;
    target.bofang8 = null;
    target.detial = null;
    target.zidingyiti = null;
    target.llContainer = null;
    target.tvPicture = null;
    target.tvLuyinDescription = null;
    target.tvVideo = null;
    target.videoLayout = null;

    // The listeners are removed through the saved views because the matching target fields were
    // nulled above. Each anonymous listener holds the activity, so this also breaks the views'
    // link to it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewItemGridaImage5.setOnClickListener(null);
    viewItemGridaImage5 = null;
    viewItemGridaImage6.setOnClickListener(null);
    viewItemGridaImage6 = null;
    viewItemGridaImage7.setOnClickListener(null);
    viewItemGridaImage7 = null;
    viewItemGridaImage8.setOnClickListener(null);
    viewItemGridaImage8 = null;
  }
}
