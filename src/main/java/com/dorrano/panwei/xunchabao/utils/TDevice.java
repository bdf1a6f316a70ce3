/*
 * Converts sizes between sp, dp and pixels with the given Resources' display metrics, so results
 * follow the current screen density.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class TDevice {
    public static float spToPx(Resources resources, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, resources.getDisplayMetrics());
    }

    public static float dipToPx(Resources resources, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
    }

    /**
     * Divides by density alone: with density 2.0, 30 px gives 15 dp.
     */
    public static float pxTodip(Resources resources, float pxValue) {
        return pxValue / resources.getDisplayMetrics().density;
    }
}
