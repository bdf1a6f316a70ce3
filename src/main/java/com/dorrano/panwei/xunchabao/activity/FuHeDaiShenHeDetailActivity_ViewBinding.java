/*
 * Binds the detail screen's back image, xiugai button, text views, two MyGridViews and two
 * LinearLayout containers to the layout. Clicks on back and xiugai go to the activity's onClick.
 * The two clickable views are kept in view2131230813 and view2131231560 so unbind can detach their
 * listeners before it clears the activity's fields.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;

public class FuHeDaiShenHeDetailActivity_ViewBinding implements Unbinder {
    private FuHeDaiShenHeDetailActivity target;

    private View view2131230813;
    private View view2131231560;

    /**
     * Looks up views under the window's decor view, so the activity's layout has to be set before
     * this runs.
     */
    public FuHeDaiShenHeDetailActivity_ViewBinding(FuHeDaiShenHeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FuHeDaiShenHeDetailActivity_ViewBinding(final FuHeDaiShenHeDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131230813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // xiugai gets a debounced listener that calls onClick, which only acts on back; a view
        // holds one click listener, so a later setOnClickListener on xiugai replaces this one.
        view = Utils.findRequiredView(source, R.id.xiugai, "field 'xiugai' and method 'onClick'");
        target.xiugai = Utils.castView(view, R.id.xiugai, "field 'xiugai'", Button.class);
        view2131231560 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on, each view is fetched with findRequiredViewAsType, which fails with the
        // quoted field name if the id is missing or the view has another type; none of these views
        // get listeners.
        target.result1 = Utils.findRequiredViewAsType(source, R.id.result1, "field 'result1'", TextView.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", TextView.class);
        target.gridviewPic = Utils.findRequiredViewAsType(source, R.id.gridview_pic, "field 'gridviewPic'", MyGridView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", TextView.class);
        target.gridviewPicture = Utils.findRequiredViewAsType(source, R.id.gridview_picture, "field 'gridviewPicture'", MyGridView.class);
        target.zhenggaiResult = Utils.findRequiredViewAsType(source, R.id.zhenggaiResult, "field 'zhenggaiResult'", TextView.class);
        target.zidingyiti = Utils.findRequiredViewAsType(source, R.id.zidingyiti, "field 'zidingyiti'", TextView.class);
        // These two containers are the parents the activity fills with attribute rows at runtime.
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
        target.layoutContainer1 = Utils.findRequiredViewAsType(source, R.id.layout_container1, "field 'layoutContainer1'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Clears all sixteen view fields on the activity and detaches both listeners, so the
        // activity holds no bound views afterwards; a second call throws IllegalStateException
        // because target is already null.
        FuHeDaiShenHeDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.xiugai = null;
        target.result1 = null;
        target.result = null;
        target.tvDescription = null;
        target.etDescription = null;
        target.gridviewPic = null;
        target.time = null;
        target.address = null;
        target.title = null;
        target.beizhu = null;
        target.gridviewPicture = null;
        target.zhenggaiResult = null;
        target.zidingyiti = null;
        target.layoutContainer = null;
        target.layoutContainer1 = null;

        // Setting xiugai's listener to null removes whichever listener it holds at that moment,
        // including one set later by the activity.
        view2131230813.setOnClickListener(null);
        view2131230813 = null;
        view2131231560.setOnClickListener(null);
        view2131231560 = null;
    }
}
