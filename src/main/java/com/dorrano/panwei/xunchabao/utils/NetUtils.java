package com.dorrano.panwei.xunchabao.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具类. One shared OkHttp client. Every request is asynchronous and its MyNetCall is
 * called on OkHttp's worker thread, so callers switch to the UI thread themselves
 * (runOnUiThread or a Handler) before touching views.
 */
public class NetUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile NetUtils mInstance;
    private OkHttpClient mOkHttpClient;

    private NetUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static NetUtils getInstance() {
        if (mInstance == null) {
            synchronized (NetUtils.class) {
                if (mInstance == null) {
                    mInstance = new NetUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 异步表单提交. Each map entry becomes one form field; entries with a null value are left
     * out, since a form field cannot carry null.
     */
    public void postDataAsynToNet(String url, Map<String, String> bodyParams, final MyNetCall myNetCall) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (bodyParams != null) {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                Object value = entry.getValue();
                if (entry.getKey() != null && value != null) {
                    formBodyBuilder.add(entry.getKey(), String.valueOf(value));
                }
            }
        }
        Request request = new Request.Builder().url(url).post(formBodyBuilder.build()).build();
        enqueue(request, myNetCall);
    }

    /**
     * 异步提交json字符串 as the raw request body (application/json).
     */
    public void post(String url, String json, final MyNetCall myNetCall) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        enqueue(request, myNetCall);
    }

    private void enqueue(Request request, final MyNetCall myNetCall) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myNetCall.success(call, response);
            }
        });
    }

    /**
     * 请求回调. Both methods run on OkHttp's worker thread.
     */
    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
