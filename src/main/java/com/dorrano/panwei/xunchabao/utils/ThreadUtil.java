package com.dorrano.panwei.xunchabao.utils;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a screen's public no-argument method off the UI thread. The jobs run one after another
 * on a single worker, in the order they were added.
 */
public class ThreadUtil {
    private static ThreadUtil instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThreadUtil() {
    }

    public static synchronized ThreadUtil getInstance() {
        if (instance == null) {
            instance = new ThreadUtil();
        }
        return instance;
    }

    /**
     * Queues method.invoke(target). What the method throws is printed and the worker goes on.
     */
    public void add(final Method method, final Object target) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
