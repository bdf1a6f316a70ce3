package com.dorrano.panwei.xunchabao.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防止快速重复点击
 */
public class AntiShakeUtils {
    /**
     * Time of the last accepted click of each view. Weak keys, so views are not kept alive.
     */
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    /**
     * True when target was clicked less than intervalMillis ago, so this click is to be ignored.
     * Only accepted clicks restart the interval.
     */
    public static synchronized boolean isInvalidClick(View target, long intervalMillis) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(target);
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        lastClickTimes.put(target, now);
        return false;
    }
}
