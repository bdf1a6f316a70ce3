/*
 * Uploads local files to one Alibaba Cloud OSS bucket, either as a single put (asyncPutImage) or
 * as a multipart upload, and reports results back to the caller through an Android Handler. Each
 * upload method builds a request for mBucket and the given key, turns on CRC64 checking, attaches
 * a progress listener and passes the request to mOss asynchronously. The SDK's callbacks then pack
 * progress, a public URL or an error string into a Bundle and send it as a Message. The multipart
 * variants differ only in their Message what codes and in which Bundle keys they fill, so a caller
 * picks the method whose codes its Handler expects. mOss and mBucket are shared state that the
 * callbacks read again when they run, and initOss can swap the client between uploads.
 */
package com.dorrano.panwei.xunchabao.aliyun;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorrano.panwei.xunchabao.utils.LogUtil;

import java.io.File;
import java.util.HashMap;

public class OssService {
    private static String mResumableObjectKey = "resumableObject";
    /**
     * The SDK client that every upload method uses. Success callbacks read this field again when
     * they fire, so if initOss replaces it while an upload is in flight, that upload's URL is
     * built by the new client.
     */
    public OSS mOss;
    /**
     * The class has only one constructor, and it always overwrites this value, so every instance
     * uploads to the bucket passed in. Callbacks read the field at callback time to build URLs.
     */
    private String mBucket = "diaochami-pic";
    /**
     * Stays null unless it is assigned. While it is null, put requests carry no callback
     * parameters, and OSS stores the object without notifying any server.
     */
    private String mCallbackAddress;

    /**
     * Both arguments are stored as they are. oss must be non-null before an upload reaches its
     * send step, because each upload method calls mOss at that point.
     */
    public OssService(OSS oss, String bucket) {
        mOss = oss;
        this.mBucket = bucket;
    }

    /**
     * Swaps the client for later uploads and leaves the bucket alone. Requests already sent stay
     * with the client that sent them, but their success callbacks call presignPublicObjectURL on
     * whatever mOss holds at that moment.
     */
    public void initOss(OSS oss) {
        mOss = oss;
    }

    /**
     * Uploads localFile as a single request under key object and returns at once. Success arrives
     * later as what 6 with uploadOssUrl and ObjectKey. Failure arrives as what 5 with message and
     * ObjectKey.
     */
    public void asyncPutImage(final String object, final String localFile, final Handler handler) {
        // The start time is captured before any checks, so the logged cost covers the whole call.
        // It must be final so the anonymous callback can read it. The cost is printed in seconds,
        // e.g. 2500 ms elapsed logs 2.5.
        final long upload_start = System.currentTimeMillis();
        // object must be non-null, since equals is called on it. An empty key only logs a warning
        // and returns, sending no message to handler, so the caller receives neither 5 nor 6.
        if (object.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");

            return;
        }

        File file = new File(localFile);
        // A missing local file also returns silently, before any request is built and without any
        // Handler message.
        if (!file.exists()) {
            return;
        }

        // 构造上传请求
        OSSLog.logDebug("create PutObjectRequest ");
        // The request names the file by its path, so the SDK reads localFile itself when the
        // upload runs, not here.
        final PutObjectRequest put = new PutObjectRequest(mBucket, object, localFile);
        // 设置CRC校验开启
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // Callback parameters are attached only while mCallbackAddress is non-null.
        if (mCallbackAddress != null) {
            // 传入对应的上传回调参数
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    // This is double-brace initialisation: an anonymous HashMap subclass whose
                    // instance block fills the map. So put here is the map's own put, not the
                    // PutObjectRequest variable that is also named put.
                    put("callbackUrl", mCallbackAddress);
                    //callbackBody可以自定义传入的信息
                    Log.i("1111111111111", "callbackUrl:" + mCallbackAddress);
                    // The ${object} text is sent literally. OSS replaces it with the stored
                    // object's key on its side when it builds the callback body.
                    put("callbackBody", "filename=${object}");
                }
            });
        }

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Multiplying before dividing keeps integer precision. For example, 250 bytes of
                // 1000 gives 25000 / 1000 = 25, whereas 250 / 1000 * 100 would give 0. In this
                // method the value is only logged, never sent to handler.
                int progress = (int) (100 * currentSize / totalSize);
                Log.i("1111111111111", "上传进度: " + String.valueOf(progress) + "%");
            }
        });

        OSSLog.logDebug(" asyncPutObject ");

        // 异步上传
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);
                //上传成功后, 生成该图片的URL
                String url = mOss.presignPublicObjectURL(mBucket, object);
                Log.i("111111", "uploadImage--onSuccess--4--" + url);
                // A fresh Message is built for each result. The key is stored under ObjectKey,
                // with capital O and K, whereas the multipart methods use objectkey, so a shared
                // handler must read both spellings.
                Message msg = new Message();
                msg.what = 6;
                Bundle data = new Bundle();
                data.putString("uploadOssUrl", url);
                data.putString("ObjectKey", request.getObjectKey());
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                // Either exception may be null. When both are present, the service exception is
                // checked second and its text replaces info. When neither is present, the handler
                // receives an empty message string.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();

                }
                Message msg = new Message();
                // The request's key goes into the failure Bundle, so a handler running several
                // uploads at once can tell which one failed.
                msg.what = 5;
                Bundle data = new Bundle();
                data.putString("message", info);
                data.putString("ObjectKey", request.getObjectKey());
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Multipart upload of localFile under uploadKey. Progress is reported as what 4 with an int
     * progress, success as what 2 with uploadOssUrl and objectkey, and failure as what 3 with
     * message, objectkey and info. Unlike asyncPutImage, it does no key or file check of its own
     * before sending.
     */
    public void asyncMultipartUpload(final String uploadKey, String localFile, final Handler mHandler) {
        final long upload_start = System.currentTimeMillis();


        Log.i("1111111111111", "上传进度: " + uploadKey + "//////" + localFile + "//////");


        // The SDK splits the file into parts and uploads them. The single onSuccess below fires
        // only once OSS has been asked to join the parts into one object.
        MultipartUploadRequest<MultipartUploadRequest> request = new MultipartUploadRequest<>(mBucket, uploadKey, localFile);
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("[testMultipartUpload] - " + currentSize + " " + totalSize, false);
                // Uses the same percent formula as the single put, but here every step is also
                // sent to the handler, which receives a series of what 4 messages for one upload.
                int progress = (int) (100 * currentSize / totalSize);
                Log.i("1111111111111", "上传进度: " + String.valueOf(progress) + "%");
                Message msg = new Message();
                msg.what = 4;
                Bundle data = new Bundle();
                // Progress travels as an int under the key progress. Variants 1, 4, 5 and 6 send a
                // string such as 25% under the same key, so the reader must call the matching
                // getter.
                data.putInt("progress", progress);
                msg.setData(data);
                mHandler.sendMessage(msg);

            }
        });

        // Starts the upload and returns immediately. The callbacks capture mHandler, which stays
        // referenced until one of them runs.
        mOss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);
                // uploadKey comes from the method argument rather than from
                // request.getObjectKey(). Both name the same key, because the request was built
                // with it.
                String url = mOss.presignPublicObjectURL(mBucket, uploadKey);
                Log.i("111111", "uploadImage--onSuccess--4--" + url);


                Message msg = new Message();
                msg.what = 2;
                Bundle data = new Bundle();
                data.putString("uploadOssUrl", url);
                data.putString("objectkey", request.getObjectKey());
                msg.setData(data);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                // As in asyncPutImage, the service exception's text wins when both exceptions are
                // present.
                if (serviceException != null) {
                    // 服务异常
                    Log.i("11111111111111111", "ErrorCode" + serviceException.getErrorCode());
                    Log.i("11111111111111111", "RequestId" + serviceException.getRequestId());
                    Log.i("11111111111111111", "HostId" + serviceException.getHostId());
                    Log.i("11111111111111111", "RawMessage" + serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                Message msg = new Message();
                msg.what = 3;
                Bundle data = new Bundle();
                data.putString("message", info);
                data.putString("objectkey", request.getObjectKey());
                // message and info hold the same string, so a handler may read either key.
                data.putString("info", info);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Runs the same multipart flow with codes 7 for progress (a string such as 25%), 8 for success
     * with uploadOssUrl and objectkey, and 9 for failure. The failure Bundle carries only message,
     * so it does not name the key that failed.
     */
    public void asyncMultipartUpload1(final String uploadKey, String localFile, final Handler handler) {
        final long upload_start = System.currentTimeMillis();
        MultipartUploadRequest<MultipartUploadRequest> request = new MultipartUploadRequest<>(mBucket, uploadKey, localFile);
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("[testMultipartUpload] - " + currentSize + " " + totalSize, false);
                int progress = (int) (100 * currentSize / totalSize);
                Log.i("1111111111111", "上传进度: " + String.valueOf(progress) + "%");
                Message msg = new Message();
                msg.what = 7;
                Bundle data = new Bundle();
                // The percent sign is appended here. For example, 250 of 1000 bytes arrives as the
                // string 25%, so the handler gets text, not a number.
                data.putString("progress", String.valueOf(progress) + "%");
                msg.setData(data);
                handler.sendMessage(msg);

            }
        });

        mOss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);
                String url = mOss.presignPublicObjectURL(mBucket, uploadKey);
                Log.i("111111", "uploadImage--onSuccess--4--" + url);


                Message msg = new Message();
                msg.what = 8;
                Bundle data = new Bundle();
                data.putString("uploadOssUrl", url);
                data.putString("objectkey", request.getObjectKey());
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("11111111111111111", "ErrorCode" + serviceException.getErrorCode());
                    Log.i("11111111111111111", "RequestId" + serviceException.getRequestId());
                    Log.i("11111111111111111", "HostId" + serviceException.getHostId());
                    Log.i("11111111111111111", "RawMessage" + serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                Message msg = new Message();
                // what 9 carries only the error text, which is empty when neither exception was
                // supplied.
                msg.what = 9;
                Bundle data = new Bundle();
                data.putString("message", info);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Identical to asyncMultipartUpload1 except that each code is ten times larger: 70 for
     * progress, 80 for success and 90 for failure. One Handler can therefore run both kinds of
     * upload and still tell their messages apart.
     */
    public void asyncMultipartUpload4(final String uploadKey, String localFile, final Handler handler) {
        final long upload_start = System.currentTimeMillis();
        MultipartUploadRequest<MultipartUploadRequest> request = new MultipartUploadRequest<>(mBucket, uploadKey, localFile);
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("[testMultipartUpload] - " + currentSize + " " + totalSize, false);
                int progress = (int) (100 * currentSize / totalSize);
                Log.i("1111111111111", "上传进度: " + String.valueOf(progress) + "%");
                Message msg = new Message();
                // Progress is again a string ending in %, under the key progress.
                msg.what = 70;
                Bundle data = new Bundle();
                data.putString("progress", String.valueOf(progress) + "%");
                msg.setData(data);
                handler.sendMessage(msg);

            }
        });

        mOss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);
                String url = mOss.presignPublicObjectURL(mBucket, uploadKey);
                Log.i("111111", "uploadImage--onSuccess--4--" + url);


                Message msg = new Message();
                msg.what = 80;
                Bundle data = new Bundle();
                data.putString("uploadOssUrl", url);
                data.putString("objectkey", request.getObjectKey());
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("11111111111111111", "ErrorCode" + serviceException.getErrorCode());
                    Log.i("11111111111111111", "RequestId" + serviceException.getRequestId());
                    Log.i("11111111111111111", "HostId" + serviceException.getHostId());
                    Log.i("11111111111111111", "RawMessage" + serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                Message msg = new Message();
                msg.what = 90;
                Bundle data = new Bundle();
                data.putString("message", info);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Uses codes 700, 800 and 900. Its failure Bundle also carries uploadOssUrl and objectkey,
     * unlike variants 1, 4 and 6.
     */
    public void asyncMultipartUpload5(final String uploadKey, String localFile, final Handler handler) {
        final long upload_start = System.currentTimeMillis();
        MultipartUploadRequest<MultipartUploadRequest> request = new MultipartUploadRequest<>(mBucket, uploadKey, localFile);
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("[testMultipartUpload] - " + currentSize + " " + totalSize, false);
                int progress = (int) (100 * currentSize / totalSize);
                Log.i("1111111111111", "上传进度: " + String.valueOf(progress) + "%");
                Message msg = new Message();
                // Progress is a string such as 25%, not an int.
                msg.what = 700;
                Bundle data = new Bundle();
                data.putString("progress", String.valueOf(progress) + "%");
                msg.setData(data);
                handler.sendMessage(msg);

            }
        });

        mOss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);
                String url = mOss.presignPublicObjectURL(mBucket, uploadKey);
                Log.i("111111", "uploadImage--onSuccess--4--" + url);


                Message msg = new Message();
                msg.what = 800;
                Bundle data = new Bundle();
                data.putString("uploadOssUrl", url);
                data.putString("objectkey", request.getObjectKey());
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("11111111111111111", "ErrorCode" + serviceException.getErrorCode());
                    Log.i("11111111111111111", "RequestId" + serviceException.getRequestId());
                    Log.i("11111111111111111", "HostId" + serviceException.getHostId());
                    Log.i("11111111111111111", "RawMessage" + serviceException.getRawMessage());
                    info = serviceException.toString();
                }

                // The presigned URL is built from the bucket and key alone, without contacting OSS,
                // so it is produced here even though the upload failed.
                String url = mOss.presignPublicObjectURL(mBucket, uploadKey);
                // A handler receiving 900 can read uploadOssUrl just as it does on 800, but the
                // URL points at a key the failed upload may never have stored.
                Message msg = new Message();
                msg.what = 900;
                Bundle data = new Bundle();
                data.putString("message", info);
                data.putString("uploadOssUrl", url);
                data.putString("objectkey", request.getObjectKey());
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Uses codes 7000, 8000 and 9000, with the same Bundle keys as asyncMultipartUpload1 and
     * asyncMultipartUpload4.
     */
    public void asyncMultipartUpload6(final String uploadKey, String localFile, final Handler handler) {
        final long upload_start = System.currentTimeMillis();
        MultipartUploadRequest<MultipartUploadRequest> request = new MultipartUploadRequest<>(mBucket, uploadKey, localFile);
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("[testMultipartUpload] - " + currentSize + " " + totalSize, false);
                int progress = (int) (100 * currentSize / totalSize);
                Log.i("1111111111111", "上传进度: " + String.valueOf(progress) + "%");
                Message msg = new Message();
                // Progress is a string such as 25%, like the other numbered variants except
                // asyncMultipartUpload3.
                msg.what = 7000;
                Bundle data = new Bundle();
                data.putString("progress", String.valueOf(progress) + "%");
                msg.setData(data);
                handler.sendMessage(msg);

            }
        });

        mOss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);
                String url = mOss.presignPublicObjectURL(mBucket, uploadKey);
                Log.i("111111", "uploadImage--onSuccess--4--" + url);


                Message msg = new Message();
                msg.what = 8000;
                Bundle data = new Bundle();
                data.putString("uploadOssUrl", url);
                data.putString("objectkey", request.getObjectKey());
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("11111111111111111", "ErrorCode" + serviceException.getErrorCode());
                    Log.i("11111111111111111", "RequestId" + serviceException.getRequestId());
                    Log.i("11111111111111111", "HostId" + serviceException.getHostId());
                    Log.i("11111111111111111", "RawMessage" + serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                Message msg = new Message();
                // The failure Bundle holds only message, with no key or URL.
                msg.what = 9000;
                Bundle data = new Bundle();
                data.putString("message", info);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Uses codes 40, 20 and 30, with progress sent as an int. It matches asyncMultipartUpload's
     * Bundle layout, except that its failure Bundle carries only message, without objectkey or
     * info.
     */
    public void asyncMultipartUpload3(final String uploadKey, String localFile, final Handler mHandler) {
        final long upload_start = System.currentTimeMillis();

        LogUtil.i("111222333");
        MultipartUploadRequest<MultipartUploadRequest> request = new MultipartUploadRequest<>(mBucket, uploadKey, localFile);
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("[testMultipartUpload] - " + currentSize + " " + totalSize, false);
                int progress = (int) (100 * currentSize / totalSize);
                Log.i("1111111111111", "上传进度: " + String.valueOf(progress) + "%");
                Message msg = new Message();
                msg.what = 40;
                Bundle data = new Bundle();
                // Progress is an int here, as in asyncMultipartUpload, so readers must use getInt.
                data.putInt("progress", progress);
                msg.setData(data);
                mHandler.sendMessage(msg);

            }
        });

        mOss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);

                // The URL is built from the captured uploadKey and the current mBucket.
                String url = mOss.presignPublicObjectURL(mBucket, uploadKey);
                Log.i("111111", "uploadImage--onSuccess--4--" + url);
                Message msg = new Message();
                msg.what = 20;
                Bundle data = new Bundle();
                data.putString("uploadOssUrl", url);
                data.putString("objectkey", request.getObjectKey());
                msg.setData(data);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("11111111111111111", "ErrorCode" + serviceException.getErrorCode());
                    Log.i("11111111111111111", "RequestId" + serviceException.getRequestId());
                    Log.i("11111111111111111", "HostId" + serviceException.getHostId());
                    Log.i("11111111111111111", "RawMessage" + serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                Message msg = new Message();
                // what 30 is the failure code; the Bundle holds only the error text.
                msg.what = 30;
                Bundle data = new Bundle();
                data.putString("message", info);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });
    }
}
