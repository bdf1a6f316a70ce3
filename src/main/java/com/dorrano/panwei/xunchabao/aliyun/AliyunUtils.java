/*
 * Builds an Aliyun OSS client for the bucket diaochami-pic against the Beijing endpoint, using
 * credentials fetched from the STS server in Config. initAliyun wraps the client in an OssService
 * and hands the bucket, the STS URL and the endpoint back to the calling activity as its result.
 * doesFileExist builds its own client and checks synchronously whether an object path exists. Both
 * methods overwrite the shared static client.
 */
package com.dorrano.panwei.xunchabao.aliyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;

public class AliyunUtils {

    /**
     * Shared by both methods, so whichever ran last decides which client is stored here.
     */
    private static OSS oss;
    private static OssService mService;

    public static OssService initOSS(String endpoint){
        return new OssService(oss, "diaochami-pic");
    }


    public static OssService initAliyun(Activity activity){
        // The service is built before the client exists and receives the new client later through
        // initOss.
        mService =  initOSS("https://oss-cn-beijing.aliyuncs.com");
        // 在移动端建议使用STS的方式初始化OSSClient。
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Config.STS_SERVER_URL);
        // 配置类如果不设置，会有默认配置。
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(1); // 最大并发请求数。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数。

        // Every API level connects over https.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            oss = new OSSClient(activity, "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        }else{
            oss = new OSSClient(activity, "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        }
        //服务初始化oss
        mService.initOss(oss);
        //传输给设置界面显示用
        Intent intent = new Intent();
        intent.putExtra("bucketName","diaochami-pic");
        intent.putExtra("url",Config.STS_SERVER_URL);
        intent.putExtra("endpoint","https://oss-cn-beijing.aliyuncs.com");
        // RESULT_OK lets whichever activity started this one for a result receive the three values
        // when it finishes.
        activity.setResult(Activity.RESULT_OK,intent);
        return mService;
    }

 /**判断文件是否存在
     * @param path
     * @return
     */


    public static boolean doesFileExist(Activity activity, String path){


        // 在移动端建议使用STS的方式初始化OSSClient。
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Config.STS_SERVER_URL);
        // 配置类如果不设置，会有默认配置。
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(1); // 最大并发请求数。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数。

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            oss = new OSSClient(activity, "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        }else{
            oss = new OSSClient(activity, "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        }
        try {
            // Any client or service exception is printed and falls through to false, so false
            // means either a missing object or a failed check.
            return oss.doesObjectExist("diaochami-pic",path);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return false;
    }
}
