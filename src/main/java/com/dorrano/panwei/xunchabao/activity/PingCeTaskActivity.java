/*
 * Collects one draft evaluation record and hands it on to PingCeCardActivity. The user picks an
 * area by walking a MonitorSample tree and picks a data index whose code starts with "01". They
 * can also take or choose photos; each photo is rotated, re-saved, compressed by Luban into
 * dir_pic, shown in the grid and stored as a Picture_Pingce_Info row tied to a fresh taskReportID.
 * Area and index data come from ACache entries keyed by projectID, or from one of two POST
 * requests when the cache is empty; offline, the indexes are rebuilt from DataIndexInfo rows. On
 * next, every piece of form state is copied into the shared pingCeTask, which is saved with type
 * "caogao". The order of setup matters: initDbUtils must run before initData, because initData
 * writes to pingCeTask.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PopListViewAdapter;
import com.dorrano.panwei.xunchabao.adapter.PopListViewAdapter2;
import com.dorrano.panwei.xunchabao.dialog.SelectDialog;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.Image;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe2;
import com.dorrano.panwei.xunchabao.modle.TempDataIndexIndo;
import com.dorrano.panwei.xunchabao.modle.TempSampleInfo;
import com.dorrano.panwei.xunchabao.picture.GridAdapter2;
import com.dorrano.panwei.xunchabao.selectpicture.SelectImageActivity;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.NetworkUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * A single screen that owns all form state in its fields. The pickers, the photo callbacks and the
 * next handler talk to each other through sampleID, dataIndexId, imageList and pingCeTask rather
 * than through return values.
 */
public class PingCeTaskActivity extends AppCompatActivity {


    /**
     * Both this back arrow and the hardware back key open HomeActivity explicitly and then finish,
     * so this screen is not kept on the stack.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.areaName)
    TextView areaName;
    /**
     * Shows the chosen index name, which is restored from the cache in initData. On next its text
     * is copied into the task as DataIndexName.
     */
    @BindView(R.id.dataIndexName)
    TextView dataIndexName;
    /**
     * Free text copied into pingCeTask's description on next; an empty field becomes an empty
     * string.
     */
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.leixing)
    TextView leixing;
    /**
     * Location text that PWUtils.initBaiduMap is handed. On next, while the device is online, the
     * text "位置未查到" or an empty text blocks saving.
     */
    @BindView(R.id.address)
    TextView address;
    /**
     * Detail address typed by the user, stored as AddressDetail. It is separate from the address
     * TextView above, which carries the location.
     */
    @BindView(R.id.addresss)
    EditText addresss;
    /**
     * Header of the photo section. It is hidden when the photo config is 0, and otherwise shows
     * the configured maximum number of photos.
     */
    @BindView(R.id.zhaopian)
    TextView zhaopian;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.layout_location)
    LinearLayout layoutLocation;
    @BindView(R.id.layout_zhaopian)
    LinearLayout layoutZhaopian;

    /**
     * Filesystem path the camera is told to write to. It is set in photo() before the camera
     * returns and read back in onActivityResult for the TAKE_PICTURE case.
     */
    private String mCurrentPhotoPath;
    private static final int TAKE_PICTURE = 2;
    /**
     * File Uri used as the camera output below Android N. It is also overwritten for each image in
     * the gallery branch of onActivityResult.
     */
    private Uri fileUri;
    /**
     * FileProvider content Uri used as the camera output on Android N and later; the bitmap is
     * decoded from it after capture.
     */
    private Uri mUri;
    private static final int REQUEST_CODE_SELECT_IMG = 1;
    /**
     * Rebuilt by every saveData call, so the grid always reflects the current imageList.
     */
    private GridAdapter2 adapter;
    // 选择图片返回码
    private static final int SELECT_IMAGE_REQUEST = 0x11;

    /**
     * Last chosen data index. It is read from the cache key projectID + "02" in initData, replaced
     * by the index picker, and written back to the same key only when next succeeds.
     */
    private TempDataIndexIndo lastDataIndexInfo;
    /**
     * Last chosen area leaf, cached under projectID + "01". It is restored in initData, replaced
     * by a leaf tap in initList1 and saved again on next.
     */
    private TempSampleInfo lastSampleInfo;
    /**
     * Shown only by getSampleAndDataIndex. It is dismissed by analyticData or by that request's
     * error paths.
     */
    private LoadingDailog dialog;
    /**
     * The record being assembled. It is created in initDbUtils, gets its ids and picture directory
     * in initData, and is filled and saved in the next handler.
     */
    private PingCeTask pingCeTask;
    /**
     * Read from the launching Intent and used as the prefix of every cache key here, for example
     * projectID + "01", + "02", + "03", + "download" and + "download_dataIndex".
     */
    private String projectID;
    /**
     * An empty string means no area has been chosen yet; the next handler refuses to save until
     * this and dataIndexId are both non-empty.
     */
    private String sampleID = "";
    /**
     * ID of the chosen data index. Like sampleID, it is empty until it is restored from the cache
     * or picked in the dialog.
     */
    private String dataIndexId = "";
    private Map<String, String> reqBody;
    /**
     * Root of the area tree. Only its children are shown by the area picker; deeper levels are
     * opened one tap at a time by initList1.
     */
    private MonitorSample monitorSample;
    private List<MonitorSample> monitorSampleList;
    /**
     * Top-level data indexes offered by the index picker. analyticData fills it with codes that
     * start with "01"; the offline database path keeps only four-character codes that start with
     * "010".
     */
    private List<DataIndex> dataIndexList;
    /**
     * Shared by both pickers. Each show method replaces it with a new SelectDialog, so listeners
     * always refer to the dialog currently shown.
     */
    private SelectDialog selectDialog;
    @BindView(R.id.layout_areaname)
    RelativeLayout layoutAreaname;
    @BindView(R.id.layout_dataIndexName)
    RelativeLayout layoutDataIndexName;
    @BindView(R.id.jinru1)
    ImageView jinru1;
    @BindView(R.id.jinru2)
    ImageView jinru2;
    @BindView(R.id.release_gridview)
    MyGridView releaseGridview;

    private List<Picture> pictureList = null;

    /**
     * Random UUID with the dashes removed, created once per screen. It joins the saved pingCeTask
     * to its Picture_Pingce_Info rows and is part of each photo's remote path.
     */
    private String taskReportID;
    /**
     * Task id from the launching Intent. It is stored on pingCeTask and passed on as the extra
     * "taskId".
     */
    private String taskid;

    /**
     * Local paths of the compressed photos, in the order they are shown. A grid position equals
     * the list index, and position imageList.size() is the slot that opens the photo popup.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * GridAdapter2 receives this handler. Message what 10 with a "position" in its data asks for
     * the photo at that index to be removed; other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle b = null;

            switch (msg.what) {
                case 10:
                    b = msg.getData();
                    // The position defaults to 0 when absent, so a message without data targets
                    // the first photo.
                    int position = b.getInt("position", 0);
                    String picPath = imageList.get(position);
                    LogUtil.i("path" + picPath + "////////////////");

                    try {
                        // Matches the database row by local path. Every photo added here stores
                        // its compressed file path as localPath, so the lookup key equals the list
                        // entry.
                        List<Picture_Pingce_Info> list = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info.class).where("localPath", "=", picPath));
                        // The list entry is removed only when a matching row exists. A path with
                        // no row stays in the grid, and the grid is still rebuilt below.
                        if (list.size() > 0) {
                            HomeActivity.dbUtils.delete(list.get(0));
                            LogUtil.i("删了");
                            imageList.remove(position);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Recreates the adapter so the grid drops the removed cell and the positions
                    // shift down to match imageList.
                    saveData();
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds the full area path while the user drills down. Names are joined with "_", so taps on
     * "A", then "B", then leaf "C" give "A_B_C".
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Photo config from shared preferences. 0 hides the photo section; any other value becomes
     * MAX_SIZE, the most photos allowed.
     */
    private int isNeedPicture;
    /**
     * Video and audio configs are only forwarded to PingCeCardActivity as "isNeedVideo" and
     * "isNeedAudio".
     */
    private int isNeedvideo;
    private int isNeedausio;
    /**
     * Code of the chosen index, forwarded as "dataIndexCode". It is restored from
     * lastDataIndexInfo or set by the index picker.
     */
    private String tempSelectDataIndexCode;
    /**
     * Directory relative to the external storage root, shaped like "xunchabaopingce/<millis>/pic".
     * Luban writes its compressed photos there.
     */
    private String dir_pic;
    /**
     * Defaults to 9. initData overwrites it with the photo config whenever that config is
     * non-zero.
     */
    private int MAX_SIZE = 9;
    /**
     * Images returned by SelectImageActivity. It is cleared and refilled on each gallery result
     * and then iterated to process every pick.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<>();
    private String path = "";
    /**
     * Photo info text from PWUtils.getPhotoLocation. The camera path reads this field inside the
     * Luban callback, while the gallery path copies it into a final local first.
     */
    private String time_address;
    /**
     * Full "_"-joined area path. It is cached under projectID + "03" once a leaf is chosen and
     * stored as the task's TaskReportName on next.
     */
    private String tempTotalAreaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_ce_task);

        // Views must be bound before initData runs, because initData sets visibility and text on
        // them.
        ButterKnife.bind(this);

        ActivityUtil.getInstance().addActivity(this);
        // 设置成一直亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //等待框初始化
        dialog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true)
                .setCancelOutside(false).create();
        // Runs before initData because initData calls setters on pingCeTask, which is only created
        // here.
        initDbUtils();
        initData();
        //权限申请
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Either coarse or fine location is enough; the request is made only when both are
            // missing, using request code 5.
            int checkCoarseLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int checkCoarseLocationPermission1 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkCoarseLocationPermission != PackageManager.PERMISSION_GRANTED && checkCoarseLocationPermission1 != PackageManager.PERMISSION_GRANTED) {
                //权限没有获取到
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            } else {
                //获取到了权限
                PWUtils.initBaiduMap(address, getApplicationContext());
            }

        } else {
            //获取到了权限
            PWUtils.initBaiduMap(address, getApplicationContext());
        }
    }

    /**
     * Ensures the three tables this screen writes to exist, and then creates the empty pingCeTask.
     * Both steps are inside one try, so pingCeTask is only created after the tables.
     */
    private void initDbUtils() {
        try {
            HomeActivity.dbUtils.createTableIfNotExist(PingCeTask.class);
            HomeActivity.dbUtils.createTableIfNotExist(Picture_Pingce_Info.class);
            HomeActivity.dbUtils.createTableIfNotExist(RecordPingCe2.class);
            pingCeTask = new PingCeTask();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Intent and the photo configs, mirrors cached indexes into the database, prepares
     * the picture directory and the taskReportID, and restores the last choices. It then loads
     * area and index data from the cache, the network or the database, depending on connectivity.
     */
    private void initData() {


        //取出传入的值
        projectID = getIntent().getStringExtra("projectID");
        //取出照片、音频、视频的配置
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
        //根据是否需要摄影页面进行影藏和展示
        if (isNeedPicture == 0) {
            /**
             * 不需要
             */
            zhaopian.setVisibility(View.GONE);
            layoutZhaopian.setVisibility(View.GONE);

        } else {
            zhaopian.setVisibility(View.VISIBLE);
            layoutZhaopian.setVisibility(View.VISIBLE);
            // The config value becomes the limit. For example, 3 gives the header "上传门头照(最多3张)"
            // and lets the gallery ask for at most 3 minus the photos already shown.
            MAX_SIZE = isNeedPicture;
            zhaopian.setText("上传门头照(最多"+MAX_SIZE+"张)");
            getData();
        }

        /**
         * 如果有项目指标存在缓存中
         */

        JSONArray dataIndexArray = MyApplication.acache.getAsJSONArray(projectID + "download_dataIndex");
        if (dataIndexArray != null) {
            if (dataIndexArray.length() > 0) {
                for (int i = 0; i < dataIndexArray.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = (JSONObject) dataIndexArray.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DataIndexInfo dataIndexInfo = new DataIndexInfo();

                    // The dataIndexID is kept in s so it can serve as both the row's ID and the
                    // lookup key below.
                    String s = jsonObject.optString("dataIndexID");
                    dataIndexInfo.setDataIndexID(s);
                    dataIndexInfo.setDataIndexName(jsonObject.optString("dataIndexName"));
                    dataIndexInfo.setDataIndexCode(jsonObject.optString("dataIndexCode"));
                    dataIndexInfo.setCreateTime(jsonObject.optString("createTime"));
                    dataIndexInfo.setCreateUserName(jsonObject.optString("createUserName"));
                    dataIndexInfo.setProjectId(jsonObject.optString("projectId"));
                    dataIndexInfo.setTaskReportId(jsonObject.optString("taskReportId"));
                    dataIndexInfo.setAnswer(jsonObject.optString("answer"));
                    dataIndexInfo.setDescription(jsonObject.optString("description"));
                    dataIndexInfo.setDataIndexLeafNum(jsonObject.optInt("dataIndexLeafNum"));
                    dataIndexInfo.setDataIndexCompleteNum(jsonObject.optInt("dataIndexCompleteNum"));
                    dataIndexInfo.setDataIndexAttrNum(jsonObject.optInt("dataIndexAttrNum"));
                    dataIndexInfo.setIsLeaf(jsonObject.optString("isLeaf"));
                    dataIndexInfo.setQuestionType(jsonObject.optString("questionType"));
                    dataIndexInfo.setQuestionOption(jsonObject.optString("questionOption"));
                    dataIndexInfo.setQuestionValue(jsonObject.optString("questionValue"));
                    dataIndexInfo.setQuestionTypeName(jsonObject.optString("questionTypeName"));
                    dataIndexInfo.setIsSurveyable(jsonObject.optString("isSurveyable"));
                    try {
                        // Upsert: the row is updated when an entry with this dataIndexID and
                        // projectId exists, and saved as new otherwise. Running it twice therefore
                        // keeps one row per index.
                        List<DataIndexInfo> list = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexID", "=", s).and("projectId","=",projectID));
                        if (list.size() > 0) {
                            HomeActivity.dbUtils.update(dataIndexInfo);
                        } else {
                            HomeActivity.dbUtils.save(dataIndexInfo);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            //无缓存时从网络获取
            getInfoById(projectID);
        }


        //申请存储权限
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                // The current time in milliseconds makes the directory unique per opening, for
                // example "xunchabaopingce/<millis>/pic".
                String s1 = "" + System.currentTimeMillis();
                dir_pic = ("xunchabaopingce/" + s1 + "/pic");
                pingCeTask.setDir_pic(dir_pic);
                new FileUtils().createFiles(dir_pic);
            }
        } else {
            String s1 = "" + System.currentTimeMillis();
            dir_pic = ("xunchabaopingce/" + s1 + "/pic");
            pingCeTask.setDir_pic(dir_pic);
            new FileUtils().createFiles(dir_pic);
        }
        taskid = getIntent().getStringExtra("taskid");
        //每次唯一的采样
        taskReportID = UUID.randomUUID().toString().replaceAll("-", "");

        //查看是否有上次选择的监测站和其他默认的指标
        lastSampleInfo = (TempSampleInfo) MyApplication.acache.getAsObject(projectID + "01");
        lastDataIndexInfo = (TempDataIndexIndo) MyApplication.acache.getAsObject(projectID + "02");
        tempTotalAreaName = MyApplication.acache.getAsString(projectID + "03");

        pingCeTask.setProjectID(projectID);
        pingCeTask.setTaskReportID(taskReportID);
        pingCeTask.setTaskid(taskid);
        // Long area and index names are shown on one line and cut at the end with an ellipsis.
        areaName.setSingleLine(true);
        areaName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        dataIndexName.setSingleLine(true);
        dataIndexName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        // A restored index fills the label, dataIndexId and the code, so next can succeed without
        // opening the picker.
        if (lastDataIndexInfo != null) {
            dataIndexName.setText(lastDataIndexInfo.getName());
            dataIndexId = lastDataIndexInfo.getId();
            tempSelectDataIndexCode = lastDataIndexInfo.getDataIndexCode();
        }
        if (lastSampleInfo != null) {
            areaName.setText(lastSampleInfo.getName());
            sampleID = lastSampleInfo.getId();
        }

        //看网络有无 没有使用缓存
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            JSONObject jsonObject = MyApplication.acache.getAsJSONObject(projectID);
            if (jsonObject == null) {
                //无缓存 去网络
                getSampleAndDataIndex();
            } else {
                analyticData(jsonObject);
                LogUtil.i("从缓存中取");
            }

        } else {
            //无网络
            JSONObject jsonObject = MyApplication.acache.getAsJSONObject(projectID);
            if (jsonObject == null) {
                // The area tree cached by getInfoById under projectID + "download"; it stays null
                // if that request never completed.
                monitorSample = (MonitorSample) MyApplication.acache.getAsObject(projectID + "download");
                //可以去数据库尝试取一下
                try {
                    // Rebuilds the index list from the database. The "010%" pattern plus the
                    // length test keep only four-character codes, for example "0101" is kept while
                    // "010101" and "0201" are dropped.
                    List<DataIndexInfo> list = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexCode", "like", "010%").and("projectId", "=", projectID));
                    dataIndexList = new ArrayList<>();
                    if (list.size() > 0) {
                        //整理指标
                        for (int i = 0; i < list.size(); i++) {
                            DataIndex dataIndex = new DataIndex();
                            if (list.get(i).getDataIndexCode().length() == 4) {
                                dataIndex.setDataIndexName(list.get(i).getDataIndexName());
                                dataIndex.setDataIndexID(list.get(i).getDataIndexID());
                                dataIndex.setDataIndexCode(list.get(i).getDataIndexCode());
                                dataIndexList.add(dataIndex);

                            }
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // With no tree and no network, the area picker opens with an empty list, and
                // sampleID can only come from the restored cache.
                if (monitorSample == null) {
                    LogUtil.i("暂无网络且无缓存");
                }
            } else {
                analyticData(jsonObject);
                LogUtil.i("从缓存中取");
            }
        }
    }


    /**
     * Turns a response object into monitorSample and dataIndexList. sampleList is a JSON string
     * parsed by fastjson into the MonitorSample tree, and dataIndexList keeps every index whose
     * code starts with "01", ignoring case.
     */
    private void analyticData(JSONObject result) {
        String sampleList = result.optString("sampleList");
        com.alibaba.fastjson.JSONObject sampleInfo = com.alibaba.fastjson.JSONObject.parseObject(sampleList);
        monitorSample = JSON.toJavaObject(sampleInfo, MonitorSample.class);
        JSONArray dataIndexArray = result.optJSONArray("dataIndexList");
        dataIndexList = new ArrayList<>();

        for (int i = 0; i < dataIndexArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = (JSONObject) dataIndexArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Prefix test with no length limit: "01", "0102" and "010203" all pass, "0201" fails.
            // A code shorter than two characters makes substring throw.
            if (jsonObject.optString("dataIndexCode").substring(0, 2).equalsIgnoreCase("01")) {
                DataIndex dataIndex = new DataIndex();
                dataIndex.setDataIndexName(jsonObject.optString("dataIndexName"));
                dataIndex.setDataIndexID(jsonObject.optString("dataIndexID"));
                dataIndex.setDataIndexCode(jsonObject.optString("dataIndexCode"));
                LogUtil.i(jsonObject.optString("dataIndexCode"));
                dataIndexList.add(dataIndex);
            }
        }
      // Both the cache path and the network path end here, so this one dismiss closes the loading
      // dialog that getSampleAndDataIndex showed.
      dialog.dismiss();
    }

    /**
     * Posts projectId to GET_APP_SAMPLE_AND_DATAINDEX with the session id appended as
     * ";jsessionid=". On code 200 the result object is cached under projectID and parsed; any
     * other code, a JSON error or a failed call shows a toast and closes the dialog.
     */
    private void getSampleAndDataIndex() {
        dialog.show();
        // ConcurrentSkipListMap keeps its keys sorted; here it holds the single projectId entry.
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APP_SAMPLE_AND_DATAINDEX + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String string = Objects.requireNonNull(response.body()).string();

                    LogUtil.i(string);

                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // Cached before parsing, so the next opening of this project reads it
                        // through initData instead of calling the network.
                        MyApplication.acache.put(projectID, result);

                        // analyticData and the toasts touch views, so they are posted through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                analyticData(result);
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Saves nothing: it builds a new GridAdapter2 from imageList, mHandler and MAX_SIZE and
     * attaches it. Every add or delete must call it to refresh the grid.
     */
    private void saveData() {
        adapter = new GridAdapter2(getApplicationContext(), imageList,mHandler,MAX_SIZE);
        releaseGridview.setAdapter(adapter);
    }

    /**
     * Resets both photo lists and shows an empty grid. Only a tap on the cell at index
     * imageList.size() opens the camera or gallery popup; taps on photos do nothing here.
     */
    private void getData() {
        mSelectImages.clear();
        imageList.clear();
        saveData();
        releaseGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                    if (position == imageList.size()) {
                        // The soft keyboard is hidden first so the popup is not shown under the
                        // input method.
                        InputMethodManager imm = (InputMethodManager) PingCeTaskActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                        // The popup shows itself inside its constructor, so no reference is kept.
                        new PingCeTaskActivity.PopupWindows(PingCeTaskActivity.this, releaseGridview);
                    }
            }
        });
    }



    /**
     * Routes taps on the bound views. Next saves the draft and moves on, the two rows open their
     * pickers, and the location row starts locating again.
     */
    @OnClick({R.id.back, R.id.next, R.id.layout_areaname, R.id.layout_dataIndexName, R.id.layout_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;
            case R.id.next:
                // Both ids must be non-empty; otherwise the toast "评测类型和区域不能为空" is shown and
                // nothing is saved.
                if (sampleID != null && !sampleID.equals("") && dataIndexId != null && !dataIndexId.equals("")) {
                    String s = "" + address.getText();
                    // The location text is checked only while online. Offline, a draft can be
                    // saved with whatever address text is shown.
                    if (NetworkUtil.isNetworkConnected(getApplicationContext())) {

                        if (s.equals("位置未查到") || s.isEmpty()) {
                            PWUtils.makeToast(getApplicationContext(), "定位失败,请重新定位");
                            break;
                        }
                    }

                    // Minute-precision creation time in the "yyyy/MM/dd HH:mm" pattern, using the
                    // device clock and default locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());
                    String time = formatter.format(curDate);
                    pingCeTask.setCreatTime(time);
                    pingCeTask.setAddress("" + address.getText());
                    pingCeTask.setAddressDetail("" + addresss.getText());
                    pingCeTask.setDescription("" + description.getText());
                    // Stored as "longitude,latitude" from the temporary values kept in shared
                    // preferences.
                    pingCeTask.setLocation(SharePreferenceUtils.getInstance(getApplicationContext()).gettemplongitude() + "," + SharePreferenceUtils.getInstance(getApplicationContext()).gettemplatitude());
                    pingCeTask.setDataIndexID(dataIndexId);
                    pingCeTask.setDataIndexName("" + dataIndexName.getText());
                    pingCeTask.setSampleID(sampleID);
                    pingCeTask.setTaskReportName(tempTotalAreaName);
                    pingCeTask.setType("caogao");
                    pingCeTask.setAreaName("" + areaName.getText());
                    try {
                        // Every photo row saved under this screen's taskReportID, in the order the
                        // database returns them.
                        List<Picture_Pingce_Info> list = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info.class).where("taskReportId", "=", taskReportID));
                        if (list.size() > 0) {
                            StringBuffer sb = null;
                            StringBuffer stringBuffer = null;
                            // Builds two parallel '&'-joined strings. For rows with remote paths a
                            // and b, infos i1 and i2 and local paths p1 and p2, pictures becomes
                            // "a#i1&b#i2" and path becomes "p1&p2".
                            for (int i = 0; i < list.size(); i++) {
                                //上传的时候是源文件
                                if (sb == null) {
                                    sb = new StringBuffer();
                                    sb.append(list.get(i).getAliyunpath() + "#" + list.get(i).getPicInfo());
                                } else {
                                    sb.append("&");
                                    sb.append(list.get(i).getAliyunpath() + "#" + list.get(i).getPicInfo());
                                }
                                //统一 保证算总数方便取值
                                if (stringBuffer == null) {
                                    stringBuffer = new StringBuffer();
                                    stringBuffer.append(list.get(i).getLocalPath());
                                } else {
                                    stringBuffer.append("&");
                                    stringBuffer.append(list.get(i).getLocalPath());
                                }
                            }
                            pingCeTask.setPictures(sb.toString());
                            pingCeTask.setPath(stringBuffer.toString());
                            LogUtil.i(stringBuffer.toString());
                        } else {
                            // With no photos both fields are empty strings rather than null.
                            pingCeTask.setPictures("");
                            pingCeTask.setPath("");
                        }
                        // Saved as a new row. A failure is only logged, and the screen still moves
                        // on to PingCeCardActivity.
                        HomeActivity.dbUtils.save(pingCeTask);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    //暂存上次注册的监测站和指标
                    MyApplication.acache.put(projectID + "01", lastSampleInfo);
                    MyApplication.acache.put(projectID + "02", lastDataIndexInfo);
                    //跳过列表操作
                    Intent intent = new Intent(getApplicationContext(), PingCeCardActivity.class);
                    intent.putExtra("projectID", projectID);
                    intent.putExtra("taskId", taskid);
                    intent.putExtra("sampleId", sampleID);
                    intent.putExtra("dataIndexId", dataIndexId);
                    intent.putExtra("taskReportId", taskReportID);
                    intent.putExtra("isNeedPicture", isNeedPicture);
                    intent.putExtra("isNeedAudio", isNeedausio);
                    intent.putExtra("isNeedVideo", isNeedvideo);
                    intent.putExtra("dataIndexCode", tempSelectDataIndexCode);
                    intent.putExtra("dir_picture", dir_pic);
                    startActivity(intent);
                    finish();
                } else {
                    PWUtils.makeToast(getApplicationContext(), "评测类型和区域不能为空");
                }
                break;
            case R.id.layout_dataIndexName:
                showSelectDialog();
                break;
            case R.id.areaName:
            case R.id.layout_areaname:
                showSelectDialog1();
                break;
            // Lets the user locate again, using the same permission check as onCreate.
            case R.id.layout_location:
                //重新定位
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkCoarseLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                    int checkCoarseLocationPermission1 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (checkCoarseLocationPermission != PackageManager.PERMISSION_GRANTED && checkCoarseLocationPermission1 != PackageManager.PERMISSION_GRANTED) {
                        //权限没有获取到
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                    } else {
                        //获取到了权限
                        PWUtils.initBaiduMap(address, getApplicationContext());
                    }

                } else {
                    //获取到了权限
                    PWUtils.initBaiduMap(address, getApplicationContext());
                }
                break;
        }
    }

    /**
     * 选择指标dialog
     */
    private void showSelectDialog() {
            // A new dialog each time, listing dataIndexList. A tap sets the dialog title and,
            // while the dialog is showing, closes it and records the chosen index.
            selectDialog = new SelectDialog(this, R.style.CustomDialogStyle);
            selectDialog.showDialog();

            PopListViewAdapter adapter = new PopListViewAdapter(dataIndexList, this);
            selectDialog.listView.setAdapter(adapter);
            selectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectDialog.textView.setText(dataIndexList.get(position).getDataIndexName());
                    if (selectDialog.isShowing()) {
                        selectDialog.dismiss();
                        dataIndexName.setText(dataIndexList.get(position).getDataIndexName());
                        tempSelectDataIndexCode = dataIndexList.get(position).getDataIndexCode();
                        dataIndexId = dataIndexList.get(position).getDataIndexID();
                        // Kept only in memory here; it reaches the cache under projectID + "02"
                        // when next succeeds.
                        lastDataIndexInfo = new TempDataIndexIndo();
                        lastDataIndexInfo.setName(dataIndexList.get(position).getDataIndexName());
                        lastDataIndexInfo.setId(dataIndexList.get(position).getDataIndexID());
                        lastDataIndexInfo.setDataIndexCode(dataIndexList.get(position).getDataIndexCode());

                        LogUtil.i(tempSelectDataIndexCode+"asdasd");
                    }
                }
            });
    }


    /**
     * 选择区域dialog
     */
    private void showSelectDialog1() {
        // Clears the path buffer and opens a new dialog at the children of the tree root. Without
        // a tree, the dialog stays empty.
        selectDialog = new SelectDialog(this, R.style.CustomDialogStyle);
        selectDialog.showDialog();
        //清空
        stringBuffer.setLength(0);
        if (monitorSample != null) {
            monitorSampleList = monitorSample.getChildList();
            initList1(monitorSampleList);

        }

    }

    /**
     * Shows one level of the tree. Each tap adds the area name to stringBuffer; a node with
     * children reloads the same dialog with them, and a leaf becomes the chosen area. An empty
     * list leaves the dialog as it is.
     */
    private void initList1(final List<MonitorSample> list) {
        if (list.size() > 0) {
            PopListViewAdapter2 adapter = new PopListViewAdapter2(list, this);
            selectDialog.listView.setAdapter(adapter);
            selectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (stringBuffer.length() == 0) {
                        stringBuffer.append(list.get(position).getAreaName());
                    } else {

                        stringBuffer.append("_" + list.get(position).getAreaName());
                    }
                    selectDialog.textView.setText(stringBuffer);
                    // getChildList must return a list, possibly empty; an empty list marks the
                    // node as a leaf.
                    if (list.get(position).getChildList().size() > 0) {
                        initList1(list.get(position).getChildList());
                    } else {
                        // Leaf chosen: the leaf's name and sample ID become the selection, and the
                        // joined path becomes tempTotalAreaName.
                        if (selectDialog.isShowing()) {
                            selectDialog.dismiss();
                            lastSampleInfo = new TempSampleInfo();
                            lastSampleInfo.setId(list.get(position).getSampleID());
                            lastSampleInfo.setName(list.get(position).getAreaName());

                            tempTotalAreaName = stringBuffer.toString();
                            LogUtil.i(tempTotalAreaName);

                            // The full path is cached right away, unlike "01" and "02", which wait
                            // for next.
                            MyApplication.acache.put(projectID + "03",tempTotalAreaName);
                            //重置一下
                            int length = stringBuffer.length();
                            if (length > 0) {
                                stringBuffer.delete(0, length);
                            }
                            String areaName1 = list.get(position).getAreaName();
                            areaName.setText(areaName1);
                            sampleID = list.get(position).getSampleID();


                        }
                    }
                }
            });

        }
    }

    /**
     * 调用摄像头
     */
    public void photo() {
        // From Android N on, the camera gets a FileProvider content Uri for a random .jpg at the
        // external storage root; older versions get a plain file Uri to the same kind of file.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String path = Environment.getExternalStorageDirectory() + File.separator;
            String s1 = UUID.randomUUID().toString();
            String filename = String.valueOf(s1.replaceAll("-", "") + ".jpg");
            File file = new File(path, filename);
            if (!file.getParentFile().exists()) {
                //创建父级目录
                file.getParentFile().mkdirs();
            }
            // getUriForFile needs a provider declared with exactly this authority, and the file
            // must lie under one of its configured paths.
            mUri = FileProvider.getUriForFile(PingCeTaskActivity.this, "com.dorrano.panwei.xunchabao.MyApplication", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(intent, TAKE_PICTURE);
            // Set after the camera is launched, but before any result can arrive, so
            // onActivityResult reads the right file.
            mCurrentPhotoPath = file.getPath();
        } else {
            //生成随机文件名
            String s1 = UUID.randomUUID().toString();
            //7.0以下
            String filename = String.valueOf(s1.replaceAll("-", "") + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //"android.media.action.IMAGE_CAPTURE"
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", filename));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            //获取到图片的绝对路径
            mCurrentPhotoPath = fileUri.getPath();
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }


    //回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; nothing is added to the grid or the database.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case TAKE_PICTURE:

                // The two branches differ only in which Uri the bitmap is decoded from: mUri on N
                // and later, fileUri before.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    path = mCurrentPhotoPath;
                    //获取图片旋转角度
                    int degree = PWUtils.readPictureDegree(path);
                    //获取图片的摄影信息
                    time_address = PWUtils.getPhotoLocation(path,getApplicationContext(),"takePic");
                    Bitmap smallBitmap = PWUtils.getBitmapFromUri(mUri, PingCeTaskActivity.this);
                    Long nowTime = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String time = simpleDateFormat.format(nowTime);
                    //四位随机数
                    String s2 = ((int) (1000 + Math.random() * (9999 - 1000 + 1))) + ".jpg";
                    String photoName = time + s2;


                    //生成图片并保存在系统目录
                    String newPath = saveMyBitmap(PWUtils.rotaingImageView(degree, smallBitmap), photoName);
                    //压缩图片并保存到dir_pic目录
                    Luban.with(this)
                            .load(newPath)
                            .ignoreBy(1)
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    imageList.add(file.getPath());
                                    saveData();
                                    String name = "appfiles/taskReportID/" + taskReportID + "/case/pic/" + file.getName();
                                    Picture_Pingce_Info picture_pingce_info = new Picture_Pingce_Info();
                                    picture_pingce_info.setTaskReportId(taskReportID);
                                    picture_pingce_info.setLocalPath(file.getPath());
                                    picture_pingce_info.setAliyunpath(name);
                                    // Every row gets sort order 0; the next handler keeps the
                                    // database's return order.
                                    picture_pingce_info.setSorted(0);
                                    picture_pingce_info.setPicInfo(time_address);
                                    try {
                                        HomeActivity.dbUtils.save(picture_pingce_info);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Failures are ignored, so a failed compression leaves no grid
                                // cell and no row.
                                @Override
                                public void onError(Throwable e) {


                                }
                            }).launch();
                } else {
                    path = mCurrentPhotoPath;
                    //获取图片旋转角度
                    int degree = PWUtils.readPictureDegree(path);
                    //获取图片的摄影信息
                    time_address = PWUtils.getPhotoLocation(path,getApplicationContext(),"takePic");
                    Bitmap smallBitmap = PWUtils.getBitmapFromUri(fileUri, PingCeTaskActivity.this);
                    Long nowTime = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String time = simpleDateFormat.format(nowTime);
                    //四位随机数
                    String s2 = ((int) (1000 + Math.random() * (9999 - 1000 + 1))) + ".jpg";
                    String photoName = time + s2;
                    Log.i("111111111111111", photoName);

                    //生成图片并保存在系统目录
                    String newPath = saveMyBitmap(PWUtils.rotaingImageView(degree, smallBitmap), photoName);
                    //压缩图片并保存到dir_pic目录
                    Luban.with(this)
                            .load(newPath)
                            .ignoreBy(1)
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    imageList.add(file.getPath());
                                    saveData();

                                    String name = "appfiles/taskReportID/" + taskReportID + "/case/pic/" + file.getName();
                                    Picture_Pingce_Info picture_pingce_info = new Picture_Pingce_Info();
                                    picture_pingce_info.setTaskReportId(taskReportID);
                                    picture_pingce_info.setLocalPath(file.getPath());
                                    picture_pingce_info.setAliyunpath(name);
                                    picture_pingce_info.setPicInfo(time_address);
                                    picture_pingce_info.setSorted(0);
                                    try {
                                        HomeActivity.dbUtils.save(picture_pingce_info);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {


                                }
                            }).launch();
                }
                break;
            case SELECT_IMAGE_REQUEST:
                // The picker returns its chosen images under "EXTRA_RESULT"; they replace
                // mSelectImages and are processed one by one.
                ArrayList<Image> mSelectImagesResult = data.getParcelableArrayListExtra("EXTRA_RESULT");
                mSelectImages.clear();
                mSelectImages.addAll(mSelectImagesResult);
                if (!mSelectImagesResult.isEmpty()) {
                    //获取到了图片正在处理
                    for (int i = 0; i < mSelectImagesResult.size(); i++) {
                        time_address = PWUtils.getPhotoLocation(mSelectImages.get(i).getPath(),getApplicationContext(),"selectPic");
                        // Copied into a final local because time_address changes on each loop
                        // pass, while the Luban callbacks run later.
                        final String picInfo = time_address;
                        int degree = PWUtils.readPictureDegree(mSelectImages.get(i).getPath());
                        //Uri本地的uri
                        fileUri = Uri.fromFile(new File(mSelectImages.get(i).getPath()));

                        //获取到了图片的资源
                        Bitmap smallBitmap = BitmapFactory.decodeFile(mSelectImages.get(i).getPath());
                        Long nowTime = System.currentTimeMillis();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        String time = simpleDateFormat.format(nowTime);
                        //四位随机数
                        String s2 = ((int) (1000 + Math.random() * (9999 - 1000 + 1))) + ".jpg";
                        String photoName = time + s2;

                        Log.i("111111111111111", photoName);

                        //生成新图片并保存
                        String newPath = saveMyBitmap(PWUtils.rotaingImageView(degree, smallBitmap), photoName);
                        //压缩图片并保存到dir_pic目录，成功后删除中间文件
                        Luban.with(this)
                                .load(newPath)
                                .ignoreBy(1)
                                .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Only on this gallery path is the intermediate file
                                        // removed after compression; the original in the gallery
                                        // is left alone.
                                        FileUtils.deleteFile(newPath);
                                        imageList.add(file.getPath());
                                        saveData();
                                        String name = "appfiles/taskReportID/" + taskReportID + "/case/pic/" + file.getName();
                                        Picture_Pingce_Info picture_pingce_info = new Picture_Pingce_Info();
                                        picture_pingce_info.setLocalPath(file.getPath());
                                        picture_pingce_info.setTaskReportId(taskReportID);
                                        picture_pingce_info.setAliyunpath(name);
                                        picture_pingce_info.setSorted(0);
                                        picture_pingce_info.setPicInfo(picInfo);
                                        try {
                                            HomeActivity.dbUtils.save(picture_pingce_info);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {


                                    }
                                }).launch();

                    }
                } else {

                    // Shown when the picker returns OK with an empty list.
                    Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();

                }
                break;
        }


    }

    /**
     * 保存图片  并返回图片的地址
     */
    public String saveMyBitmap(Bitmap bm, String picName) {
        File f = new File(Environment.getExternalStorageDirectory() + "/" + picName);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return f.toString();
        }
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f.toString();
    }

    /**
     * 使用PopupWindows实现自定义窗体的弹出
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Full-screen popup shown from the bottom with camera, gallery and cancel buttons. Each
         * action button checks its permission first and dismisses the popup once it acts.
         */
        public PopupWindows(Context mContext, View parent) {


            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // A non-null background lets a PopupWindow close on outside touches and the back key
            // on older platform versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // 从底部向上弹出
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);
            //拍照获取
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the camera permission is missing, it is requested with code 3, which
                    // onRequestPermissionsResult does not handle, so the user taps again after
                    // granting.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkSelfPermission = PingCeTaskActivity.this.checkSelfPermission(Manifest.permission.CAMERA);
                        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeTaskActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
                        } else {
                            photo();
                            dismiss();
                        }
                    } else {
                        photo();
                        dismiss();
                    }
                }
            });

            //相册获取图片
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The gallery needs read permission; a missing grant is requested with
                        // code 4, and the popup stays open.
                        int checkSelfPermission = PingCeTaskActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeTaskActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                            intent.putParcelableArrayListExtra("selected_images", mSelectImages);
                                    // Asks only for the remaining room. For example, with MAX_SIZE
                                    // 9 and 4 photos shown, the picker gets maxSize 5.
                                    intent.putExtra("maxSize", MAX_SIZE-imageList.size());
                            mSelectImages.clear();
                            startActivityForResult(intent, SELECT_IMAGE_REQUEST);
                            dismiss();
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                        intent.putParcelableArrayListExtra("selected_images", mSelectImages);
                        intent.putExtra("maxSize", MAX_SIZE-imageList.size());
                        mSelectImages.clear();
                        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
                        dismiss();
                    }

                }
            });
            //取消
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


        }
    }


    /**
     * The hardware back key goes to HomeActivity and finishes this screen, the same as the back
     * arrow, and consumes no further handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //获取返回键
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //回调…………………………
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String s = "" + System.currentTimeMillis();
                    dir_pic = ("xunchabaopingce/"+s+"/pic");
                    pingCeTask.setDir_pic(Environment.getExternalStorageDirectory()+ File.separator+ dir_pic);
                    new FileUtils().createFiles(dir_pic);
                } else {
                    Toast.makeText(this, "请开启读取内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 根据项目编号 获取 样点和 指标
     */
    private void getInfoById(String projectId){
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectId);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_PINGCE_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("111111", "result: " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {

                        JSONObject result1 = jsonObject.optJSONObject("result");
                        // sampleList arrives as a JSON string and is parsed by fastjson, as in
                        // analyticData.
                        com.alibaba.fastjson.JSONObject sampleList = com.alibaba.fastjson.JSONObject.parseObject(result1.optString("sampleList"));

                        monitorSample = JSON.toJavaObject(sampleList, MonitorSample.class);
                        // Written for the offline branch of initData, which reads this key when no
                        // full project cache exists.
                        MyApplication.acache.put(projectId + "download", monitorSample);
                        JSONArray dataIndexList = result1.optJSONArray("dataIndexList");
                        MyApplication.acache.put(projectId + "download_dataIndex", dataIndexList);
                        // 并且储存指标
                        if (dataIndexList != null) {
                            if (dataIndexList.length() > 0) {
                                for (int i = 0; i < dataIndexList.length(); i++) {
                                    JSONObject jsonObject1 = null;
                                    try {
                                        jsonObject1 = (JSONObject) dataIndexList.get(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    DataIndexInfo dataIndexInfo = new DataIndexInfo();

                                    String s = jsonObject1.optString("dataIndexID");
                                    dataIndexInfo.setDataIndexID(s);
                                    dataIndexInfo.setDataIndexName(jsonObject1.optString("dataIndexName"));
                                    dataIndexInfo.setDataIndexCode(jsonObject1.optString("dataIndexCode"));
                                    dataIndexInfo.setCreateTime(jsonObject1.optString("createTime"));
                                    dataIndexInfo.setCreateUserName(jsonObject1.optString("createUserName"));
                                    dataIndexInfo.setProjectId(jsonObject1.optString("projectId"));
                                    dataIndexInfo.setTaskReportId(jsonObject1.optString("taskReportId"));
                                    dataIndexInfo.setAnswer(jsonObject1.optString("answer"));
                                    dataIndexInfo.setDescription(jsonObject1.optString("description"));
                                    dataIndexInfo.setDataIndexLeafNum(jsonObject1.optInt("dataIndexLeafNum"));
                                    dataIndexInfo.setDataIndexCompleteNum(jsonObject1.optInt("dataIndexCompleteNum"));
                                    dataIndexInfo.setDataIndexAttrNum(jsonObject1.optInt("dataIndexAttrNum"));
                                    dataIndexInfo.setIsLeaf(jsonObject1.optString("isLeaf"));
                                    dataIndexInfo.setQuestionType(jsonObject1.optString("questionType"));
                                    dataIndexInfo.setQuestionOption(jsonObject1.optString("questionOption"));
                                    dataIndexInfo.setQuestionValue(jsonObject1.optString("questionValue"));
                                    dataIndexInfo.setQuestionTypeName(jsonObject1.optString("questionTypeName"));
                                    dataIndexInfo.setIsSurveyable(jsonObject1.optString("isSurveyable"));
                                    try {
                                        // The upsert looks rows up by dataIndexID alone; an
                                        // existing row is updated, otherwise a new one is saved.
                                        List<DataIndexInfo> list = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexID", "=", s));
                                        if (list.size() > 0) {
                                            HomeActivity.dbUtils.update(dataIndexInfo);
                                        } else {
                                            HomeActivity.dbUtils.save(dataIndexInfo);
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        //项目下载完成
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "项目数据下载完成", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-200 code shows the server's message; a JSON error is only
                                // logged, and no toast is shown.
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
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
                        // Network failures show the exception text; nothing is cached, so the next
                        // opening tries again.
                        PWUtils.makeToast(getApplicationContext(), e.toString());
                    }
                });
            }
        });
    }
}
