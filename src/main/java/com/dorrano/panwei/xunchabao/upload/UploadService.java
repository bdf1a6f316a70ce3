/*
 * Runs an Android service that takes queued PhotoUpload items from the application's upload
 * controller one at a time, sends their files to OSS storage and then posts the matching report
 * JSON to the server. Inspection items ("jiancha") upload one package; message code 2 on mHandler
 * then builds a report from the UploadItemInfo row with that object key and posts it. Assessment
 * items ("pingce") chain several stages: pictures, recordings, creating the assessment record,
 * sub-item packages, sub-item conclusions and a final file-list request. The counters count,
 * count2 and count3 decide when a stage is complete. When a task ends in success or failure, the
 * handler code resets those counters and posts UploadingPausedStateChangedEvent, which this
 * service receives to start the next queued item or stop itself.
 */
package com.dorrano.panwei.xunchabao.upload;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.aliyun.Config;
import com.dorrano.panwei.xunchabao.aliyun.OSSAuthCredentialsProvider;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.modle.AttrItem;
import com.dorrano.panwei.xunchabao.modle.Audio;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.RecordInfo;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe2;
import com.dorrano.panwei.xunchabao.modle.Sample;
import com.dorrano.panwei.xunchabao.modle.Task;
import com.dorrano.panwei.xunchabao.modle.TaskReport;
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ToastUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started service only: onBind returns null, so work arrives through start intents, EventBus
 * events and the messages handled by mHandler. Upload work runs on a single background thread,
 * while results, database status updates and toasts are handled on the main thread.
 */
public class UploadService extends Service {
	/**
	 * Source of the pending uploads, taken from MyApplication in onCreate; getNextUpload decides
	 * which item runs next.
	 */
	private PhotoUploadController mController;
	/**
	 * Wraps the OSS client. Each file upload is started through it with mHandler passed in, so the
	 * upload outcomes come back as the message codes handled below.
	 */
	private OssService mService;
	private OSS oss;// aliyun
    /**
     * Single-thread executor, so UpdateRunnable instances run one after another in submission
     * order; onDestroy shuts it down.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/**
	 * True from the moment a runnable is submitted until the queue runs dry or uploading is
	 * blocked. uploadAll checks it so a repeated start command does not launch a second upload
	 * alongside the first.
	 */
	private boolean mCurrentlyUploading;
	/**
	 * Kept so stopUploading can cancel the running runnable with interruption.
	 */
	private Future<?> mCurrentUploadRunnable;
    private NotificationCompat.Builder mNotificationBuilder;
    private int mNumberUploaded = 0;
    //评测数据
	private List<Picture_Pingce_Info> picture_pingce_infos;
     /**
      * Task report id of the assessment being processed, used to look up its pictures and
      * recordings.
      */
     private String taskReportId;
     /**
      * Activity carried by the current PhotoUpload. The network callbacks in uploadData and
      * uploadNewPingCeInfo return to the UI thread through it, so it must be set before either
      * runs.
      */
     private Activity activity;
     private int havaPiceture = 1;
     /**
      * RecordInfo entries built from recordPingCe2List for the final file-list request;
      * UpdateRunnable resets it to null for each new assessment so earlier recordings are not sent
      * again.
      */
     private List<RecordInfo> recordInfoList;
	/**
	 * Assessment task being uploaded; its value3 text is the status written back to the database
	 * after each outcome.
	 */
	private PingCeTask pingCeTask;
	private EventBus bus = EventBus.getDefault();
	/**
	 * Pictures gathered in case 6 from successfully uploaded files, sent as picturesList when
	 * uploadNewPingCeInfo is called with 1; reset to null per assessment.
	 */
	private List<Picture> pictureList;
	//计数器
	private int count = 0;
	private  int count2 = 0;//评测子项压缩包上传计数
	/**
	 * Recordings of the current assessment. Cases 20, 80 and 8000 compare count3 with its size,
	 * and the end request lists each entry, so it must be loaded before any of those run.
	 */
	List<RecordPingCe2> recordPingCe2List;
	private int count3 = 0;//录音上传计数
	private int haveAudio = 1;
	/**
	 * Sub-item rows loaded by the raw query for the current task report; count2 is compared with
	 * its size, and uploadData builds one JSON map per entry.
	 */
	List<PingCeChildEntity> pingCeChildEntityList;
	/**
	 * Form body for the inspection report request; rebuilt for every report and holding the single
	 * key reportItem.
	 */
	private Map<String, String> reqBody;

	/**
	 * 初始化阿里云
	 */
	public OssService initOSS(String endPoint) {
		// Wraps whatever client the oss field holds at call time with the bucket name; initAliyun
		// calls this before the client exists and hands the client over afterwards through
		// initOss.
		return new OssService(oss, "diaochami-pic");
	}
	/**
	 * Order matters: the service wrapper is created first, then the STS credential provider and
	 * the client configuration, then the client, and only then is the client passed to the
	 * wrapper.
	 */
	private void initAliyun() {
        // 在移动端建议使用STS的方式初始化OSSClient
		String endpoint = "https://oss-cn-beijing.aliyuncs.com";
        mService = initOSS(endpoint);

		// Credentials come from the STS server configured in Config rather than from keys stored
		// in the app.
		OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Config.STS_SERVER_URL);

		ClientConfiguration conf = new ClientConfiguration();
		// Both timeouts are 15 * 1000 = 15000 ms, so a stalled connection or read fails after 15
		// seconds.
		conf.setConnectionTimeout(15 * 1000); 		// 连接超时
		conf.setSocketTimeout(15 * 1000); 				// socket超时
		// Caps the client at one concurrent request; with a retry limit of 2, a failing request is
		// tried at most three times before the error reaches the upload callbacks.
		conf.setMaxConcurrentRequest(1); 				// 最大并发请求数
		conf.setMaxErrorRetry(2); 						// 失败后最大重试次数
		// oss为全局变量，endpoint是一个OSS区域地址
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
		} else {
			oss = new OSSClient(getApplicationContext(),"https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
		}
        // Needed because the wrapper was built while oss was still null; without this call the
        // wrapper would have no client to upload with.
        mService.initOss(oss);
	}

    /**
     * Registers with the bus before any upload can start, so no state-change or pause event is
     * missed.
     */
    @Override
    public void onCreate() {
        super.onCreate();
		// 初始化、鉴权阿里云
		initAliyun();
		bus.register(this);

        mController = ((MyApplication) getApplication()).getPhotoUploadController();
    }

	/**
	 * Unregisters from the bus and shuts the executor down; shutdown stops new submissions but
	 * does not interrupt a runnable that is already running.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 解除注册
		bus.unregister(this);
		mExecutor.shutdown();
	}

    /**
     * Returns null, so clients cannot bind; the service is driven only by start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent (the system restarting a sticky service) or the upload-all action both lead to
     * uploadAll. START_STICKY is returned only while an upload is active; otherwise
     * START_NOT_STICKY keeps the system from recreating an idle service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || "INTENT_SERVICE_UPLOAD_ALL".equals(intent.getAction())) {
            if (uploadAll()) {
                return START_STICKY;
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * EventBus calls this on the main thread. State 5 has no break, so it increments
     * mNumberUploaded and then falls into state 4, and both move on to the next upload; every
     * other state is ignored.
     */
    public void onEventMainThread(UploadStateChangedEvent event) {
        PhotoUpload upload = event.getUpload();
        switch (upload.getUploadState()) {
            case 5:
                mNumberUploaded++;
            case 4:
                startNextUploadOrFinish();
                break;
        }
    }

    /**
     * Pulls the next item from the controller. If there is none, or uploading is paused or
     * offline, it clears the in-progress flag and stops the service.
     */
    void startNextUploadOrFinish() {
        PhotoUpload upload = mController.getNextUpload();
        if (upload != null && canUpload()) {
            startUpload(upload);
        } else {
            mCurrentlyUploading = false;
            stopSelf();
        }
    }

    /**
     * Requires both that the "isPaused" preference is false and that a network is connected or
     * connecting.
     */
    private boolean canUpload() {
        return !isUploadingPaused(this) && isConnected(this);
    }

    /**
     * Submits the item to the executor and marks the service busy; the Future is kept for
     * cancellation.
     */
    private void startUpload(PhotoUpload upload) {
        mCurrentUploadRunnable = mExecutor.submit(new UpdateRunnable(upload));
        mCurrentlyUploading = true;
    }

    /**
     * NO NEXT ONE --> STOPSELF
     */
    private boolean uploadAll() {
        if (mCurrentlyUploading)
            return true;

        if (canUpload()) {
            final PhotoUpload pendingUpload = mController.getNextUpload();
            if (pendingUpload != null) {
                startUpload(pendingUpload);
                return true;
            }
        }

        mCurrentlyUploading = false;
        stopSelf();
        return false;
    }

    /**
     * 用于停止上传
     * 停止运行上传 Runnable 并停止 Service
     * */
    void stopUploading() {
        if (mCurrentUploadRunnable != null) {
            mCurrentUploadRunnable.cancel(true);
        }
        mCurrentlyUploading = false;
        stopSelf();
    }

    /**
     * 订阅暂停状态变化事件: 暂停或重新开始
     */
    public void onEvent(UploadingPausedStateChangedEvent event) {
        if (isUploadingPaused(this))
            stopUploading();
        else
            startNextUploadOrFinish();
    }

    /**
     * Reads the "isPaused" flag from default shared preferences, defaulting to false when it was
     * never written.
     */
    private boolean isUploadingPaused(UploadService service) {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isPaused", false);
    }

    /** 判断网络状态连接方式 */
    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that builds the
	 * service, and the cases run on the main thread. Codes 2 and 3 handle inspection packages; 6,
	 * 20, 80 and 8000 count picture and recording progress; 800, 8 and 900 handle sub-item
	 * packages; 5, 9, 30, 90 and 9000 record a failure and release the queue.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Resets the counters and posts the event before sending the report, so the next
				// queued item can start while this report request is still in flight.
				case 2:
					// 文件上传成功,提交上报数据
					bus.post(new UploadingPausedStateChangedEvent());
					count = 0;
					count2 = 0;
					count3 = 0;
					String objectNamex = msg.getData().getString("objectkey");
					try {
						String objectkey2 = objectNamex;
                        // 根据名称到数据库查找此条上报数据
                        List<UploadItemInfo> flowerUpload = HomeActivity.dbUtils.findAll(Selector.from(UploadItemInfo.class).where("name", "=", objectkey2));
                        if (flowerUpload.size() > 0) {
                            UploadItemInfo upl = flowerUpload.get(0);
                            Map reportMap = new HashMap();
                            DataIndex dataIndex = new DataIndex();
                            // The dataIndex entry is omitted only for an empty id; a null id is
                            // not equal to "", so it still yields a DataIndex holding null.
                            if (!"".equals(upl.getDataIndexID())) {
                                dataIndex.setDataIndexID(upl.getDataIndexID());
                                reportMap.put("dataIndex", dataIndex);
                            }
                            String description = upl.getDescription();
                            String[] descSplit;
                            String descText;
                            String createTime;
                            // The description is a "#"-packed string that needs at least four
                            // fields: "a#b#c#d" gives text "a" and createTime "b". A null, empty
                            // or shorter value sends both as empty strings.
                            if (description != null && !description.isEmpty()
                                    && (descSplit = description.split("#")).length >= 4) {
                                descText = descSplit[0];
                                createTime = descSplit[1];
                            } else {
                                createTime = "";
                                descText = "";
                            }
                            reportMap.put("description", descText);
                            reportMap.put("createTime", createTime);
                            TaskReport taskReport = new TaskReport();
                            taskReport.setTaskReportID(upl.getTaskReportID());
                            reportMap.put("taskReport", taskReport);
                            MonitorSample monitorSample = new MonitorSample();
                            monitorSample.setSampleID(upl.getSampleID());
                            reportMap.put("monitorSample", monitorSample);
                            new ArrayList<AttrItem>();
                            // Attributes are "&"-separated entries of id#name#value#projectId, and
                            // the id must parse as an integer. "12#Colour#Red#p1&x" yields two
                            // items: the second has id 0, an empty name and value, and no
                            // projectId.
                            String attrItems = upl.getAttrItems();
                            if (attrItems != null && !attrItems.equals("")) {
                                String[] s_attr = attrItems.split("&");
                                if (s_attr.length > 0) {
                                    List<AttrItem> attrItemList = new ArrayList<>();
                                    for (int j = 0; j < s_attr.length; j++) {
                                        AttrItem item = new AttrItem();
                                        String[] split4 = s_attr[j].split("#");
                                        if (split4.length >= 4) {
                                            item.setAttrId(Integer.valueOf(split4[0]));
                                            item.setAttriName(split4[1]);
                                            item.setAttriValue(split4[2]);
                                            item.setProjectId(split4[3]);
                                        } else {
                                            item.setAttrId(0);
                                            item.setAttriName("");
                                            item.setAttriValue("");
                                        }
                                        attrItemList.add(item);
                                    }
                                    reportMap.put("projectAttrList", attrItemList);
                                }
                            }
                            reportMap.put("projectID", upl.getProjectID());
                            reportMap.put("address", upl.getAddress());
                            reportMap.put("addressDetail", upl.getAddressDetail());
                            reportMap.put("location", upl.getLocation());
                            // Entries are "&"-separated with "#" fields. Six fields use the sixth
                            // as the sort value only if it is under four characters, so
                            // "p#t#l#a#e#12345" at index 0 gets "1". Five fields always use
                            // position + 1, and any other field count adds an empty Picture.
                            String pictures = upl.getPictures();
                            LogUtil.i(pictures);
                            if (pictures != null && !pictures.equals("")) {
                                String[] s_total = pictures.split("&");
                                if (s_total.length > 0) {
                                    List<Picture> pictures2 = new ArrayList<>();
                                    for (int j = 0; j < s_total.length; j++) {
                                        Picture picture = new Picture();
                                        String[] split3 = s_total[j].split("#");
                                        if (split3.length == 6) {
                                            picture.setPath(split3[0]);
                                            picture.setCreateTime(split3[1]);
                                            picture.setLocation(split3[2]);
                                            picture.setAddress(split3[3]);
                                            picture.setEquipment(split3[4]);
                                            if (split3[5].length() < 4) {
                                                picture.setSorted(split3[5]);
                                            } else {
                                                picture.setSorted("" + (j + 1));
                                            }
                                        } else if (split3.length == 5) {
                                            picture.setPath(split3[0]);
                                            picture.setCreateTime(split3[1]);
                                            picture.setLocation(split3[2]);
                                            picture.setAddress(split3[3]);
                                            picture.setEquipment(split3[4]);
                                            picture.setSorted("" + (j + 1));
                                        }
                                        pictures2.add(picture);
                                    }
                                    reportMap.put("casePictures", pictures2);
                                }
                            }
                            // 音频和视频的合并数据集合
                            String audios = upl.getAudios();
                            String videos = upl.getVideos();
                            // Audio and video paths share one caseAudioList, with kind set to
                            // "audio" or "video". When both are present, audio entries come first
                            // and video entries follow; with neither, the key is left out.
                            if (audios != null && !audios.equals("")
                                    && videos != null && !videos.equals("")) {
                                String[] s_audio = audios.split("&");
                                String[] s_videos = videos.split("&");
                                List<Audio> caseAudioList;
                                // A string made only of separators, such as "&&", splits into an
                                // empty array, so the list stays null until the video loop creates
                                // it.
                                if (s_audio.length > 0) {//音频
                                    caseAudioList = new ArrayList<>();
                                    for (int j = 0; j < s_audio.length; j++) {
                                        Audio audio = new Audio();
                                        audio.setPath(s_audio[j]);
                                        audio.setKind("audio");
                                        caseAudioList.add(audio);
                                    }
                                } else {
                                    caseAudioList = null;
                                }
                                if (videos.length() > 0) {//视频
                                    if (caseAudioList == null) {
                                        caseAudioList = new ArrayList<>();
                                    }
                                    for (int j = 0; j < s_videos.length; j++) {
                                        Audio audio = new Audio();
                                        audio.setPath(s_videos[j]);
                                        audio.setKind("video");
                                        caseAudioList.add(audio);
                                    }
                                }
                                reportMap.put("caseAudioList", caseAudioList);
                            } else if (audios != null && !audios.equals("") && (videos == null || videos.equals(""))) {//只有录音
                                String[] s_audio = audios.split("&");
                                if (s_audio.length > 0) {
                                    List<Audio> caseAudioList = new ArrayList<>();
                                    for (int j = 0; j < s_audio.length; j++) {
                                        Audio audio = new Audio();
                                        audio.setPath(s_audio[j]);
                                        audio.setKind("audio");
                                        caseAudioList.add(audio);
                                    }
                                    reportMap.put("caseAudioList", caseAudioList);
                                }
                            } else if (videos != null && !videos.equals("") && (audios == null || audios.equals(""))) {//只有视频
                                String[] s_videos = videos.split("&");
                                if (s_videos.length > 0) {
                                    List<Audio> caseAudioList = new ArrayList<>();
                                    for (int j = 0; j < s_videos.length; j++) {
                                        Audio audio = new Audio();
                                        audio.setPath(s_videos[j]);
                                        audio.setKind("video");
                                        caseAudioList.add(audio);
                                    }
                                    reportMap.put("caseAudioList", caseAudioList);
                                }
                            }
                            reportMap.put("reportItemID", upl.getReportItemID());
                            // A fresh map per report; the whole report is serialised by fastjson
                            // into one string under reportItem.
                            reqBody = new ConcurrentSkipListMap<>();
                            String reportJson = JSON.toJSONString(reportMap);
                            reqBody.put("reportItem", reportJson);
                            // The session id is appended as a ";jsessionid=" path parameter so the
                            // server ties the request to the logged-in session. The callbacks hop
                            // to the main looper before touching toasts or the database.
                            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_REPORT + ";jsessionid=" +
                                    SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    String result = response.body().string();
                                    LogUtil.i(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Only code 200 counts as success; any other code,
                                        // including a missing one that optInt reads as 0, takes
                                        // the failure branch.
                                        if (jsonObject.optInt("code") == 200) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // 上报成功后删除本地压缩包目录和数据库记录
                                                        String path = upl.getPath();
                                                        // Removes everything from "/hh" onward to get the
                                                        // package's directory, for example
                                                        // "/data/x/abc/hh/a.zip" gives "/data/x/abc"; the
                                                        // stored path must contain "/hh". The directory is
                                                        // deleted and then the database row.
                                                        String dir = path.substring(0, path.indexOf("/hh"));
                                                        PWUtils.deleteDirWihtFile(new File(dir));
                                                        LogUtil.i("yasuobao" + dir);
                                                        HomeActivity.dbUtils.delete(upl);
                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                    LogUtil.i(result);
                                                    ToastUtils.showLong("上报成功", getApplicationContext());
                                                }
                                            });
                                        } else {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showLong(jsonObject.optString("message"), getApplicationContext());
                                                    try {
                                                        List<UploadItemInfo> failedUpload = HomeActivity.dbUtils.findAll(Selector.from(UploadItemInfo.class).where("name", "=", objectkey2));
                                                        if (failedUpload.size() > 0) {
                                                            UploadItemInfo failedInfo = failedUpload.get(0);
                                                            failedInfo.setUpladId("上传失败");
                                                            HomeActivity.dbUtils.update(failedInfo);
                                                        }
                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showLong(e.toString(), getApplicationContext());
                                            try {
                                                List<UploadItemInfo> failedUpload = HomeActivity.dbUtils.findAll(Selector.from(UploadItemInfo.class).where("name", "=", objectkey2));
                                                if (failedUpload.size() > 0) {
                                                    UploadItemInfo failedInfo = failedUpload.get(0);
                                                    failedInfo.setUpladId("上传失败");
                                                    HomeActivity.dbUtils.update(failedInfo);
                                                }
                                            } catch (DbException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } catch (DbException e2) {
                        e2.printStackTrace();
                    }
                    break;
				// Marks the assessment task "案件上传失败", resets all counters and releases the queue.
				case 9:
					// 案件上传失败
					count = 0;
					count2 = 0;
					count3 = 0;
					pingCeTask.setValue3("案件上传失败");
                    try {
                        HomeActivity.dbUtils.update(pingCeTask);
                    } catch (DbException e2) {
                        e2.printStackTrace();
                    }
					bus.post(new UploadingPausedStateChangedEvent());

                    break;
				// Marks the assessment task "上传失败", resets the counters and releases the queue.
				case 5:
					count = 0;
					count2 = 0;
					count3 = 0;
					pingCeTask.setValue3("上传失败");
					try {
						HomeActivity.dbUtils.update(pingCeTask);
					} catch (DbException e2) {
						e2.printStackTrace();
					}
					bus.post(new UploadingPausedStateChangedEvent());
					break;
				// Counts one recording. Once every entry of recordPingCe2List is counted, the
				// assessment record is created without pictures (argument 2).
				case 20:
					count3 ++;
					if (count3 == recordPingCe2List.size()) {
                        uploadNewPingCeInfo(2);
                    }
					break;
				// Counts one picture. The key is read as "ObjectKey", unlike "objectkey" in the
				// other cases. It is matched case-insensitively against aliyunpath, and its
				// picInfo "t#l#a#e" supplies createTime, location, address and equipment. Pictures
				// with fewer than four fields are still counted but not added to pictureList.
				case 6:
					count ++;
					String objectName1 = msg.getData().getString("ObjectKey");

					String pictureInfo = null;
					for (int i = 0; i < picture_pingce_infos.size(); i++) {
						if (picture_pingce_infos.get(i).getAliyunpath().equalsIgnoreCase(objectName1)) {
							pictureInfo = picture_pingce_infos.get(i).getPicInfo();
							break;
						}
					}
					if (pictureInfo != null && !pictureInfo.equals("")) {
						String[] split = pictureInfo.split("#");
						if (split != null && split.length >= 4) {
							if (pictureList == null) {
								pictureList = new ArrayList<Picture>();
							}
							Picture picture = new Picture();
							picture.setPath(objectName1);
							picture.setCreateTime(split[0]);
							picture.setLocation(split[1]);
							picture.setAddress(split[2]);
							picture.setEquipment(split[3]);
							pictureList.add(picture);
						}
					}

					// Fires on the last picture; for example, three pending pictures reach this
					// point on the third message. Recordings are then uploaded and counted (case
					// 80 later creates the record with pictures); with no recordings the record is
					// created with pictures right away.
					if (count == picture_pingce_infos.size()) {
						try {
						    // 评测音频 查询手机内部存储数据库录音表里面是否有录音
							recordPingCe2List = HomeActivity.dbUtils.findAll(Selector.
									from(RecordPingCe2.class).where("taskReportId", "=", taskReportId));
							if (recordPingCe2List.size() > 0) {
								haveAudio = 1;
								for (int i = 0; i < recordPingCe2List.size(); i++) {
									mService.asyncMultipartUpload4(recordPingCe2List.get(i).getAliyunpath(), recordPingCe2List.get(i)
											.getLocalPath(), mHandler);
									LogUtil.i(recordPingCe2List.get(i).getAliyunpath() + "////" + recordPingCe2List.get(i).getLocalPath());
								}
							} else {
								haveAudio = 2;
								uploadNewPingCeInfo(1);
							}
						} catch (DbException e1) {
							e1.printStackTrace();
						}
					}
					break;
				// A failed inspection package marks its row "上传失败" so it can be uploaded again,
				// then resets the counters and releases the queue.
				case 3:
					// 上传失败,标记为可重传
					String objectName = msg.getData().getString("objectkey");
					try {
						String objectkey2 = objectName;
						List<UploadItemInfo> flowerUpload = HomeActivity.dbUtils.findAll(Selector.from(UploadItemInfo.class).where("name", "=", objectkey2));
						if (flowerUpload.size() > 0) {
							UploadItemInfo upl = flowerUpload.get(0);
							upl.setUpladId("上传失败");
							HomeActivity.dbUtils.update(upl);
						}
					} catch (DbException e2){
						e2.printStackTrace();
					}
					bus.post(new UploadingPausedStateChangedEvent());
					count = 0;
					count2 = 0;
					count3 = 0;
					break;
				// Marks the sub-item whose ali_yasuobao_path equals the key as "上传成功", updating
				// only the upladId column. Reaching the list size here only logs; it starts no
				// further stage.
				case 800:
					count2++;
					String objectKey2 = msg.getData().getString("objectkey");
					String uploadOssUrl = msg.getData().getString("uploadOssUrl");
					LogUtil.i(uploadOssUrl + "");
					try {
						PingCeChildEntity first = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectKey2));
						if (first != null) {
							first.setUpladId("上传成功");
							HomeActivity.dbUtils.update(first, "upladId");
						}
					} catch (DbException e1) {
						e1.printStackTrace();
					}
					if (count2 == pingCeChildEntityList.size()) {
						LogUtil.i("全部传完");
					}
					break;
				// Shares count2 with case 800. When the count reaches the number of sub-items, the
				// conclusions are sent through uploadData.
				case 8:
					count2++;
					if (count2 == pingCeChildEntityList.size()) {
						LogUtil.i("全部传完");
						uploadData(1);
					}
					break;
				// Marks the sub-item "上传失败" and does not advance count2, so failed packages are
				// not counted toward the completion total.
				case 900:
					String objectKey1 = msg.getData().getString("objectkey");
					Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
					try {
						PingCeChildEntity first = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectKey1));
						if (first != null) {
							first.setUpladId("上传失败");
							HomeActivity.dbUtils.update(first, "upladId");
						}
					} catch (DbException e1) {
						e1.printStackTrace();
					}
					break;
				// Same outcome as case 9: the task is marked "案件上传失败" and the queue is released.
				case 9000:
					pingCeTask.setValue3("案件上传失败");
					try {
						HomeActivity.dbUtils.update(pingCeTask);
					} catch (DbException e) {
						e.printStackTrace();
					}
					bus.post(new UploadingPausedStateChangedEvent());
					count = 0;
					count2 = 0;
					count3 = 0;
					break;
				// Counts one recording; after the last one the sub-item conclusions are sent.
				case 8000:
					count3++;
					if (count3 == recordPingCe2List.size()) {
						uploadData(1);
					}
					break;
				// Both codes mark the task "上传失败", release the queue and reset the counters.
				case 90:
				case 30:
					pingCeTask.setValue3("上传失败");
					try {
						HomeActivity.dbUtils.update(pingCeTask);
					} catch (DbException e) {
						e.printStackTrace();
					}
					bus.post(new UploadingPausedStateChangedEvent());
					count = 0;
					count2 = 0;
					count3 = 0;
					break;
				// Counts one recording; after the last one the assessment record is created
				// including pictureList (argument 1).
				case 80:
					count3++;
					if (count3 == recordPingCe2List.size()) {
						uploadNewPingCeInfo(1);
					}
					break;
			}
			// Handler's default handleMessage does nothing, so this call adds no behaviour.
			super.handleMessage(msg);
		}
	};
	// 上传任务外的子项结论信息
	private void uploadData(final int before) {
    	if (pingCeChildEntityList.size() > 0) {
    		LogUtil.i("查到的size" + pingCeChildEntityList.size());
			List<Map> mapList = new ArrayList();
    		for (int i = 0; i < pingCeChildEntityList.size(); i++) {
    			PingCeChildEntity pingCeChildEntity = pingCeChildEntityList.get(i);

				Map mapOne = new HashMap();
				DataIndex dataIndex = new DataIndex();
				// The same dataIndex rule as the inspection report applies: an empty id omits the
				// key, while a null id still sends a DataIndex.
				if (!"".equals(pingCeChildEntity.getDataIndexId())) {
					dataIndex.setDataIndexID(pingCeChildEntity.getDataIndexId());
					mapOne.put("dataIndex", dataIndex);
				}
				mapOne.put("description", pingCeChildEntity.getDescription());
				TaskReport taskReport = new TaskReport();
				taskReport.setTaskReportID(pingCeChildEntity.getTaskReportID());
				mapOne.put("taskReport", taskReport);
				MonitorSample monitorSample = new MonitorSample();
				monitorSample.setSampleID(pingCeChildEntity.getSampleId());
				mapOne.put("monitorSample", monitorSample);
				mapOne.put("projectId", pingCeChildEntity.getProjectID());

				// Pictures with five or more "#" fields fill path, createTime, location, address
				// and equipment. Fewer fields set only the path, so "p" sends just path "p"; sort
				// values are not set here.
				String pictures = pingCeChildEntity.getPictures();
				if (pictures != null && !pictures.equals("")) {
					String[] s_total = pictures.split("&");
					if (s_total.length > 0) {
						List<Picture> pictures2 = new ArrayList<>();
						for (int j = 0; j < s_total.length; j++) {
							Picture picture = new Picture();
							String s_one = s_total[j];
							Log.i("1111111111", "s_total: " + s_one);
							String[] split3 = s_one.split("#");
							if (split3.length >= 5) {
								picture.setPath(split3[0]);
								picture.setCreateTime(split3[1]);
								picture.setLocation(split3[2]);
								picture.setAddress(split3[3]);
								picture.setEquipment(split3[4]);
							} else if (split3.length > 0) {
								picture.setPath(split3[0]);
							}
							pictures2.add(picture);
						}
						mapOne.put("casePictures", pictures2);
					}
				}
					// 计算是否存在音频和视频,音频和视频的合并数据集合
					String audios = pingCeChildEntity.getAudios();
					String videos = pingCeChildEntity.getVideos();
					if (audios != null && !audios.equals("")
							&& videos != null && !videos.equals("")) {
						String[] s_audio = audios.split("&");
						String[] s_videos = videos.split("&");
						List<Audio> caseAudioList = null;
						if (s_audio.length > 0) {//音频
							caseAudioList = new ArrayList<>();
							for (int j = 0; j < s_audio.length; j++) {
								Audio audio = new Audio();
								audio.setPath(s_audio[j]);
								audio.setKind("audio");
								caseAudioList.add(audio);
							}
						}
						if (videos.length() > 0) {//视频
							if (caseAudioList == null) {
								caseAudioList = new ArrayList<>();
							}
							for (int j = 0; j < s_videos.length; j++) {
								Audio audio = new Audio();
								audio.setPath(s_videos[j]);
								audio.setKind("video");
								caseAudioList.add(audio);
							}
						}
						mapOne.put("caseAudioList", caseAudioList);
					} else if (audios != null && !audios.equals("") && (videos == null || videos.equals(""))){//只有录音
						String[] s_audio = audios.split("&");
						if (s_audio.length > 0) {//音频
							List<Audio> caseAudioList = new ArrayList<>();
							for (int j = 0; j < s_audio.length; j++) {
								Audio audio = new Audio();
								audio.setPath(s_audio[j]);
								audio.setKind("audio");
								caseAudioList.add(audio);
							}
							mapOne.put("caseAudioList", caseAudioList);
						}
					} else if (videos != null && !videos.equals("") && (audios == null || audios.equals(""))) {//只有视频
						String[] s_videos = videos.split("&");
						if (s_videos.length > 0) {
							List<Audio> caseAudioList = new ArrayList<>();
							for (int j = 0; j < s_videos.length; j++) {
								Audio audio = new Audio();
								audio.setPath(s_videos[j]);
								audio.setKind("video");
								caseAudioList.add(audio);
							}
							mapOne.put("caseAudioList", caseAudioList);
						}
					}
				// createTime comes from the entity's creatTime field, and answer carries the
				// sub-item's conclusion.
				mapOne.put("reportItemID", pingCeChildEntity.getReportItemID());
				mapOne.put("answer", pingCeChildEntity.getAnswer());
				mapOne.put("createTime", pingCeChildEntity.getCreatTime());
				mapList.add(mapOne);
			}
    		// The whole list is serialised into one JSON array string and posted as the request
    		// body.
    		String jsonMap = JSON.toJSONString(mapList);
			try {
				NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_LIST+";jsessionid="+
						SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(),jsonMap, new NetUtils.MyNetCall() {
							@Override
							public void success(Call call, Response response) throws IOException {
								String string1 = response.body().string();
								LogUtil.i(string1);
								try {
									JSONObject jsonObject = new JSONObject(string1);
									int code = jsonObject.optInt("code");
									if (code == 200) {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The end request always carries taskReportID;
												// fileList is added only when recordings exist, and
												// each recording becomes a RecordInfo of kind
												// "audio" tied to tb_task_report.
												Map fileListMap = new HashMap();
												fileListMap.put("taskReportID", pingCeTask.getTaskReportID());
												// recordPingCe2List must already be loaded; every
												// path that reaches uploadData assigns it first.
												LogUtil.i("///////////////////////" + recordPingCe2List.size());
												if (recordPingCe2List.size() > 0) {
													if (recordInfoList == null) {
														recordInfoList = new ArrayList<>();
													}
													for (int i = 0; i < recordPingCe2List.size(); i++) {
														RecordPingCe2 recordPingCe = recordPingCe2List.get(i);
														RecordInfo recordInfo = new RecordInfo();
														recordInfo.setPath(recordPingCe.getAliyunpath());
														// The recording's picInfo string is sent as its
														// createTime.
														recordInfo.setCreateTime(recordPingCe.getPicInfo());
														recordInfo.setFileType("case");
														recordInfo.setKind("audio");
														recordInfo.setObjectId(pingCeTask.getTaskReportID());
														recordInfo.setObjectType("tb_task_report");
														recordInfo.setFileName("录音");
														recordInfo.setSorted(recordPingCe.getSorted());
														recordInfoList.add(recordInfo);
													}
													fileListMap.put("fileList", recordInfoList);
												}
												String fileListJson = JSON.toJSONString(fileListMap);
												try {
													NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_END+";jsessionid="+
															SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(),
															fileListJson, new NetUtils.MyNetCall() {
																@Override
																public void success(Call call, Response response) throws IOException {
																	String string = response.body().string();
																	LogUtil.i("全部结束" + string);
																	try {
																		JSONObject json = new JSONObject(string);
																		int code = json.optInt("code");
																		// On success the task row is re-read by TaskReportID
																		// and gets value3 "上传完成" and type "finish"; only
																		// those two columns are written.
																		if (code == 200) {
																			activity.runOnUiThread(new Runnable() {
																				@Override
																				public void run() {
																					ToastUtils.showLong("上传成功", getApplicationContext());
																					count = 0;
																					count2 = 0;
																					count3 = 0;
																					try {
																						PingCeTask pTask = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class).where("TaskReportID", "=", pingCeTask.getTaskReportID()));
																						pTask.setValue3("上传完成");
																						pTask.setType("finish");
																						try {
																							HomeActivity.dbUtils.update(pTask, "type", "value3");
																						} catch (DbException e) {
																							e.printStackTrace();
																						}
																					} catch (DbException e) {
																						e.printStackTrace();
																					}
																					bus.post(new UploadingPausedStateChangedEvent());
																				}
																			});
																		} else {
																			// A rejected end request stores value3 "评测,案件上传完成"
																			// on the in-memory task and writes it back. Type
																			// stays unchanged, so the task is not marked
																			// finished.
																			activity.runOnUiThread(new Runnable() {
																				@Override
																				public void run() {
																					ToastUtils.showLong(json.optString("message"), getApplicationContext());
																					count = 0;
																					count2 = 0;
																					count3 = 0;
																					pingCeTask.setValue3("评测,案件上传完成");
																					try {
																						HomeActivity.dbUtils.update(pingCeTask);
																					} catch (DbException e) {
																						e.printStackTrace();
																					}
																					bus.post(new UploadingPausedStateChangedEvent());
																				}
																			});
																		}
																	} catch (JSONException e) {
																		e.printStackTrace();
																	}
																}
																@Override
																public void failed(Call call, IOException e) {
																	activity.runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			pingCeTask.setValue3("评测,案件上传完成");
																			count = 0;
																			count2 = 0;
																			count3 = 0;
																			try {
																				HomeActivity.dbUtils.update(pingCeTask);
																			} catch (DbException e1) {
																				e1.printStackTrace();
																			}
																			bus.post(new UploadingPausedStateChangedEvent());
																			ToastUtils.showLong(e.toString(), getApplicationContext());
																		}
																	});
																}
															});
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										});
									} else {
										// A rejected conclusions request marks the task "案件上传失败"
										// and shows the server message; the end request is not
										// sent.
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												count = 0;
												count2 = 0;
												count3 = 0;
												pingCeTask.setValue3("案件上传失败");
												try {
													HomeActivity.dbUtils.update(pingCeTask);
												} catch (DbException e) {
													e.printStackTrace();
												}
												bus.post(new UploadingPausedStateChangedEvent());
												PWUtils.makeToast(getApplicationContext(), jsonObject.optString("message"));
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A body that is not valid JSON is handled as a network
									// failure, so the task is marked failed and the queue
									// released.
									failed(call, new IOException(e));
								}
							}

							@Override
							public void failed(Call call, IOException e) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										count = 0;
										count2 = 0;
										count3 = 0;
										pingCeTask.setValue3("案件上传失败");
										try {
											HomeActivity.dbUtils.update(pingCeTask);
										} catch (DbException e1) {
											e1.printStackTrace();
										}
										bus.post(new UploadingPausedStateChangedEvent());
										PWUtils.makeToast(getApplicationContext(), e.toString());
									}
								});
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// No sub-items: send the end request with only the recording list, or with no list
			// when there are no recordings.
			Map fileListMap = new HashMap();
			fileListMap.put("taskReportID", pingCeTask.getTaskReportID());
			LogUtil.i("///////////////////////" + recordPingCe2List.size());
			if (recordPingCe2List.size() > 0) {
				if (recordInfoList == null) {
					recordInfoList = new ArrayList<>();
				}
				for (int i = 0; i < recordPingCe2List.size(); i++) {
					RecordPingCe2 recordPingCe = recordPingCe2List.get(i);
					RecordInfo recordInfo = new RecordInfo();
					recordInfo.setPath(recordPingCe.getAliyunpath());
					recordInfo.setCreateTime(recordPingCe.getPicInfo());
					recordInfo.setFileType("case");
					recordInfo.setKind("audio");
					recordInfo.setObjectId(pingCeTask.getTaskReportID());
					recordInfo.setObjectType("tb_task_report");
					recordInfo.setFileName("录音");
					recordInfo.setSorted(recordPingCe.getSorted());
					recordInfoList.add(recordInfo);
				}
				fileListMap.put("fileList", recordInfoList);
			}
			String fileListJson = JSON.toJSONString(fileListMap);
			try {
				NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_END+";jsessionid="+
						SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(),
						fileListJson, new NetUtils.MyNetCall() {
							@Override
							public void success(Call call, Response response) throws IOException {
								String string = response.body().string();
								LogUtil.i("全部结束" + string);
								try {
									JSONObject json = new JSONObject(string);
									int code = json.optInt("code");
									if (code == 200) {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showLong("上传成功", getApplicationContext());
												count = 0;
												count2 = 0;
												count3 = 0;
												try {
													PingCeTask pTask = HomeActivity.dbUtils.findFirst( Selector.from(PingCeTask.class).where("TaskReportID", "=", pingCeTask.getTaskReportID()));
													pTask.setValue3("上传完成");
													pTask.setType("finish");

													try {
														HomeActivity.dbUtils.update(pTask, "type", "value3");
													} catch (DbException e) {
														e.printStackTrace();
													}
												} catch (DbException e) {
													e.printStackTrace();
												}
												bus.post(new UploadingPausedStateChangedEvent());
											}
										});
									} else {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showLong(json.optString("message"), getApplicationContext());
												pingCeTask.setValue3("评测,案件上传完成");
												count = 0;
												count2 = 0;
												count3 = 0;
												try {
													HomeActivity.dbUtils.update(pingCeTask);
												} catch (DbException e) {
													e.printStackTrace();
												}
												bus.post(new UploadingPausedStateChangedEvent());
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							@Override
							public void failed(Call call, IOException e) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										pingCeTask.setValue3("评测,案件上传完成");
										count = 0;
										count2 = 0;
										count3 = 0;
										try {
											HomeActivity.dbUtils.update(pingCeTask);
										} catch (DbException e1) {
											e1.printStackTrace();
										}
										bus.post(new UploadingPausedStateChangedEvent());
										ToastUtils.showLong(e.toString(), getApplicationContext());
									}
								});
							}
						});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the assessment record on the server. An argument of 1 includes pictureList; any
	 * other value leaves picturesList out. The end position comes from location values saved in
	 * preferences, and a successful reply starts the sub-item stage.
	 */
	private void uploadNewPingCeInfo(int i) {
        //先采集下位置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The location request goes through the activity only when both coarse and fine
			// location are denied, with request code 5; the result is delivered to that activity,
			// not to this service.
			if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
					PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
							PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(
						activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 5);
			} else {
				// Location setup is given a new TextView built on the application context.
				PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
			}
		} else {
			PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
		}
		//创建评测json
		Map fileMap1 = new HashMap();
		fileMap1.put("taskReportID", pingCeTask.getTaskReportID());
		Task task = new Task();
		task.setTaskID(pingCeTask.getTaskid());
		fileMap1.put("monitorTask", task);
		Sample sample = new Sample();
		sample.setSampleID(pingCeTask.getSampleID());
		fileMap1.put("monitorSample", sample);
		fileMap1.put("startAddress", pingCeTask.getAddress());
		fileMap1.put("note", pingCeTask.getDescription());
		fileMap1.put("startAddressDetail", pingCeTask.getAddressDetail());
		fileMap1.put("startLocation", pingCeTask.getLocation());
		fileMap1.put("taskReportName", pingCeTask.getTaskReportName());
		DataIndex dataIndex = new DataIndex();
		dataIndex.setDataIndexID(pingCeTask.getDataIndexID());
		fileMap1.put("dataIndex", dataIndex); //指标GUID

		Calendar instance2 = Calendar.getInstance();
		// endTime is the current device time in the "yyyy/MM/dd HH:mm:ss" pattern and the default
		// time zone.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String format2 = sdf2.format(instance2.getTime());
		fileMap1.put("endTime", format2);//结束时间

        double templongitude = SharePreferenceUtils.getInstance(getApplicationContext()).gettemplongitude();
        double templatitude = SharePreferenceUtils.getInstance(getApplicationContext()).gettemplatitude();
        // Built as "longitude,latitude" from the stored temporary values; for example 1.5 and 2.5
        // give "1.5,2.5".
        String endLocation = templongitude+ "," +templatitude;
        fileMap1.put("endLocation", endLocation);
        fileMap1.put("endAddress", SharePreferenceUtils.getInstance(getApplicationContext()).gettempBaiDuAddres());//地址

		if (i == 1) {
			fileMap1.put("picturesList", pictureList);
		}
		String fpJson = JSON.toJSONString(fileMap1);
		try {
			NetUtils.getInstance().post(Contant.BASE_URL + Contant.SAVE_ASSESSMENT_TASK_REPORT+";jsessionid="+
					SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(),fpJson, new NetUtils.MyNetCall() {
				@Override
				public void success(Call call, Response response) throws IOException {
					String createTaskJson = response.body().string();
					LogUtil.i(createTaskJson);
					// If the reply is not JSON, failed is called, and because removetaskJson stays
					// null the success branch below is skipped.
					JSONObject removetaskJson = null;
					try {
						removetaskJson = new JSONObject(createTaskJson);
					} catch (JSONException e) {
						e.printStackTrace();
						failed(call, new IOException(e));
					}
					if (removetaskJson != null) {
						final int code = removetaskJson.optInt("code");
						final String message = removetaskJson.optString("message");
						if (code == 200) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PWUtils.makeToast(getApplicationContext(), "新建评测成功");
									//新建评测成功以后才去往服务器上传文件
										for (int i = 0; i < picture_pingce_infos.size(); i++) {
												picture_pingce_infos.get(i).setSorted(1);//sorted 为1说明这个图片上传过了
												try {
													HomeActivity.dbUtils.update(picture_pingce_infos.get(i),"sorted");
												} catch (DbException e) {
													e.printStackTrace();
												}
										}
									String taskReportID1 = pingCeTask.getTaskReportID();
									Cursor cursor2 = null;
									try {
										// Reads 27 columns; the setters below use indexes 0 to 26
										// in SELECT order, so adding or reordering a column means
										// changing both together.
										cursor2 = HomeActivity.dbUtils.execQuery(new SqlInfo("SELECT parentId,upladId,ali_yasuobao_path,answer," +
												"name,description,TaskReportID,reportItemID,projectID,pictures,localPath_pic,audios,localPath_audio," +
												"videos,localPath_video,creatTime,value,local_yasuobao,pingce_dir,value3,value4,value5," +
												"dataIndexId,sampleId,dataIndexCodeTwo,questionType,questionOpinion FROM com_dorrano_panwei_xunchabao_modle_PingCeChildEntity" +
												" WHERE TaskReportID = ?", taskReportID1));
									} catch (DbException e1) {
										e1.printStackTrace();
									}
									// Replaces the list from any earlier task, so count2 compares
									// against this task's sub-items only.
									pingCeChildEntityList = new ArrayList<PingCeChildEntity>();
									while (cursor2.moveToNext()) {
										PingCeChildEntity pingCeChildEntity1 = new PingCeChildEntity();
										pingCeChildEntity1.setParentId(cursor2.getString(0));

										pingCeChildEntity1.setUpladId(cursor2.getString(1));
										pingCeChildEntity1.setAli_yasuobao_path(cursor2.getString(2));
										pingCeChildEntity1.setAnswer(cursor2.getString(3));
										pingCeChildEntity1.setName(cursor2.getString(4));
										pingCeChildEntity1.setDescription(cursor2.getString(5));
										pingCeChildEntity1.setTaskReportID(cursor2.getString(6));
										pingCeChildEntity1.setReportItemID(cursor2.getString(7));
										pingCeChildEntity1.setProjectID(cursor2.getString(8));
										pingCeChildEntity1.setPictures(cursor2.getString(9));
										pingCeChildEntity1.setLocalPath_pic(cursor2.getString(10));
										pingCeChildEntity1.setAudios(cursor2.getString(11));
										pingCeChildEntity1.setLocalPath_audio(cursor2.getString(12));
										pingCeChildEntity1.setVideos(cursor2.getString(13));
										pingCeChildEntity1.setLocalPath_video(cursor2.getString(14));
										pingCeChildEntity1.setCreatTime(cursor2.getString(15));
										pingCeChildEntity1.setValue(cursor2.getString(16));
										pingCeChildEntity1.setLocal_yasuobao(cursor2.getString(17));
										pingCeChildEntity1.setPingce_dir(cursor2.getString(18));
										pingCeChildEntity1.setValue3(cursor2.getString(19));
										pingCeChildEntity1.setValue4(cursor2.getString(20));
										pingCeChildEntity1.setValue5(cursor2.getString(21));
										pingCeChildEntity1.setDataIndexId(cursor2.getString(22));
										pingCeChildEntity1.setSampleId(cursor2.getString(23));
										pingCeChildEntity1.setDataIndexCodeTwo(cursor2.getString(24));

										pingCeChildEntity1.setQuestionType(cursor2.getString(25));
										pingCeChildEntity1.setQuestionOpinion(cursor2.getString(26));
										pingCeChildEntityList.add(pingCeChildEntity1);
									}
									if (cursor2 != null) {
										cursor2.close();
									}
									// Package uploads start only for sub-items with a
									// local_yasuobao path. uploadData(2) runs right after they are
									// started, so the conclusions request does not wait for their
									// completion messages.
									if (pingCeChildEntityList.size() > 0) {
										LogUtil.i("查到的size" + pingCeChildEntityList.size());
										for (int i = 0; i < pingCeChildEntityList.size(); i++) {
											if (pingCeChildEntityList.get(i).getLocal_yasuobao() != null && !pingCeChildEntityList.get(i).getLocal_yasuobao().equals("")) {
												mService.asyncMultipartUpload5(pingCeChildEntityList.get(i).getAli_yasuobao_path(),
														pingCeChildEntityList.get(i).getLocal_yasuobao(), mHandler);
											}
										}
										uploadData(2);
									} else {
										// No sub-items: skip straight to the end request with the
										// recording list.
										Map fileListMap = new HashMap();
										fileListMap.put("taskReportID", pingCeTask.getTaskReportID());
										LogUtil.i("///////////////////////" + recordPingCe2List.size());
										if (recordPingCe2List.size() > 0) {
											if (recordInfoList == null) {
												recordInfoList = new ArrayList<>();
											}
											for (int i = 0; i < recordPingCe2List.size(); i++) {
												RecordPingCe2 recordPingCe = recordPingCe2List.get(i);
												RecordInfo recordInfo = new RecordInfo();
												recordInfo.setPath(recordPingCe.getAliyunpath());
												recordInfo.setCreateTime(recordPingCe.getPicInfo());
												recordInfo.setFileType("case");
												recordInfo.setKind("audio");
												recordInfo.setObjectId(pingCeTask.getTaskReportID());
												recordInfo.setObjectType("tb_task_report");
												recordInfo.setFileName("录音");
												recordInfo.setSorted(recordPingCe.getSorted());
												recordInfoList.add(recordInfo);
											}
											fileListMap.put("fileList", recordInfoList);
										}
										String fileListJson = JSON.toJSONString(fileListMap);
										try {
											NetUtils.getInstance().post(  Contant.BASE_URL + Contant.APP_REPORT_END+";jsessionid="+
													SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(),
													fileListJson, new NetUtils.MyNetCall() {
														@Override
														public void success(Call call, Response response) throws IOException {
															String string = response.body().string();
															LogUtil.i("全部结束" + string);
															try {
																JSONObject json = new JSONObject(string);
																int code = json.optInt("code");
																if (code == 200) {
																	activity.runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			ToastUtils.showLong("上传成功", getApplicationContext());
																			count = 0;
																			count2 = 0;
																			count3 = 0;
																			try {
																				PingCeTask pTask = HomeActivity.dbUtils.findFirst(
																						Selector.from(PingCeTask.class).where("TaskReportID", "=", pingCeTask.getTaskReportID()));
																				pTask.setValue3("上传完成");
																				pTask.setType("finish");
																				try {
																					HomeActivity.dbUtils.update(pTask, "type", "value3");
																				} catch (DbException e) {
																					e.printStackTrace();
																				}
																			} catch (DbException e) {
																				e.printStackTrace();
																			}
																			bus.post(new UploadingPausedStateChangedEvent());
																		}
																	});
																} else {
																	activity.runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			ToastUtils.showLong(json.optString("message"), getApplicationContext());
																			count = 0;
																			count2 = 0;
																			count3 = 0;
																			pingCeTask.setValue3("评测,案件上传完成");
																			try {
																				HomeActivity.dbUtils.update(pingCeTask);
																			} catch (DbException e) {
																				e.printStackTrace();
																			}
																			bus.post(new UploadingPausedStateChangedEvent());
																		}
																	});
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}

														@Override
														public void failed(Call call, IOException e) {
															activity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	count = 0;
																	count2 = 0;
																	count3 = 0;
																	pingCeTask.setValue3("评测,案件上传完成");
																	try {
																		HomeActivity.dbUtils.update(pingCeTask);
																	} catch (DbException e1) {
																		e1.printStackTrace();
																	}
																	bus.post(new UploadingPausedStateChangedEvent());
																	ToastUtils.showLong(e.toString(), getApplicationContext());
																}
															});
														}
													});
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							});
						} else {
							// A rejected create request marks the task "上传失败", shows the server's
							// message and releases the queue; no files after the pictures are
							// sent.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PWUtils.makeToast(getApplicationContext(), message);
									count = 0;
									count2 = 0;
									count3 = 0;
									pingCeTask.setValue3("上传失败");
									try {
										HomeActivity.dbUtils.update(pingCeTask);
									} catch (DbException e) {
										e.printStackTrace();
									}
									bus.post(new UploadingPausedStateChangedEvent());
								}
							});
						}
					}
				}
				@Override
				public void failed(Call call, IOException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PWUtils.makeToast(getApplicationContext(), "新建评测失败");
							count = 0;
							count2 = 0;
							count3 = 0;
							pingCeTask.setValue3("上传失败");
							try {
								HomeActivity.dbUtils.update(pingCeTask);
							} catch (DbException e1) {
								e1.printStackTrace();
							}
							bus.post(new UploadingPausedStateChangedEvent());
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
   	 * Runnable for uploading photos
   	 * */
    private class UpdateRunnable extends PhotupThreadRunnable {

        /**
         * The queued item this runnable works on; its type, paths, task and activity drive every
         * branch below.
         */
        private final PhotoUpload mSelection;

        public UpdateRunnable(PhotoUpload selection) {
            mSelection = selection;
        }

        @Override
        public void runImpl() {
            // Only an item still waiting proceeds; it is moved to state 3 before any upload is
            // dispatched.
            if (mSelection.getUploadState() == PhotoUpload.STATE_UPLOAD_WAITING) {
                mSelection.setUploadState(3);
                // 阿里云上传
                if (mSelection.getType().equalsIgnoreCase("jiancha")) {
                	mService.asyncMultipartUpload(mSelection.getName(), mSelection.getPath(), mHandler);
				} else if (mSelection.getType().equalsIgnoreCase("pingce")) {
                	//判断是否有图片和录音
					if (!mSelection.isPingceIsSuess()) {
						taskReportId = mSelection.getTaskReportId();
						activity = mSelection.getActivity();
						//如果有图片或者录音需要单独上传
						pingCeTask = mSelection.getPingCeTask();
						// Clears per-assessment accumulators so pictures and recordings from a
						// previous assessment are not sent with this one.
						pictureList = null;
						recordInfoList = null;
						try {
							// Selects only pictures not yet marked sorted = 1, so after a
							// successful create, a retry finds none and goes on to recordings.
							picture_pingce_infos = HomeActivity.dbUtils.findAll
									(Selector.from(Picture_Pingce_Info.class).where("taskReportId", "=",
											taskReportId).and("sorted", "!=", 1));
								// Each pending picture is uploaded; case 6 counts them and moves
								// on once all have reported.
								if (picture_pingce_infos.size() > 0) {
									havaPiceture = 1;
									for (int i = 0; i < picture_pingce_infos.size(); i++) {
										mService.asyncPutImage(picture_pingce_infos.get(i).getAliyunpath(), picture_pingce_infos.get(i)
												.getLocalPath(), mHandler);
									}
									//判断是否有录音文件,有就传录音并在回调(mHandler)上传数据,没有直接传数据
								}else {
									//没有图片就开始传录音
									try {
										// With no pictures, recordings are uploaded and counted in
										// count3; with no recordings either, the record is created
										// immediately without pictures.
										recordPingCe2List = HomeActivity.dbUtils.findAll(Selector.
												from(RecordPingCe2.class).where("taskReportId", "=", taskReportId));
										if (recordPingCe2List.size() > 0) {
											for (int i = 0; i < recordPingCe2List.size(); i++) {
												mService.asyncMultipartUpload3(recordPingCe2List.get(i).getAliyunpath(), recordPingCe2List.get(i)
														.getLocalPath(), mHandler);
											}
										}else {
											//静默新建评测
											havaPiceture = 2;
											uploadNewPingCeInfo(2);
										}
									} catch (DbException e1) {
										e1.printStackTrace();
									}
								}
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else {
						// The record already exists, so only this task's sub-item packages, its
						// recordings and the closing requests remain.
						taskReportId = mSelection.getTaskReportId();
						LogUtil.i("新建评测成功了,只需要传案件,和全局录音" + taskReportId);
						activity = mSelection.getActivity();
						//创建成功,用户传自己的案件数据,最后联网,上传结束包,告诉服务器,我结束了
						pingCeTask = mSelection.getPingCeTask();
						recordInfoList = null;
						String taskReportID1 = pingCeTask.getTaskReportID();
						Cursor cursor2 = null;
						try {
							cursor2 = HomeActivity.dbUtils.execQuery(new SqlInfo("SELECT parentId,upladId,ali_yasuobao_path,answer," +
									"name,description,TaskReportID,reportItemID,projectID,pictures,localPath_pic,audios,localPath_audio," +
									"videos,localPath_video,creatTime,value,local_yasuobao,pingce_dir,value3,value4,value5," +
									"dataIndexId,sampleId,dataIndexCodeTwo,questionType,questionOpinion FROM com_dorrano_panwei_xunchabao_modle_PingCeChildEntity" +
									" WHERE TaskReportID = ?", taskReportID1));
						} catch (DbException e1) {
							e1.printStackTrace();
						}
						pingCeChildEntityList = new ArrayList<PingCeChildEntity>();
						// The same 27-column mapping as in uploadNewPingCeInfo; keep both readers
						// aligned with the SELECT list.
						while (cursor2.moveToNext()) {
							PingCeChildEntity pingCeChildEntity1 = new PingCeChildEntity();
							pingCeChildEntity1.setParentId(cursor2.getString(0));

							pingCeChildEntity1.setUpladId(cursor2.getString(1));
							pingCeChildEntity1.setAli_yasuobao_path(cursor2.getString(2));
							pingCeChildEntity1.setAnswer(cursor2.getString(3));
							pingCeChildEntity1.setName(cursor2.getString(4));
							pingCeChildEntity1.setDescription(cursor2.getString(5));
							pingCeChildEntity1.setTaskReportID(cursor2.getString(6));
							pingCeChildEntity1.setReportItemID(cursor2.getString(7));
							pingCeChildEntity1.setProjectID(cursor2.getString(8));
							pingCeChildEntity1.setPictures(cursor2.getString(9));
							pingCeChildEntity1.setLocalPath_pic(cursor2.getString(10));
							pingCeChildEntity1.setAudios(cursor2.getString(11));
							pingCeChildEntity1.setLocalPath_audio(cursor2.getString(12));
							pingCeChildEntity1.setVideos(cursor2.getString(13));
							pingCeChildEntity1.setLocalPath_video(cursor2.getString(14));
							pingCeChildEntity1.setCreatTime(cursor2.getString(15));
							pingCeChildEntity1.setValue(cursor2.getString(16));
							pingCeChildEntity1.setLocal_yasuobao(cursor2.getString(17));
							pingCeChildEntity1.setPingce_dir(cursor2.getString(18));
							pingCeChildEntity1.setValue3(cursor2.getString(19));
							pingCeChildEntity1.setValue4(cursor2.getString(20));
							pingCeChildEntity1.setValue5(cursor2.getString(21));
							pingCeChildEntity1.setDataIndexId(cursor2.getString(22));
							pingCeChildEntity1.setSampleId(cursor2.getString(23));
							pingCeChildEntity1.setDataIndexCodeTwo(cursor2.getString(24));

							pingCeChildEntity1.setQuestionType(cursor2.getString(25));
							pingCeChildEntity1.setQuestionOpinion(cursor2.getString(26));
							pingCeChildEntityList.add(pingCeChildEntity1);
						}
						if (cursor2 != null) {
							cursor2.close();
						}
						// Sub-item packages and recordings are started together; recording
						// completions are counted separately in count3, and uploadData(2) runs at
						// once only when there are no recordings.
						if (pingCeChildEntityList.size() > 0) {
							LogUtil.i("查到的size" + pingCeChildEntityList.size());
							for (int i = 0; i < pingCeChildEntityList.size(); i++) {
								if (pingCeChildEntityList.get(i).getLocal_yasuobao() != null && !pingCeChildEntityList.get(i).getLocal_yasuobao().equals("")) {
									mService.asyncMultipartUpload5(pingCeChildEntityList.get(i).getAli_yasuobao_path(),
											pingCeChildEntityList.get(i).getLocal_yasuobao(), mHandler);
								}
							}
							//传案件和录音完成以后,联网上传文字数据
							try {
								recordPingCe2List = HomeActivity.dbUtils.findAll(Selector.
										from(RecordPingCe2.class).where("taskReportId", "=", taskReportID1));
								if (recordPingCe2List.size() > 0) {
									for (int i = 0; i < recordPingCe2List.size(); i++) {
										mService.asyncMultipartUpload6(recordPingCe2List.get(i).getAliyunpath(), recordPingCe2List.get(i)
												.getLocalPath(), mHandler);
										LogUtil.i(recordPingCe2List.get(i).getAliyunpath() + "////" + recordPingCe2List.get(i).getLocalPath());
									}
								} else {
									uploadData(2);
								}
							} catch (DbException e1) {
								e1.printStackTrace();
							}
						} else {
									// No sub-items: recordings are uploaded if present; otherwise
									// uploadData(2) goes straight to the end request.
									try {
										recordPingCe2List = HomeActivity.dbUtils.findAll(Selector.
												from(RecordPingCe2.class).where("taskReportId", "=", taskReportID1));
										if (recordPingCe2List.size() > 0) {
											for (int i = 0; i < recordPingCe2List.size(); i++) {
												mService.asyncMultipartUpload6(recordPingCe2List.get(i).getAliyunpath(), recordPingCe2List.get(i)
														.getLocalPath(), mHandler);
											}
										} else {
											uploadData(2);
										}
									} catch (DbException e1) {
										e1.printStackTrace();
									}
						}
					}
                }
            }
        }
    }
}
