/*
 * Wires ForgetPswdActivity2's back image, two password EditTexts and finish button to the views in
 * its layout, and sends clicks on back and finish to the activity's single onClick. The
 * constructor looks up each view and stores it in the activity's field. It also keeps the two
 * clickable views in view2131230813 and view2131230967 so that unbind can detach their listeners.
 * unbind clears the activity's fields and listeners, and a second call throws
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

public class ForgetPswdActivity2_ViewBinding implements Unbinder {
    private ForgetPswdActivity2 target;

    private View view2131230813;
    private View view2131230967;

    /**
     * Looks up views under the window's decor view, so the activity's content view must already be
     * set or the required lookups fail.
     */
    public ForgetPswdActivity2_ViewBinding(ForgetPswdActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPswdActivity2_ViewBinding(final ForgetPswdActivity2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source; the quoted text names the
        // field and the method in that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131230813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.newPswd = Utils.findRequiredViewAsType(source, R.id.new_pswd, "field 'newPswd'", EditText.class);
        target.nextPswd = Utils.findRequiredViewAsType(source, R.id.next_pswd, "field 'nextPswd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
        target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
        view2131230967 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPswdActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.newPswd = null;
        target.nextPswd = null;
        target.finish = null;

        view2131230813.setOnClickListener(null);
        view2131230813 = null;
        view2131230967.setOnClickListener(null);
        view2131230967 = null;
    }
}
