/*
 * Shows short or long toasts whose text sits in the custom toast_layout view. Both public methods
 * go through one private method, which inflates the layout, sets its toast_tv text and shows the
 * toast.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrano.panwei.xunchabao.R;

  public class ToastUtils {

    // 短时间显示Toast
    public static void show(String message, Context context) {
        show(message, Toast.LENGTH_SHORT, context);
    }

    // 长时间显示Toast
    public static void showLong(String message, Context context) {
        show(message, Toast.LENGTH_LONG, context);
    }

    // 自定义显示Toast时间
    private static void show(String message, int duration, Context context) {

        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);

        TextView textView = toastView.findViewById(R.id.toast_tv);

        textView.setText(message);

        Toast toast = new Toast(context);
        // CENTER gravity with a y offset of 70 moves the toast 70 pixels below the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 70);  //垂直下方显示调整距离
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.show();
    }
}
