package com.dorrano.panwei.xunchabao.aliyun;

/**
 * Fetches the STS token from the app's auth server, as the SDK's provider of the same name does.
 */
public class OSSAuthCredentialsProvider extends com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider {

    public OSSAuthCredentialsProvider(String authServerUrl) {
        super(authServerUrl);
    }
}
