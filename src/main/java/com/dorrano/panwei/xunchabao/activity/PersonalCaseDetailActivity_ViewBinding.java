/*
 * Connects PersonalCaseDetailActivity's fields to views found in a root view, which by default is
 * the window's decor view. Five views take clicks, back and itemGridaImage5 through
 * itemGridaImage8, and all of them call onViewClicked, which receives the clicked view and so can
 * tell them apart. Every other field is only found and cast. unbind clears each field, then
 * removes the five listeners from the views kept for that purpose.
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

public class PersonalCaseDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null so the bindings can be cleared only once.
     */
    private PersonalCaseDetailActivity target;

    /**
     * The five clickable views are held here just so unbind can detach their listeners.
     */
    private View view7f08005d;
    private View view7f080151;
    private View view7f080152;
    private View view7f080153;
    private View view7f080154;

    public PersonalCaseDetailActivity_ViewBinding(PersonalCaseDetailActivity target) {
        // Uses the whole window content as the search root, so every id must appear in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalCaseDetailActivity_ViewBinding(final PersonalCaseDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and its message names the field and the
        // method bound to it.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view7f08005d = view;
        // The debounced listener ignores rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text and layout fields only show data; they are not clickable here.
        target.caseid = Utils.findRequiredViewAsType(source, R.id.caseid, "field 'caseid'", TextView.class);
        target.areaName = Utils.findRequiredViewAsType(source, R.id.areaName, "field 'areaName'", TextView.class);
        target.dataIndexName = Utils.findRequiredViewAsType(source, R.id.dataIndexName, "field 'dataIndexName'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.detial = Utils.findRequiredViewAsType(source, R.id.detial, "field 'detial'", TextView.class);
        target.addresss = Utils.findRequiredViewAsType(source, R.id.addresss, "field 'addresss'", TextView.class);
        target.zidingyiti = Utils.findRequiredViewAsType(source, R.id.zidingyiti, "field 'zidingyiti'", TextView.class);
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
        target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvPicture'", TextView.class);
        target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        // The four image slots 5 to 8 follow one pattern: the image takes clicks, while its delete
        // and bofang views are only bound.
        view = Utils.findRequiredView(source, R.id.item_grida_image5, "field 'itemGridaImage5' and method 'onViewClicked'");
        target.itemGridaImage5 = Utils.castView(view, R.id.item_grida_image5, "field 'itemGridaImage5'", ImageView.class);
        view7f080151 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // No listener is set on the delete view, so any action on it has to be attached elsewhere.
        target.itemGridaDelete5 = Utils.findRequiredViewAsType(source, R.id.item_grida_delete5, "field 'itemGridaDelete5'", ImageView.class);
        target.bofang5 = Utils.findRequiredViewAsType(source, R.id.bofang5, "field 'bofang5'", ImageView.class);
        // Same pattern for slot 6, with its own retained view for unbind.
        view = Utils.findRequiredView(source, R.id.item_grida_image6, "field 'itemGridaImage6' and method 'onViewClicked'");
        target.itemGridaImage6 = Utils.castView(view, R.id.item_grida_image6, "field 'itemGridaImage6'", ImageView.class);
        view7f080152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.itemGridaDelete6 = Utils.findRequiredViewAsType(source, R.id.item_grida_delete6, "field 'itemGridaDelete6'", ImageView.class);
        target.bofang6 = Utils.findRequiredViewAsType(source, R.id.bofang6, "field 'bofang6'", ImageView.class);
        // Same pattern for slot 7.
        view = Utils.findRequiredView(source, R.id.item_grida_image7, "field 'itemGridaImage7' and method 'onViewClicked'");
        target.itemGridaImage7 = Utils.castView(view, R.id.item_grida_image7, "field 'itemGridaImage7'", ImageView.class);
        view7f080153 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.itemGridaDelete7 = Utils.findRequiredViewAsType(source, R.id.item_grida_delete7, "field 'itemGridaDelete7'", ImageView.class);
        target.bofang7 = Utils.findRequiredViewAsType(source, R.id.bofang7, "field 'bofang7'", ImageView.class);
        // Same pattern for slot 8, the last clickable view.
        view = Utils.findRequiredView(source, R.id.item_grida_image8, "field 'itemGridaImage8' and method 'onViewClicked'");
        target.itemGridaImage8 = Utils.castView(view, R.id.item_grida_image8, "field 'itemGridaImage8'", ImageView.class);
        view7f080154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.itemGridaDelete8 = Utils.findRequiredViewAsType(source, R.id.item_grida_delete8, "field 'itemGridaDelete8'", ImageView.class);
        target.bofang8 = Utils.findRequiredViewAsType(source, R.id.bofang8, "field 'bofang8'", ImageView.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", LinearLayout.class);
        target.tvLuyinDescription = Utils.findRequiredViewAsType(source, R.id.tv_luyinDescription, "field 'tvLuyinDescription'", TextView.class);
        // listview is bound as a RecyclerView, so the activity must declare that field with a
        // compatible type.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        // The image container is bound as the WarpLinearLayout type from the app's own view
        // package.
        target.layoutImageContainer = Utils.findRequiredViewAsType(source, R.id.layout_image_container, "field 'layoutImageContainer'", WarpLinearLayout.class);
    }

    /**
     * Clears the fields before the listeners, and throws IllegalStateException if the bindings
     * have already been cleared.
     */
    @Override
    public void unbind() {
        PersonalCaseDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the activity from holding views after unbind. Using a field
        // afterwards throws NullPointerException.
        target.back = null;
        target.caseid = null;
        target.areaName = null;
        target.dataIndexName = null;
        target.address = null;
        target.detial = null;
        target.addresss = null;
        target.zidingyiti = null;
        target.layoutContainer = null;
        target.tvPicture = null;
        target.imageLayout = null;
        target.tvVideo = null;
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
        target.videoLayout = null;
        target.tvLuyinDescription = null;
        target.listview = null;
        target.llContainer = null;
        target.description = null;
        target.layoutImageContainer = null;

        // Removing each listener stops later clicks from reaching onViewClicked, and nulling the
        // kept views drops the last references held here.
        view7f08005d.setOnClickListener(null);
        view7f08005d = null;
        view7f080151.setOnClickListener(null);
        view7f080151 = null;
        view7f080152.setOnClickListener(null);
        view7f080152 = null;
        view7f080153.setOnClickListener(null);
        view7f080153 = null;
        view7f080154.setOnClickListener(null);
        view7f080154 = null;
    }
}
