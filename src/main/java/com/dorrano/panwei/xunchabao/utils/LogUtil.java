package com.dorrano.panwei.xunchabao.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String TAG = "xunchabao";

    public static void i(String msg) {
        // Log.i rejects a null message, so null is logged as "null".
        Log.i(TAG, String.valueOf(msg));
    }
}
