/*
 * Screen that sends a locally saved assessment task and its items to the server. Pressing upload
 * posts the task header first. Only after a 200 reply does it read the task's child rows from the
 * local database, start OSS multipart uploads for rows that have a local archive, and post the
 * item list, followed by a closing request for the report. The three requests chain through
 * NetUtils callbacks, and each outcome is written back to the task's value3 field (and, on full
 * success, its type) through HomeActivity.dbUtils, while OSS results come back through mHandler,
 * which marks the matching child row. The fields pingCeTask and pingCeChildEntityList are set by
 * the early stages and read by later callbacks and the handler, so the stages must run in this
 * order.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.JianChaUploadListAdapter2;
import com.dorrano.panwei.xunchabao.aliyun.Config;
import com.dorrano.panwei.xunchabao.aliyun.OSSAuthCredentialsProvider;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Audio;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.Sample;
import com.dorrano.panwei.xunchabao.modle.Task;
import com.dorrano.panwei.xunchabao.modle.TaskReport;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ToastUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TempActivity extends BaseActivity {


    /**
     * OSS client built in initAliyun; it holds its default null until that method assigns it.
     */
    private OSS oss;
    /**
     * Upload service for the fixed bucket. It is constructed while oss is still null, so it only
     * gets a working client through the initOss call at the end of initAliyun.
     */
    private OssService mService;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.upload)
    Button upload;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.text_tip)
    TextView textTip;

    private JianChaUploadListAdapter2 uploadListAdapter;
    /**
     * Tasks waiting for upload. The upload button does nothing while this is null or empty, and
     * only the element at index 0 is sent per press.
     */
    private List<PingCeTask> list = null;
    /**
     * Task being uploaded, taken from list.get(0); every later callback reads it to build requests
     * and to store its status.
     */
    private PingCeTask pingCeTask;
    /**
     * Child rows of pingCeTask, rebuilt from the database after the task header is accepted.
     * uploadData builds its request from it and mHandler compares its size with the success count.
     */
    private List<PingCeChildEntity> pingCeChildEntityList;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    /**
     * initAliyun runs first so that mService already holds its client before any upload can be
     * started.
     */
    @Override
    protected void init() {

        initAliyun();
        getData();
    }

    /**
     * The back key opens HomeActivity and finishes this screen, returning false instead of passing
     * the event to the superclass; any other key goes to super.onKeyDown unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getData() {

    }

    /**
     * Both buttons are wired by ButterKnife. The size check before uploading also keeps
     * list.get(0) in uploadNewPingCeInfo from throwing on an empty list.
     */
    @OnClick({R.id.back, R.id.upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;
            case R.id.upload:
                if (list != null && list.size() > 0) {
                    uploadNewPingCeInfo(2);
                }
                break;

        }
    }

    /**
     * Wraps the current value of oss with the bucket name diaochami-pic. initAliyun calls this
     * before oss is assigned, so the service it returns starts with a null client.
     */
    public OssService initOSS(String url) {
        return new OssService(oss, "diaochami-pic");
    }

    /**
     * Order matters: service first, then credential provider and client configuration, then the
     * client, and last initOss to hand the client to the service. Calling initOss any earlier
     * would pass null.
     */
    private void initAliyun() {

        mService = initOSS("https://oss-cn-beijing.aliyuncs.com");
        // Built from Config.STS_SERVER_URL and handed to OSSClient below as its source of request
        // credentials.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Config.STS_SERVER_URL);

        // Timeouts are in milliseconds, so 15 * 1000 gives 15 seconds. With a retry limit of 2,
        // one failing request can be attempted up to 3 times, and only one request runs at a time.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(1); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // Every API level reaches the endpoint over HTTPS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            oss = new OSSClient(getApplicationContext(), "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        } else {
            oss = new OSSClient(getApplicationContext(), "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        }

        mService.initOss(oss);

    }

    private int count2 = 0;

    /**
     * Starts the upload chain. It refreshes location handling, builds the task-header JSON from
     * list.get(0) plus the end time and stored location, and posts it; child archives and items go
     * out only from the 200 branch of that reply.
     */
    private void uploadNewPingCeInfo(int type) {

        // On API 23 and above, permission is requested with request code 5 when neither coarse nor
        // fine location is granted; otherwise, and on older versions, PWUtils.initBaiduMap is
        // called with a throwaway TextView. The permission request is asynchronous, so the header
        // below is built at once either way from whatever SharePreferenceUtils currently holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 5);

            } else {
                PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
            }
        } else {
            PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
        }

        // Only the first pending task is uploaded per press; later tasks in list stay untouched.
        pingCeTask = list.get(0);

        // fastjson serialises this map. The nested Task, Sample and DataIndex objects have only
        // their id set, so each becomes a small JSON object carrying that id.
        Map<String, Object> map = new HashMap<>();
        map.put("taskReportID", pingCeTask.getTaskReportID());
        Task task = new Task();
        task.setTaskID(pingCeTask.getTaskid());
        map.put("monitorTask", task);
        Sample sample = new Sample();
        sample.setSampleID(pingCeTask.getSampleID());
        map.put("monitorSample", sample);
        map.put("startAddress", pingCeTask.getAddress());
        map.put("note", pingCeTask.getDescription());
        map.put("startAddressDetail", pingCeTask.getAddressDetail());
        map.put("startLocation", pingCeTask.getLocation());
        map.put("taskReportName", pingCeTask.getTaskReportName());
        DataIndex dataIndex = new DataIndex();
        dataIndex.setDataIndexID(pingCeTask.getDataIndexID());
        map.put("dataIndex", dataIndex);

        Calendar calendar = Calendar.getInstance();
        // End time is the device's local time at the moment of upload, in the yyyy/MM/dd HH:mm:ss
        // pattern with a 24-hour clock.
        map.put("endTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(calendar.getTime()));
        // Longitude comes first, then latitude, joined by a comma: 120.1 and 30.2 give
        // "120.1,30.2".
        map.put("endLocation", SharePreferenceUtils.getInstance(getApplicationContext()).gettemplongitude() + "," + SharePreferenceUtils.getInstance(getApplicationContext()).gettemplatitude());

        map.put("endAddress", SharePreferenceUtils.getInstance(getApplicationContext()).gettempBaiDuAddres());

        String json = JSON.toJSONString(map);

        try {
            // The session id is appended to the path as a ;jsessionid= parameter; every request in
            // this screen builds its URL the same way.
            NetUtils.getInstance().post(Contant.BASE_URL + Contant.SAVE_ASSESSMENT_TASK_REPORT + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), json, new NetUtils.MyNetCall() {

                @Override
                public void success(Call call, Response response) throws IOException {

                    // The body is read as a string exactly once, because an OkHttp response body
                    // can only be consumed a single time.
                    String json = response.body().string();
                    LogUtil.i(json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failed(call, new IOException(e));
                    }

                    // A body that is not JSON leaves jsonObject null. That case is reported and
                    // recorded as a failed request in the catch above.
                    if (jsonObject != null) {
                        // optInt yields 0 when code is missing, so such a reply takes the failure
                        // branch; optString yields an empty message in the same case.
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");

                        if (code == 200) {

                            // The toast, the database query and the start of the OSS uploads all
                            // run inside this runOnUiThread block.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(getApplicationContext(), "新建评测成功");
                                    String TaskReportID = pingCeTask.getTaskReportID();

                                    Cursor cursor = null;

                                    try {
                                        // Columns are selected in a fixed order and read back by
                                        // index below, so the SELECT list and the setter indices 0
                                        // to 26 must change together.
                                        cursor = HomeActivity.dbUtils.execQuery(new SqlInfo("SELECT parentId,upladId,ali_yasuobao_path,answer,name,description,TaskReportID,reportItemID,projectID,pictures,localPath_pic,audios,localPath_audio,videos,localPath_video,creatTime,value,local_yasuobao,pingce_dir,value3,value4,value5,dataIndexId,sampleId,dataIndexCodeTwo,questionType,questionOpinion FROM com_dorrano_panwei_xunchabao_modle_PingCeChildEntity WHERE TaskReportID = ?", TaskReportID));

                                    } catch (DbException e) {
                                        // If the query throws, cursor stays null, the loop is
                                        // skipped and the list stays empty, so neither archives
                                        // nor items are sent.
                                        e.printStackTrace();
                                    }

                                    // A fresh list replaces the old one on every accepted header,
                                    // so rows from an earlier task are dropped before the new ones
                                    // are read.
                                    pingCeChildEntityList = new ArrayList<>();

                                    while (cursor != null && cursor.moveToNext()) {
                                        PingCeChildEntity pingCeChildEntity = new PingCeChildEntity();
                                        pingCeChildEntity.setParentId(cursor.getString(0));
                                        pingCeChildEntity.setUpladId(cursor.getString(1));
                                        pingCeChildEntity.setAli_yasuobao_path(cursor.getString(2));
                                        pingCeChildEntity.setAnswer(cursor.getString(3));
                                        pingCeChildEntity.setName(cursor.getString(4));
                                        pingCeChildEntity.setDescription(cursor.getString(5));
                                        pingCeChildEntity.setTaskReportID(cursor.getString(6));
                                        pingCeChildEntity.setReportItemID(cursor.getString(7));
                                        pingCeChildEntity.setProjectID(cursor.getString(8));
                                        pingCeChildEntity.setPictures(cursor.getString(9));
                                        pingCeChildEntity.setLocalPath_pic(cursor.getString(10));
                                        pingCeChildEntity.setAudios(cursor.getString(11));
                                        pingCeChildEntity.setLocalPath_audio(cursor.getString(12));
                                        pingCeChildEntity.setVideos(cursor.getString(13));
                                        pingCeChildEntity.setLocalPath_video(cursor.getString(14));
                                        pingCeChildEntity.setCreatTime(cursor.getString(15));
                                        pingCeChildEntity.setValue(cursor.getString(16));
                                        pingCeChildEntity.setLocal_yasuobao(cursor.getString(17));
                                        pingCeChildEntity.setPingce_dir(cursor.getString(18));
                                        pingCeChildEntity.setValue3(cursor.getString(19));
                                        pingCeChildEntity.setValue4(cursor.getString(20));
                                        pingCeChildEntity.setValue5(cursor.getString(21));
                                        pingCeChildEntity.setDataIndexId(cursor.getString(22));
                                        pingCeChildEntity.setSampleId(cursor.getString(23));
                                        pingCeChildEntity.setDataIndexCodeTwo(cursor.getString(24));
                                        pingCeChildEntity.setQuestionType(cursor.getString(25));
                                        pingCeChildEntity.setQuestionOpinion(cursor.getString(26));

                                        pingCeChildEntityList.add(pingCeChildEntity);

                                    }

                                    if (cursor != null) {
                                        cursor.close();
                                    }


                                    // With no child rows, nothing else is sent and the task's
                                    // value3 is left as it was.
                                    if (pingCeChildEntityList.size() > 0) {

                                        LogUtil.i("查到的size" + pingCeChildEntityList.size());

                                        for (int j = 0; j < pingCeChildEntityList.size(); j++) {

                                            // Only rows with a non-empty local archive path start
                                            // an OSS upload, keyed by ali_yasuobao_path; mHandler
                                            // later finds the row by that same key.
                                            if (pingCeChildEntityList.get(j).getLocal_yasuobao() != null && !pingCeChildEntityList.get(j).getLocal_yasuobao().equals("")) {

                                                mService.asyncMultipartUpload5(pingCeChildEntityList.get(j).getAli_yasuobao_path(),
                                                        pingCeChildEntityList.get(j).getLocal_yasuobao(), mHandler);
                                            }
                                        }

                                        // Called straight after the uploads are queued, so the
                                        // item list is posted while archives may still be in
                                        // transit; uploadData does not wait for mHandler.
                                        uploadData(type);

                                    }

                                }
                            });

                        } else {
                            // A non-200 header reply shows the server message and saves the whole
                            // task with value3 set to "上传失败".
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(getApplicationContext(), message);

                                    pingCeTask.setValue3("上传失败");

                                    try {
                                        HomeActivity.dbUtils.update(pingCeTask);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }

                    }
                }

                // Also called directly from success when the body is not JSON; both routes save
                // the task with value3 "上传失败".
                @Override
                public void failed(Call call, IOException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PWUtils.makeToast(getApplicationContext(), "新建评测失败");

                            pingCeTask.setValue3("上传失败");

                            try {
                                HomeActivity.dbUtils.update(pingCeTask);
                            } catch (DbException e1) {
                                e1.printStackTrace();
                            }

                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds one JSON object per child row and posts the array. On 200 it posts the task id to the
     * end endpoint, and that last reply decides the final status written to the database.
     */
    private void uploadData(final int type) {
        if (pingCeChildEntityList.size() > 0) {

            LogUtil.i("查到的size" + pingCeChildEntityList.size());

            List<Map<String, Object>> value = new ArrayList<>();

            for (int j = 0; j < pingCeChildEntityList.size(); j++) {

                PingCeChildEntity pingCeChildEntity = pingCeChildEntityList.get(j);

                Map<String, Object> m = new HashMap<>();
                DataIndex dataIndex_main = new DataIndex();
                // dataIndex is left out only when the id is exactly the empty string; a null id
                // still produces a dataIndex object with no id set.
                if (!"".equals(pingCeChildEntity.getDataIndexId())) {
                    dataIndex_main.setDataIndexID(pingCeChildEntity.getDataIndexId());
                    m.put("dataIndex", dataIndex_main);
                }
                m.put("description", pingCeChildEntity.getDescription());
                // The parent report is referenced by a TaskReport that carries only its id.
                TaskReport reportItemId_main = new TaskReport();
                reportItemId_main.setTaskReportID(pingCeChildEntity.getTaskReportID());
                m.put("taskReport", reportItemId_main);

                MonitorSample monitorSample = new MonitorSample();
                monitorSample.setSampleID(pingCeChildEntity.getSampleId());
                m.put("monitorSample", monitorSample);
                m.put("projectId", pingCeChildEntity.getProjectID());


                // 每张图片以 & 分隔，图片内各字段以 # 分隔
                String pics = pingCeChildEntity.getPictures();
                if (pics != null && !pics.equals("")) {

                    // Example: "a.jpg#t#loc#addr#dev&b.jpg" yields two Pictures, the first with
                    // all five fields and the second with only its path. The string "&" alone
                    // splits to an empty array, so no casePictures entry is added.
                    String[] s2 = pics.split("&");

                    if (s2.length > 0) {

                        List<Picture> l2 = new ArrayList<Picture>();

                        for (int i = 0; i < s2.length; i++) {
                            Picture picture = new Picture();
                            String s_total = s2[i];
                            Log.i("1111111111", "s_total: " + s_total);
                            String[] s_inner = s_total.split("#");
                            LogUtil.i(s_inner.length + "aswssssss");
                            // Fewer than five fields keep only the path. An entry of just "#"
                            // splits to zero fields and still adds a Picture with nothing set.
                            if (s_inner.length >= 5) {
                                picture.setPath(s_inner[0]);
                                picture.setCreateTime(s_inner[1]);
                                picture.setLocation(s_inner[2]);
                                picture.setAddress(s_inner[3]);
                                picture.setEquipment(s_inner[4]);
                            } else {
                                if (s_inner.length > 0) {
                                    picture.setPath(s_inner[0]);
                                }
                            }
                            l2.add(picture);
                        }
                        m.put("casePictures", l2);
                    }
                }

                // Audio and video paths use the same & separator and end up in one caseAudioList,
                // told apart by kind "audio" or "video".
                String audios = pingCeChildEntity.getAudios();
                String videos = pingCeChildEntity.getVideos();

                // With both present, audio entries come first: audios "a1&a2" and videos "v1" give
                // [a1 audio, a2 audio, v1 video].
                if (audios != null && !audios.equals("") && videos != null && !videos.equals("")) {

                    String[] s2 = audios.split("&");
                    String[] s3 = videos.split("&");
                    List<Audio> l2 = null;
                    if (s2.length > 0) {

                        l2 = new ArrayList<Audio>();

                        for (int i = 0; i < s2.length; i++) {

                            Audio audio = new Audio();
                            audio.setPath(s2[i]);
                            audio.setKind("audio");
                            l2.add(audio);
                        }
                    }

                    // videos is non-empty in this branch, so this block always runs; l2 is created
                    // here when audios split to nothing, as "&" does.
                    if (videos.length() > 0) {
                        if (l2 == null) {
                            l2 = new ArrayList<Audio>();
                        }

                        for (int i2 = 0; i2 < s3.length; i2++) {
                            Audio audio = new Audio();
                            audio.setPath(s3[i2]);
                            audio.setKind("video");
                            l2.add(audio);
                        }
                    }

                    // Put even when both splits are empty, in which case the request carries an
                    // empty list rather than no key.
                    m.put("caseAudioList", l2);

                } else if (audios != null && !audios.equals("")) {

                    String[] s2 = audios.split("&");

                    if (s2.length > 0) {

                        List<Audio> l2 = new ArrayList<Audio>();

                        for (int i = 0; i < s2.length; i++) {

                            Audio audio = new Audio();
                            audio.setPath(s2[i]);
                            audio.setKind("audio");
                            l2.add(audio);
                        }

                        m.put("caseAudioList", l2);
                    }

                } else if (videos != null && !videos.equals("")) {

                    String[] s2 = videos.split("&");

                    if (s2.length > 0) {

                        List<Audio> l2 = new ArrayList<Audio>();

                        for (int i = 0; i < s2.length; i++) {

                            Audio audio = new Audio();
                            audio.setPath(s2[i]);
                            audio.setKind("video");
                            l2.add(audio);
                        }

                        m.put("caseAudioList", l2);
                    }

                }

                // reportItemID, answer and createTime are copied from the row exactly as stored,
                // with no check.
                m.put("reportItemID", pingCeChildEntity.getReportItemID());
                m.put("answer", pingCeChildEntity.getAnswer());
                m.put("createTime", pingCeChildEntity.getCreatTime());
                value.add(m);
            }

            // Sent as a JSON array with one object per child row, in the order the cursor returned
            // them.
            String json = JSON.toJSONString(value);
            try {
                NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(
                        getApplicationContext()).getSessionId(), json, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {

                        final String json2 = response.body().string();
                        LogUtil.i(json2);

                        try {
                            // Declared final so the UI-thread runnables below can read the message
                            // from it.
                            final JSONObject jsonObject = new JSONObject(json2);
                            if (jsonObject.optInt("code") == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Third request: only the taskReportID, posted from the UI
                                        // thread once the item list has been accepted.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("taskReportID", pingCeTask.getTaskReportID());
                                        String json = JSON.toJSONString(map);
                                        try {
                                            NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_END + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), json, new NetUtils.MyNetCall() {

                                                @Override
                                                public void success(Call call, Response response) throws IOException {
                                                    String json2 = response.body().string();
                                                    LogUtil.i("全部结束" + json2);
                                                    try {
                                                        final JSONObject jsonObject2 = new JSONObject(json2);

                                                        if (jsonObject2.optInt("code") == 200) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    ToastUtils.showLong("上传成功", getApplicationContext());

                                                                    try {
                                                                        // Reloads the task by TaskReportID and updates just
                                                                        // the type and value3 columns, to "finish" and
                                                                        // "上传完成", leaving the task's other columns as they
                                                                        // are.
                                                                        PingCeTask task = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class).where("TaskReportID", "=", pingCeTask.getTaskReportID()));
                                                                        task.setValue3("上传完成");
                                                                        task.setType("finish");
                                                                        try {
                                                                            HomeActivity.dbUtils.update(task, "type", "value3");
                                                                        } catch (DbException e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                    } catch (DbException e) {
                                                                        e.printStackTrace();
                                                                    }


                                                                }
                                                            });
                                                        } else {
                                                            // A non-200 end reply shows the server message and
                                                            // stores "评测,案件上传完成", the same value the
                                                            // network-failure path below stores.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showLong(jsonObject2.optString("message"), getApplicationContext());
                                                                    pingCeTask.setValue3("评测,案件上传完成");
                                                                    try {
                                                                        HomeActivity.dbUtils.update(pingCeTask);
                                                                    } catch (DbException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            });

                                                        }
                                                    } catch (JSONException e) {
                                                        // A non-JSON end reply is only logged; value3 keeps
                                                        // whatever it held before.
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void failed(Call call, IOException e) {
                                                    // Network failure on the end request saves
                                                    // "评测,案件上传完成" and then shows the exception text.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pingCeTask.setValue3("评测,案件上传完成");
                                                            try {
                                                                HomeActivity.dbUtils.update(pingCeTask);
                                                            } catch (DbException e1) {
                                                                e1.printStackTrace();
                                                            }

                                                            ToastUtils.showLong(e.toString(), getApplicationContext());
                                                        }
                                                    });
                                                }
                                            });
                                        } catch (IOException e) {
                                            // Only exceptions thrown by the post call itself land
                                            // here; response failures arrive through failed.
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                // Item list rejected: value3 becomes "案件上传失败", the server message
                                // is shown, and the end request is never sent.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pingCeTask.setValue3("案件上传失败");
                                        try {
                                            HomeActivity.dbUtils.update(pingCeTask);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        PWUtils.makeToast(getApplicationContext(), jsonObject.optString("message"));
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A non-JSON reply to the item list is treated like a rejection, but
                            // with a fixed toast instead of a server message.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pingCeTask.setValue3("案件上传失败");
                                    try {
                                        HomeActivity.dbUtils.update(pingCeTask);
                                    } catch (DbException e1) {
                                        e1.printStackTrace();
                                    }
                                    PWUtils.makeToast(getApplicationContext(), "案件上传失败");
                                }
                            });
                        }
                    }

                    @Override
                    public void failed(Call call, final IOException e) {
                        // Network failure on the item list saves the same "案件上传失败" status and
                        // shows the exception text.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pingCeTask.setValue3("案件上传失败");
                                try {
                                    HomeActivity.dbUtils.update(pingCeTask);
                                } catch (DbException e1) {
                                    e1.printStackTrace();
                                }
                                PWUtils.makeToast(getApplicationContext(), e.toString());
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    // OSS 上传结果：800 成功，900 失败
    private Handler mHandler = new Handler() {
        // The handler is bound to the looper of the thread that creates the activity, so these
        // database writes run there. Both cases look up the child row whose ali_yasuobao_path
        // equals the objectkey in the message data and update only its upladId column.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 800:

                    // Counts successful archives; when it reaches the child list size, only a log
                    // line marks completion and no request depends on it.
                    count2++;
                    String objectkey = msg.getData().getString("objectkey");
                    String uploadOssUrl = msg.getData().getString("uploadOssUrl");
                    LogUtil.i(uploadOssUrl + "");
                    try {
                        PingCeChildEntity pingCeChildEntity = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectkey));
                        if (pingCeChildEntity != null) {
                            pingCeChildEntity.setUpladId("上传成功");
                            HomeActivity.dbUtils.update(pingCeChildEntity, "upladId");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    if (count2 == pingCeChildEntityList.size()) {

                        LogUtil.i("全部传完");

                    }

                    break;
                case 900:
                    String objectkey2 = msg.getData().getString("objectkey");
                    // A failure toasts and marks the row "上传失败" without touching count2 or the
                    // task's own status.
                    Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();

                    try {
                        PingCeChildEntity pingCeChildEntity = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectkey2));
                        if (pingCeChildEntity != null) {
                            pingCeChildEntity.setUpladId("上传失败");
                            HomeActivity.dbUtils.update(pingCeChildEntity, "upladId");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;

            }
            // Passing the message on to the base Handler after the switch leaves the behaviour for
            // unmatched codes to it.
            super.handleMessage(msg);
        }
    };

}
