package com.dorrano.panwei.xunchabao.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that register themselves, so that exitSystem can close them all at once.
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityUtil() {
    }

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    /**
     * 添加Activity到容器中. Screens already finished are dropped on the way.
     */
    public synchronized void addActivity(Activity activity) {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).isFinishing() || activityList.get(i) == activity) {
                activityList.remove(i);
            }
        }
        activityList.add(activity);
    }

    /**
     * 退出程序: finishes every registered screen that is still open.
     */
    public synchronized void exitSystem() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
