/*
 * Connects ForgetPswdActivity's back image, phone and code EditTexts, get-code button and next
 * button to its layout. Clicks on back, getcode and next all go to the activity's one onClick,
 * which has to tell them apart by view id. Each clickable view is also kept in its own view field
 * so unbind can remove its listener. The two EditTexts need no such field because no listener is
 * attached to them. After unbind the activity's view fields are null, and a second unbind throws
 * IllegalStateException.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

public class ForgetPswdActivity_ViewBinding implements Unbinder {
    private ForgetPswdActivity target;

    private View view2131230813;
    private View view2131230994;
    private View view2131231217;

    /**
     * Uses the decor view of the activity's window as the lookup root, so call it only after the
     * layout has been set.
     */
    public ForgetPswdActivity_ViewBinding(ForgetPswdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPswdActivity_ViewBinding(final ForgetPswdActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131230813 = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid
        // double tap on back is handled as one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
        target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", Button.class);
        view2131230994 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
        view2131231217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPswdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.etPhone = null;
        target.getcode = null;
        target.etCode = null;
        target.next = null;

        view2131230813.setOnClickListener(null);
        view2131230813 = null;
        view2131230994.setOnClickListener(null);
        view2131230994 = null;
        view2131231217.setOnClickListener(null);
        view2131231217 = null;
    }
}
