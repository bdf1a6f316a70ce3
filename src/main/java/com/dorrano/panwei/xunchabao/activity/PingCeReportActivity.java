/*
 * Lets a user answer one indicator question of an inspection task, attach photos, videos, voice
 * notes and call recordings, and save the result as a PingCeChildEntity row. onCreate reads the
 * indicator and its card list from the intent. initView shows or hides each media section from
 * shared-preference settings, builds a per-session directory tree and a report item ID, and
 * initQuestionView adds the input widget for the question type. Each compressed photo, copied or
 * recorded video and voice note is logged as a database row keyed by the child entity's parent ID
 * and that report item ID. The submit button queries those rows back, joins their paths with "&",
 * saves the entity and posts handler message 101, which runs uploadData by reflection to zip the
 * case directory. Recording and playback share one MediaRecorder, one MediaPlayer and two Timers,
 * which onDestroy cancels or releases.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CallRecordRecycleAdapter;
import com.dorrano.panwei.xunchabao.adapter.CustomizeListAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyAdapter;
import com.dorrano.panwei.xunchabao.adapter.VideoGridAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordRecycleAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog2;
import com.dorrano.panwei.xunchabao.modle.CallRecord;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.Image;
import com.dorrano.panwei.xunchabao.modle.Item;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info2;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntity;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe;
import com.dorrano.panwei.xunchabao.modle.VideoInfo_pingce;
import com.dorrano.panwei.xunchabao.picture.GridAdapter2;
import com.dorrano.panwei.xunchabao.selectpicture.SelectImageActivity;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.DatePicker;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ThreadUtil;
import com.dorrano.panwei.xunchabao.utils.ZipUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 指标上报
 */
public class PingCeReportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they stay null until that
     * call and their ids must match the activity_ping_ce_report layout.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.image_gridview)
    MyGridView imageGridview;
    @BindView(R.id.video_gridview)
    MyGridView videoGridview;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.select_callRecord)
    Button selectCallRecord;
    /**
     * Lists the call recordings the user ticked. It is backed by callRecords through
     * CallRecordRecycleAdapter, and onClick checks whether this list contains a tapped view to
     * tell a call recording from a voice note.
     */
    @BindView(R.id.listview2)
    RecyclerView listview2;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.shangbao)
    Button shangbao;
    @BindView(R.id.tv_zhaopian)
    TextView tvZhaopian;
    @BindView(R.id.tv_shipin)
    TextView tvShipin;
    @BindView(R.id.tv_luyin)
    TextView tvLuyin;
    @BindView(R.id.layout_zhaopian)
    LinearLayout layoutZhaopian;
    @BindView(R.id.layout_shipin)
    LinearLayout layoutShipin;
    @BindView(R.id.lauout_luyin)
    RelativeLayout lauoutLuyin;
    /**
     * Lists the voice notes held in records through RecordRecycleAdapter. The adapter is created
     * the first time a recording stops and is only notified after that.
     */
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.img_luyin)
    ImageView imgLuyin;
    /**
     * The text of this label doubles as recording state. recordAudio and the submit handler
     * compare it with the idle prompt and the recording-in-progress string to decide whether to
     * start or stop.
     */
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.call_record)
    TextView callRecord;
    @BindView(R.id.ll_container2)
    LinearLayout llContainer2;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.changjingwenti)
    TextView changjingwenti;
    @BindView(R.id.changjingwentidaan)
    TextView changjingwentidaan;
    @BindView(R.id.shangbao_jilu)
    TextView shangbaoJilu;
    /**
     * Rebuilt by saveImageData on every change to imageList rather than notified, so a reference
     * kept elsewhere would point at a stale adapter.
     */
    private GridAdapter2 adapter = null;
    private VideoGridAdapter videoGridAdapter = null;
    /**
     * Local paths of compressed photos in grid order. Handler case 10 indexes it by the position
     * it receives, the grid treats the index equal to its size as the add cell, and the gallery
     * picker's limit subtracts its size.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Local paths of videos in grid order, added after a copy or a capture succeeds. Handler case
     * 20 removes entries from it by position.
     */
    private List<String> videoList = new ArrayList<>();
    @BindView(R.id.time)
    TextView time;
    /**
     * FileProvider Uri of the latest camera target on Android N and above, shared by photo() and
     * recordVideo(). The photo result reads it back to decode the captured bitmap, so a video
     * capture started in between would replace it.
     */
    Uri mUri;
    /**
     * File Uri of the photo target below Android N, read back by the TAKE_PICTURE result to decode
     * the bitmap.
     */
    Uri fileUri;
    /**
     * Request code for picking an existing video through VideoSelectActivity; its result copies
     * the chosen file into dir_video.
     */
    private static final int REQUEST_CODE_SELECT_IMG = 1;
    private static final int REQUEST_VIDEO_CODE = 50;
    private static final int SELECT_IMAGE_REQUEST = 17;
    private static final int TAKE_PICTURE = 2;
    /**
     * Static, so the limit that initView sets from a nonzero picture setting stays in place for
     * later instances in the same process. A setting of 0 leaves whatever value was last set.
     */
    private static int MAX_SELECT_COUNT = 9;
    private PingCeEntity pingCeEntity;
    /**
     * Labels ticked in the multi-select popup. initAdapter rebuilds it on every toggle and the
     * finish button joins it.
     */
    private List<String> data;
    private DbUtils dbUtils = null;
    private MyAdapter myAdapter;
    /**
     * Call recordings ticked in the popup. The same list object is handed to
     * CallRecordRecycleAdapter, so initAdapter clearing and refilling it changes what that list
     * shows once the adapter is notified.
     */
    private List<CallRecord> callRecords = null;
    /**
     * Every file found by scanCallRecord, index-aligned with the items array shown in the popup.
     * initAdapter relies on that alignment to map a ticked row back to its record.
     */
    private List<CallRecord> callRecordList = null;
    private List<Item> itemList;
    /**
     * Directory paths relative to external storage. The case, pic, audio and video paths share one
     * millisecond timestamp, so one session's media sits under one case folder, which uploadData
     * zips. dir_yasuobao is the same fixed path in every session.
     */
    private String dir_yasuobao;
    private String dir_case;
    private String dir_pic;
    private String dir_audio;
    private String dir_video;
    private String dir_picture;
    /**
     * Ties the child entity, every media row and the remote object keys to this session. It stays
     * null when the task report ID is 13 characters or shorter.
     */
    private String newRepotItemID;
    private String[] items = null;
    private MediaRecorder mr = null;
    private String audioName_amr;
    private String audioName_mp3;
    private String time_address;
    /**
     * Four numbering slots for voice notes. startRecord takes the first null slot, and the delete
     * button clears the slot at the deleted row's index.
     */
    private String[] arr = new String[4];
    /**
     * timer moves the playback seek bar; timer1 drives the recording clock and its ten-minute
     * cut-off.
     */
    private Timer timer;
    private Timer timer1;
    private TimerTask timerTask;
    /**
     * True between the tap that starts a recording and the tap that stops it. recordAudio flips it
     * at its end on every tap that the four-note limit does not reject, and the ten-minute timeout
     * flips it too.
     */
    boolean img_isChanged = false;
    private List<RecordingItem> records = new ArrayList<>();
    private RecordRecycleAdapter.ViewHolder viewHolder;
    private RecordRecycleAdapter recordRecycleAdapter;
    /**
     * Path currently loaded in mMediaPlayer. A play tap on a different path reloads the player
     * from the start.
     */
    private String playerPath;
    private MediaPlayer mMediaPlayer;
    /**
     * Pause position in milliseconds. The next resume seeks to it and then resets it to 0.
     */
    private int currentPosition;
    /**
     * Set while the user drags a seek bar, so that the playback timer does not overwrite the thumb
     * position with the player's progress.
     */
    private boolean isSeekBarChanging;//互斥变量，防止进度条与定时器冲突。
    private RecordingItem recordVoiceInfo;
    private PingCeChildEntity pingCeChildEntity;
    private CallRecordRecycleAdapter callRecordRecycleAdapter;
    private List<PingCeEntity> zhibiaoCardList;
    private int index;
    private CommomDialog2 commomDialog;
    private int isNeedPicture;
    private int isNeedausio;
    private int isNeedvideo;
    private List<DataIndexInfo> dataIndexInfoList;
    private AlertDialog.Builder builder;
    private List<String> videoNames = null;
    private String mCurrentVideoPath;
    private String mCurrentPhotoPath;
    /**
     * Index of the parent card in zhibiaoCardList whose answer count the submit handler raises.
     */
    private int position;
    /**
     * Holds the last camera photo path, copied from mCurrentPhotoPath when the capture result
     * arrives.
     */
    private String path = "";
    private List<PWUtils.VideoInfo> videoInfos;
    private Map<String, String> reqBody;
    /**
     * Created during construction on the main thread, so its messages run on the main looper and
     * may rebuild the grid adapters directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Deletes a photo by grid position. The list entry is removed only when a
                // Picture_Pingce_Info2 row with the same local path exists, and the grid is
                // rebuilt either way.
                case 10:
                    int position = msg.getData().getInt("position", 0);
                    String path = imageList.get(position);
                    LogUtil.i("path" + path + "////////////////");
                    try {
                        // Matches on the local path alone, so the first row with that path is the
                        // one deleted, whatever session it belongs to.
                        List<Picture_Pingce_Info2> list = dbUtils.findAll(Selector.from(Picture_Pingce_Info2.class).where("localPath", "=", path));
                        if (list.size() > 0) {
                            dbUtils.delete(list.get(0));
                            LogUtil.i("删了");
                            imageList.remove(position);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    saveImageData();
                    break;
                case 20:
                    // Same as case 10 for videos, using VideoInfo_pingce rows and the video grid.
                    int position2 = msg.getData().getInt("position", 0);
                    String path2 = videoList.get(position2);
                    LogUtil.i("path" + path2 + "////////////////");
                    try {
                        List<VideoInfo_pingce> list = dbUtils.findAll(Selector.from(VideoInfo_pingce.class).where("localPath", "=", path2));
                        if (list.size() > 0) {
                            dbUtils.delete(list.get(0));
                            LogUtil.i("删了");
                            videoList.remove(position2);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    saveVideoData();
                    break;
                case 101://启动线程，上传上报数据
                    try {
                        // getMethod finds only public methods, so uploadData must stay public and
                        // take no arguments; otherwise the lookup throws and only the stack trace
                        // is printed. ThreadUtil receives the Method together with this activity
                        // as the object to call it on.
                        Class cls = PingCeReportActivity.this.getClass();
                        java.lang.reflect.Method m = cls.getMethod("uploadData");
                        ThreadUtil.getInstance().add(m, PingCeReportActivity.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The text watchers post this with a one-second delay and remove any pending copy first, so a
     * burst of typing sends message 200 once, one second after the last change.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(200);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_ce_report);
        // Must run before any view access; every bound field is null until ButterKnife fills it
        // here.
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);
        // Keeps the screen on while this screen is shown, so it does not sleep during long
        // recordings or typing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reuses the database handle that HomeActivity holds in a static field. If that field is
        // still null, setup stops at the check below.
        dbUtils = HomeActivity.dbUtils;
        pingCeEntity = (PingCeEntity) getIntent().getSerializableExtra("PingCeEntity");
        // Unchecked cast of the serialized card list; its element order must match the position
        // extra read next.
        zhibiaoCardList = (List<PingCeEntity>) getIntent().getSerializableExtra("zhibiaoCardList");
        index = getIntent().getIntExtra("index", 0);
        position = getIntent().getIntExtra("position", 0);
        // If any of the three inputs is missing, the screen keeps the bare layout: no question
        // widget, no directories, no grid listeners, and pingCeChildEntity stays null.
        if (dbUtils == null || pingCeEntity == null || zhibiaoCardList == null) {
            return;
        }
        initView();
        // Runs after initView; the three media tables it prepares are first read or written only
        // on later user actions, such as a capture, a pick or a submit.
        initDbutils();
    }

    /**
     * 创建本地数据库
     */
    private void initDbutils() {
        try {
            // createTableIfNotExist keeps existing tables and their rows, so earlier sessions'
            // media records survive.
            dbUtils.createTableIfNotExist(VideoInfo_pingce.class);
            dbUtils.createTableIfNotExist(RecordPingCe.class);
            dbUtils.createTableIfNotExist(Picture_Pingce_Info2.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面控件初始化以及相关操作
     */
    private void initView() {
        //进入页面，根据配置判断显示哪个视图
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        // Each setting is an int where 0 hides that section. For pictures a nonzero value also
        // becomes MAX_SELECT_COUNT, which is passed to GridAdapter2 and used to size the gallery
        // picker; for example, 6 with three photos already taken lets the picker offer 3 more.
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();

        if (isNeedPicture == 0) {
            layoutZhaopian.setVisibility(View.GONE);
            tvZhaopian.setVisibility(View.GONE);
        } else {
            layoutZhaopian.setVisibility(View.VISIBLE);
            tvZhaopian.setVisibility(View.VISIBLE);
            MAX_SELECT_COUNT = isNeedPicture;
        }
        if (isNeedvideo == 0) {
            tvShipin.setVisibility(View.GONE);
            layoutShipin.setVisibility(View.GONE);
        } else {
            tvShipin.setVisibility(View.VISIBLE);
            layoutShipin.setVisibility(View.VISIBLE);
        }
        // Hiding audio also hides llContainer, the container around the voice-note list.
        if (isNeedausio == 0) {
            tvLuyin.setVisibility(View.GONE);
            lauoutLuyin.setVisibility(View.GONE);
            llContainer.setVisibility(View.GONE);

        } else {
            tvLuyin.setVisibility(View.VISIBLE);
            lauoutLuyin.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);

        }

        //获取当前打分模式
        final String monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
        if ("assessmentNew".equalsIgnoreCase(monitorType)) {//考评选项隐藏
            changjingwenti.setVisibility(View.GONE);
            changjingwentidaan.setVisibility(View.GONE);
        } else if ("lajizhili".equalsIgnoreCase(monitorType)) {//选择垃圾质量打分
            if (dbUtils != null && pingCeEntity != null) {
                try {
                    // The like pattern "02%" matches every code that starts with 02, such as 02,
                    // 0201 or 020103, limited to this indicator's project, which is taken from
                    // value2.
                    dataIndexInfoList = dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexCode", "like", "02%")
                            .and("projectId", "=", pingCeEntity.getValue2()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (dataIndexInfoList.size() > 0) {
                    changjingwenti.setVisibility(View.VISIBLE);
                    changjingwentidaan.setVisibility(View.VISIBLE);
                    //分离出场景问题
                    for (int i = 0; i < dataIndexInfoList.size(); i++) {
                        // The first code of exactly two characters, such as 02, is the scene
                        // question itself. Its name fills the title and it is removed so that only
                        // answers remain. The break stops the loop right after the removal, so no
                        // index is skipped.
                        if (dataIndexInfoList.get(i).getDataIndexCode().length() == 2) {

                            changjingwenti.setText("场景题:(" + dataIndexInfoList.get(i).getDataIndexName() + ")");
                            dataIndexInfoList.remove(i);
                            break;
                        }
                    }
                    if (dataIndexInfoList.size() > 0) {
                        // name and code are parallel arrays: showPopwindow3 shows the names and
                        // stores the code at the same index into value5.
                        final String[] name = new String[dataIndexInfoList.size()];
                        final String[] code = new String[dataIndexInfoList.size()];
                        for (int i = 0; i < dataIndexInfoList.size(); i++) {
                            name[i] = dataIndexInfoList.get(i).getDataIndexName();
                            code[i] = dataIndexInfoList.get(i).getDataIndexCode();
                            LogUtil.i("name" + dataIndexInfoList.get(i).getDataIndexName() + "code" + dataIndexInfoList.get(i).getDataIndexCode());
                        }
                        changjingwentidaan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPopwindow3(name, code, changjingwentidaan);
                            }
                        });
                    }
                } else {
                    // No matching rows for the project hides the scene question and its answer
                    // label.
                    changjingwenti.setVisibility(View.GONE);
                    changjingwentidaan.setVisibility(View.GONE);
                }
            }
        }

        //重组ID,创建新的时间戳
        String reportID = pingCeEntity.getTask_report_id();
        // The new ID is the last 13 characters of the task report ID, an underscore and a 17-digit
        // millisecond timestamp. For example, a 20-character ID ABCDEFG1234567890123 gives
        // 1234567890123_ followed by the timestamp.
        if (reportID != null && !reportID.equals("")) {
            int len = reportID.length();
            if (len > 13) {
                Calendar c = Calendar.getInstance();
                Date date = c.getTime();
                newRepotItemID = reportID.substring(len - 13, len) + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
                Log.i("11111111111", "newRepotItemID: " + newRepotItemID);
            }
        }

        //创建照片目录
        dir_picture = pingCeEntity.getValue();
        if (dir_picture != null && !dir_picture.equals("")) {
            // On M and above the folders are made here only when write permission is already
            // granted. Otherwise the request under code 1 leads onRequestPermissionsResult to
            // build the same set of paths with its own timestamp once the user allows it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PingCeReportActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // One timestamp names the whole session tree, for example
                    // xunchabao/<millis>/case with pic, audio and video folders beneath it.
                    String timestamp = System.currentTimeMillis() + "";
                    dir_yasuobao = "xunchabaobao/yasuobao";
                    dir_case = "xunchabao/" + timestamp + "/case";
                    dir_pic = "xunchabao/" + timestamp + "/case/pic";
                    dir_audio = "xunchabao/" + timestamp + "/case/audio";
                    dir_video = "xunchabao/" + timestamp + "/case/video";
                    FileUtils fileUtils = new FileUtils();
                    fileUtils.createFiles(dir_pic);
                    fileUtils.createFiles(dir_audio);
                    fileUtils.createFiles(dir_video);
                    fileUtils.createFiles(dir_picture);
                    fileUtils.createFiles(dir_yasuobao);
                }
            } else {
                // Below M, storage permission is granted at install, so the folders are created
                // straight away.
                String timestamp = System.currentTimeMillis() + "";
                dir_yasuobao = "xunchabaobao/yasuobao";
                dir_case = "xunchabao/" + timestamp + "/case";
                dir_pic = "xunchabao/" + timestamp + "/case/pic";
                dir_audio = "xunchabao/" + timestamp + "/case/audio";
                dir_video = "xunchabao/" + timestamp + "/case/video";
                FileUtils fileUtils = new FileUtils();
                fileUtils.createFiles(dir_pic);
                fileUtils.createFiles(dir_audio);
                fileUtils.createFiles(dir_video);
                fileUtils.createFiles(dir_picture);
                fileUtils.createFiles(dir_yasuobao);
            }
        }

        // Starts with the unanswered sentinel "未答", which the submit button rejects. Only the
        // question widgets and the choice popup replace it.
        pingCeChildEntity = new PingCeChildEntity();
        pingCeChildEntity.setAnswer("未答");
        pingCeChildEntity.setUpladId("未上传");
        // The parent ID has the form id/task_report_id, so id 12 with task report T9 gives 12/T9.
        // Every media row stores this string as its task report ID, and the record screen receives
        // the same format.
        pingCeChildEntity.setParentId(pingCeEntity.getId() + "/" +pingCeEntity.getTask_report_id() );
        LogUtil.i(pingCeChildEntity.getParentId());
        pingCeChildEntity.setTaskReportID(pingCeEntity.getTask_report_id());
        pingCeChildEntity.setDataIndexId(pingCeEntity.getId());
        pingCeChildEntity.setSampleId(pingCeEntity.getSampleId());
        // value4 and projectID both receive value2, the project ID also used by the scene-question
        // query.
        pingCeChildEntity.setValue4(pingCeEntity.getValue2());
        pingCeChildEntity.setProjectID(pingCeEntity.getValue2());
        // reportItemID is the key uploadData later uses to find this saved row and attach the zip
        // path.
        pingCeChildEntity.setReportItemID(newRepotItemID);

        Calendar calendar = Calendar.getInstance();
        // The creation time is stored as a formatted string in yy/MM/dd HH:mm:ss form, not as a
        // number.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        pingCeChildEntity.setCreatTime(simpleDateFormat.format(calendar.getTime()));
        // Six directories joined by "&" in a fixed order: picture, case, zip, pic, audio, video.
        // Any split of this value depends on that order.
        pingCeChildEntity.setPingce_dir(dir_picture + "&" + dir_case + "&" + dir_yasuobao + "&" + dir_pic + "&" + dir_audio + "&" + dir_video);

        // getImageData clears both image lists, so each new screen starts with an empty photo grid
        // for its new report item.
        getImageData();
        getVideoData();
        initQuestionView();
    }

    /**
     * Builds the question row: a title whose last two characters open the requirement dialog,
     * followed by one input chosen by the question type. Each input writes its result into
     * pingCeChildEntity.
     */
    private void initQuestionView() {
        String question_type = pingCeEntity.getQuestion_type();
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // layoutParams2 gives single-line inputs a fixed dp_45 height; layoutParams3 wraps content
        // for the title and the free-text box. Both receive margins in pixels.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_45));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(20, 0, 20, 0);
        linearLayout.setLayoutParams(layoutParams);

        TextView textView = new TextView(getApplicationContext());

        // The two-character suffix "查看" is appended, and the span below covers exactly those two
        // characters. For a name ABC the text is ABC查看 and the clickable span runs from index 3 to
        // 5.
        final String name = pingCeEntity.getName() + "查看";
        final String commom;
        // The requirement text falls back to "无" when value1 is null, the literal string "null",
        // or empty.
        if (pingCeEntity.getValue1() != null && !pingCeEntity.getValue1().equals("null") && !TextUtils.isEmpty(pingCeEntity.getValue1())) {
            commom = pingCeEntity.getValue1();
        } else {
            commom = "无";
        }

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(name);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commomDialog = new CommomDialog2(PingCeReportActivity.this, R.style.dialog, commom,
                                new CommomDialog2.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        dialog.dismiss();
                                    }
                                }).setTitle("题目要求").setPositiveButton("关闭");
                        commomDialog.show();
                    }
                });
            }
        }, name.length() - 2, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan would never receive the tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        pingCeChildEntity.setName(pingCeEntity.getName());
        pingCeChildEntity.setValue3(pingCeEntity.getCode());
        pingCeChildEntity.setQuestionType(question_type);
        pingCeChildEntity.setQuestionOpinion(pingCeEntity.getQuestion_option());

        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        // A one-pixel divider added under the question row.
        TextView textView2 = new TextView(getApplicationContext());
        textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        textView2.setBackgroundColor(getResources().getColor(R.color.line));

        layoutParams3.setMargins(30, 20, 30, 20);
        textView.setLayoutParams(layoutParams3);
        linearLayout.addView(textView);
        // Types other than those listed add nothing to layoutContainer, so the screen then shows
        // no question and the answer stays at the sentinel.
        switch (question_type) {
            case "C":
                final EditText editText = new EditText(getApplicationContext());
                editText.setHint("请填写:");
                editText.setTextSize(14);
                editText.setHintTextColor(Color.GRAY);
                editText.setTextColor(Color.BLACK);
                layoutParams3.setMargins(30, 20, 30, 20);
                editText.setLayoutParams(layoutParams3);
                editText.setMinLines(2);
                editText.setBackground(getResources().getDrawable(R.drawable.bt_shape6));

                // onKey fires for both the down and the up event of one delete press. The
                // odd-numbered call deletes one character and the even one is skipped, so one
                // press removes one character; returning true consumes both events so the default
                // deletion does not also run.
                final int[] num = {0};
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        if (i == KeyEvent.KEYCODE_DEL) {
                            num[0]++;
                            if (num[0] % 2 != 0) {
                                String num = editText.getText().toString();
                                if (!TextUtils.isEmpty(num)) {
                                    // Removes the last character of the text, not the one before
                                    // the cursor, and then moves the cursor to the end.
                                    String num2 = num.substring(0, num.length() - 1);
                                    editText.setText(num2 + "");
                                    editText.setSelection(editText.getText().length());
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The answer follows every edit. Clearing the field stores an empty
                        // string, which differs from the sentinel, so the submit check accepts it.
                        pingCeChildEntity.setAnswer(editable.toString());
                    }
                });
                linearLayout.addView(editText);
                layoutContainer.addView(linearLayout);
                layoutContainer.addView(textView2);
                break;
            case "S":
                final EditText editText3 = new EditText(getApplicationContext());
                editText3.setHint("请填写(数字):");
                editText3.setTextSize(14);
                // TYPE_CLASS_NUMBER brings up the numeric keyboard; the answer is still stored as
                // text.
                editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText3.setHintTextColor(Color.GRAY);
                editText3.setTextColor(Color.BLACK);
                layoutParams2.setMargins(30, 20, 30, 20);
                editText3.setLayoutParams(layoutParams2);
                editText3.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                final int[] num1 = {0};
                // Same down/up counting as the free-text box, so one delete press removes one
                // character.
                editText3.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        if (i == KeyEvent.KEYCODE_DEL) {
                            num1[0]++;
                            if (num1[0] % 2 != 0) {
                                String num = editText3.getText().toString();
                                if (!TextUtils.isEmpty(num)) {
                                    String num2 = num.substring(0, num.length() - 1);
                                    editText3.setText(num2 + "");
                                    editText3.setSelection(editText3.getText().length());
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });
                editText3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        pingCeChildEntity.setAnswer(editable.toString());
                    }
                });
                linearLayout.addView(editText3);
                layoutContainer.addView(linearLayout);
                layoutContainer.addView(textView2);
                break;
            case "L":
            case "SELECT":
                final TextView textView_option = new TextView(getApplicationContext());
                textView_option.setSingleLine(true);
                textView_option.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView_option.setTextColor(Color.GRAY);
                textView_option.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams2.setMargins(30, 20, 30, 20);
                textView_option.setLayoutParams(layoutParams2);
                textView_option.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                linearLayout.addView(textView_option);
                layoutContainer.addView(linearLayout);
                layoutContainer.addView(textView2);
                // Options are separated by the literal "***", so Yes***No***N/A gives three
                // options. Each asterisk is escaped because split takes a regular expression.
                final String[] options = pingCeEntity.getQuestion_option().split("\\*\\*\\*");
                textView_option.setText("请选择(单选)");
                // The whole row, not just the label, opens the single-choice popup.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopwindow(options, textView_option, pingCeEntity, "radio");
                    }
                });
                break;
            case "DATETIME":
                final TextView textView_date = new TextView(getApplicationContext());
                textView_date.setSingleLine(true);
                textView_date.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView_date.setTextColor(Color.GRAY);
                textView_date.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams2.setMargins(30, 20, 30, 20);
                textView_date.setLayoutParams(layoutParams2);
                textView_date.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                linearLayout.addView(textView_date);
                layoutContainer.addView(linearLayout);
                layoutContainer.addView(textView2);
                textView_date.setText("请选择日期");
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The date result is left to DatePicker.showDate, which receives the
                        // entity and the label to update.
                        DatePicker.showDate(pingCeChildEntity, textView_date, PingCeReportActivity.this);
                    }
                });
                break;
            case "CHECKBOX":
                final TextView textView_option_multi = new TextView(getApplicationContext());
                textView_option_multi.setText("请选择(多选)");
                textView_option_multi.setTextColor(Color.GRAY);
                textView_option_multi.setSingleLine(true);
                textView_option_multi.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView_option_multi.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams2.setMargins(30, 20, 30, 20);
                textView_option_multi.setLayoutParams(layoutParams2);
                textView_option_multi.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                linearLayout.addView(textView_option_multi);
                layoutContainer.addView(linearLayout);
                layoutContainer.addView(textView2);
                final String[] options1 = pingCeEntity.getQuestion_option().split("\\*\\*\\*");
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 means the ticked labels become the answer, as opposed to type 2,
                        // the call-record picker.
                        showPopwindow2(options1, textView_option_multi, 1);
                    }
                });
                break;
        }
    }


    /**
     * Builds a new adapter on every change instead of notifying the old one, handing it mHandler
     * for delete messages and the current selection limit.
     */
    private void saveImageData() {
        adapter = new GridAdapter2(getApplicationContext(), imageList, mHandler, MAX_SELECT_COUNT);
        imageGridview.setAdapter(adapter);
    }

    /**
     * Same rebuild approach for the video grid, also given mHandler for delete messages.
     */
    private void saveVideoData() {
        videoGridAdapter = new VideoGridAdapter(getApplicationContext(), videoList,mHandler);
        videoGridview.setAdapter(videoGridAdapter);
    }


    private void getImageData() {
        mSelectImages.clear();
        imageList.clear();
        saveImageData();
        imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap at index imageList.size(), one past the last photo, opens the chooser;
                // taps on existing photos do nothing here.
                if (position == imageList.size()) {
                    // Hides the soft keyboard, which a text answer may have opened, before the
                    // full-screen popup appears.
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The popup shows itself in its constructor, so the returned reference is not
                    // needed.
                    PopupWindow popupWindow = new PopupWindows(PingCeReportActivity.this, imageGridview);
                }
            }
        });

    }

    private void getVideoData() {
        saveVideoData();
        videoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same add-cell rule as the photo grid: only the cell one past the last video
                // opens the video chooser.
                if (position == videoList.size()) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    PopupWindow popupWindow = new PopupWindows_video(PingCeReportActivity.this, videoGridview);
                }

            }
        });
    }


    public void photo()

    {
        // On N and above a file Uri cannot be handed to another app, so the camera target goes
        // through FileProvider; below N a plain file Uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String fileBase = Environment.getExternalStorageDirectory() + File.separator;
            // Target name is a random UUID without dashes, written at the root of external
            // storage; the result handler later rotates and compresses it elsewhere.
            String fileName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
            File imageFile = new File(fileBase, fileName);
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }

            // The authority string must match the FileProvider declared in the manifest, or
            // getUriForFile throws.
            mUri = FileProvider.getUriForFile(PingCeReportActivity.this, "com.dorrano.panwei.xunchabao.MyApplication", imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);//指定图片输出地址
            startActivityForResult(intent, TAKE_PICTURE);
            // Setting the path after launching is enough, because the result arrives only after
            // this method returns.
            mCurrentPhotoPath = imageFile.getPath();
        } else {
            String fileFullName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", fileFullName));
            mCurrentPhotoPath = fileUri.getPath();

            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);//指定图片输出地址
            startActivityForResult(intent, TAKE_PICTURE);

        }
    }


    /**
     * Images returned by the gallery picker. The chooser passes them as the preselection and then
     * clears them, and getImageData clears them on every new screen.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves the lists and the
        // database unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Camera photo: read its EXIF rotation and location text, decode it, save an
                    // upright copy with the location, then compress that copy into dir_pic. Only
                    // the compressed file is listed and recorded.
                    case TAKE_PICTURE:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            path = mCurrentPhotoPath;
                            int degree = PWUtils.readPictureDegree(path);
                            time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                            Bitmap bitmap = PWUtils.getBitmapFromUri(mUri, this);
                            Long times = System.currentTimeMillis();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            // The name is a 14-digit time plus a 4-digit random number.
                            // Math.random() returning 0.5 gives (int)(0.5*9000+1000) = 5500, so
                            // the range is 1000 to 9999.
                            int d = (int) (Math.random() * 9000 + 1000);
                            String towName = simpleDateFormat.format(times) + d + ".jpg";
                            // The upright copy is written at the storage root; the compressed copy
                            // is placed in dir_pic and this root copy stays where it is.
                            // ignoreBy(1) sets the skip threshold to 1 KB, so nearly every photo
                            // goes through compression.
                            final String newPath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap), time_address, Environment.getExternalStorageDirectory() + "/", this, towName);
                            //图片压缩
                            Luban.with(this)
                                    .load(newPath)                                   //传入要压缩的图片
                                    .ignoreBy(1)                                  //忽略不压缩图片的大小
                                    .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                                    .setCompressListener(new OnCompressListener() {            //设置回调
                                        @Override
                                        public void onStart() {
                                            // 压缩开始前调用，可以在方法内启动 loading UI
                                        }

                                        // Runs when compression finishes. It lists the compressed
                                        // file, rebuilds the grid and saves a Picture_Pingce_Info2
                                        // row keyed by parent ID and report item, which the submit
                                        // button later reads back.
                                        @Override
                                        public void onSuccess(File file) {
                                            // 压缩成功后调用，返回压缩后的图片文件
                                            imageList.add(file.getPath());
                                            saveImageData();
                                            // The remote object key has the form
                                            // appfiles/reportItem/<report item
                                            // id>/case/pic/<compressed file name>.
                                            String takephoto_aliyunPath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();

                                            Picture_Pingce_Info2 abnormal_pic_info = new Picture_Pingce_Info2();
                                            abnormal_pic_info.setTaskReportId(pingCeChildEntity.getParentId());
                                            abnormal_pic_info.setLocalPath(file.getPath());
                                            abnormal_pic_info.setAliyunpath(takephoto_aliyunPath);
                                            // time_address is read when compression finishes, not
                                            // when the photo was taken, so it holds whatever the
                                            // field contains at that moment.
                                            abnormal_pic_info.setPicInfo(time_address);
                                            abnormal_pic_info.setReportItem(newRepotItemID);
                                            try {
                                                dbUtils.save(abnormal_pic_info);
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // On a compression error nothing is listed or saved, so
                                        // the photo does not appear in the report.
                                        @Override
                                        public void onError(Throwable e) {
                                            // 当压缩过程出现问题时调用
                                        }
                                    }).launch();    //启动压缩
                        } else {
                            // Same steps as the N branch, but the bitmap is decoded from the file
                            // Uri.
                            path = mCurrentPhotoPath;
                            int degree = PWUtils.readPictureDegree(path);
                            time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                            Bitmap bitmap = PWUtils.getBitmapFromUri(fileUri, this);
                            Long times = System.currentTimeMillis();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            int d = (int) (Math.random() * 9000 + 1000);
                            String towName = simpleDateFormat.format(times) + d + ".jpg";
                            final String newPath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap), time_address, Environment.getExternalStorageDirectory() + "/", this, towName);

                            //图片压缩
                            Luban.with(this)
                                    .load(newPath)                                   //传入要压缩的图片
                                    .ignoreBy(1)                                  //忽略不压缩图片的大小
                                    .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                                    .setCompressListener(new OnCompressListener() {            //设置回调
                                        @Override
                                        public void onStart() {
                                            // 压缩开始前调用，可以在方法内启动 loading UI
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            // 压缩成功后调用，返回压缩后的图片文件
                                            imageList.add(file.getPath());
                                            saveImageData();
                                            String takephoto_aliyunPath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();

                                            Picture_Pingce_Info2 abnormal_pic_info = new Picture_Pingce_Info2();
                                            abnormal_pic_info.setTaskReportId(pingCeChildEntity.getParentId());
                                            abnormal_pic_info.setLocalPath(file.getPath());
                                            abnormal_pic_info.setAliyunpath(takephoto_aliyunPath);
                                            abnormal_pic_info.setPicInfo(time_address);
                                            abnormal_pic_info.setReportItem(newRepotItemID);
                                            try {
                                                dbUtils.save(abnormal_pic_info);
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // 当压缩过程出现问题时调用
                                        }
                                    }).launch();    //启动压缩
                        }
                        break;

                    // Picked video: copied into dir_video under a new random name ending _1.mp4,
                    // the same suffix recordVideo(1) uses, then listed and recorded.
                    case REQUEST_CODE_SELECT_IMG:
                        String fileName = UUID.randomUUID().toString().replaceAll("-", "") + "_" + 1 + ".mp4";
                        PWUtils.VideoInfo info = (PWUtils.VideoInfo) data.getSerializableExtra("videoInfo");
                        // A failed copy shows a toast and adds neither a list entry nor a database
                        // row.
                        boolean isSuccess = FileUtils.copyFile(info.data, Environment.getExternalStorageDirectory() + "/" + dir_video + "/", fileName);
                        LogUtil.i("//////////" + isSuccess);
                        LogUtil.i(info.data);

                        if (isSuccess) {
                            // Both SDK branches add the same path to the list.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                videoList.add(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + fileName);
                                saveVideoData();
                            } else {
                                videoList.add(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + fileName);
                                saveVideoData();
                            }
                            VideoInfo_pingce videoInfo2 = new VideoInfo_pingce();
                            videoInfo2.setLocalPath(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + fileName);
                            videoInfo2.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/video/" + fileName);
                            videoInfo2.setTask_report_id(pingCeChildEntity.getParentId());
                            videoInfo2.setReportItem(newRepotItemID);
                            try {
                                dbUtils.save(videoInfo2);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "视频复制失败", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Gallery photos: each one is rotated upright, saved into dir_pic, compressed
                    // into dir_pic, and the rotated copy is deleted once compression succeeds.
                    case SELECT_IMAGE_REQUEST:
                        ArrayList<Image> list = data.getParcelableArrayListExtra("EXTRA_RESULT");
                        mSelectImages.clear();
                        mSelectImages.addAll(list);
                        // An empty result list shows a failure toast and changes nothing.
                        if (mSelectImages.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < mSelectImages.size(); i++) {
                                final String selectpath = mSelectImages.get(i).getPath();
                                time_address = PWUtils.getPhotoLocation(selectpath, getApplicationContext(), "selectPic");
                                // picInfo is copied into a final local because time_address is
                                // overwritten on every pass of the loop, while each compression
                                // callback may finish after the loop has moved on.
                                final String picInfo = time_address;
                                int degree = PWUtils.readPictureDegree(selectpath);
                                // Decodes the full-size image into memory before rotating it.
                                Bitmap bitmap = BitmapFactory.decodeFile(selectpath);

                                Long times = System.currentTimeMillis();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                int d = (int) (Math.random() * 9000 + 1000);
                                String towName = simpleDateFormat.format(times) + d + ".jpg";
                                final String rotatedPath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap), time_address, Environment.getExternalStorageDirectory() + "/" + dir_pic, this, towName);

                                Luban.with(this)
                                        .load(rotatedPath)                                   //传入要压缩的图片
                                        .ignoreBy(1)                                  //忽略不压缩图片的大小
                                        .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                                        .setCompressListener(new OnCompressListener() {            //设置回调
                                            @Override
                                            public void onStart() {
                                                // 压缩开始前调用，可以在方法内启动 loading UI
                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                // 压缩成功后调用，返回压缩后的图片文件
                                                imageList.add(file.getPath());
                                                saveImageData();
                                                // Removes the rotated intermediate so only the
                                                // compressed file remains in dir_pic. When
                                                // compression fails, the rotated copy stays in
                                                // dir_pic and is included in the zip.
                                                FileUtils.deleteFile(rotatedPath);
                                                String takephoto_aliyunPath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();

                                                Picture_Pingce_Info2 abnormal_pic_info = new Picture_Pingce_Info2();
                                                abnormal_pic_info.setLocalPath(file.getPath());
                                                abnormal_pic_info.setTaskReportId(pingCeChildEntity.getParentId());
                                                abnormal_pic_info.setAliyunpath(takephoto_aliyunPath);
                                                abnormal_pic_info.setPicInfo(picInfo);
                                                abnormal_pic_info.setReportItem(newRepotItemID);
                                                try {
                                                    dbUtils.save(abnormal_pic_info);
                                                } catch (DbException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // 当压缩过程出现问题时调用
                                            }
                                        }).launch();    //启动压缩
                            }
                        }
                        break;
                    // Recorded video: the file was written by the camera app to the path built in
                    // createMediaFile.
                    case REQUEST_VIDEO_CODE:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On N and above mCurrentVideoPath holds the content Uri's path, not a
                            // file path, so the file path is rebuilt from the name kept in shared
                            // preferences.
                            videoList.add(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                            saveVideoData();
                        } else {
                            // Below N the saved path comes from a file Uri and is already the file
                            // path.
                            videoList.add(mCurrentVideoPath);
                            saveVideoData();
                        }
                        VideoInfo_pingce videoInfo = new VideoInfo_pingce();
                        // The database row is always built from the preference name, which
                        // createMediaFile set for this capture.
                        videoInfo.setLocalPath(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                        videoInfo.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/video/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                        videoInfo.setTask_report_id(pingCeChildEntity.getParentId());
                        videoInfo.setReportItem(newRepotItemID);
                        try {
                            dbUtils.save(videoInfo);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 创建视频文件
     */
    private File createMediaFile(int type) throws IOException {
        // The name has the form <uuid>_<type>.mp4, and recordVideo always passes 1.
        String fileName = UUID.randomUUID().toString().replaceAll("-", "") + "_" + type + ".mp4";
        // The name is kept in shared preferences, which is where the REQUEST_VIDEO_CODE branch
        // reads it back.
        SharePreferenceUtils.getInstance(getApplicationContext()).setTempVideoPath(fileName);
        // videoNames only collects the names of capture targets; nothing in this class reads it
        // back.
        if (videoNames == null) {
            videoNames = new ArrayList<>();
            videoNames.add(fileName);
        } else {
            videoNames.add(fileName);
        }
        // The File is only described here, not created; the camera app writes it.
        return new File(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + fileName);
    }

    /**
     * 拍摄视频
     */
    private void recordVideo(int type) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When camera permission is missing, only the request under code 3 is made.
            // onRequestPermissionsResult has no case for 3, so the user must tap again after
            // granting.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(PingCeReportActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        File file = createMediaFile(type);
                        mUri = FileProvider.getUriForFile(PingCeReportActivity.this, "com.dorrano.panwei.xunchabao.MyApplication", file);
                        // mCurrentVideoPath here is the content Uri's path, which the result
                        // handler does not use on N and above.
                        mCurrentVideoPath = mUri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                    // EXTRA_DURATION_LIMIT is in seconds, so captures stop at 10 seconds, and a
                    // quality value of 1 asks for high quality.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                } else {
                    try {
                        File file = createMediaFile(type);
                        uri = Uri.fromFile(file);
                        mCurrentVideoPath = uri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                }
            }
        } else {
            // Below M the permission check is skipped and the same two SDK branches run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    File file = createMediaFile(type);
                    mUri = FileProvider.getUriForFile(PingCeReportActivity.this, "com.dorrano.panwei.xunchabao.MyApplication", file);
                    mCurrentVideoPath = mUri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            } else {
                try {
                    File file = createMediaFile(type);
                    uri = Uri.fromFile(file);
                    mCurrentVideoPath = uri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            }
        }

    }


    /**
     * Single-choice popup covering the whole screen. Picking a row writes the label into the given
     * TextView and into the answer, then closes the popup.
     */
    private void showPopwindow(String[] z_data, final TextView t, final PingCeEntity parentEntity, final String group_id) {
        // 获取自定义列表布局的视图
        ViewGroup contentView = findViewById(android.R.id.content);
        // The popup is anchored to the first child of the content frame, which is the inflated
        // activity layout.
        View view = contentView.getChildAt(0);
        View customizeListView = View.inflate(this, R.layout.customize_list, null);
        // 创建与屏幕同宽高的PopupWindow
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        final PopupWindow popupWindow = new PopupWindow(customizeListView, w, h);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // 0x30000000 is black at alpha 0x30, that is 48 of 255 or about 19 percent, giving a light
        // dim behind the list.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView customize_listview = customizeListView.findViewById(R.id.listview);
        TextView content = customizeListView.findViewById(R.id.content);
        customize_listview.setAdapter(new CustomizeListAdapter(z_data, getApplicationContext()));
        customize_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new pick replaces any earlier answer, whatever question type set it.
                t.setText(z_data[position]);
                pingCeChildEntity.setAnswer(z_data[position]);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 根据垃圾质量评价指标场景选项显示
     *
     * @param name
     * @param code
     * @param textView
     */
    private void showPopwindow3(String[] name, String[] code, final TextView textView) {
        // 获取自定义列表布局的视图
        ViewGroup contentView = findViewById(android.R.id.content);
        // Scene-answer popup, built the same way as the single-choice one but storing a code
        // instead of an answer.
        View view = contentView.getChildAt(0);
        View customizeListView = View.inflate(this, R.layout.customize_list, null);
        // 创建与屏幕同宽高的PopupWindow
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        final PopupWindow popupWindow = new PopupWindow(customizeListView, w, h);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView customize_listview = customizeListView.findViewById(R.id.listview);
        TextView content = customizeListView.findViewById(R.id.content);
        customize_listview.setAdapter(new CustomizeListAdapter(name, getApplicationContext()));
        customize_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(name[position]);
                // Stores the code into value5 and leaves the answer alone. The submit handler
                // separately copies this label's text into DataIndexCodeTwo.
                pingCeChildEntity.setValue5(code[position]);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 弹出多项选择框popwindow
     *
     * @param multi_selete_data
     * @param t2
     * @param type
     */

    private void showPopwindow2(final String[] multi_selete_data, final TextView t2, final int type) {
        // Multi-select popup shared by the checkbox question (type 1) and the call-record picker
        // (type 2). Tapping a row toggles it, and finish applies the ticked set.
        ViewGroup contentView = findViewById(android.R.id.content);
        View view2 = contentView.getChildAt(0);
        View pop_view2 = View.inflate(this, R.layout.customize_list2, null);
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        final PopupWindow popWindow = new PopupWindow(pop_view2, w, h);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(view2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        ImageView cancel = pop_view2.findViewById(R.id.cancle);
        TextView finish = pop_view2.findViewById(R.id.finish);
        final ListView listView2 = pop_view2.findViewById(R.id.listview);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    if (data.size() > 0) {
                        // Each ticked label is followed by a comma, so ticking A and C gives
                        // "A,C," with a trailing comma.
                        StringBuffer sbf = null;
                        for (int i = 0; i < data.size(); i++) {
                            if (sbf == null) {
                                sbf = new StringBuffer();
                                sbf.append(data.get(i));
                                sbf.append(",");
                            } else {
                                sbf.append(data.get(i));
                                sbf.append(",");
                            }
                        }
                        if (type == 1) {
                            t2.setText(sbf);
                            pingCeChildEntity.setAnswer(sbf.toString());
                        } else {
                            // Type 2 creates the call-record list adapter the first time and only
                            // notifies it afterwards, since it already holds the callRecords list.
                            if (type == 2) {
                                LogUtil.i("callRecords" + callRecords.size());
                                if (callRecordRecycleAdapter == null) {
                                    callRecordRecycleAdapter = new CallRecordRecycleAdapter(callRecords, getApplicationContext());
                                    listview2.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    callRecordRecycleAdapter.setOnClick(PingCeReportActivity.this::onClick);
                                    listview2.setAdapter(callRecordRecycleAdapter);
                                } else {
                                    callRecordRecycleAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        popWindow.dismiss();
                    } else {
                        // With nothing ticked the popup stays open and nothing is written.
                        Toast.makeText(getApplicationContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the row and rebuilds the adapter, so the check marks and the data and
                // callRecords lists are recomputed from itemList.
                itemList.get(position).status = !itemList.get(position).status;
                initAdapter(listView2, multi_selete_data, type);
            }
        });
        // Runs after the listeners are attached and fills the rows, all of them unticked.
        init(multi_selete_data, listView2, type);
    }

    /**
     * Resets the rows for a fresh popup. data and callRecords are created lazily the first time
     * and kept afterwards.
     */
    private void init(final String[] multi_selete_data, final ListView listView2, int type) {
        if (itemList == null) {
            itemList = new ArrayList<Item>();
        } else {
            // Reopening the popup starts with nothing ticked, and the initAdapter call that
            // follows clears data and callRecords, so earlier picks leave the call-record list
            // once its adapter is next notified.
            itemList.clear();
        }
        if (data == null) {
            data = new ArrayList<String>();
        }
        if (callRecords == null) {
            callRecords = new ArrayList<>();
        }
        for (int i = 0; i < multi_selete_data.length; i++) {
            Item item = new Item(multi_selete_data[i], false);
            itemList.add(item);
        }
        initAdapter(listView2, multi_selete_data, type);
    }

    /**
     * Rebuilds the adapter and recomputes the selection from scratch. For example, with rows A, B
     * and C where A and C are ticked, data becomes [A, C], and for type 2 callRecords takes the
     * records at indices 0 and 2 of callRecordList.
     */
    public void initAdapter(ListView listView2, String[] multi_selete_data, int type) {
        myAdapter = new MyAdapter(itemList, getApplicationContext());
        listView2.setAdapter(myAdapter);
        int len = itemList.size();
        data.clear();
        callRecords.clear();
        for (int idx = 0; idx < len; idx++) {
            if (itemList.get(idx).status) {
                data.add(multi_selete_data[idx]);
                if (type == 2) {
                    // Type 2 depends on callRecordList being index-aligned with the labels passed
                    // in, which scanCallRecord ensures by building both from the same list.
                    callRecords.add(callRecordList.get(idx));
                }
            } else {
                data.remove(multi_selete_data[idx]);
                if (type == 2) {
                    callRecords.remove(callRecordList.get(idx));
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Back always returns to the card screen with this task report
        // ID and from=1 instead of simply closing this screen.
        if (keyCode == 4) {
            Intent intent = new Intent(getApplicationContext(), PingCeCardActivity.class);
            intent.putExtra("task_report_id", pingCeEntity.getTask_report_id());
            intent.putExtra("from", 1);
            startActivity(intent);
            finish();
            // Returning false after finish skips the default back handling; the screen is already
            // closing.
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both clocks and releases the recorder and player so no timer thread or media
        // resource outlives the screen.
        if (timer1 != null) {
            timer1.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (mr != null) {
            mr.release();
            mr = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.shangbao, R.id.back, R.id.select_callRecord, R.id.img_luyin, R.id.shangbao_jilu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The toolbar back button follows the same path as the hardware back key.
                Intent intent = new Intent(getApplicationContext(), PingCeCardActivity.class);
                intent.putExtra("task_report_id", pingCeEntity.getTask_report_id());
                intent.putExtra("from", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.img_luyin:
                // On M and above the check asks for write permission under code 1 and then
                // microphone permission under code 2. Both codes only request permission, so
                // recording starts on a later tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PingCeReportActivity.this, new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity.this, new String[]{Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        } else {
                            recordAudio();
                        }
                    }
                } else {
                    recordAudio();

                }
                break;
            case R.id.select_callRecord:
                // With no call-recording folder saved, the folder dialog is shown instead of
                // scanning.
                if (SharePreferenceUtils.getInstance(getApplicationContext()).getCallRecordPath().equalsIgnoreCase("")
                        || SharePreferenceUtils.getInstance(getApplicationContext()).getCallRecordPath() == null) {
                    showMyStyle();
                } else {
                    scanCallRecord();
                }
                break;
            case R.id.shangbao:
                // Copies whatever the scene-answer label shows at submit time.
                pingCeChildEntity.setDataIndexCodeTwo(changjingwentidaan.getText() + "");

                // A recording still in progress is stopped first, so its RecordPingCe row exists
                // before the queries below read the audio rows.
                if (img_isChanged == true) {
                    imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                    if (text.getText().toString().equals("录制音频中...")) {
                        if (timerTask.cancel() == false) {
                            timerTask.cancel();
                            timer1.cancel();
                        }

                        stopRecord();

                        text.setText("点击'录制'按钮开始录制语音");

                        if (recordRecycleAdapter == null) {

                            recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                            listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            recordRecycleAdapter.setOnClick(PingCeReportActivity.this::onClick);
                            listview.setAdapter(recordRecycleAdapter);

                        } else {
                            recordRecycleAdapter.notifyDataSetChanged();

                        }

                    }
                }

                // The question must have an answer other than the sentinel; otherwise a toast is
                // shown and nothing is saved.
                if (pingCeChildEntity.getAnswer().equals("未答")) {
                    PWUtils.makeToast(getApplicationContext(), "指标为必答题");
                } else {
                    pingCeChildEntity.setDescription(description.getText() + "");
                    // Remote zip key form: appxc/<report item id>/casePic/<report item id>.zip.
                    String ali_yasuobao_path = "appxc/" + newRepotItemID + "/casePic/" + newRepotItemID + ".zip";
                    pingCeChildEntity.setAli_yasuobao_path(ali_yasuobao_path);
                    try {
                        // Filtering by both parent ID and report item limits the rows to media
                        // from this session.
                        List<Picture_Pingce_Info2> picture_pingce_infos = dbUtils.findAll(Selector.from(Picture_Pingce_Info2.class)
                                .where("taskReportId", "=", pingCeChildEntity.getParentId())
                                .and("reportItem", "=", newRepotItemID)
                        );
                        if (picture_pingce_infos.size() > 0) {
                            StringBuffer s1 = null;
                            StringBuffer s2 = null;
                            for (int k = 0; k < picture_pingce_infos.size(); k++) {
                                if (s1 == null) {
                                    s1 = new StringBuffer();
                                    // Each picture contributes remoteKey#picInfo, and entries are
                                    // joined with "&", so two photos give k1#i1&k2#i2. The local
                                    // paths in s2 follow the same order.
                                    s1.append(picture_pingce_infos.get(k).getAliyunpath() + "#" + picture_pingce_infos.get(k).getPicInfo());
                                } else {
                                    s1.append("&");
                                    s1.append(picture_pingce_infos.get(k).getAliyunpath() + "#" + picture_pingce_infos.get(k).getPicInfo());
                                }
                                if (s2 == null) {
                                    s2 = new StringBuffer();
                                    s2.append(picture_pingce_infos.get(k).getLocalPath());
                                } else {
                                    s2.append("&");
                                    s2.append(picture_pingce_infos.get(k).getLocalPath());
                                }

                            }
                            pingCeChildEntity.setPictures(s1.toString());
                            pingCeChildEntity.setLocalPath_pic(s2.toString());
                            LogUtil.i(s2.toString());

                        } else {
                            // No matching rows stores empty strings rather than leaving the fields
                            // null.
                            pingCeChildEntity.setPictures("");
                            pingCeChildEntity.setLocalPath_pic("");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Videos are joined like the pictures but without location text: remote
                        // keys in videos and local paths in localPath_video.
                        List<VideoInfo_pingce> videoInfos = dbUtils.findAll(Selector.from(VideoInfo_pingce.class)
                                .where("task_report_id", "=", pingCeChildEntity.getParentId())
                                .and("reportItem", "=", newRepotItemID)
                        );
                        if (videoInfos.size() > 0) {
                            StringBuffer s3 = null;
                            StringBuffer s4 = null;
                            for (int k = 0; k < videoInfos.size(); k++) {
                                if (s3 == null) {
                                    s3 = new StringBuffer();
                                    s3.append(videoInfos.get(k).getAliyunpath());
                                } else {
                                    s3.append("&");
                                    s3.append(videoInfos.get(k).getAliyunpath());
                                }
                                if (s4 == null) {
                                    s4 = new StringBuffer();
                                    s4.append(videoInfos.get(k).getLocalPath());
                                } else {
                                    s4.append("&");
                                    s4.append(videoInfos.get(k).getLocalPath());
                                }

                            }
                            pingCeChildEntity.setVideos(s3.toString());
                            pingCeChildEntity.setLocalPath_video(s4.toString());
                            LogUtil.i(s4.toString());

                        } else {
                            pingCeChildEntity.setVideos("");
                            pingCeChildEntity.setLocalPath_video("");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Voice notes are joined the same way into audios and localPath_audio.
                        List<RecordPingCe> recordPingCes = dbUtils.findAll(Selector.from(RecordPingCe.class)
                                .where("task_report_id", "=", pingCeChildEntity.getParentId())
                                .and("reportItem", "=", newRepotItemID)
                        );
                        if (recordPingCes.size() > 0) {
                            StringBuffer s5 = null;
                            StringBuffer s6 = null;
                            for (int k = 0; k < recordPingCes.size(); k++) {
                                if (s5 == null) {
                                    s5 = new StringBuffer();
                                    s5.append(recordPingCes.get(k).getAliyunpath());
                                } else {
                                    s5.append("&");
                                    s5.append(recordPingCes.get(k).getAliyunpath());
                                }
                                if (s6 == null) {
                                    s6 = new StringBuffer();
                                    s6.append(recordPingCes.get(k).getLocalPath());
                                } else {
                                    s6.append("&");
                                    s6.append(recordPingCes.get(k).getLocalPath());
                                }

                            }
                            pingCeChildEntity.setAudios(s5.toString());
                            pingCeChildEntity.setLocalPath_audio(s6.toString());
                            LogUtil.i(s6.toString());

                        } else {
                            pingCeChildEntity.setAudios("");
                            pingCeChildEntity.setLocalPath_audio("");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Saves a new child row for this submission; the submission is recorded
                        // even if one of the earlier queries failed.
                        dbUtils.save(pingCeChildEntity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Reads both the indicator row and its parent card row fresh from the
                        // database using id and task report ID.
                        PingCeEntity dbEntity = (PingCeEntity) dbUtils.findFirst(Selector.from(PingCeEntity.class).where("id", "=", pingCeEntity.getId()).and("task_report_id", "=", pingCeEntity.getTask_report_id()));
                        PingCeEntity parent = zhibiaoCardList.get(position);
                        PingCeEntity dbParentEntity = (PingCeEntity) dbUtils.findFirst(Selector.from(PingCeEntity.class).where("id", "=", parent.getId()).and("task_report_id", "=", parent.getTask_report_id()));

                        // The parent card's count rises only the first time this indicator is
                        // finished. Both increments start from the counts in the objects passed by
                        // intent, not from the rows just read.
                        if (dbEntity.isFinish() == false) {
                            dbParentEntity.setAnswer_num(parent.getAnswer_num() + 1);
                            dbEntity.setFinish(true);
                            dbUtils.update(dbParentEntity);
                        }
                        dbEntity.setAnswer_num(pingCeEntity.getAnswer_num() + 1);
                        dbUtils.update(dbEntity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Message 101 is processed after this click handler returns and hands
                    // uploadData to ThreadUtil, while the screen navigates back and finishes.
                    mHandler.sendEmptyMessage(101);
                    Intent intent1 = new Intent(getApplicationContext(), PingCeCardActivity.class);
                    intent1.putExtra("task_report_id", pingCeEntity.getTask_report_id());
                    intent1.putExtra("from", 1);
                    startActivity(intent1);
                    finish();
                }
                break;
            case R.id.shangbao_jilu:
                Intent intent1 = new Intent(getApplicationContext(), ZhiBiaoRecordActivity.class);
                // Passes a parent ID in the same id/task_report_id form as the child entity, so
                // the record screen can match the saved rows.
                intent1.putExtra("parentId", pingCeEntity.getId() + "/" + pingCeEntity.getTask_report_id());
                startActivity(intent1);
                break;
        }
    }
    /**
     * Asks for the call-recording folder relative to the SD card path and saves it. It does not
     * scan; the next tap of the select button does.
     */
    private void showMyStyle() {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null);
        final EditText et_callPath = view.findViewById(R.id.et_callPath);
        builder = new AlertDialog.Builder(this).setView(view).setTitle("设置通话录音目录")//
                .setIcon(R.mipmap.ic_launcher)//
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PWUtils.makeToast(getApplicationContext(), "通话录音目录设置成功");
                        // Stores the typed text as is, so saving an empty field leaves the folder
                        // unset and the dialog appears again next time.
                        SharePreferenceUtils.getInstance(getApplicationContext()).setCallRecordPath(et_callPath.getText() + "");
                    }
                });
        builder.create().show();
    }

    public void scanCallRecord() {
        // The folder is resolved relative to PWUtils.getSDCardPath().
        String path = PWUtils.getSDCardPath() + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getCallRecordPath();
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(PingCeReportActivity.this, "目录不存在,请重新设置", Toast.LENGTH_LONG).show();
            // A missing folder clears the setting so the next tap shows the folder dialog again.
            SharePreferenceUtils.getInstance(getApplicationContext()).setCallRecordPath("");
        } else {
            callRecordList = new ArrayList<>();
            // PWUtils.GetFilePath fills the new list from the folder; the popup opens only when it
            // finds at least one file.
            PWUtils.GetFilePath(callRecordList, file);
        }
        if (callRecordList != null && callRecordList.size() > 0) {
            items = new String[callRecordList.size()];
            for (int i = 0; i < callRecordList.size(); i++) {
                items[i] = callRecordList.get(i).getFileName();
            }
            // Type 2 does not write to the TextView, so a throwaway one is passed in.
            showPopwindow2(items, new TextView(getApplicationContext()), 2);

        }
    }

    /**
     * Public and argument-free because handler case 101 finds it with getMethod. It zips the
     * session's case folder into a new timestamped folder under dir_yasuobao and stores the zip's
     * path on the saved child row.
     */
    public void uploadData() {
        //压缩上报数据文件夹，生成压缩包
        String timestamp = System.currentTimeMillis() + "";
        // A fresh millisecond folder per call keeps each zip, always named hh.zip, from
        // overwriting an earlier one.
        String dir = dir_yasuobao + "/" + timestamp;
        FileUtils fileUtils = new FileUtils();
        fileUtils.createFile(dir);
        try {
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + dir + "/hh.zip"));
            ZipUtils.toZip(getApplicationContext(), Environment.getExternalStorageDirectory() + "/" + dir_case, out, true);
            LogUtil.i("压缩完了" + dir_case + "压缩包路径" + Environment.getExternalStorageDirectory() + "/" + dir + "/hh.zip");
            try {
                // Finds the row the submit handler saved by its report item ID; only the
                // local_yasuobao column is written back.
                PingCeChildEntity pingCeChildEntity1 = (PingCeChildEntity) dbUtils.findFirst(Selector.from(PingCeChildEntity.class)
                        .where("reportItemID", "=", newRepotItemID)
                );
                pingCeChildEntity1.setLocal_yasuobao(Environment.getExternalStorageDirectory() + "/" + dir + "/hh.zip");
                dbUtils.update(pingCeChildEntity1, "local_yasuobao");
            } catch (DbException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始录音
     */
    private void startRecord() {
        // An active recorder means a recording is running, so a second start is ignored.
        if (mr != null) {
            return;
        }
        File storageDirectory = new File(Environment.getExternalStorageDirectory() + "/" + dir_audio);
        if (!storageDirectory.exists()) {
            storageDirectory.mkdirs();
        }
        int audio_number = 0;
        // Takes the first free slot. With all four slots null, slot 0 is taken, audio_number
        // becomes 1 and arr[0] is set to "2". With all four taken, audio_number stays 0.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == null) {
                audio_number = i + 1;
                arr[i] = String.valueOf(audio_number + 1);
                break;
            }
        }

        String a = UUID.randomUUID().toString().replaceAll("-", "") + "_" + audio_number;
        audioName_amr = a + ".amr";
        // The .amr name is the local file; the .mp3 name with the same stem is used only in the
        // remote key that stopRecord records.
        audioName_mp3 = a + ".mp3";

        File audioFile = new File(storageDirectory, audioName_amr);
        if (!audioFile.exists()) {
            try {
                audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // MediaRecorder needs this order: source, then output format, then encoder, then output
        // file, then prepare and start. Both format and encoder are AMR wideband.
        mr = new MediaRecorder();
        mr.setAudioSource(MediaRecorder.AudioSource.MIC);
        mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
        mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        mr.setOutputFile(audioFile.getAbsolutePath());
        try {
            mr.prepare();
            mr.start();
            Log.i("1111111111", "startRecord: " + audioFile.getAbsolutePath());
            // The path is stored only after start succeeds, and stopRecord reads it back; if
            // prepare throws, the previous path remains.
            SharePreferenceUtils.getInstance(getApplicationContext()).settempAudioPath(audioFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        if (mr != null) {
            // stop() throws when no audio was captured yet, e.g. right after start; nothing is saved then.
            try {
                mr.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                mr.release();
                mr = null;
                time.setText("00:00");
                return;
            }
            mr.release();
            mr = null;
        }
        // Records whatever path the preferences hold, appends it to records for the list, and
        // saves a RecordPingCe row keyed by parent ID and report item.
        recordVoiceInfo = new RecordingItem();
        recordVoiceInfo.setFilePath(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());
        records.add(recordVoiceInfo);

        RecordPingCe recordPingCe = new RecordPingCe();
        recordPingCe.setLocalPath(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());
        // Remote key form: appfiles/reportItem/<report item id>/case/audio/<uuid>_<n>.mp3.
        recordPingCe.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/audio/" + audioName_mp3);
        recordPingCe.setTask_report_id(pingCeChildEntity.getParentId());
        recordPingCe.setReportItem(newRepotItemID);
        try {
            dbUtils.save(recordPingCe);
        } catch (DbException e) {
            e.printStackTrace();
        }

        time.setText("00:00");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Any grant under code 1, including requests from the voice and video-picking buttons,
            // rebuilds every directory field with a new timestamp and creates the folders.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String timestamp = System.currentTimeMillis() + "";
                    dir_yasuobao = "xunchabaobao/yasuobao";
                    dir_case = "xunchabao/" + timestamp + "/case";
                    dir_pic = "xunchabao/" + timestamp + "/case/pic";
                    dir_audio = "xunchabao/" + timestamp + "/case/audio";
                    dir_video = "xunchabao/" + timestamp + "/case/video";
                    FileUtils fileUtils = new FileUtils();
                    fileUtils.createFiles(dir_pic);
                    fileUtils.createFiles(dir_audio);
                    fileUtils.createFiles(dir_video);
                    fileUtils.createFiles(dir_picture);
                    fileUtils.createFiles(dir_yasuobao);
                } else {
                    Toast.makeText(this, "请开启读取内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
            // Code 2 only warns on refusal; a grant does not start recording by itself.
            case 2:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请开启录音权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * One tap toggles recording. When img_isChanged is true it stops the timer and recorder and
     * refreshes the list; otherwise it starts the clock and recorder unless four notes already
     * exist.
     */
    private void recordAudio() {
        if (img_isChanged == true) {
            imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
            // Stopping happens only while the label shows the recording string; the flag is
            // flipped at the end either way.
            if (text.getText().toString().equals("录制音频中...")) {
                if (timerTask.cancel() == false) {
                    timerTask.cancel();
                }
                timer1.cancel();
                stopRecord();
                text.setText("点击'录制'按钮开始录制语音");
                if (recordRecycleAdapter == null) {
                    recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                    listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recordRecycleAdapter.setOnClick(PingCeReportActivity.this::onClick);
                    listview.setAdapter(recordRecycleAdapter);
                } else {
                    recordRecycleAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // At most four voice notes: with four already in records a toast is shown and the
            // method returns before the flag is flipped.
            if (records != null && records.size() < 4) {
                imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin_zanting));
                // Starts only from the idle prompt, so the label acts as a guard against starting
                // twice.
                if (text.getText().toString().equals("点击'录制'按钮开始录制语音")) {
                    timer1 = new Timer();
                    timerTask = new TimerTask() {
                        // The tick counter lives in the task object, so each new recording starts
                        // again from 0.
                        int cnt = 0;

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the count and then increments it, so the first tick,
                                    // which runs immediately, shows 0.
                                    time.setText(PWUtils.getStringTime(cnt++));
                                    // 600 ticks of one second is ten minutes; at that point the
                                    // recording stops itself just as a stop tap would.
                                    if (cnt == 600) {
                                        Toast.makeText(getApplicationContext(), "最多录制10分钟", Toast.LENGTH_LONG).show();
                                        if (timerTask.cancel() == false) {
                                            timerTask.cancel();
                                            timer1.cancel();
                                        }
                                        imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                                        stopRecord();
                                        text.setText("点击'录制'按钮开始录制语音");
                                        if (recordRecycleAdapter == null) {

                                            recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                                            listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                            recordRecycleAdapter.setOnClick(PingCeReportActivity.this::onClick);
                                            listview.setAdapter(recordRecycleAdapter);

                                        } else {
                                            recordRecycleAdapter.notifyDataSetChanged();
                                        }
                                        // The flag is flipped here because no tap reaches the flip
                                        // at the end of recordAudio for this automatic stop.
                                        img_isChanged = !img_isChanged;
                                    }
                                }
                            });
                        }
                    };
                    // Starts with no delay and ticks every 1000 ms on the Timer thread; each tick
                    // hops to the UI thread before touching views.
                    timer1.schedule(timerTask, 0, 1000);
                    startRecord();
                    text.setText("录制音频中...");
                }
            } else {
                Toast.makeText(getApplicationContext(), "最多录制4条语音", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Every tap that gets this far flips the state, including a start tap when the label was
        // not the idle prompt.
        img_isChanged = !img_isChanged;
    }

    @Override
    public void onClick(View v) {
        // Adapter buttons carry their row index in the tag, in the voice-note list or, for a
        // call recording's play button, in listview2. A missing or non-Integer tag is ignored.
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.fab_play://播放/暂停
                if (tag == null) {
                    return;
                } else {
                    if (tag instanceof Integer) {
                        Integer tagInt = (int) tag;
                        // A view inside listview2 is a call recording; anything else is treated as
                        // a voice note from listview.
                        RecyclerView list = listview2.findContainingItemView(v) != null ? listview2 : listview;
                        String path = list == listview ? records.get(tagInt).getFilePath() : callRecords.get(tagInt).getPath();
                        viewHolder = (RecordRecycleAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(tagInt));
                        // A tap on another recording loads it into the player, from its start.
                        if (!path.equals(playerPath)) {
                            playerPath = path;
                            currentPosition = 0;
                            initMediaPlayer(path);
                        }
                        isPlayOrPause(path);
                        // A new listener is attached on every play tap, replacing the previous one
                        // on that row's seek bar.
                        viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Both values are whole seconds: a 125000 ms duration gives 125,
                                // which calculateTime shows as 02:05.
                                int milliSecond = mMediaPlayer.getDuration() / 1000;
                                int m = mMediaPlayer.getCurrentPosition() / 1000;
                                viewHolder.current_progress_text_view.setText(calculateTime(m));
                                viewHolder.file_length_text_view.setText(calculateTime(milliSecond));

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                isSeekBarChanging = true;
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                isSeekBarChanging = false;
                                // Progress is in milliseconds, because isPlayOrPause sets the
                                // bar's maximum to the duration in milliseconds.
                                mMediaPlayer.seekTo(seekBar.getProgress());
                                viewHolder.current_progress_text_view.setText(calculateTime(mMediaPlayer.getCurrentPosition() / 1000));
                            }
                        });

                    }
                }
                break;
            case R.id.lajitong:
                if (tag == null) {
                    return;
                } else {
                    if (tag instanceof Integer) {
                        Integer tagInt = (int) tag;
                        if (listview2.findContainingItemView(v) != null) {
                            // A call recording is only listed, so its row just leaves the list.
                            callRecords.remove((int) tagInt);
                            callRecordRecycleAdapter.notifyDataSetChanged();
                            break;
                        }
                        // A voice note is removed from the list, from the database by its local
                        // path, and from its numbering slot.
                        String path = records.get(tagInt).getFilePath();
                        recordRecycleAdapter.removeData(tagInt);
                        try {
                            // Matches the row on local path alone, taking the first row found.
                            RecordPingCe recordPingCe = (RecordPingCe) dbUtils.findFirst(Selector.from(RecordPingCe.class)
                                    .where("localPath", "=", path)
                            );
                            dbUtils.delete(recordPingCe);

                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // Frees the slot at the deleted row's index, so the next recording can
                        // take that number again.
                        arr[tagInt] = null;
                        Log.i("1111111111111111", "records.size(): " + records.size());
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Loads a file into the shared player, creating it on first use, and shows 00:00 and the
     * duration on the current row. A missing file leaves the player and labels unchanged.
     */
    private void initMediaPlayer(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (mMediaPlayer == null) {
                Log.i("11111111111111", "mediaPlayer 为空");
                mMediaPlayer = new MediaPlayer();
                try {
                    // reset returns a reused player to its idle state, which setDataSource
                    // requires; on a new player it has no effect.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    // prepare is synchronous, so the duration read just below is available.
                    mMediaPlayer.prepare();//进行初始化
                } catch (IOException e) {
                    e.printStackTrace();
                }

                int milliSecond = mMediaPlayer.getDuration() / 1000;
                int m = mMediaPlayer.getCurrentPosition() / 1000;
                viewHolder.current_progress_text_view.setText(calculateTime(m));
                viewHolder.file_length_text_view.setText(calculateTime(milliSecond));
            } else {
                try {
                    // Same reload for an existing player; its previous source and position are
                    // discarded.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    mMediaPlayer.prepare();//进行初始化
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int milliSecond = mMediaPlayer.getDuration() / 1000;
                int m = mMediaPlayer.getCurrentPosition() / 1000;
                viewHolder.current_progress_text_view.setText(calculateTime(m));
                viewHolder.file_length_text_view.setText(calculateTime(milliSecond));
            }
        }
    }

    /**
     * Toggles playback for the loaded file. Pausing stores the position; resuming seeks to it,
     * sets the seek bar's maximum to the duration in milliseconds and restarts the one-second
     * progress timer.
     */
    public void isPlayOrPause(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
                mMediaPlayer.pause();    //暂停音乐
                currentPosition = mMediaPlayer.getCurrentPosition();//保存当前的播放位置
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
                // A stored pause position greater than 0 is applied once and then cleared, so a
                // freshly loaded file starts from 0.
                if (currentPosition > 0) {
                    mMediaPlayer.seekTo(currentPosition);
                    currentPosition = 0;
                }
                mMediaPlayer.start();    //播放音乐
                //改变播放按钮的样式
                viewHolder.fab_play.setImageResource(R.drawable.zanting);
                int total = mMediaPlayer.getDuration();
                viewHolder.seekbar.setMax(total);
                // Cancels any earlier progress timer so only one timer moves the seek bar.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread; the progress update is skipped while the user
                        // drags the thumb.
                        if (!isSeekBarChanging) {
                            if (mMediaPlayer != null) {
                                viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                            }
                        }
                    }
                }, 0, 1000);

            }
            // On completion the player rewinds to 0 and the row shows the play icon again, so the
            // next tap starts from the beginning.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                    //当播放完毕后，改变播放按钮的样式，回到初始样式
                    viewHolder.fab_play.setImageResource(R.drawable.bofang);
                }
            });

        } else {
            // A missing file only shows a toast; playback state is left unchanged.
            Toast.makeText(getApplicationContext(), "您要播放的文件不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Formats whole seconds as mm:ss with two-digit fields below 100 minutes: 5 gives 00:05, 75
     * gives 01:15 and 605 gives 10:05.
     */
    public String calculateTime(int time) {
        int minute;
        int second;

        if (time >= 60) {
            minute = time / 60;
            if (minute >= 0 && minute < 10) {
                if (time % 60 >= 0 && time % 60 < 10) {
                    return "0" + minute + ":0" + time % 60;
                } else {
                    second = time % 60;
                    return "0" + minute + ":" + second;
                }

            } else {
                if (time % 60 >= 0 && time % 60 < 10) {
                    return minute + ":0" + time % 60;
                } else {
                    second = time % 60;
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            second = time;
            if (second >= 0 && second < 10) {
                return "00:0" + second;
            } else {
                return "00:" + second;
            }
        }
        return null;
    }

    /**
     * Photo chooser shown full screen from the add cell: camera, gallery or cancel. It shows
     * itself in its constructor.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // With a background drawable set and outside touches enabled, a tap outside the
            // content or the back key closes the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);

            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A missing camera permission triggers the request under code 3, which
                        // onRequestPermissionsResult does not handle, so the popup stays open and
                        // the user taps again.
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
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
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The gallery request uses code 4, which onRequestPermissionsResult also
                        // does not handle, so the user taps again after granting.
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                        } else {
                            Intent multiImagesIntent = new Intent(getApplicationContext(), SelectImageActivity.class);
                            // 设置已选择的图片集合
                            multiImagesIntent.putParcelableArrayListExtra(
                                    "selected_images", mSelectImages);
                            // 设置最大可选图片数目
                            multiImagesIntent.putExtra("maxSize",
                                    MAX_SELECT_COUNT - imageList.size());
                            mSelectImages.clear();
                            startActivityForResult(multiImagesIntent, SELECT_IMAGE_REQUEST);
                            dismiss();
                        }
                    } else {
                        Intent multiImagesIntent = new Intent(getApplicationContext(), SelectImageActivity.class);
                        // 设置已选择的图片集合
                        multiImagesIntent.putParcelableArrayListExtra(
                                "selected_images", mSelectImages);
                        // 设置最大可选图片数目
                        multiImagesIntent.putExtra("maxSize",
                                MAX_SELECT_COUNT - imageList.size());
                        mSelectImages.clear();
                        startActivityForResult(multiImagesIntent, SELECT_IMAGE_REQUEST);
                        dismiss();
                    }
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Video chooser: record a new clip with the camera or pick one of the device's videos.
     */
    public class PopupWindows_video extends PopupWindow {
        public PopupWindows_video(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow_video, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);

            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
                        } else {
                            // Type 1 makes the capture file name end in _1.mp4.
                            recordVideo(1);
                            dismiss();
                        }
                    } else {
                        recordVideo(1);
                        dismiss();
                    }
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // This request uses code 1, whose grant rebuilds the session directory
                        // fields.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            videoInfos = PWUtils.initVideoData(getApplicationContext());
                        }
                    } else {
                        videoInfos = PWUtils.initVideoData(getApplicationContext());
                    }

                    // 权限尚未授予时视频列表还未加载
                    if (videoInfos == null) {
                        return;
                    }
                    if (videoInfos.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), VideoSelectActivity.class);
                        // The list is sent as a Serializable extra, so its element type must be
                        // serializable.
                        intent.putExtra("list", (Serializable) videoInfos);
                        // The picked video comes back under REQUEST_CODE_SELECT_IMG, where
                        // onActivityResult copies it into dir_video.
                        startActivityForResult(intent, REQUEST_CODE_SELECT_IMG);
                        dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无可选择视频", Toast.LENGTH_LONG).show();
                    }
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
