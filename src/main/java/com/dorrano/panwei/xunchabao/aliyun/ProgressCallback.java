/*
 * Extends Callback with onProgress, reporting bytes sent so far and the total.
 */
package com.dorrano.panwei.xunchabao.aliyun;

public interface ProgressCallback<Request, Result> extends Callback<Request, Result> {
    void onProgress(final Request request, long currentSize, long totalSize);
}
