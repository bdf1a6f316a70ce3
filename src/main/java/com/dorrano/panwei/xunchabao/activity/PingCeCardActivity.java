/*
 * Shows the evaluation form of one task report as a list and drives its submission. init reads the
 * intent, picks a data source and an adapter, and the back and report actions decide whether the
 * report stays a draft ("caogao") or becomes "waitReport". Form rows come from the server when
 * online; offline they come from the ACache entry keyed projectID + "/" + dataIndexCode or from
 * local DataIndexInfo rows, and fetched rows are saved into the shared HomeActivity.dbUtils
 * database. Confirming a report online posts message 100 to mHandler, which runs startUpload;
 * upload results then come back as handler messages that move the chain through pictures,
 * recordings, uploadNewPingCeInfo, uploadData and the report-end call. The chain keeps its state
 * in fields (pingCeTask, the counters and the picture and recording lists), so pingCeTask must be
 * set before message 100 is sent.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCeCardAdapter;
import com.dorrano.panwei.xunchabao.adapter.PingCeCardAdapter3;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.Audio;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.RecordInfo;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe2;
import com.dorrano.panwei.xunchabao.modle.Sample;
import com.dorrano.panwei.xunchabao.modle.Task;
import com.dorrano.panwei.xunchabao.modle.TaskReport;
import com.dorrano.panwei.xunchabao.utils.FloatWindowManager;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.MyService;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.NetworkUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ThreadUtil;
import com.dorrano.panwei.xunchabao.utils.ToastUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评测表卡片页
 */
public class PingCeCardActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;

    /**
     * Bound to the R.id.shangbao button; onViewClicked treats a click on that id as the report
     * (submit) action, not as a finish action.
     */
    @BindView(R.id.shangbao)
    Button finfsh;

    /**
     * Holds either a PingCeCardAdapter or a PingCeCardAdapter3, depending on the source initData
     * picks; OnScrollListenerImple tracks its scroll state so onPause and onResume can restore it.
     */
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Adapter over the PingCeEntity rows in zhiBiaoCardList. A new instance is built and set each
     * time a new list arrives, instead of the old one being notified of changes.
     */
    private PingCeCardAdapter adapter;
    /**
     * Adapter over DataIndexInfo rows. It is used only when no PingCeEntity rows are available: in
     * the offline new-form path with no cache, or when reopening a report offline with nothing
     * saved.
     */
    private PingCeCardAdapter3 adapter3;

    /**
     * Kept in a field so the back button and the back key build the same confirm-exit dialog; each
     * press builds a new instance and overwrites this reference.
     */
    private CommomDialog commomDialog;

    //用来区分是那个环境要素下的评测表
    private String dataIndexCode;

    /**
     * Answer rows of the report. The raw query in uploadNewPingCeInfo rebuilds them from the
     * database, and uploadData then reads them to build the answer list it sends.
     */
    private List<PingCeChildEntity> pingCeChildEntityList;

    /**
     * Recordings of the report, loaded either in startUpload (no-picture path) or in handler case
     * 6 (after the last picture). Its size is the target count3 must reach, and it also feeds the
     * fileList of the report-end request.
     */
    private List<RecordPingCe2> recordPingCe2List;

    //是否需要拍照片
    private int isNeedPicture;
    //是否需要录音频
    private int isNeedausio;

    //是否需要录视频
    private int isNeedvideo;

    //是否需要拍照如果需要的话拍完了没有
    private int havaPiceture = 1;
    //是否需要录音如果需要的话录完了没有
    private int havaaudio = 1;

    /**
     * Project id from the intent. It is part of the offline cache key and is stored as value2 on
     * every PingCeEntity this screen saves.
     */
    private String projectID;
    /**
     * Number of picture-upload messages (what 6) received so far. When it equals the size of
     * picture_pingce_infos, the recording step starts.
     */
    private int count = 0;
    private int count2 = 0;
    /**
     * Shared by handler cases 8 and 20: each adds one per recording message. Reaching the size of
     * recordPingCe2List calls uploadNewPingCeInfo, with flag 1 from case 8 and flag 2 from case
     * 20.
     */
    private int count3 = 0;

    //选中的listview的位置
    private int position;
    //选中的位置距离顶部的位置
    private int listViemItemTop;


    /**
     * PingCeEntity rows whose type is "no", shown through adapter. Rows of other types are saved
     * to the database but are not listed.
     */
    private List<PingCeEntity> zhiBiaoCardList;
    /**
     * Read from preferences in init and passed unchanged to whichever adapter is built.
     */
    private String monitorType;
    /**
     * All PingCeTask rows with this TaskReportID, loaded once in initData. Only element 0 is used.
     * An empty list makes the back and report actions skip every status change; back still
     * navigates away.
     */
    private List<PingCeTask> pingCeTaskList;
    /**
     * The task row being edited or reported. It is assigned from pingCeTaskList in the click and
     * key handlers, then read and written by startUpload, mHandler and every upload callback.
     */
    private PingCeTask pingCeTask;
    //1 代表是要素卡进来的
    private int flag;
    //里面的图片
    private List<Picture> pictureList;
    /**
     * Recording descriptors sent as fileList in the report-end request. The list is created on
     * first use and appended to each time that request is built.
     */
    private List<RecordInfo> recordInfoList;
    /**
     * Picture folder taken from the intent and stored as value on every PingCeEntity and
     * DataIndexInfo row this screen saves.
     */
    private String dir_picture;
    /**
     * Found by id R.id.create_pdf. It only gets a click listener when taskReportId is a usable
     * value.
     */
    private ImageView create_pic;

    /**
     * Form fields for the data-index request. A ConcurrentSkipListMap keeps the fields sorted by
     * key and rejects null values.
     */
    private Map<String, String> reqBody;

    /**
     * Report id from the intent. It keys the PingCeTask, PingCeEntity and DataIndexInfo queries,
     * the upload queries and the FloatWindowManager call.
     */
    private String taskReportId;
    /**
     * Storage service returned by AliyunUtils.initAliyun. Each of its upload calls in this class
     * is given mHandler, and the handler's cases continue the chain from there.
     */
    private OssService mService;
    //任务编号
    private String taskId;
    //样品编号
    private String sampleId;
    //要素编号
    private String dataIndexId;


    /**
     * Data-index rows with isSurveyable "yes" that adapter3 shows.
     */
    private List<DataIndexInfo> dataIndexInfos;

    /**
     * Pictures of the report not yet marked sorted = 1. startUpload loads them, handler case 6
     * searches them for picture metadata, and they are set to sorted = 1 after the report save
     * succeeds, so a later upload skips them.
     */
    private List<Picture_Pingce_Info> picture_pingce_infos;

    /**
     * Can be cancelled with back but not by touching outside. It is shown during the data-index
     * request and dismissed by the branches that set an adapter or report an error.
     */
    private LoadingDailog loadingDailog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_ce_card;
    }

    /**
     * Runs setup in a fixed order. The loading dialog and the three media flags come first,
     * because initData passes them into the adapters; then the storage service, then the tables,
     * then initData. An exception from initData is only printed, leaving the screen with whatever
     * adapter, if any, was set before the failure.
     */
    @Override
    protected void init() {
        loadingDailog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true).setCancelOutside(false).create();
        this.monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
        // The picture, audio and video flags are read once here. The adapters receive these int
        // values, so changing the preferences later does not affect a screen that is already open.
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
        // Created once per screen; picture, recording and answer uploads all go through this one
        // instance.
        mService = AliyunUtils.initAliyun(PingCeCardActivity.this);
        create_pic = findViewById(R.id.create_pdf);
        initDbUtils();
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the PingCeEntity and PingCeChildEntity tables if they are missing, so the later
     * saveOrUpdate calls and the raw SELECT have a table to work on. A failure is printed and
     * setup continues.
     */
    private void initDbUtils() {
        try {
            HomeActivity.dbUtils.createTableIfNotExist(PingCeEntity.class);
            HomeActivity.dbUtils.createTableIfNotExist(PingCeChildEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the data source from the "from" extra. Values 1 and 2 reopen an existing report from
     * local rows; any other value builds a new form from the server, the ACache copy or local
     * DataIndexInfo rows. Every lookup uses the static HomeActivity.dbUtils, so that field must
     * already hold a database before this screen opens.
     */
    private void initData() throws Exception {
        // Registered before any adapter is set, so scroll positions are captured whichever branch
        // fills the list.
        listview.setOnScrollListener(new OnScrollListenerImple());
        dir_picture = getIntent().getStringExtra("dir_picture");

        // A missing extra gives 0, which takes the new-form branch below; 1 and 2 are handled
        // identically in this method.
        flag = getIntent().getIntExtra("from", 0);
        projectID = getIntent().getStringExtra("projectID");

        // Callers with from == 1 pass the id under "task_report_id", and all other callers under
        // "taskReportId". For example, from = 1 with only "taskReportId" set leaves taskReportId
        // null, so the picture button gets no listener.
        if (flag == 1) {
            taskReportId = getIntent().getStringExtra("task_report_id");
        } else {
            taskReportId = getIntent().getStringExtra("taskReportId");
        }

        // The literal text "null" is rejected along with null and empty. A rejected id leaves the
        // view without a listener, so CreatePicActivity is never started with it.
        if (taskReportId != null && !taskReportId.isEmpty() && !"null".equals(taskReportId)) {
            create_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), CreatePicActivity.class);
                    intent.putExtra("taskReportId", taskReportId);
                    intent.putExtra("projectID", projectID);
                    startActivity(intent);
                }
            });
        }
        taskId = getIntent().getStringExtra("taskId");
        sampleId = getIntent().getStringExtra("sampleId");
        dataIndexId = getIntent().getStringExtra("dataIndexId");
        // Loaded once here. The back and report handlers later read element 0 of this list, so a
        // status change made to the row by other code after this point is not reflected in the
        // list.
        pingCeTaskList = HomeActivity.dbUtils.findAll(Selector.from(PingCeTask.class).where("TaskReportID", "=", taskReportId));
        dataIndexCode = getIntent().getStringExtra("dataIndexCode");
        LogUtil.i("taskReportId" + taskReportId + "????projectID" + projectID + "////dataIndexCode" + dataIndexCode + "///////sampleId" + sampleId);

        // Reopening an existing report. The list shows saved PingCeEntity rows of type "no";
        // online these rows are used even when there are none, while offline an empty result falls
        // back to surveyable DataIndexInfo rows in adapter3.
        if (flag == 2 || flag == 1) {
            if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                zhiBiaoCardList = HomeActivity.dbUtils.findAll(Selector.from(PingCeEntity.class).where("type", "=", "no").and("task_report_id", "=", taskReportId));
                adapter = new PingCeCardAdapter(zhiBiaoCardList, PingCeCardActivity.this, monitorType, isNeedPicture, isNeedausio, isNeedvideo);
                listview.setAdapter(adapter);
            } else {
                zhiBiaoCardList = HomeActivity.dbUtils.findAll(Selector.from(PingCeEntity.class).where("type", "=", "no").and("task_report_id", "=", taskReportId));
                if (zhiBiaoCardList.size() > 0) {
                    adapter = new PingCeCardAdapter(zhiBiaoCardList, PingCeCardActivity.this, monitorType, isNeedPicture, isNeedausio, isNeedvideo);
                    listview.setAdapter(adapter);
                } else {
                    // Offline fallback when nothing was saved for this report: data-index rows of
                    // the report marked isSurveyable "yes".
                    dataIndexInfos = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("taskReportId", "=", taskReportId).and("isSurveyable", "=", "yes"));
                    adapter3 = new PingCeCardAdapter3(dataIndexInfos, PingCeCardActivity.this, monitorType, isNeedPicture, isNeedausio, isNeedvideo);
                    listview.setAdapter(adapter3);
                }
            }
        } else {
            // New form. This branch runs only when the report, project and index code are all
            // present; otherwise the list stays without an adapter.
            if (taskReportId != null && projectID != null & dataIndexCode != null) {
                // On Android 6.0 and later, storage permission is checked first. If it is missing,
                // audio and both storage permissions are requested together under code 1; if
                // storage is granted but audio is not, the same three are requested under code 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 1);
                    } else {
                        int permission1 = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                        if (permission1 != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 2);
                        }
                    }
                }

                // Called with this activity and the report id before the form is loaded, on every
                // new-form open that passes the id check.
                FloatWindowManager.getInstance().applyOrShowFloatWindow(this, taskReportId);

                // Online, the form always comes from the server, and that request also refreshes
                // the offline cache. Offline, the cached JSON is tried before the database.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    getSelectDataIndex();
                } else {
                    // This is the same key getSelectDataIndex writes, so a form fetched once
                    // online can be rebuilt offline. Example: projectID "p1" and dataIndexCode
                    // "A1" give key "p1/A1".
                    JSONArray array = MyApplication.acache.getAsJSONArray(projectID + "/" + dataIndexCode);
                    if (array != null) {
                        analyticData(array);
                    } else {
                        // LIKE with dataIndexCode + "_%": the underscore is a single-character
                        // wildcard, so the pattern matches codes that start with dataIndexCode and
                        // have at least one more character. Example: "A1" matches "A12" and "A1-3"
                        // but not "A1" itself.
                        List<DataIndexInfo> infoList = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class)
                                .where("dataIndexCode", "like", dataIndexCode + "_%").and("projectId", "=", projectID));
                        if (infoList.size() > 0) {
                            dataIndexInfos = new ArrayList<>();
                            for (int i = 0; i < infoList.size(); i++) {
                                // Each matched row is stamped with the current report, picture
                                // folder, sample and task and written back, whether or not it is
                                // surveyable; only rows with isSurveyable "yes" are kept for
                                // display.
                                DataIndexInfo dataIndexInfo = infoList.get(i);
                                dataIndexInfo.setTaskReportId(taskReportId);

                                dataIndexInfo.setValue(dir_picture);

                                dataIndexInfo.setSampleId(sampleId);

                                dataIndexInfo.setTaskId(taskId);

                                HomeActivity.dbUtils.update(dataIndexInfo);
                                // equals is called on the stored value, so a row whose
                                // isSurveyable is null throws here. The exception passes out of
                                // initData and is printed by init.
                                if (dataIndexInfo.getIsSurveyable().equals("yes")) {
                                    dataIndexInfos.add(dataIndexInfo);
                                }
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Builds adapter3 from dataIndexInfos and closes the loading
                                // dialog, the same steps the other adapter-setting branches take.
                                adapter3 = new PingCeCardAdapter3(dataIndexInfos, PingCeCardActivity.this, monitorType, isNeedPicture, isNeedausio, isNeedvideo);
                                listview.setAdapter(adapter3);
                                loadingDailog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the form from a cached JSON array. Each element becomes a PingCeEntity stamped with
     * this screen's report, folder, sample, task, project and data-index ids and stored with
     * saveOrUpdate; only type "no" rows are listed. An empty array leaves zhiBiaoCardList empty
     * and sets no adapter.
     */
    private void analyticData(JSONArray array) throws JSONException, DbException {
        zhiBiaoCardList = new ArrayList<>();
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {

                // array.get returns Object. A non-object element throws ClassCastException, which
                // is unchecked, so it passes through initData to init's catch.
                JSONObject object = (JSONObject) array.get(i);
                PingCeEntity pingCeEntity = new PingCeEntity();
                pingCeEntity.setId(object.optString("id"));
                pingCeEntity.setAnswer_num(object.optInt("answer_num"));
                pingCeEntity.setQuestion_type(object.optString("question_type"));
                pingCeEntity.setName(object.optString("name"));
                pingCeEntity.setQuestion_option(object.optString("question_option"));
                pingCeEntity.setCode(object.optString("code"));

                String type_code = object.optString("type");
                pingCeEntity.setType(type_code);
                // The report id here is this screen's taskReportId, so the local query on
                // task_report_id in the from 1/2 branch finds these rows when the report is
                // reopened.
                pingCeEntity.setTask_report_id(taskReportId);
                pingCeEntity.setValue(dir_picture);

                pingCeEntity.setSampleId(sampleId);
                pingCeEntity.setTaskId(taskId);
                pingCeEntity.setValue2(projectID);
                // The description goes into value1, the project id into value2 and the picture
                // folder into value. getSelectDataIndex fills these columns the same way, so the
                // adapter sees the same shape from either source.
                pingCeEntity.setValue1(object.optString("description"));

                pingCeEntity.setDataIndexId(dataIndexId);

                HomeActivity.dbUtils.saveOrUpdate(pingCeEntity);
                // The match is case-insensitive, so "no", "NO" and "No" are all listed. The
                // local-database branches in initData query type = "no" instead, which SQLite
                // compares case-sensitively by default.
                if ("no".equalsIgnoreCase(type_code)) {
                    zhiBiaoCardList.add(pingCeEntity);
                }
            }
            // Posted through runOnUiThread so the adapter is set on the main thread, whichever
            // thread calls this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter = new PingCeCardAdapter(zhiBiaoCardList, PingCeCardActivity.this, monitorType, isNeedPicture, isNeedausio, isNeedvideo);
                    listview.setAdapter(adapter);
                    loadingDailog.dismiss();
                }
            });
        }
    }

    /**
     * Requests the form items for this project, report and index code. On code 200 with a result
     * array, the array is cached for offline use, each element is saved as a PingCeEntity and the
     * type "no" ones are shown. Any other code shows the server message; JSON or database errors
     * and network failures show the exception text.
     */
    private void getSelectDataIndex() {
        loadingDailog.show();
        // ConcurrentSkipListMap.put throws NullPointerException on a null value; initData only
        // calls this method after checking that all three ids are non-null.
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        reqBody.put("taskReportId", taskReportId);
        reqBody.put("dataIndexCode", dataIndexCode);
        // The session id is appended as a ";jsessionid=" path parameter, so the request carries
        // the session stored in preferences.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APP_SELECT_DATAINDEX + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // A response body can be read only once, so it is kept in a string and used
                    // for both logging and parsing.
                    String string = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(string);
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONArray array = jsonObject.optJSONArray("result");
                        if (array != null) {
                            // Cached before parsing, under the key initData reads offline. A later
                            // parse or database failure therefore still leaves the cache entry
                            // written.
                            MyApplication.acache.put(projectID + "/" + dataIndexCode, array);
                            zhiBiaoCardList = new ArrayList<>();
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object = (JSONObject) array.get(i);
                                    PingCeEntity pingCeEntity = new PingCeEntity();
                                    pingCeEntity.setId(object.optString("id"));
                                    pingCeEntity.setAnswer_num(object.optInt("answer_num"));
                                    pingCeEntity.setQuestion_type(object.optString("question_type"));
                                    pingCeEntity.setName(object.optString("name"));
                                    pingCeEntity.setQuestion_option(object.optString("question_option"));
                                    pingCeEntity.setCode(object.optString("code"));
                                    String type_code = object.optString("type");
                                    pingCeEntity.setType(type_code);
                                    // Unlike analyticData, this uses the id returned by the
                                    // server. The local query on task_report_id in the from 1/2
                                    // branch finds these rows only when the server returns the
                                    // same report id.
                                    pingCeEntity.setTask_report_id(object.optString("task_report_id"));

                                    pingCeEntity.setValue(dir_picture);

                                    pingCeEntity.setSampleId(sampleId);

                                    pingCeEntity.setTaskId(taskId);

                                    pingCeEntity.setValue2(projectID);

                                    pingCeEntity.setDataIndexId(dataIndexId);

                                    pingCeEntity.setValue1(object.optString("description"));
                                    LogUtil.i(object.optString("task_report_id") + "////" + taskId);
                                    // saveOrUpdate runs for every element, listed or not, so all
                                    // question types are stored locally even though only type "no"
                                    // is displayed.
                                    HomeActivity.dbUtils.saveOrUpdate(pingCeEntity);
                                    if ("no".equalsIgnoreCase(type_code)) {
                                        zhiBiaoCardList.add(pingCeEntity);
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter = new PingCeCardAdapter(zhiBiaoCardList, PingCeCardActivity.this, monitorType, isNeedPicture, isNeedausio, isNeedvideo);
                                        listview.setAdapter(adapter);
                                        loadingDailog.dismiss();
                                    }
                                });
                            }
                        }
                    } else {
                        // A code other than 200 shows the server's "message" field; in that case
                        // nothing is cached or saved.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDailog.dismiss();
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException | DbException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDailog.dismiss();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDailog.dismiss();
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //记录当前的位置
    @Override
    protected void onPause() {
        // Saves the index and pixel offset last captured by OnScrollListenerImple into shared
        // preferences. The keys are not per report, so the next PingCeCardActivity, for any
        // report, restores this same position.
        super.onPause();
        SharePreferenceUtils.getInstance(getApplicationContext()).settempListviewPosition(position);
        SharePreferenceUtils.getInstance(getApplicationContext()).settempListviewTopPosition(listViemItemTop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        listViemItemTop = SharePreferenceUtils.getInstance(getApplicationContext()).gettempListviewTopPosition();
        position = SharePreferenceUtils.getInstance(getApplicationContext()).gettempListviewPosition();
        // Applies the saved pair so the saved item reappears at the same offset. When nothing was
        // saved, the values are whatever the preference getters return by default.
        listview.setSelectionFromTop(position, listViemItemTop);
    }

    /**
     * Back keeps the report as a draft and returns to PingCeWaitReportActivity: with from 1 or 2
     * it does so at once with a "已保存" toast, and with any other source it asks first. Report
     * pauses MyService and, when a task row exists, either confirms and starts the upload (online)
     * or only marks the report waitReport (offline); both then go to HomeActivity.
     */
    @OnClick({R.id.back, R.id.shangbao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (flag == 2 || flag == 1) {
                    if (pingCeTaskList.size() > 0) {
                        pingCeTask = pingCeTaskList.get(0);
                        // A report already in "waitReport" keeps that type, so backing out of a
                        // submitted report does not turn it back into a "caogao" draft.
                        if (!"waitReport".equalsIgnoreCase(pingCeTask.getType())) {
                            pingCeTask.setType("caogao");
                            try {
                                // Only the type column is written; the row's other columns keep
                                // their stored values.
                                HomeActivity.dbUtils.update(pingCeTask, "type");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtil.i("直接退出");
                        }
                    }
                    // Starts MyService with MyService.Control.PAUSE under the "Key" extra. The
                    // same intent is built on every path that leaves this screen.
                    Intent intent_stopservice3 = new Intent(this, MyService.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("Key", MyService.Control.PAUSE);
                    intent_stopservice3.putExtras(bundle3);
                    startService(intent_stopservice3);

                    Intent intent1 = new Intent(getApplicationContext(), PingCeWaitReportActivity.class);
                    startActivity(intent1);
                    finish();
                    PWUtils.makeToast(getApplicationContext(), "已保存");
                } else {
                    // Sources other than 1 and 2 are asked to confirm first. Only the "退出" choice
                    // saves the draft and leaves; any other choice just closes the dialog.
                    commomDialog = new CommomDialog(PingCeCardActivity.this, R.style.dialog, "案件尚未提交，数据将自动为您保存至草稿箱，是否退出？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                if (pingCeTaskList.size() > 0) {
                                    pingCeTask = pingCeTaskList.get(0);
                                    if (!"waitReport".equalsIgnoreCase(pingCeTask.getType())) {
                                        pingCeTask.setType("caogao");
                                        try {
                                            HomeActivity.dbUtils.update(pingCeTask, "type");
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        LogUtil.i("直接退出");
                                    }
                                }
                                Intent intent_stopservice = new Intent(PingCeCardActivity.this, MyService.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Key", MyService.Control.PAUSE);
                                intent_stopservice.putExtras(bundle);
                                startService(intent_stopservice);

                                //数据已保存至草稿箱
                                Context cx = getApplicationContext();
                                Intent intent = new Intent(cx, PingCeWaitReportActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示").setPositiveButton("退出");
                    commomDialog.show();
                }
                break;
            case R.id.shangbao:
                // The service is paused as soon as the report button is pressed, before the
                // confirm dialog, so cancelling that dialog still leaves it paused.
                Intent intent_stopservice1 = new Intent(this, MyService.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("Key", MyService.Control.PAUSE);
                intent_stopservice1.putExtras(bundle1);
                startService(intent_stopservice1);

                // Without a task row for this report, nothing further happens after the pause.
                if (pingCeTaskList.size() > 0) {
                    pingCeTask = pingCeTaskList.get(0);

                    // Online, submission is confirmed and the upload starts. Offline, the report
                    // is only flagged waitReport with value3 "未上传", and no upload is started from
                    // here.
                    if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                        new CommomDialog(PingCeCardActivity.this, R.style.dialog, "是否确定上报案件?", new CommomDialog.OnCloseListener() {

                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    //是,直接上传案卷就行

                                    waitReport();
                                    // waitReport runs first so the row is flagged before the chain
                                    // starts. The message reaches case 100 after this click
                                    // returns, and finish() does not cancel it, because mHandler
                                    // and the fields it uses belong to this activity object.
                                    mHandler.sendEmptyMessage(100);

                                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else
                                    dialog.dismiss();
                            }
                        }).setTitle("提示").setPositiveButton("上报").show();
                    } else {
                        waitReport();
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /** Moves the evaluation out of the drafts: submitted, waiting for upload. */
    private void waitReport() {
        pingCeTask.setType("waitReport");
        pingCeTask.setValue3("未上传");
        try {
            // Only type and value3 are written. The upload chain later replaces value3 with
            // progress or result texts.
            HomeActivity.dbUtils.update(pingCeTask, "type", "value3");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the hardware back key the same save-as-draft behaviour as the back button, so the
     * report status is updated whichever way the user leaves. The back key is not passed to super;
     * other keys are.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == 1 || flag == 2) {
                if (pingCeTaskList.size() > 0) {
                    pingCeTask = pingCeTaskList.get(0);
                    if (pingCeTaskList.size() > 0) {
                        pingCeTask = pingCeTaskList.get(0);
                        if (!"waitReport".equalsIgnoreCase(pingCeTask.getType())) {
                            pingCeTask.setType("caogao");
                            try {
                                HomeActivity.dbUtils.update(pingCeTask, "type");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtil.i("直接退出");
                        }
                    }
                }
                Intent intent_stopservice3 = new Intent(this, MyService.class);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("Key", MyService.Control.PAUSE);
                intent_stopservice3.putExtras(bundle3);
                startService(intent_stopservice3);

                Intent intent1 = new Intent(getApplicationContext(), PingCeWaitReportActivity.class);
                startActivity(intent1);
                finish();
                PWUtils.makeToast(getApplicationContext(), "已保存");
            } else {
                commomDialog = new CommomDialog(PingCeCardActivity.this, R.style.dialog, "案件尚未提交，数据将自动为您保存至草稿箱，是否退出？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            if (pingCeTaskList.size() > 0) {
                                pingCeTask = pingCeTaskList.get(0);
                                if (pingCeTaskList.size() > 0) {
                                    pingCeTask = pingCeTaskList.get(0);
                                    if (!"waitReport".equalsIgnoreCase(pingCeTask.getType())) {
                                        pingCeTask.setType("caogao");
                                        try {
                                            HomeActivity.dbUtils.update(pingCeTask, "type");
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        LogUtil.i("直接退出");
                                    }
                                }
                            }
                            Intent intent_stopservice = new Intent(PingCeCardActivity.this, MyService.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Key", MyService.Control.PAUSE);
                            intent_stopservice.putExtras(bundle);
                            startService(intent_stopservice);

                            //数据已保存至草稿箱
                            Context cx = getApplicationContext();
                            Intent intent = new Intent(cx, PingCeWaitReportActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").setPositiveButton("退出");
                commomDialog.show();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point of the upload chain, called by reflection from handler case 100, so it must stay
     * public and keep this name. Pictures not yet marked sorted = 1 go first; with none,
     * recordings go next; with neither, the report is saved through uploadNewPingCeInfo(2). value3
     * "上传中" is set on the object only and is not written to the database here.
     */
    public void startUpload() {
        pingCeTask.setValue3("上传中");
        try {
            // sorted != 1 selects pictures not yet confirmed by a successful report save;
            // uploadNewPingCeInfo later sets sorted = 1 on them. In SQL, a NULL sorted value does
            // not satisfy != 1, so such rows are not selected.
            picture_pingce_infos = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info.class).where("taskReportId", "=", pingCeTask.getTaskReportID()).and("sorted", "!=", 1));
            if (picture_pingce_infos.size() > 0) {
                havaPiceture = 1;
                for (int i = 0; i < picture_pingce_infos.size(); i++) {
                    // All picture uploads start at once. Completions are counted in handler case
                    // 6, so the next step waits for as many messages as there are entries here.
                    mService.asyncPutImage(picture_pingce_infos.get(i).getAliyunpath(), picture_pingce_infos.get(i).getLocalPath(), mHandler);
                }
            } else {
                havaPiceture = 2;
                recordPingCe2List = HomeActivity.dbUtils.findAll(Selector.from(RecordPingCe2.class).where("taskReportId", "=", pingCeTask.getTaskReportID()));
                if (recordPingCe2List.size() > 0) {
                    havaaudio = 1;
                    for (int i = 0; i < recordPingCe2List.size(); i++) {
                        mService.asyncMultipartUpload3(recordPingCe2List.get(i).getAliyunpath(), recordPingCe2List.get(i).getLocalPath(), mHandler);
                    }
                } else {
                    havaaudio = 2;
                    // No pictures and no recordings: the report is saved directly with flag 2, so
                    // the request carries no picturesList.
                    uploadNewPingCeInfo(2);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Drives the upload chain from the messages of the upload calls that were given this handler.
     * Cases 2 and 3 record per-file results on PingCeChildEntity rows, 5, 9 and 30 store failure
     * texts on the task, 6 collects picture metadata, 8 and 20 count recordings, and 100 starts
     * startUpload. The no-argument constructor binds the handler to the looper of the thread that
     * creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Cases 2 and 3 read the bundle key "objectkey" while case 6 reads
                    // "ObjectKey"; the key in a message must match the spelling its case reads,
                    // exactly.
                    String objectkey2 = msg.getData().getString("objectkey");
                    LogUtil.i(msg.getData().getString("uploadOssUrl") + "上传成功");
                    try {
                        // The first row whose ali_yasuobao_path equals the uploaded object key
                        // gets upladId "上传成功". A key with no matching row is ignored.
                        PingCeChildEntity record = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectkey2));
                        if (record != null) {
                            record.setUpladId("上传成功");
                            HomeActivity.dbUtils.update(record, "upladId");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    String objectkey3 = msg.getData().getString("objectkey");
                    // A failure shows a toast, then marks the matching row "上传失败" the same way
                    // case 2 marks success.
                    Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                    try {
                        PingCeChildEntity record = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectkey3));
                        if (record != null) {
                            record.setUpladId("上传失败");
                            HomeActivity.dbUtils.update(record, "upladId");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // Case 5 stores "上传失败" with a full-row update of pingCeTask, unlike the
                    // column-limited updates used elsewhere.
                    pingCeTask.setValue3("上传失败");
                    try {
                        HomeActivity.dbUtils.update(pingCeTask);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                // Cases 30 and 9 share one outcome: value3 "案件上传失败" written with a full-row
                // update.
                case 30:
                case 9:
                    pingCeTask.setValue3("案件上传失败");
                    try {
                        HomeActivity.dbUtils.update(pingCeTask);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    // count3 is shared with case 20, so both kinds of recording message add to the
                    // same tally. Example: with two recordings, two case 8 messages bring count3
                    // to 2 and call uploadNewPingCeInfo(1) once.
                    count3++;
                    if (count3 == recordPingCe2List.size()) {
                        uploadNewPingCeInfo(1);
                    }
                    break;
                case 6:
                    // Each picture message adds one to count and looks up the stored picInfo by
                    // object key, matching the path case-insensitively. If several entries share a
                    // path, the first one is used.
                    count++;
                    String objectkey = msg.getData().getString("ObjectKey");
                    String picInfo = null;
                    for (int i = 0; i < picture_pingce_infos.size(); i++) {
                        if (picture_pingce_infos.get(i).getAliyunpath().equalsIgnoreCase(objectkey)) {
                            picInfo = picture_pingce_infos.get(i).getPicInfo();
                            break;
                        }
                    }

                    // picInfo needs at least four "#"-separated fields. Example: "t#loc#addr#dev"
                    // gives createTime "t", location "loc", address "addr" and equipment "dev",
                    // and the path is the object key itself. A picture without usable metadata
                    // still counts but adds nothing to pictureList.
                    if (picInfo != null && !picInfo.equals("")) {
                        String[] split1 = picInfo.split("#");
                        if (split1 != null && split1.length >= 4) {
                            if (pictureList == null) {
                                pictureList = new ArrayList<>();
                            }
                            Picture picture = new Picture();
                            picture.setPath(objectkey);
                            picture.setCreateTime(split1[0]);
                            picture.setLocation(split1[1].toString());
                            picture.setAddress(split1[2]);
                            picture.setEquipment(split1[3]);
                            pictureList.add(picture);
                        }
                    }

                    // Runs only on the message that brings count up to the number of pictures; for
                    // example, with three pictures, only the third message. Recordings are then
                    // loaded and started; with none, the report is saved with flag 1 so
                    // pictureList is sent.
                    if (count == picture_pingce_infos.size()) {
                        try {
                            //开启录音上传
                            recordPingCe2List = HomeActivity.dbUtils.findAll(Selector.from(RecordPingCe2.class).where("taskReportId", "=", pingCeTask.getTaskReportID()));
                            if (recordPingCe2List.size() > 0) {
                                havaaudio = 1;

                                for (int i = 0; i < recordPingCe2List.size(); i++) {
                                    // Recordings started after pictures use asyncMultipartUpload1,
                                    // while startUpload's no-picture path uses
                                    // asyncMultipartUpload3; both are given mHandler.
                                    mService.asyncMultipartUpload1(recordPingCe2List.get(i).getAliyunpath(), recordPingCe2List.get(i).getLocalPath(), mHandler);
                                    LogUtil.i(recordPingCe2List.get(i).getAliyunpath() + "////" + recordPingCe2List.get(i).getLocalPath());
                                }
                            } else {
                                havaaudio = 2;
                                uploadNewPingCeInfo(1);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 20:
                    //录音上传成功
                    count3++;
                    // Counts the same way as case 8, but saves with flag 2, so no picturesList is
                    // sent when this message completes the tally.
                    if (count3 == recordPingCe2List.size()) {
                        uploadNewPingCeInfo(2);
                    }

                    break;
                case 100:
                    try {
                        // Looked up by name with getMethod, which finds only public methods;
                        // ThreadUtil receives the Method and this activity as its target. A
                        // NoSuchMethodException is only printed, so renaming startUpload would
                        // stop uploads without any visible error.
                        Method method = PingCeCardActivity.this.getClass().getMethod("startUpload");
                        ThreadUtil.getInstance().add(method, PingCeCardActivity.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Saves the report header to SAVE_ASSESSMENT_TASK_REPORT. The parameter flag hides the field
     * of the same name: 1 adds pictureList as picturesList, 2 leaves it out. On code 200, pictures
     * are marked sorted = 1, answer rows are read back and their local files uploaded, and then
     * uploadData or the report-end request follows; otherwise value3 becomes "上传失败".
     */
    private void uploadNewPingCeInfo(final int flag) {
        // On Android 6.0 and later, location permission is checked first. When both coarse and
        // fine are missing they are requested with code 5, and the map helper is started only from
        // onRequestPermissionsResult. The request below is sent either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int permission2 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED && permission2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                }, 5);
            } else {
                PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
            }
        } else {
            PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
        }

        // Task, Sample and DataIndex objects carry only their ids and are placed in the map as
        // nested values next to the plain address, note and name fields.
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
        // Formatted in the device's default time zone as a four-digit year, slash-separated
        // two-digit month and day, then a 24-hour HH:mm:ss time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String date = sdf.format(calendar.getTime());
        map.put("endTime", date);
        // endLocation is longitude then latitude, joined by a comma: stored values 116.3 and 39.9
        // give "116.3,39.9". Both values, and endAddress, are read from preferences at this
        // moment, not from a new location fix.
        map.put("endLocation", SharePreferenceUtils.getInstance(getApplicationContext()).gettemplongitude() + "," + SharePreferenceUtils.getInstance(getApplicationContext()).gettemplatitude());
        map.put("endAddress", SharePreferenceUtils.getInstance(getApplicationContext()).gettempBaiDuAddres());

        if (flag == 1) {
            map.put("picturesList", pictureList);
        }
        // fastjson serialises the whole map, including the nested id objects and, for flag 1, the
        // Picture list.
        String toJSONString = JSON.toJSONString(map);
        try {
            NetUtils.getInstance().post(Contant.BASE_URL + Contant.SAVE_ASSESSMENT_TASK_REPORT + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), toJSONString, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    LogUtil.i(string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.optInt("code");
                        final String message = jsonObject.optString("message");
                        // Only code 200 continues the chain. The remaining steps, including the
                        // raw query and the next network requests, run inside runOnUiThread.
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(getApplicationContext(), "新建评测成功");

                                    //将刚才提交过的图片进行一下状态设置  现在是先提交图片  后上传音频 最后再上传其它信息。没有照片是可以继续请求接口上传其它信息的
                                    for (int i = 0; i < picture_pingce_infos.size(); i++) {
                                        // Every picture loaded by startUpload is marked here,
                                        // including ones whose metadata was missing, so a later
                                        // startUpload for this report skips all of them.
                                        Picture_Pingce_Info picture_pingce_info = picture_pingce_infos.get(i);
                                        picture_pingce_info.setSorted(1);
                                        try {
                                            HomeActivity.dbUtils.update(picture_pingce_info, "sorted");
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    String taskReportID = pingCeTask.getTaskReportID();
                                    Cursor cursor = null;
                                    try {
                                        // The column order in this SELECT must match the cursor
                                        // indexes 0 to 26 read below; adding or moving a column
                                        // means renumbering the getString calls.
                                        cursor = HomeActivity.dbUtils.execQuery(new SqlInfo("SELECT parentId,upladId,ali_yasuobao_path,answer,name,description,TaskReportID,reportItemID,projectID,pictures,localPath_pic,audios,localPath_audio,videos,localPath_video,creatTime,value,local_yasuobao,pingce_dir,value3,value4,value5,dataIndexId,sampleId,dataIndexCodeTwo,questionType,questionOpinion FROM com_dorrano_panwei_xunchabao_modle_PingCeChildEntity WHERE TaskReportID = ?", taskReportID));
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    pingCeChildEntityList = new ArrayList<>();
                                    while (cursor.moveToNext()) {
                                        // Each cursor row becomes a PingCeChildEntity holding only
                                        // the selected columns, all read as strings.
                                        PingCeChildEntity entity = new PingCeChildEntity();
                                        entity.setParentId(cursor.getString(0));
                                        entity.setUpladId(cursor.getString(1));
                                        entity.setAli_yasuobao_path(cursor.getString(2));
                                        entity.setAnswer(cursor.getString(3));
                                        entity.setName(cursor.getString(4));
                                        entity.setDescription(cursor.getString(5));
                                        entity.setTaskReportID(cursor.getString(6));
                                        entity.setReportItemID(cursor.getString(7));
                                        entity.setProjectID(cursor.getString(8));
                                        entity.setPictures(cursor.getString(9));
                                        entity.setLocalPath_pic(cursor.getString(10));
                                        entity.setAudios(cursor.getString(11));
                                        entity.setLocalPath_audio(cursor.getString(12));
                                        entity.setVideos(cursor.getString(13));
                                        entity.setLocalPath_video(cursor.getString(14));
                                        entity.setCreatTime(cursor.getString(15));
                                        entity.setValue(cursor.getString(16));
                                        entity.setLocal_yasuobao(cursor.getString(17));
                                        entity.setPingce_dir(cursor.getString(18));
                                        entity.setValue3(cursor.getString(19));
                                        entity.setValue4(cursor.getString(20));
                                        entity.setValue5(cursor.getString(21));
                                        entity.setDataIndexId(cursor.getString(22));
                                        entity.setSampleId(cursor.getString(23));
                                        entity.setDataIndexCodeTwo(cursor.getString(24));
                                        entity.setQuestionType(cursor.getString(25));
                                        entity.setQuestionOpinion(cursor.getString(26));
                                        pingCeChildEntityList.add(entity);
                                    }
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    //进行评测表答案的上传
                                    if (pingCeChildEntityList.size() > 0) {
                                        LogUtil.i("查到的size" + pingCeChildEntityList.size());
                                        for (int i = 0; i < pingCeChildEntityList.size(); i++) {
                                            //给答案视频上传
                                            if (pingCeChildEntityList.get(i).getLocal_yasuobao() != null && !pingCeChildEntityList.get(i).getLocal_yasuobao().equals("")) {
                                                // Only answers with a non-empty local_yasuobao are
                                                // uploaded, to their ali_yasuobao_path, and handler
                                                // cases 2 and 3 later mark the matching rows.
                                                // uploadData is called right after the loop, without
                                                // waiting for these uploads.
                                                mService.asyncMultipartUpload(pingCeChildEntityList.get(i).getAli_yasuobao_path(), pingCeChildEntityList.get(i).getLocal_yasuobao(), mHandler);
                                            }
                                        }
                                        uploadData();
                                    } else {
                                        //上传完成表卡的时候再上传音频
                                        Map<String, Object> map = new HashMap<>();
                                        // With no answer rows, the report-end request carries the
                                        // report id and, if there are recordings, their
                                        // descriptors as fileList. recordPingCe2List is loaded
                                        // before any call of this method, by startUpload or by
                                        // handler case 6, so it is non-null here.
                                        map.put("taskReportID", pingCeTask.getTaskReportID());
                                        LogUtil.i("///////////////////////" + recordPingCe2List.size());
                                        if (recordPingCe2List.size() > 0) {
                                            if (recordInfoList == null) {
                                                recordInfoList = new ArrayList<>();
                                            }
                                            for (int i = 0; i < recordPingCe2List.size(); i++) {
                                                RecordPingCe2 recordPingCe2 = recordPingCe2List.get(i);
                                                RecordInfo recordInfo = new RecordInfo();
                                                recordInfo.setPath(recordPingCe2.getAliyunpath());
                                                // createTime comes from the recording's picInfo.
                                                // Each file is described as kind "audio", fileType
                                                // "case", objectType "tb_task_report" and objectId
                                                // equal to this report id.
                                                recordInfo.setCreateTime(recordPingCe2.getPicInfo());
                                                recordInfo.setFileType("case");
                                                recordInfo.setKind("audio");
                                                recordInfo.setObjectId(pingCeTask.getTaskReportID());
                                                recordInfo.setObjectType("tb_task_report");
                                                recordInfo.setFileName("录音");
                                                recordInfo.setSorted(recordPingCe2.getSorted());
                                                recordInfoList.add(recordInfo);
                                            }
                                            //将音频数据已加入到集合
                                            map.put("fileList", recordInfoList);
                                        }

                                        String toJSONString1 = JSON.toJSONString(map);
                                        try {
                                            NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_END + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), toJSONString1, new NetUtils.MyNetCall() {
                                                @Override
                                                public void success(Call call, Response response) throws IOException {
                                                    String string = response.body().string();
                                                    LogUtil.i("全部结束" + string);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(string);
                                                        int code = jsonObject.optInt("code");
                                                        if (code == 200) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showLong("上传成功", getApplicationContext());
                                                                    try {
                                                                        // The task row is re-read by TaskReportID instead of
                                                                        // reusing pingCeTask, and only type and value3 are
                                                                        // written: type "finish" and value3 "上传完成".
                                                                        PingCeTask findFirst = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class).where("TaskReportID", "=", pingCeTask.getTaskReportID()));
                                                                        findFirst.setValue3("上传完成");
                                                                        findFirst.setType("finish");
                                                                        try {
                                                                            HomeActivity.dbUtils.update(findFirst, "type", "value3");
                                                                        } catch (DbException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } catch (DbException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showLong(jsonObject.optString("message"), getApplicationContext());
                                                                    // A non-200 report-end reply sets value3 to
                                                                    // "评测,案件上传完成" and writes the full row, so type stays
                                                                    // "waitReport"; a network failure below does the
                                                                    // same.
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
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void failed(Call call, IOException e) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pingCeTask.setValue3("评测,案件上传完成");
                                                            try {
                                                                HomeActivity.dbUtils.update(pingCeTask);
                                                            } catch (DbException e) {
                                                                e.printStackTrace();
                                                            }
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
                            // The report save was refused: value3 becomes "上传失败" and is written to
                            // the database before the server message is posted as a toast.
                            pingCeTask.setValue3("上传失败");

                            try {
                                HomeActivity.dbUtils.update(pingCeTask);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(getApplicationContext(), message);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure on the report save stores "上传失败" and shows
                            // "新建评测失败"; nothing after this step runs.
                            pingCeTask.setValue3("上传失败");
                            PWUtils.makeToast(getApplicationContext(), "新建评测失败");
                            try {
                                HomeActivity.dbUtils.update(pingCeTask);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every answer row in pingCeChildEntityList as one JSON array to APP_REPORT_LIST; an
     * empty list sends nothing. On code 200 it builds and posts the report-end request in the same
     * way as the no-answer branch of uploadNewPingCeInfo. Non-200 codes and failures store
     * "案件上传失败" in value3.
     */
    private void uploadData() {
        if (pingCeChildEntityList.size() > 0) {
            List<Map<String, Object>> mapList = new ArrayList<>();
            for (int i = 0; i < pingCeChildEntityList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                PingCeChildEntity pingCeChildEntity = pingCeChildEntityList.get(i);
                DataIndex index = new DataIndex();
                // An empty-string id leaves the dataIndex key out; any other value, null included,
                // is sent inside a DataIndex object.
                if (!"".equals(pingCeChildEntity.getDataIndexId())) {
                    index.setDataIndexID(pingCeChildEntity.getDataIndexId());
                    map.put("dataIndex", index);
                }
                map.put("description", pingCeChildEntity.getDescription());
                TaskReport taskReport = new TaskReport();
                taskReport.setTaskReportID(pingCeChildEntity.getTaskReportID());
                map.put("taskReport", taskReport);
                MonitorSample monitorSample = new MonitorSample();
                monitorSample.setSampleID(pingCeChildEntity.getSampleId());
                map.put("monitorSample", monitorSample);
                map.put("projectId", pingCeChildEntity.getProjectID());
                LogUtil.i("projectID" + pingCeChildEntity.getProjectID());
                // pictures holds "&"-separated entries whose "#"-separated fields are path,
                // createTime, location, address and equipment. Example: "p1#t#l#a#e&p2" gives two
                // Picture objects, the first fully filled and the second with only path "p2". An
                // entry made only of "#" splits to nothing and adds a Picture with no fields set.
                String pictures = pingCeChildEntity.getPictures();
                if (pictures != null && !pictures.equals("")) {
                    String[] s_total = pictures.split("&");
                    if (s_total.length > 0) {
                        List<Picture> pictureList = new ArrayList<>();
                        for (int i1 = 0; i1 < s_total.length; i1++) {
                            Picture picture = new Picture();
                            String s = s_total[i1];
                            Log.i("1111111111", "s_total: " + s);
                            String[] split = s.split("#");
                            if (split.length >= 5) {
                                picture.setPath(split[0]);
                                picture.setCreateTime(split[1]);
                                picture.setLocation(split[2]);
                                picture.setAddress(split[3]);
                                picture.setEquipment(split[4]);
                            } else if (split.length > 0) {
                                picture.setPath(split[0]);
                            }
                            pictureList.add(picture);
                        }
                        map.put("casePictures", pictureList);
                    }
                }
                // Audio and video paths are "&"-separated and all go into one caseAudioList, told
                // apart by kind. Example: audios "a1&a2" and videos "v1" give a1 and a2 as
                // "audio", then v1 as "video". With only one of them set, the list holds only that
                // kind; with neither set, caseAudioList is not sent.
                String audios = pingCeChildEntity.getAudios();
                String videos = pingCeChildEntity.getVideos();
                if ((audios != null && !audios.equals("")) && (videos != null && !videos.equals(""))) {
                    String[] s_audio = audios.split("&");
                    String[] s_videos = videos.split("&");
                    List<Audio> audioList = null;
                    if (s_audio.length > 0) {
                        audioList = new ArrayList<>();
                        for (int i1 = 0; i1 < s_audio.length; i1++) {
                            Audio audio = new Audio();
                            audio.setPath(s_audio[i1]);
                            audio.setKind("audio");
                            audioList.add(audio);
                        }
                    }
                    if (videos.length() > 0) {
                        if (audioList == null) {
                            audioList = new ArrayList<>();
                        }
                        for (int i1 = 0; i1 < s_videos.length; i1++) {
                            Audio video = new Audio();
                            video.setPath(s_videos[i1]);
                            video.setKind("video");
                            audioList.add(video);
                        }
                    }
                    map.put("caseAudioList", audioList);
                } else if ((audios != null && !audios.equals("")) && (videos == null || videos.equals(""))) {
                    String[] s_audio = audios.split("&");
                    if (s_audio.length > 0) {
                        List<Audio> audioList = new ArrayList<>();
                        for (int i1 = 0; i1 < s_audio.length; i1++) {
                            Audio audio = new Audio();
                            audio.setPath(s_audio[i1]);
                            audio.setKind("audio");
                            audioList.add(audio);
                        }
                        map.put("caseAudioList", audioList);
                    }
                } else if ((videos != null && !videos.equals("")) && (audios == null || audios.equals(""))) {
                    String[] s_videos = videos.split("&");
                    if (s_videos.length > 0) {
                        List<Audio> audioList = new ArrayList<>();
                        for (int i1 = 0; i1 < s_videos.length; i1++) {
                            Audio video = new Audio();
                            video.setPath(s_videos[i1]);
                            video.setKind("video");
                            audioList.add(video);
                        }
                        map.put("caseAudioList", audioList);
                    }
                }
                map.put("reportItemID", pingCeChildEntity.getReportItemID());
                map.put("answer", pingCeChildEntity.getAnswer());
                // dataIndexCodeTwo is filled from the row's value5, not from its dataIndexCodeTwo
                // column; createTime comes from creatTime.
                map.put("dataIndexCodeTwo", pingCeChildEntity.getValue5());
                map.put("createTime", pingCeChildEntity.getCreatTime());

                mapList.add(map);
            }

            // All answers of the report go in one request, so the server receives them together.
            String toJSONString = JSON.toJSONString(mapList);
            try {
                NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), toJSONString, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        LogUtil.i(string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same report-end request as in the no-answer branch
                                        // of uploadNewPingCeInfo, built only after the answers are
                                        // accepted; fileList is added only when recordings exist.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("taskReportID", pingCeTask.getTaskReportID());
                                        if (recordPingCe2List.size() > 0) {
                                            if (recordInfoList == null) {
                                                recordInfoList = new ArrayList<>();
                                            }
                                            for (int i3 = 0; i3 < recordPingCe2List.size(); i3++) {
                                                RecordPingCe2 recordPingCe2 = recordPingCe2List.get(i3);
                                                RecordInfo recordInfo = new RecordInfo();
                                                recordInfo.setPath(recordPingCe2.getAliyunpath());
                                                recordInfo.setCreateTime(recordPingCe2.getPicInfo());
                                                recordInfo.setFileType("case");
                                                recordInfo.setKind("audio");
                                                recordInfo.setObjectId(pingCeTask.getTaskReportID());
                                                recordInfo.setObjectType("tb_task_report");
                                                recordInfo.setFileName("录音");
                                                recordInfo.setSorted(recordPingCe2.getSorted());
                                                recordInfoList.add(recordInfo);
                                            }
                                            //将音频数据已加入到集合
                                            map.put("fileList", recordInfoList);
                                        }

                                        String toJSONString1 = JSON.toJSONString(map);
                                        try {
                                            NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_END + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), toJSONString1, new NetUtils.MyNetCall() {
                                                @Override
                                                public void success(Call call, Response response) throws IOException {
                                                    String string = response.body().string();
                                                    LogUtil.i("全部结束" + string);
                                                    try {
                                                        JSONObject jsonObject1 = new JSONObject(string);
                                                        int code = jsonObject1.optInt("code");
                                                        if (code == 200) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showLong("上传成功", getApplicationContext());
                                                                    try {
                                                                        // As in the no-answer branch, success re-reads the
                                                                        // task row and writes type "finish" with value3
                                                                        // "上传完成".
                                                                        PingCeTask findFirst = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class).where("TaskReportID", "=", pingCeTask.getTaskReportID()));
                                                                        findFirst.setValue3("上传完成");
                                                                        findFirst.setType("finish");
                                                                        try {
                                                                            HomeActivity.dbUtils.update(findFirst, "type", "value3");
                                                                        } catch (DbException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } catch (DbException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showLong(jsonObject1.optString("message"), getApplicationContext());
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
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void failed(Call call, IOException e) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pingCeTask.setValue3("评测,案件上传完成");
                                                            try {
                                                                HomeActivity.dbUtils.update(pingCeTask);
                                                            } catch (DbException e) {
                                                                e.printStackTrace();
                                                            }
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
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A rejected answer list stores "案件上传失败" and skips the
                                        // report-end request, so type stays "waitReport".
                                        PWUtils.makeToast(getApplicationContext(), jsonObject.optString("message"));
                                        pingCeTask.setValue3("案件上传失败");
                                        try {
                                            HomeActivity.dbUtils.update(pingCeTask);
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
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PWUtils.makeToast(getApplicationContext(), e.toString());
                                pingCeTask.setValue3("案件上传失败");
                                try {
                                    HomeActivity.dbUtils.update(pingCeTask);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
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
     * Acts only on request code 5 from uploadNewPingCeInfo. grantResults[0] belongs to coarse
     * location, the first permission in that request, and a grant starts the map helper. A denial
     * only shows a toast, since the report request was already sent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
                } else {
                    Toast.makeText(this, "请开启定位权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Captures the scroll position only when scrolling stops; onPause saves these values. Example:
     * item 7 is the first visible row with 40 px of it scrolled above the list top, so position is
     * 7 and listViemItemTop is -40, and setSelectionFromTop(7, -40) in onResume shows the same
     * view. An empty list has no child 0, so the offset becomes 0.
     */
    private class OnScrollListenerImple implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                position = view.getFirstVisiblePosition();
                View v = view.getChildAt(0);
                listViemItemTop = (v == null) ? 0 : v.getTop();

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }


}
