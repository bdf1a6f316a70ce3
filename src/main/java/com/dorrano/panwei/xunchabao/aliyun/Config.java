package com.dorrano.panwei.xunchabao.aliyun;

/**
 * 阿里云配置
 */
public class Config {
    /**
     * STS 鉴权服务地址: the app server hands out the temporary OSS credentials.
     */
    public static final String STS_SERVER_URL = "https://app-server.example/sts/token";
}
