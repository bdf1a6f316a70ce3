package com.dorrano.panwei.xunchabao.upload;

import android.os.Process;

/**
 * Base of the upload runnables: runs runImpl on a background-priority thread.
 */
public abstract class PhotupThreadRunnable implements Runnable {

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runImpl();
    }

    public abstract void runImpl();
}
