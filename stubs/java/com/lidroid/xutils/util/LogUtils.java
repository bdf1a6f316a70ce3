// Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils (no registry serves xUtils 2): logs a
// line at info level, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void i(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String tag = caller.getClassName();
        Log.i(tag.substring(tag.lastIndexOf('.') + 1), String.valueOf(content));
    }
}
