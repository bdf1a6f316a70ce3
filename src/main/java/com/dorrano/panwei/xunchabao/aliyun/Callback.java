/*
 * Passes each request back with either its result on success or the client-side and service-side
 * exceptions on failure.
 */
package com.dorrano.panwei.xunchabao.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * 对于异步操作结果的处理回调
 */
public interface Callback<Request, Result> {
    void onSuccess(Request request, Result result);
    void onFailure(Request request, ClientException clientException, ServiceException serviceException);
}
