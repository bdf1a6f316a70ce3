/*
 * Lets an inspector answer one assessment indicator, attach photos, videos and voice recordings,
 * and submit the result. initView reads the indicator from the Intent, builds a timestamped folder
 * tree on external storage, fills one PingCeChildEntity and renders an answer widget for the
 * question type; the widgets, popups and media callbacks all write into that entity. Each captured
 * file goes into the case folder and gets a database row keyed by parent id and newRepotItemID. On
 * submit the rows are joined into '&'-separated strings and saved; mHandler message 101 then zips
 * and uploads the case folder, and message 8 posts the text answer.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CustomizeListAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyAdapter;
import com.dorrano.panwei.xunchabao.adapter.VideoGridAdapter;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.audio.RecordRecycleAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog2;
import com.dorrano.panwei.xunchabao.modle.Audio;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.Image;
import com.dorrano.panwei.xunchabao.modle.Item;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info2;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntityUpdate;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe;
import com.dorrano.panwei.xunchabao.modle.TaskReport;
import com.dorrano.panwei.xunchabao.modle.VideoInfo_pingce;
import com.dorrano.panwei.xunchabao.picture.GridAdapter2;
import com.dorrano.panwei.xunchabao.selectpicture.SelectImageActivity;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.DatePicker;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ThreadUtil;
import com.dorrano.panwei.xunchabao.utils.ZipUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so the recording list adapter can route its play and delete
 * buttons here through setOnClick(this::onClick); the ButterKnife-bound buttons go to
 * onViewClicked instead.
 */
public class PingCeReportActivity3 extends AppCompatActivity  implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;

    /**
     * The recordings list gets its adapter lazily, on the first stopRecord call, so it stays empty
     * until one recording has been finished.
     */
    @BindView(R.id.listview)
    RecyclerView listview;//录音列表
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.img_luyin)
    ImageView imgLuyin;
    @BindView(R.id.shangbao)
    Button shangbao;
    @BindView(R.id.shangbao_jilu)
    TextView shangbaoJilu;

    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.layout_zhaopian)
    LinearLayout layoutZhaopian;
    @BindView(R.id.layout_luyin)
    RelativeLayout layoutLuyin;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.tv_zhaopian)
    TextView tvZhaopian;
    @BindView(R.id.tv_luyin)
    TextView tvLuyin;

    @BindView(R.id.tv_shipin)
    TextView tvShipin;
    @BindView(R.id.lauout_shipin)
    LinearLayout lauoutShipin;
    @BindView(R.id.video_gridview)
    MyGridView videoGridview;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.changjingwenti)
    TextView changjingwenti;
    @BindView(R.id.changjingwentidaan)
    TextView changjingwentidaan;
    @BindView(R.id.image_gridview)
    MyGridView imageGridview;

    private GridAdapter2 adapter;
    /**
     * Indicator passed in by the caller under "PingCeEntity"; its id, task report id, task id and
     * sample id seed pingCeChildEntity, and it is read again on submit to update answer counts.
     */
    private PingCeEntityUpdate pingCeEntity;
    // 拍照
    private static final int TAKE_PICTURE = 2;
    //拍摄视频
    private static final int REQUEST_VIDEO_CODE = 50;
    /**
     * Media configuration read from preferences in initView: 0 hides the matching section, and any
     * other picture value also becomes MAX_SELECT_COUNT.
     */
    int isNeedPicture, isNeedausio, isNeedvideo;
    private static final int REQUEST_CODE_SELECT_IMG = 100;
    /**
     * Static, so a value set by initView stays in force for later instances of this activity in
     * the same process until another initView overwrites it; it caps how many images the gallery
     * picker may return.
     */
    private static int MAX_SELECT_COUNT = 9;
    private String mCurrentPhotoPath;

    //选取图片
    private static final int SELECT_IMAGE_REQUEST = 0x11;
    Uri mUri, fileUri;
    /**
     * Location and time text read from the latest photo; it is stored as the picture's picInfo and
     * later joined to the remote path with '#'.
     */
    private String time_address;
    private OssService mService;
    private VideoGridAdapter videoGridAdapter;
    /**
     * The single record this screen builds and saves on submit; setters are called from initView,
     * the answer widgets, the popups and the submit handler, so it must exist before
     * initQuestionView runs.
     */
    private PingCeChildEntity pingCeChildEntity;
    /**
     * List of parent indicator cards passed by the caller; the entry at position is the card whose
     * finished count is raised on submit.
     */
    private List<PingCeEntityUpdate> zhibiaoCardList;
    private int index;
    /**
     * Both names share the same UUID stem: the .amr name is the file actually recorded, the .mp3
     * name only goes into the stored remote path.
     */
    private String audioName_amr;
    private String audioName_mp3;
    private int position;
    //记录当前播放的位置
    private int currentPosition;
    private MediaPlayer mMediaPlayer;
    private List<DataIndexInfo> dataIndexInfoList;
    private MyAdapter myAdapter;

    /**
     * Main-thread handler that serializes the upload chain and grid deletions. It is also passed
     * to GridAdapter2, VideoGridAdapter and the upload service, which is how messages 10, 20 and 8
     * reach it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101://上传压缩包
                    try {
                        // getMethod only finds public methods, so uploadData must stay public and
                        // keep this exact name with no parameters, or the lookup throws
                        // NoSuchMethodException and nothing is uploaded.
                        Method uploadData = PingCeReportActivity3.this.getClass().getMethod("uploadData");
                        ThreadUtil.getInstance().add(uploadData, PingCeReportActivity3.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8://压缩包上传成功
                    // The key in "objectkey" is matched against ali_yasuobao_path, the value
                    // uploadData passed to asyncMultipartUpload1, so the status update hits the
                    // record of the archive just uploaded.
                    String objectkey = msg.getData().getString("objectkey");
                    //按阿里云路径找到对应记录并标记为上传成功
                    try {
                        PingCeChildEntity pingCeChildEntity = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectkey));
                        if (pingCeChildEntity != null) {
                            pingCeChildEntity.setUpladId("上传成功");
                            HomeActivity.dbUtils.update(pingCeChildEntity, "upladId");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    //压缩包上传后再上传文字数据
                    uploadWordData();

                    break;
                case 20://删除视频
                    // Position of the tapped tile in the video grid; the default 0 applies when
                    // the message carries no "position".
                    int position1 = msg.getData().getInt("position", 0);
                    String path1 = videoList.get(position1);
                    try {
                        List<VideoInfo_pingce> videoInfo_pingces = HomeActivity.dbUtils.findAll(Selector.from(VideoInfo_pingce.class).where("localPath", "=", path1));
                        // The path leaves videoList only when a VideoInfo_pingce row with that
                        // localPath exists, so the grid and the database stay aligned; with no row
                        // the list is unchanged but the adapter is still rebuilt.
                        if (videoInfo_pingces.size() > 0) {
                            HomeActivity.dbUtils.delete(videoInfo_pingces.get(0));
                            LogUtil.i("删了");
                            videoList.remove(position1);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    saveVideoData();

                    break;
                case 10://删除图片
                    LogUtil.i("收到了");
                    int position0 = msg.getData().getInt("position", 0);
                    // Same pattern as the video case: the list entry is removed only after its
                    // Picture_Pingce_Info2 row is found and deleted, then saveImageData rebuilds
                    // the grid from imageList.
                    String path0 = imageList.get(position0);
                    LogUtil.i("path" + path0 + "////////////////");
                    try {
                        List<Picture_Pingce_Info2> pictures = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info2.class).where("localPath", "=", path0));
                        if (pictures.size() > 0) {
                            HomeActivity.dbUtils.delete(pictures.get(0));
                            LogUtil.i("删了");
                            imageList.remove(position0);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    saveImageData();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Posted with a one-second delay by the text watchers; each keystroke removes the pending post
     * first, so only the last change in a burst sends message 200.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(200);
        }
    };
    /**
     * Local paths of the compressed images in display order; its size decides which grid index is
     * the add tile and how many more images the gallery may return.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Gallery selection handed to SelectImageActivity and refilled from its result; it is cleared
     * right after being put in the Intent.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<Image>();//选中的图片
    //照片所在文件夹
    private String path = "";
    /**
     * Names of every video file created by createMediaFile during this screen's lifetime, built
     * lazily on the first call.
     */
    private List<String> videoNames = null;
    /**
     * Folder paths relative to external storage. All case folders sit under one millisecond
     * timestamp so each submission zips only its own files; dir_yasuobao is fixed and shared by
     * all archives.
     */
    private String dir_picture;
    private String dir_yasuobao;
    private String dir_case;
    private String dir_pic;
    private String dir_audio;
    private String dir_video;
    /**
     * Report item id: the last 13 characters of the task report id, an underscore and a 17-digit
     * timestamp. It stays null when the task report id is null, empty or 13 characters or shorter.
     */
    private String newRepotItemID;//报告标识
    /**
     * Non-null only while a recording runs; startRecord does nothing while it is set and
     * stopRecord releases and clears it.
     */
    private MediaRecorder mr = null;
    private boolean isSeekBarChanging;
    /**
     * Four slots that number recordings: startRecord fills the first null slot and the delete
     * button clears the slot of the removed row, so freed numbers are reused.
     */
    private String[] arr = new String[4];
    /**
     * True while recording; recordAudio flips it on every call and the ten-minute auto-stop flips
     * it back.
     */
    boolean img_isChanged = false;
    private List<RecordingItem> records = new ArrayList<>();
    private RecordingItem recordVoiceInfo;
    private RecordRecycleAdapter recordRecycleAdapter;
    /**
     * timerTask and timer1 drive the on-screen recording clock and are cancelled together whenever
     * recording stops; the separate timer field drives playback progress.
     */
    private TimerTask timerTask;
    private Timer timer1;
    private RecordRecycleAdapter.ViewHolder viewHolder;
    /**
     * isFirst and playingPath decide whether a play tap needs a new data source: true before any
     * playback, then playingPath names the file currently loaded into mMediaPlayer.
     */
    private boolean isFirst = true;
    private String playingPath;
    private CommomDialog2 commomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_ce_report3);
        // Views must be bound before initView, which reads and hides bound views on its first
        // lines.
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        //初始化oss
        mService = AliyunUtils.initAliyun(this);
        //初始化dbutils
        initDbutils();

    }

    /**
     * Creates the three media tables before any capture callback saves rows into them; a
     * DbException is only printed and the screen continues.
     */
    private void initDbutils() {
        try {
            HomeActivity.dbUtils.createTableIfNotExist(VideoInfo_pingce.class);
            HomeActivity.dbUtils.createTableIfNotExist(RecordPingCe.class);
            HomeActivity.dbUtils.createTableIfNotExist(Picture_Pingce_Info2.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the launch extras, applies the media configuration, sets up the scene question for the
     * "lajizhili" monitor type, builds the report id and folders, seeds pingCeChildEntity, then
     * builds the media grids and the answer widget in that order.
     */
    private void initView() {
        pingCeEntity = (PingCeEntityUpdate) getIntent().getSerializableExtra("PingCeEntity");
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
        //根据配置显示或隐藏照片、视频、录音
        if (isNeedPicture == 0) {
            layoutZhaopian.setVisibility(View.GONE);
            tvZhaopian.setVisibility(View.GONE);
        } else {
            layoutZhaopian.setVisibility(View.VISIBLE);
            tvZhaopian.setVisibility(View.VISIBLE);
            // Example: a picture setting of 3 hides nothing and lets at most 3 images be chosen
            // through the gallery.
            MAX_SELECT_COUNT = isNeedPicture;
        }
        if (isNeedvideo == 0) {
            tvShipin.setVisibility(View.GONE);
            lauoutShipin.setVisibility(View.GONE);
        } else {
            tvShipin.setVisibility(View.VISIBLE);
            lauoutShipin.setVisibility(View.VISIBLE);
        }
        if (isNeedausio == 0) {
            tvLuyin.setVisibility(View.GONE);
            layoutLuyin.setVisibility(View.GONE);
            llContainer.setVisibility(View.GONE);
        } else {
            tvLuyin.setVisibility(View.VISIBLE);
            layoutLuyin.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
        }
        zhibiaoCardList = (List<PingCeEntityUpdate>) getIntent().getSerializableExtra("zhibiaoCardList");
        String monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
        // The monitor type from preferences selects the scene question: hidden for
        // "assessmentNew", looked up for "lajizhili", and left as laid out for any other value.
        if ("assessmentNew".equalsIgnoreCase(monitorType)) {
            changjingwenti.setVisibility(View.GONE);
            changjingwentidaan.setVisibility(View.GONE);
        } else if ("lajizhili".equalsIgnoreCase(monitorType)) {
            //查询出该指标是否需要填写场景信息
            try {
                // Loads every data index of this project whose code begins with "02"; the row
                // whose code is exactly two characters is the scene question title and the longer
                // codes are its answer options.
                dataIndexInfoList = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexCode", "like", "02%").and("projectId", "=", pingCeEntity.getTaskId()));
                if (dataIndexInfoList.size() > 0) {
                    changjingwenti.setVisibility(View.VISIBLE);
                    changjingwentidaan.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dataIndexInfoList.size(); i++) {
                        // Example: codes "02", "0201" and "0202" make the "02" row the title; it
                        // is removed and the remaining two rows become the popup options.
                        if (dataIndexInfoList.get(i).getDataIndexCode().length() == 2) {
                            changjingwenti.setText("场景题:(" + dataIndexInfoList.get(i).getDataIndexName() + ")");
                            dataIndexInfoList.remove(i);
                            break;
                        }
                    }
                    // Only when options remain does the answer text become clickable; the arrays
                    // are captured by the listener so later changes to dataIndexInfoList do not
                    // affect the popup.
                    if (dataIndexInfoList.size() > 0) {
                        String[] items = new String[dataIndexInfoList.size()];
                        String[] codes = new String[dataIndexInfoList.size()];
                        for (int i = 0; i < dataIndexInfoList.size(); i++) {
                            items[i] = dataIndexInfoList.get(i).getDataIndexName();
                            codes[i] = dataIndexInfoList.get(i).getDataIndexCode();
                            LogUtil.i("name" + dataIndexInfoList.get(i).getDataIndexName() + "code" + dataIndexInfoList.get(i).getDataIndexCode());
                        }
                        changjingwentidaan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showPopwindow3(items, codes, changjingwentidaan);
                            }
                        });
                    }
                } else {
                    changjingwenti.setVisibility(View.GONE);
                    changjingwentidaan.setVisibility(View.GONE);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Example: a 20-character task report id keeps its last 13 characters and appends an
        // underscore and the current time as yyyyMMddHHmmssSSS, giving a 31-character id.
        String task_report_id = pingCeEntity.getTask_report_id();
        if (null != task_report_id && !task_report_id.equals("")) {
            int length = task_report_id.length();
            if (length > 13) {
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String nowTime = formatter.format(currentTime);
                newRepotItemID = task_report_id.substring(length - 13, length) + "_" + nowTime;
            }
        }

        //检查存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                //用当前时间的时间戳为文件夹命名,用来存放本地文件 照片 视频 音频
                long currentTimeMillis = System.currentTimeMillis();
                // The same millisecond value names the pingce picture folder and the case folder,
                // tying them to this visit.
                String name = "" + currentTimeMillis;

                dir_picture = "xunchabaopingce" + "/" + name + "/" + "pic";
                dir_yasuobao = "xunchabaobao/" + "yasuobao";
                dir_case = "xunchabao/" + name + "/" + "case";
                dir_pic = "xunchabao/" + name + "/" + "case/" + "pic";
                dir_audio = "xunchabao/" + name + "/" + "case/" + "audio";
                dir_video = "xunchabao/" + name + "/" + "case/" + "video";
                //创建多个文件夹  在SD卡里
                FileUtils fileUtils = new FileUtils();
                fileUtils.createFiles(dir_pic);
                fileUtils.createFiles(dir_audio);
                fileUtils.createFiles(dir_video);
                fileUtils.createFiles(dir_picture);
                fileUtils.createFiles(dir_yasuobao);
            }
        } else {
            //用当前时间的时间戳为文件夹命名,用来存放本地文件 照片 视频 音频
            long currentTimeMillis = System.currentTimeMillis();
            String name = "" + currentTimeMillis;

            dir_picture = "xunchabaopingce" + "/" + name + "/" + "pic";
            dir_yasuobao = "xunchabaobao/" + "yasuobao";
            dir_case = "xunchabao/" + name + "/" + "case";
            dir_pic = "xunchabao/" + name + "/" + "case/" + "pic";
            dir_audio = "xunchabao/" + name + "/" + "case/" + "audio";
            dir_video = "xunchabao/" + name + "/" + "case/" + "video";
            //创建多个文件夹  在SD卡里
            FileUtils fileUtils = new FileUtils();
            fileUtils.createFiles(dir_pic);
            fileUtils.createFiles(dir_audio);
            fileUtils.createFiles(dir_video);
            fileUtils.createFiles(dir_picture);
            fileUtils.createFiles(dir_yasuobao);
        }
        // position selects the parent card in zhibiaoCardList on submit; both default to 0 when
        // the caller omits them.
        index = getIntent().getIntExtra("index", 0);
        position = getIntent().getIntExtra("position", 0);

        //准备要上传到后台的类实例
        pingCeChildEntity = new PingCeChildEntity();
        // "未答" marks an unanswered record; onViewClicked refuses to submit while the answer still
        // equals this text.
        pingCeChildEntity.setAnswer("未答");
        // The parent id joins the indicator id and task report id with '/'; every picture, video
        // and recording row stores it so the submit queries can find this item's files.
        pingCeChildEntity.setParentId(pingCeEntity.getId() + "/" + pingCeEntity.getTask_report_id());

        LogUtil.i(pingCeChildEntity.getParentId());
        pingCeChildEntity.setTaskReportID(pingCeEntity.getTask_report_id());
        // Value4 holds the trimmed task id, sent later as projectId.
        pingCeChildEntity.setValue4(pingCeEntity.getTaskId().trim());
        pingCeChildEntity.setDataIndexId(pingCeEntity.getId());
        pingCeChildEntity.setSampleId(pingCeEntity.getSampleId());
        pingCeChildEntity.setReportItemID(newRepotItemID);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        String nowTime = formatter.format(calendar.getTime());


        pingCeChildEntity.setCreatTime(nowTime);
        // All six folder paths joined with '&' in a fixed order: pingce picture, case, archive,
        // case pictures, audio, video.
        pingCeChildEntity.setPingce_dir(dir_picture + "&" + dir_case + "&" + dir_yasuobao + "&" + dir_pic + "&" + dir_audio + "&" + dir_video);
        // Must follow the folder setup because the grids and capture callbacks write into dir_pic
        // and dir_video.
        getImageData();
        getVideoData();
        initQuestionView();
    }

    //根据题目类型初始化题目答案选项
    private void initQuestionView() {
        // Chooses the answer widget from the question type: free text "C", numeric "S", single
        // choice "L" or "SELECT", multiple choice "CHECKBOX" and date "DATETIME". Each case adds
        // the widget to ll_container and then appends ll_container and a divider to
        // layoutContainer.
        String question_type = pingCeEntity.getQuestion_type();

        final LinearLayout ll_container = new LinearLayout(getApplicationContext());
        ll_container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams answerLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Fixed-height rows for the numeric, choice and date answers; the free text answer uses
        // the wrap-content params instead so it can grow.
        LinearLayout.LayoutParams judgeAnswerLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_45));//45
        LinearLayout.LayoutParams questionLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        answerLayoutparams.setMargins(20, 0, 20, 0);
        ll_container.setLayoutParams(answerLayoutparams);

        //问题
        final TextView question = new TextView(getApplicationContext());
        final String commom;
        // The question requirement shown in the dialog; null, the literal text "null" and empty
        // all fall back to "无".
        if (pingCeEntity.getValue1() != null && !pingCeEntity.getValue1().equals("null") && !TextUtils.isEmpty(pingCeEntity.getValue1())) {
            commom = pingCeEntity.getValue1();
        } else {
            commom = "无";
        }
        // The last two characters, the appended "查看", become a clickable link that opens the
        // requirement dialog; LinkMovementMethod is required for the span to receive taps, and 33
        // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        String name = pingCeEntity.getName() + "查看";
        Spannable span = Spannable.Factory.getInstance().newSpannable(name);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                commomDialog = new CommomDialog2(PingCeReportActivity3.this, R.style.dialog, commom, new CommomDialog2.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                }).setTitle("题目要求").setPositiveButton("关闭");
                commomDialog.show();

            }
        }, name.length() - 2, name.length(), 33);
        question.setText(span);
        question.setMovementMethod(LinkMovementMethod.getInstance());
        pingCeChildEntity.setName(pingCeEntity.getName());
        pingCeChildEntity.setQuestionType(question_type);
        pingCeChildEntity.setQuestionOpinion(pingCeEntity.getQuestion_option());
        question.setTextColor(Color.BLACK);
        question.setGravity(Gravity.CENTER_VERTICAL);
        //分割线
        final TextView line = new TextView(getApplicationContext());
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(getResources().getColor(R.color.line));
        questionLayoutparams.setMargins(30, 20, 30, 20);
        question.setLayoutParams(questionLayoutparams);
        ll_container.addView(question);
        switch (question_type) {
            case "C"://文字题
                //答案
                final EditText et_answer = new EditText(getApplicationContext());
                et_answer.setHint("请填写:");
                et_answer.setTextSize(14);
                et_answer.setHintTextColor(Color.GRAY);
                et_answer.setTextColor(Color.BLACK);
                questionLayoutparams.setMargins(30, 20, 30, 20);
                et_answer.setLayoutParams(questionLayoutparams);
                et_answer.setMinLines(2);
                et_answer.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                // Counts delete key events in a one-element array so the anonymous listener can
                // change it; odd counts are the first event of each press.
                final int[] num = {0};
                et_answer.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View rview, int keyCode, KeyEvent event) {
                        //删除键的按下和抬起各触发一次,只处理其中一次
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            num[0]++;
                            String string = et_answer.getText().toString();
                            if (num[0] % 2 != 0) {
                                if (!TextUtils.isEmpty(string)) {//删除子串的最后一个
                                    String part1 = string.substring(0, string.length() - 1);
                                    String start = part1 + "";
                                    et_answer.setText(start);
                                    et_answer.setSelection(et_answer.getText().length());
                                }
                            }
                            return true;
                        }
                        return false;
                    }

                });
                et_answer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Cancelling before re-posting restarts the one-second delay on each
                        // change, so a burst of typing results in a single delayed run of
                        // mRunnable.
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit overwrites the answer, so clearing the field leaves an empty
                        // string rather than "未答", which passes the submit check.
                        pingCeChildEntity.setAnswer(editable.toString());
                    }
                });
                ll_container.addView(et_answer);
                layoutContainer.addView(ll_container);
                layoutContainer.addView(line);
                break;
            case "S"://数字题
                //答案
                final EditText et_answer3 = new EditText(getApplicationContext());
                et_answer3.setHint("请填写(数字):");
                et_answer3.setTextSize(14);
                // Restricts the keyboard to digits, so the answer text holds only the numeric
                // input.
                et_answer3.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_answer3.setHintTextColor(Color.GRAY);
                et_answer3.setTextColor(Color.BLACK);
                judgeAnswerLayoutparams.setMargins(30, 20, 30, 20);
                et_answer3.setLayoutParams(judgeAnswerLayoutparams);
                et_answer3.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                final int[] num1 = {0};
                et_answer3.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View rview, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            num1[0]++;
                            String string = et_answer3.getText().toString();
                            if (num1[0] % 2 != 0) {
                                if (!TextUtils.isEmpty(string)) {//删除子串的最后一个
                                    String part1 = string.substring(0, string.length() - 1);
                                    String start = part1 + "";
                                    et_answer3.setText(start);
                                    et_answer3.setSelection(et_answer3.getText().length());

                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });
                et_answer3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        pingCeChildEntity.setAnswer(editable.toString());
                    }
                });
                ll_container.addView(et_answer3);
                layoutContainer.addView(ll_container);
                layoutContainer.addView(line);
                break;

            // Both type codes share one single-choice widget; the whole row, not just the text,
            // opens the popup.
            case "L":
            case "SELECT":
                final TextView tv_range = new TextView(getApplicationContext());
                tv_range.setSingleLine(true);
                tv_range.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tv_range.setTextColor(Color.GRAY);
                tv_range.setGravity(Gravity.CENTER_VERTICAL);
                judgeAnswerLayoutparams.setMargins(30, 20, 30, 20);
                tv_range.setLayoutParams(judgeAnswerLayoutparams);
                tv_range.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                ll_container.addView(tv_range);
                layoutContainer.addView(ll_container);
                layoutContainer.addView(line);
                // Example: "是***否" yields the two options "是" and "否".
                final String[] strArray =
                        (pingCeEntity.getQuestion_option()).split("\\*\\*\\*");//选项以***分隔,星号需要转义
                tv_range.setText("请选择(单选)"); //默认文字
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopwindow(strArray, tv_range);
                    }
                });
                break;

            case "CHECKBOX":
                //答案
                final TextView tv_range2 = new TextView(getApplicationContext());
                tv_range2.setText("请选择(多选)"); //默认文字
                tv_range2.setTextColor(Color.GRAY);
                tv_range2.setSingleLine(true);
                tv_range2.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tv_range2.setGravity(Gravity.CENTER_VERTICAL);
                judgeAnswerLayoutparams.setMargins(30, 20, 30, 20);
                tv_range2.setLayoutParams(judgeAnswerLayoutparams);
                tv_range2.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                ll_container.addView(tv_range2);
                layoutContainer.addView(ll_container);
                layoutContainer.addView(line);
                final String[] strArray2 =
                        (pingCeEntity.getQuestion_option()).split("\\*\\*\\*");//选项以***分隔,星号需要转义

                // The multiple-choice popup builds its selection from strArray2 each time it
                // opens; the joined result is written back into tv_range2.
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopwindow2(strArray2, tv_range2);
                    }
                });
                break;

            case "DATETIME":

                final TextView tv_range4 = new TextView(getApplicationContext());
                tv_range4.setSingleLine(true);
                tv_range4.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tv_range4.setTextColor(Color.GRAY);
                tv_range4.setGravity(Gravity.CENTER_VERTICAL);
                judgeAnswerLayoutparams.setMargins(30, 20, 30, 20);
                tv_range4.setLayoutParams(judgeAnswerLayoutparams);
                tv_range4.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                ll_container.addView(tv_range4);
                layoutContainer.addView(ll_container);
                layoutContainer.addView(line);
                tv_range4.setText("请选择日期"); //默认文字
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker receives pingCeChildEntity and tv_range4 so the chosen date
                        // can be shown and stored without a callback here.
                        DatePicker.showDate(pingCeChildEntity, tv_range4, PingCeReportActivity3.this);
                    }
                });
                break;
        }
    }

    /**
     * Builds a new adapter over imageList on every change instead of notifying the old one; the
     * adapter also gets mHandler and MAX_SELECT_COUNT.
     */
    private void saveImageData() {
        adapter = new GridAdapter2(getApplicationContext(), imageList, mHandler, MAX_SELECT_COUNT);
        imageGridview.setAdapter(adapter);

    }

    private void saveVideoData() {
        videoGridAdapter = new VideoGridAdapter(getApplicationContext(), videoList, mHandler);
        videoGridview.setAdapter(videoGridAdapter);
    }

    //拍照和选取图片
    private void getImageData() {
        mSelectImages.clear();
        imageList.clear();
        saveImageData();
        imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Example: with 2 images the add tile is index 2; taps on indices 0 and 1 do
                // nothing here. The keyboard is hidden first so the popup is not covered.
                if (position == imageList.size()) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                    PopupWindows photo = new PopupWindows(PingCeReportActivity3.this, imageGridview);
                }
            }
        });
    }

    private void getVideoData() {
        saveVideoData();
        videoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == videoList.size()) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                    PopupWindows_video history = new PopupWindows_video(PingCeReportActivity3.this, videoGridview);
                }

            }
        });
    }

    //拍照获取图片
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String filename = "/";
            //存放路径
            String _path = Environment.getExternalStorageDirectory() + File.separator;
            //文件名为去掉横线的UUID
            String UUID1 = UUID.randomUUID().toString();
            String filename1 = UUID1.replaceAll("-", "");
            filename = String.valueOf(filename1 + ".jpg");
            File file = new File(_path, filename);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            mUri = FileProvider.getUriForFile(PingCeReportActivity3.this, "com.dorrano.panwei.xunchabao.MyApplication", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(intent, TAKE_PICTURE);
            mCurrentPhotoPath = file.getPath();
        } else {
            String filename = "/";
            //文件名为去掉横线的UUID
            String UUID1 = UUID.randomUUID().toString();
            String filename1 = UUID1.replaceAll("-", "");
            filename = String.valueOf(filename1 + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory()
                    + "/", filename));
            mCurrentPhotoPath = fileUri.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, TAKE_PICTURE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result returns before the switch, so a cancelled capture adds
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Photo result: read the EXIF rotation and location of the full file, decode it,
            // rotate and save a copy with a new name, then compress that copy into dir_pic. The
            // two branches differ only in which URI is decoded.
            case 2:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //拍摄的原图路径
                    path = mCurrentPhotoPath;
                    int degree = PWUtils.readPictureDegree(path);
                    //获取照片拍摄的地址
                    time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                    Bitmap bitmap_uri_path = PWUtils.getBitmapFromUri(mUri, PingCeReportActivity3.this);
                    //文件名为时间戳加四位随机数
                    Long now = System.currentTimeMillis();
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    // Name is the current time as yyyyMMddHHmmss plus a random number from 1000 to
                    // 9999, giving an 18-digit name before ".jpg".
                    String filename = df.format(now) + (int) (Math.random() * 9000 + 1000);

                    String filename2 = String.valueOf(filename + ".jpg");
                    Log.i("111111111111111", filename2);
                    //旋转后保存图片
                    String picturePath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap_uri_path), time_address, Environment.getExternalStorageDirectory() + "/", PingCeReportActivity3.this, filename2);
                    //进行图片压缩
                    Luban.with(PingCeReportActivity3.this)
                            .load(picturePath)                     //传入要压缩的图片
                            .ignoreBy(1)                                  //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    //压缩成功后调用，返回压缩后的图片文件
                                    imageList.add(file.getPath());
                                    saveImageData();
                                    //保存阿里云路径和本地路径到数据库
                                    String aliyunpath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();
                                    Picture_Pingce_Info2 picture_pingce_info = new Picture_Pingce_Info2();
                                    picture_pingce_info.setLocalPath(file.getPath());
                                    picture_pingce_info.setTaskReportId(pingCeChildEntity.getParentId());
                                    picture_pingce_info.setAliyunpath(aliyunpath);
                                    picture_pingce_info.setPicInfo(time_address);
                                    picture_pingce_info.setReportItem(newRepotItemID);

                                    try {

                                        HomeActivity.dbUtils.save(picture_pingce_info);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();    //启动压缩

                } else {
                    //拍摄的原图路径
                    path = mCurrentPhotoPath;
                    int degree = PWUtils.readPictureDegree(path);
                    //获取照片拍摄的地址
                    time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                    Bitmap bitmap_uri_path = PWUtils.getBitmapFromUri(fileUri, PingCeReportActivity3.this);
                    //文件名为时间戳加四位随机数
                    Long now = System.currentTimeMillis();
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    String filename = df.format(now) + (int) (Math.random() * 9000 + 1000);

                    String filename2 = String.valueOf(filename + ".jpg");
                    Log.i("111111111111111", filename2);
                    //旋转后保存图片
                    String picturePath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap_uri_path), time_address, Environment.getExternalStorageDirectory() + "/", PingCeReportActivity3.this, filename2);
                    //进行图片压缩
                    Luban.with(PingCeReportActivity3.this)
                            .load(picturePath)                     //传入要压缩的图片
                            .ignoreBy(1)                                  //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    //压缩成功后调用，返回压缩后的图片文件
                                    imageList.add(file.getPath());
                                    saveImageData();
                                    //保存阿里云路径和本地路径到数据库
                                    String aliyunpath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();
                                    Picture_Pingce_Info2 picture_pingce_info = new Picture_Pingce_Info2();
                                    picture_pingce_info.setTaskReportId(pingCeChildEntity.getParentId());
                                    picture_pingce_info.setLocalPath(file.getPath());
                                    picture_pingce_info.setAliyunpath(aliyunpath);
                                    picture_pingce_info.setPicInfo(time_address);
                                    picture_pingce_info.setReportItem(newRepotItemID);
                                    try {

                                        HomeActivity.dbUtils.save(picture_pingce_info);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }


                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();    //启动压缩

                }
                break;
            // Gallery result: each chosen image gets its own rotation, save and compression pass;
            // an empty selection only shows a toast.
            case SELECT_IMAGE_REQUEST:

                ArrayList<Image> selectImages = data.getParcelableArrayListExtra("EXTRA_RESULT");
                mSelectImages.clear();
                mSelectImages.addAll(selectImages);
                if (mSelectImages.isEmpty()) { //没有选择图片
                    Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < mSelectImages.size(); i++) {

                        time_address = PWUtils.getPhotoLocation(mSelectImages.get(i).getPath(), getApplicationContext(), "selectPic");
                        // Copied into a final local because the compression callback runs later
                        // and time_address is overwritten by the next loop pass.
                        final String picInfo = time_address;
                        int degree = PWUtils.readPictureDegree(mSelectImages.get(i).getPath());
                        fileUri = Uri.fromFile(new File(mSelectImages.get(i).getPath()));
                        //获得未压缩的图片
                        Bitmap bitmap_notCompress = BitmapFactory.decodeFile(mSelectImages.get(i).getPath());
                        //文件名为随机数
                        Double now = (Math.random() * 9 + 1) * 100000;
                        String filename2 = String.valueOf(now + ".jpg");
                        //旋转后保存图片
                        final String newPath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap_notCompress),
                                time_address, Environment.getExternalStorageDirectory() + "/" + dir_pic, PingCeReportActivity3.this, filename2);

                        Luban.with(PingCeReportActivity3.this)
                                .load(newPath)                     //传入要压缩的图片
                                .ignoreBy(1)                                  //忽略不压缩图片的大小
                                .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                                .setCompressListener(new OnCompressListener() { //设置回调
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        //压缩成功后调用，返回压缩后的图片文件
                                        imageList.add(file.getPath());
                                        saveImageData();
                                        //删除未压缩的图片
                                        FileUtils.deleteFile(newPath);
                                        //保存阿里云路径和本地路径到数据库
                                        String aliyunpath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();
                                        Picture_Pingce_Info2 picture_pingce_info = new Picture_Pingce_Info2();
                                        picture_pingce_info.setLocalPath(file.getPath());
                                        picture_pingce_info.setTaskReportId(pingCeChildEntity.getParentId());
                                        picture_pingce_info.setAliyunpath(aliyunpath);
                                        picture_pingce_info.setPicInfo(picInfo);
                                        picture_pingce_info.setReportItem(newRepotItemID);

                                        try {

                                            HomeActivity.dbUtils.save(picture_pingce_info);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }


                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                }).launch();    //启动压缩

                    }
                }
                break;

            // Video capture result: on API 24 and later the path is rebuilt from the file name
            // saved in preferences by createMediaFile, below it mCurrentVideoPath is used; the
            // database row uses the preference name in both cases.
            case REQUEST_VIDEO_CODE://相机拍摄视频
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    videoList.add(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    saveVideoData();
                } else {
                    videoList.add(mCurrentVideoPath);
                    saveVideoData();
                }
                //保存到数据库里
                VideoInfo_pingce videoInfo_pingce = new VideoInfo_pingce();
                videoInfo_pingce.setLocalPath(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                videoInfo_pingce.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/video/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                videoInfo_pingce.setTask_report_id(pingCeChildEntity.getParentId());
                videoInfo_pingce.setReportItem(newRepotItemID);
                try {
                    HomeActivity.dbUtils.save(videoInfo_pingce);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Log.i("1111111111111", "handleCrop: " + mCurrentVideoPath);

                break;

            // Request 1 is the video picker; its result carries a PWUtils.VideoInfo whose data
            // field is the source file path.
            case 1://选取的视频
                final String videoPath = ((PWUtils.VideoInfo) data.getSerializableExtra("videoInfo")).data;
                String UUID1 = UUID.randomUUID().toString();
                String filename1 = UUID1.replaceAll("-", "");
                // Copies get a dash-free UUID with "_1.mp4", so a picked video never overwrites an
                // earlier file in dir_video.
                String filename2 = String.valueOf(filename1 + "_" + 1 + ".mp4");
                boolean copyFile = FileUtils.copyFile(videoPath, Environment.getExternalStorageDirectory() + "/" + dir_video + "/", filename2);
                LogUtil.i("//////////" + copyFile);
                // Only a successful copy is listed and saved; the database row points at the copy
                // inside dir_video so it is part of the zipped case folder.
                if (copyFile) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        videoList.add(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + filename2);
                        saveVideoData();
                    } else {
                        videoList.add(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + filename2);
                        saveVideoData();
                    }
                    //保存到数据库里
                    VideoInfo_pingce videoInfo1 = new VideoInfo_pingce();
                    videoInfo1.setLocalPath(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + filename2);
                    videoInfo1.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/video/" + filename2);
                    videoInfo1.setTask_report_id(pingCeChildEntity.getParentId());
                    videoInfo1.setReportItem(newRepotItemID);
                    try {
                        HomeActivity.dbUtils.save(videoInfo1);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "视频复制失败", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    //录制视频////////////////////////////////////
    private File createMediaFile(int type) throws IOException {
        String UUID1 = UUID.randomUUID().toString();
        String filename1 = UUID1.replaceAll("-", "");
        String filename2 = filename1 + "_" + type + ".mp4";
        SharePreferenceUtils.getInstance(getApplicationContext()).setTempVideoPath(filename2);
        if (videoNames == null) {
            videoNames = new ArrayList<>();
            videoNames.add(filename2);
        } else {
            videoNames.add(filename2);
        }

        File mediaFile = new File(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + filename2);
        Log.i("1111111111", "createMediaFile: " + mediaFile.toString());
        return mediaFile;

    }

    private String mCurrentVideoPath;
    private List<String> videoList = new ArrayList<>();

    private void recordVideo(int type) {
        Uri uri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without camera permission only the request with code 3 is made and no recording
            // starts; the user must tap again after granting.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {

                        mUri = FileProvider.getUriForFile(PingCeReportActivity3.this, "com.dorrano.panwei.xunchabao.MyApplication", createMediaFile(type));
                        mCurrentVideoPath = mUri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);//指定用相机拍摄保存的磁盘路径
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//指定视频的时长为10秒
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//指定高质量
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);

                } else {
                    try {
                        uri = Uri.fromFile(createMediaFile(type));
                        mCurrentVideoPath = uri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//指定视频的时长为10秒
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//指定用相机拍摄保存的磁盘路径
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//指定高质量
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {

                    mUri = FileProvider.getUriForFile(PingCeReportActivity3.this, "com.dorrano.panwei.xunchabao.MyApplication", createMediaFile(type));
                    mCurrentVideoPath = mUri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);//指定用相机拍摄保存的磁盘路径
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//指定视频的时长为10秒
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//指定高质量
                startActivityForResult(intent, REQUEST_VIDEO_CODE);

            } else {
                try {
                    uri = Uri.fromFile(createMediaFile(type));
                    mCurrentVideoPath = uri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//指定视频的时长为10秒
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//指定用相机拍摄保存的磁盘路径
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//指定高质量
                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            }
        }

    }

    /**
     * @Description:显示pop选择框
     */
    //单选
    private void showPopwindow(final String[] strArray, final TextView tv_range) {
        ViewGroup content = this.findViewById(android.R.id.content);
        View view = content.getChildAt(0);
        View contentView = View.inflate(PingCeReportActivity3.this, R.layout.customize_list, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(contentView,
                width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The translucent black background dims the screen behind the list; a background drawable
        // is also what lets the focusable popup close on the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        final ListView listView = contentView.findViewById(R.id.listview);
        final TextView tv_content = contentView.findViewById(R.id.content);
        listView.setAdapter(new CustomizeListAdapter(strArray, getApplicationContext()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_range.setText(strArray[position]);
                pingCeChildEntity.setAnswer(strArray[position]);
                popupWindow.dismiss();
            }
        });
    }

    //设置场景题
    private void showPopwindow3(final String[] strArray, final String[] codes, final TextView tv_range) {
        ViewGroup content = this.findViewById(android.R.id.content);
        View view = content.getChildAt(0);
        View contentView = View.inflate(PingCeReportActivity3.this, R.layout.customize_list, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(contentView,
                width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        final ListView listView = contentView.findViewById(R.id.listview);
        final TextView tv_content = contentView.findViewById(R.id.content);
        listView.setAdapter(new CustomizeListAdapter(strArray, getApplicationContext()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_range.setText(strArray[position]);
                pingCeChildEntity.setValue5(codes[position]);
                popupWindow.dismiss();
            }
        });
    }

    //多选
    private void showPopwindow2(String[] strArray, final TextView tv_range) {
        ViewGroup content = this.findViewById(android.R.id.content);
        View view = content.getChildAt(0);
        View contentView = View.inflate(PingCeReportActivity3.this, R.layout.customize_list2, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView cancle = contentView.findViewById(R.id.cancle);
        TextView finish = contentView.findViewById(R.id.finish);
        final ListView listView = contentView.findViewById(R.id.listview);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection keeps the popup open with a toast.
                if (data != null) {
                    if (data.size() > 0) {
                        StringBuffer sb = null;
                        // Each option is followed by a comma, so picking B and C gives the answer
                        // "B,C," with a trailing comma.
                        for (int i = 0; i < data.size(); i++) {
                            if (sb == null) {
                                sb = new StringBuffer();
                                sb.append(data.get(i));
                                sb.append(",");
                            } else {
                                sb.append(data.get(i));
                                sb.append(",");
                            }
                        }
                        tv_range.setText(sb);
                        pingCeChildEntity.setAnswer(sb.toString());
                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击了第几个条目
                itemList.get(position).status = !itemList.get(position).status;
                initAdapter(listView, strArray);

            }
        });
        init(strArray, listView);
    }

    /**
     * itemList holds one check state per option in the popup's order; data holds the checked
     * option texts and is reused across popups.
     */
    private List<Item> itemList;
    private List<String> data;

    /**
     * Resets the check states on every popup opening, so a previous selection is not shown again;
     * data is kept but cleared inside initAdapter.
     */
    private void init(String[] strArray, ListView listView) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else {
            itemList.clear();
        }

        if (data == null) {
            data = new ArrayList<>();
        }
        for (String s : strArray) {
            itemList.add(new Item(s, false));
        }
        initAdapter(listView, strArray);
    }

    /**
     * Recreates MyAdapter over itemList and rebuilds data from scratch in option order. Example:
     * options A, B, C with C then A toggled give data [A, C]. strArray must have at least as many
     * entries as itemList.
     */
    public void initAdapter(ListView listView, String[] strArray) {
        int size = itemList.size();
        LogUtil.i("itemListSIZE" + size + "/////" + itemList.get(0));
        myAdapter = new MyAdapter(itemList, getApplicationContext());
        listView.setAdapter(myAdapter);
        int size1 = itemList.size();
        Log.i("1111111111111", "initAdapter: " + size1);
        data.clear();
        for (int i = 0; i < size1; i++) {
            if (itemList.get(i).status) {
                data.add(strArray[i]);

            } else {
                data.remove(strArray[i]);
            }
        }
        Log.i("1111111111111", "initAdapter: " + "已选中 " + data.size() + " 项");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //对返回键进行处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.back, R.id.shangbao, R.id.shangbao_jilu, R.id.img_luyin})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.back:
                this.finish();
                break;

            case R.id.shangbao:
                //正在录音时先结束录音
                if (img_isChanged) {
                    imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                    String string = text.getText().toString();
                    if (string.equals("录制音频中...")) {
                        timerTask.cancel();
                        timer1.cancel();
                        stopRecord();
                        text.setText("点击'录制'按钮开始录制语音");
                        if (recordRecycleAdapter == null) {
                            recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                            listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            recordRecycleAdapter.setOnClick(this::onClick);
                            listview.setAdapter(recordRecycleAdapter);
                        } else {
                            recordRecycleAdapter.notifyDataSetChanged();
                        }
                    }
                }
                //在上传前先将录音,以及上传的照片的路径和上传的视频的路径进行汇总

                if ("未答".equals(pingCeChildEntity.getAnswer())) {
                    PWUtils.makeToast(getApplicationContext(), "指标为必答题");
                } else {
                    pingCeChildEntity.setDescription(description.getText() + "");
                    // Remote archive key appxc/<report item id>/casePic/<report item id>.zip;
                    // message 8 later finds this record by it.
                    String aliyunYasuobaoPath = "appxc/" + newRepotItemID + "/casePic/" + newRepotItemID + ".zip";
                    pingCeChildEntity.setAli_yasuobao_path(aliyunYasuobaoPath);
                    //汇总图片的阿里云路径(带图片信息)和本地路径
                    try {
                        // Only rows with both this parent id and this report item id are
                        // collected, so files from earlier submissions of the same indicator are
                        // excluded.
                        List<Picture_Pingce_Info2> pictureInfoList = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info2.class).where("taskReportId", "=", pingCeChildEntity.getParentId()).and("reportItem", "=", newRepotItemID));
                        LogUtil.i("pingCeChildEntity.getParentId" + pingCeChildEntity.getParentId());
                        if (pictureInfoList.size() > 0) {
                            StringBuffer pictureAilPath = null;
                            StringBuffer pictureLocalPath = null;
                            for (int i = 0; i < pictureInfoList.size(); i++) {
                                if (pictureAilPath == null) {
                                    pictureAilPath = new StringBuffer();
                                    // Each entry is remote path, '#', picture info, and entries
                                    // are joined with '&'. uploadWordData splits on these
                                    // separators again.
                                    pictureAilPath.append(pictureInfoList.get(i).getAliyunpath() + "#" + pictureInfoList.get(i).getPicInfo());
                                } else {
                                    pictureAilPath.append("&");
                                    pictureAilPath.append(pictureInfoList.get(i).getAliyunpath() + "#" + pictureInfoList.get(i).getPicInfo());
                                }
                                if (pictureLocalPath == null) {
                                    pictureLocalPath = new StringBuffer();
                                    pictureLocalPath.append(pictureInfoList.get(i).getLocalPath());
                                } else {
                                    pictureLocalPath.append("&");
                                    pictureLocalPath.append(pictureInfoList.get(i).getLocalPath());
                                }
                            }
                            // The remote string goes to pictures for upload, the local one to
                            // localPath_pic; with no rows both become empty strings.
                            pingCeChildEntity.setPictures(pictureAilPath.toString());
                            pingCeChildEntity.setLocalPath_pic(pictureLocalPath.toString());
                            LogUtil.i(pictureLocalPath.toString());
                        } else {
                            pingCeChildEntity.setPictures("");
                            pingCeChildEntity.setLocalPath_pic("");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Videos are joined the same way but without the '#' info part.
                        List<VideoInfo_pingce> videoInfoList = HomeActivity.dbUtils.findAll(Selector.from(VideoInfo_pingce.class).where("task_report_id", "=", pingCeChildEntity.getParentId()).and("reportItem", "=", newRepotItemID));
                        if (videoInfoList.size() > 0) {
                            StringBuffer videoAilPath = null;
                            StringBuffer videoLocalPath = null;
                            for (int i = 0; i < videoInfoList.size(); i++) {
                                if (videoAilPath == null) {
                                    videoAilPath = new StringBuffer();
                                    videoAilPath.append(videoInfoList.get(i).getAliyunpath());
                                } else {
                                    videoAilPath.append("&");
                                    videoAilPath.append(videoInfoList.get(i).getAliyunpath());
                                }

                                if (videoLocalPath == null) {
                                    videoLocalPath = new StringBuffer();
                                    videoLocalPath.append(videoInfoList.get(i).getLocalPath());
                                } else {
                                    videoLocalPath.append("&");
                                    videoLocalPath.append(videoInfoList.get(i).getLocalPath());
                                }
                            }
                            //用&拼接之后的路径
                            pingCeChildEntity.setVideos(videoAilPath.toString());
                            pingCeChildEntity.setLocalPath_video(videoLocalPath.toString());
                            LogUtil.i(videoLocalPath.toString());
                        } else {
                            pingCeChildEntity.setVideos("");
                            pingCeChildEntity.setLocalPath_video("");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    try {
                        List<RecordPingCe> recordInfoList = HomeActivity.dbUtils.findAll(Selector.from(RecordPingCe.class).where("task_report_id", "=", pingCeChildEntity.getParentId()).and("reportItem", "=", newRepotItemID));
                        if (recordInfoList.size() > 0) {
                            StringBuffer recordAilPath = null;
                            StringBuffer recordLocalPath = null;
                            for (int i = 0; i < recordInfoList.size(); i++) {
                                // By content, recordLocalPath collects the remote paths, which go
                                // to setAudios, and recordAilPath collects the local paths, which
                                // go to setLocalPath_audio.
                                if (recordLocalPath == null) {
                                    recordLocalPath = new StringBuffer();
                                    recordLocalPath.append(recordInfoList.get(i).getAliyunpath());
                                } else {
                                    recordLocalPath.append("&");
                                    recordLocalPath.append(recordInfoList.get(i).getAliyunpath());
                                }

                                if (recordAilPath == null) {
                                    recordAilPath = new StringBuffer();
                                    recordAilPath.append(recordInfoList.get(i).getLocalPath());
                                } else {
                                    recordAilPath.append("&");
                                    recordAilPath.append(recordInfoList.get(i).getLocalPath());
                                }
                            }
                            //用&拼接之后的路径
                            pingCeChildEntity.setAudios(recordLocalPath.toString());
                            pingCeChildEntity.setLocalPath_audio(recordAilPath.toString());
                            LogUtil.i(recordAilPath.toString());
                        } else {
                            pingCeChildEntity.setAudios("");
                            pingCeChildEntity.setLocalPath_audio("");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Saved as not uploaded first; only message 8 changes the status to uploaded.
                    pingCeChildEntity.setUpladId("未上传");
                    try {
                        HomeActivity.dbUtils.save(pingCeChildEntity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        //更新本指标的已答数量
                        PingCeEntityUpdate pingCeEntity_zhibiao = HomeActivity.dbUtils.findFirst(Selector.from(PingCeEntityUpdate.class).where("id", "=", pingCeEntity.getId()).and("task_report_id", "=", pingCeEntity.getTask_report_id()));
                        //将上级指标卡的已完成项目加1
                        PingCeEntityUpdate pingCeEntity_zhibiao_parent = zhibiaoCardList.get(position);
                        PingCeEntityUpdate parent = HomeActivity.dbUtils.findFirst(Selector.from(PingCeEntityUpdate.class).where("id", "=", pingCeEntity_zhibiao_parent.getId()).and("task_report_id", "=", pingCeEntity_zhibiao_parent.getTask_report_id()));
                        // The parent count rises only the first time this indicator is submitted;
                        // the finish flag set here stops later submits from counting again.
                        if (!pingCeEntity_zhibiao.isFinish()) {
                            parent.setAnswer_num(pingCeEntity_zhibiao_parent.getAnswer_num() + 1);
                            pingCeEntity_zhibiao.setFinish(true);
                            HomeActivity.dbUtils.update(parent);
                        }
                        // The indicator's own count is raised on every submit, computed from the
                        // value carried in the launch Intent plus one.
                        pingCeEntity_zhibiao.setAnswer_num(pingCeEntity.getAnswer_num() + 1);
                        HomeActivity.dbUtils.update(pingCeEntity_zhibiao);


                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The upload chain runs through mHandler after finish() is called, so it
                    // continues after this screen closes.
                    mHandler.sendEmptyMessage(101);
                    finish();
                }
                break;
            // Opens the submission history for this indicator, passing its id, task report id and
            // task id.
            case R.id.shangbao_jilu://查看测评上报记录-listview
                Intent intent = new Intent(getApplicationContext(), ZhiBiaoReportRecordActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("dataIndexId", pingCeEntity.getId());
                intent.putExtra("taskReportId", pingCeEntity.getTask_report_id());
                intent.putExtra("projectId", pingCeEntity.getTaskId());
                LogUtils.i(pingCeEntity.getId() + "////" + pingCeEntity.getTask_report_id() + "//////" + pingCeEntity.getTaskId());
                startActivity(intent);
                break;
            case R.id.img_luyin://录音
                // Storage is checked before audio; each missing permission triggers a request and
                // the record button must be tapped again afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {
                        recordAudio();
                    }
                }else {
                    recordAudio();
                }
                break;
        }
    }

    /**
     * Zips the whole case folder into <archive folder>/<millis>/hh.zip, stores that path on the
     * saved record found by report item id and starts the multipart upload with mHandler for the
     * result. It is invoked by reflection from message 101.
     */
    public void uploadData() {
        LogUtil.i("为本项目创建文件夹,用来存放照,视频,音频所在的文件夹");
        //用当前时间的时间戳为文件夹命名,用来存放本项本地照,视频,音频对应的压缩包
        long currentTimeMillis = System.currentTimeMillis();
        String yasuobao = "" + currentTimeMillis;
        //创建压缩包所在文件夹
        yasuobao = dir_yasuobao + "/" + yasuobao;
        LogUtil.i(yasuobao + "//////////" + dir_case);
        FileUtils fileUtils = new FileUtils();
        fileUtils.createFile(yasuobao);
        //创建压缩包
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + yasuobao + "/hh.zip"));
            // The case folder holds the pic, audio and video subfolders, so one archive carries
            // all media of this report item.
            ZipUtils.toZip(getApplicationContext(), Environment.getExternalStorageDirectory() + "/" + dir_case, fileOutputStream, true);
            LogUtil.i("压缩完 " + dir_case + "压缩包路径" + Environment.getExternalStorageDirectory() + "/" + yasuobao + "/hh.zip");
            //将压缩包路径保存到数据库
            String filePath = Environment.getExternalStorageDirectory() + "/" + yasuobao + "/hh.zip";
            try {
                // The record saved on submit is reloaded by report item id, so this requires the
                // save in onViewClicked to have succeeded.
                PingCeChildEntity pingCeChildEntity2 = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("reportItemID", "=", pingCeChildEntity.getReportItemID()));
                pingCeChildEntity2.setLocal_yasuobao(filePath);
                HomeActivity.dbUtils.update(pingCeChildEntity2, "local_yasuobao");
                mService.asyncMultipartUpload1(pingCeChildEntity2.getAli_yasuobao_path(), pingCeChildEntity2.getLocal_yasuobao(), mHandler);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Starts an AMR wideband recording into dir_audio under a name numbered by the first free slot
     * in arr; it does nothing while a recorder already exists.
     */
    private void startRecord() {
        if (mr == null) {
            File path = new File(Environment.getExternalStorageDirectory() + "/" + dir_audio);
            if (!path.exists()) {
                path.mkdirs();
            }
            //生成文件的名称
            int a = 0;
            // Example: with slots 0 and 1 filled, slot 2 is free, so a becomes 3, slot 2 stores
            // "4" and the file ends in "_3.amr". With all four slots filled a stays 0.
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == null) {
                    a = i + 1;
                    arr[i] = String.valueOf(a + 1);
                    break;
                }
            }
            String UUID1 = UUID.randomUUID().toString();
            String filename1 = UUID1.replaceAll("-", "");
            String filename2 = filename1 + "_" + a;
            audioName_amr = filename2 + ".amr";
            audioName_mp3 = filename2 + ".mp3";
            File file = new File(path, audioName_amr);

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //初始化录音
            mr = new MediaRecorder();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);//音频输入源
            // The output format and encoder must match and must be set before setOutputFile and
            // prepare, or MediaRecorder throws an illegal state error.
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            mr.setOutputFile(file.getAbsolutePath());

            //准备、开始
            try {
                mr.prepare();
                mr.start();
                Log.i("1111111111", "startRecord: " + file.getAbsolutePath());
                // The absolute path is kept in preferences; stopRecord reads it back to build the
                // list item and the database row.
                SharePreferenceUtils.getInstance(getApplicationContext()).settempAudioPath(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stops and releases the recorder, adds the recording to the list and saves its RecordPingCe
     * row. Clearing mr is what allows startRecord to begin the next recording.
     */
    private void stopRecord() {

        if (mr != null) {
            mr.stop();
            mr.release();
            mr = null;
        }
        //多个音频添加到list集合里
        recordVoiceInfo = new RecordingItem();
        // The list item and the row both take the path stored by the latest startRecord call.
        recordVoiceInfo.setFilePath(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());//设定文件路径
        records.add(recordVoiceInfo);

        RecordPingCe recordPingCe = new RecordPingCe();
        recordPingCe.setLocalPath(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());
        // The remote name uses the .mp3 name with the same UUID stem as the recorded .amr file.
        recordPingCe.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/audio/" + audioName_mp3);
        recordPingCe.setTask_report_id(pingCeChildEntity.getParentId());
        recordPingCe.setReportItem(newRepotItemID);
        try {
            HomeActivity.dbUtils.save(recordPingCe);
        } catch (DbException e) {
            e.printStackTrace();
        }
        time.setText("00:00");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first permission in the request decides the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    long currentTimeMillis = System.currentTimeMillis();
                    String name = "" + currentTimeMillis;
                    dir_yasuobao = "xunchabaobao/" + "yasuobao";
                    dir_case = "xunchabao/" + name + "/" + "case";
                    dir_pic = "xunchabao/" + name + "/" + "case/" + "pic";
                    dir_audio = "xunchabao/" + name + "/" + "case/" + "audio";
                    dir_video = "xunchabao/" + name + "/" + "case/" + "video";
                    //创建多个文件夹  在SD卡里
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
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "请开启录音权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:

        }
    }

    /**
     * 录音
     */
    private void recordAudio() {
        if (img_isChanged) {
            imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
            String string = text.getText().toString();
            if (string.equals("录制音频中...")) {
                timerTask.cancel();
                timer1.cancel();
                stopRecord();
                text.setText("点击'录制'按钮开始录制语音");
                if (recordRecycleAdapter == null) {
                    recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                    listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recordRecycleAdapter.setOnClick(this::onClick);
                    listview.setAdapter(recordRecycleAdapter);
                } else {
                    recordRecycleAdapter.notifyDataSetChanged();
                }
            }
        } else {

            if (records != null && records.size() < 4) {
                imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin_zanting));
                String string = text.getText().toString();
                // Comparing the prompt text guards against starting a second timer and recorder
                // while one is already running.
                if (string.equals("点击'录制'按钮开始录制语音")) {

                    timer1 = new Timer();

                    timerTask = new TimerTask() {
                        int cnt = 0;

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    time.setText(PWUtils.getStringTime(cnt++));
                                    // cnt counts timer ticks of one second, so 600 ticks is ten
                                    // minutes; the task then stops itself, stops the recorder and
                                    // refreshes the list.
                                    if (cnt == 600) {//每隔1000ms计数器就会加1(默认最多录10分钟)
                                        Toast.makeText(getApplicationContext(), "最多录制10分钟", Toast.LENGTH_LONG).show();
                                        //清除定时器
                                        timerTask.cancel();
                                        timer1.cancel();
                                        imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                                        stopRecord();
                                        text.setText("点击'录制'按钮开始录制语音");
                                        if (recordRecycleAdapter == null) {
                                            recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                                            listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                            recordRecycleAdapter.setOnClick(PingCeReportActivity3.this::onClick);
                                            listview.setAdapter(recordRecycleAdapter);
                                        } else {
                                            recordRecycleAdapter.notifyDataSetChanged();
                                        }
                                        // Flipped back here because this stop does not go through
                                        // recordAudio, whose final toggle would otherwise keep the
                                        // recording state.
                                        img_isChanged = !img_isChanged;
                                    }


                                }
                            });

                        }

                    };
                    // Scheduled before startRecord with no delay, so the clock shows 00:00
                    // immediately.
                    timer1.schedule(timerTask, 0, 1000);
                    startRecord();
                    text.setText("录制音频中...");
                }

            } else {
                Toast.makeText(getApplicationContext(), "最多录制4条语音", Toast.LENGTH_LONG).show();
            }
        }
        // Runs on every call, including when the four-recording limit was hit.
        img_isChanged = !img_isChanged;


    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        Object tag = view.getTag();

        switch (viewId) {
            case R.id.fab_play:
                if (tag != null && tag instanceof Integer) {
                    int position = (int) tag;
                    // The row is found as the RecyclerView child at the tag position, and its
                    // seekbar and labels become the targets of later playback updates.
                    RecyclerView.ViewHolder childViewHolder = listview.getChildViewHolder(listview.getChildAt(position));
                    //获取条目的根视图
                    viewHolder = (RecordRecycleAdapter.ViewHolder) childViewHolder;
                    // The data source is set on the first play tap and whenever a different
                    // recording is tapped.
                    if (isFirst || !TextUtils.equals(records.get(position).getFilePath(), playingPath)) {
                        isFirst = false;
                        playingPath = records.get(position).getFilePath();
                        currentPosition = 0;
                        initMediaPlayer(records.get(position).getFilePath());
                    }
                    isPlayOrPause(records.get(position).getFilePath());
                    viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        //进度改变
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Both labels are refreshed from the player on every progress change,
                            // including the timer's updates.
                            int seconds = mMediaPlayer.getDuration() / 1000;
                            int currentPosition = mMediaPlayer.getCurrentPosition();
                            viewHolder.current_progress_text_view.setText(calculateTime(currentPosition / 1000));
                            viewHolder.file_length_text_view.setText(calculateTime(seconds));

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            isSeekBarChanging = true;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            isSeekBarChanging = false;
                            //从拖拽点开始播放
                            mMediaPlayer.seekTo(seekBar.getProgress());
                            //刷新当前播放时间
                            viewHolder.current_progress_text_view.setText(calculateTime(mMediaPlayer.getCurrentPosition() / 1000));
                        }
                    });
                }
                break;

            // Delete: the file path is read before the row is removed from the adapter, then the
            // matching database row is deleted and the slot number in arr is freed for the next
            // recording.
            case R.id.lajitong:

                if (tag != null && tag instanceof Integer) {
                    int position = (int) tag;
                    String filePath = records.get(position).getFilePath();
                    recordRecycleAdapter.removeData(position);
                    try {
                        RecordPingCe recordPingCe0 = HomeActivity.dbUtils.findFirst(Selector.from(RecordPingCe.class).where("localPath", "=", filePath));

                        HomeActivity.dbUtils.delete(recordPingCe0);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    arr[position] = null;
                    Log.i("1111111111111111", "records.size(): " + records.size());

                }
                break;

        }
    }

    /**
     * 准备播放音乐
     *
     * @param musicPath
     */
    private void initMediaPlayer(String musicPath) {
        String path = musicPath;
        File file = new File(path);
        if (file.exists()) {
            if (mMediaPlayer == null) {
                Log.i("11111111111111", "mediaPlayer 为空");
                mMediaPlayer = new MediaPlayer();
                try {
                    //重置数据源
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    //准备
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //总时长 除以一千换算成秒
                int seconds = mMediaPlayer.getDuration() / 1000;
                //当前音乐播放时间
                int currentPosition = mMediaPlayer.getCurrentPosition();

                //显示时间
                viewHolder.current_progress_text_view.setText(calculateTime(currentPosition / 1000));
                viewHolder.file_length_text_view.setText(calculateTime(seconds));
            } else {
                try {
                    //重置数据源
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    //准备
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //总时长 除以一千换算成秒
                int seconds = mMediaPlayer.getDuration() / 1000;
                //当前音乐播放时间
                int currentPosition = mMediaPlayer.getCurrentPosition();

                //显示时间
                viewHolder.current_progress_text_view.setText(calculateTime(currentPosition / 1000));
                viewHolder.file_length_text_view.setText(calculateTime(seconds));
            }

        }
    }

    private Timer timer;

    /**
     * 播放或者暂停
     *
     * @param musicPath //音频文件路径
     */
    public void isPlayOrPause(String musicPath) {
        File music = new File(musicPath);
        if (music.exists()) {

            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {//如果音乐对象不为空，并且正在播放---暂停该音乐
                Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
                mMediaPlayer.pause();//音乐暂停
                currentPosition = mMediaPlayer.getCurrentPosition();//记录音乐当前播放的位置


                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {

                Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
                // A saved offset of 0 means no earlier pause, so playback starts where the player
                // already is.
                if (currentPosition > 0) {//上一次是暂停播放的状态
                    mMediaPlayer.seekTo(currentPosition);
                    currentPosition = 0;
                }
                mMediaPlayer.start();

                viewHolder.fab_play.setImageResource(R.drawable.zanting);

                int mDuration = mMediaPlayer.getDuration();

                // The max is the duration in milliseconds. The timer below pushes the current
                // position every second; the timer of an earlier resume is cancelled first.
                viewHolder.seekbar.setMax(mDuration);

                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() { //定时器，每秒更新
                    @Override
                    public void run() {
                        // Skips updates while the user drags so the thumb is not pulled back, and
                        // when no player exists.
                        if (!isSeekBarChanging && mMediaPlayer != null) {
                            viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                        }
                    }
                }, 0, 1000);
            }
            //播放完成时回到开头
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {//当完成本曲目的时候，把按钮更改样式
                    mp.seekTo(0);//播放位置
                    viewHolder.fab_play.setImageResource(R.drawable.bofang);
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "您要播放的文件不存在", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 转换时间
     */
    public String calculateTime(int time) {
        if (time >= 60) {//60秒
            int minute = time / 60;//获取分钟
            int second = time % 60;//取余，获取秒数
            if (minute >= 0 && minute < 10) {//比如2:3 改为 02:03
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":" + "0" + second;//分钟数小于10，秒数小于10
                } else {
                    return "0" + minute + ":" + second;//秒数大于10，分数小于10
                }
            } else {
                if (second >= 0 && second < 10) {
                    return minute + ":" + "0" + second;//分数大于10，秒数小于10
                } else {
                    return minute + ":" + second;//分钟和秒数都大于10
                }
            }
        } else if (time < 60) {
            if (time >= 0 && time < 10) {
                return "00:0" + time;// 如 00:08
            }
            return "00:" + time;//如 00:38
        }

        return null;
    }

    //上传文字数据
    private void uploadWordData() {
        List<Object> wordList = new ArrayList<>();
        Map<String, Object> paramMap = new HashMap<>();
        DataIndex dataIndex = new DataIndex();

        //开始往Map集合里添加元素
        if (!"".equals(pingCeChildEntity.getDataIndexId())) {
            dataIndex.setDataIndexID(pingCeChildEntity.getDataIndexId());
            paramMap.put("dataIndex", dataIndex);
        }
        paramMap.put("description", pingCeChildEntity.getDescription());
        TaskReport taskReport = new TaskReport();
        taskReport.setTaskReportID(pingCeChildEntity.getTaskReportID());
        paramMap.put("taskReport", taskReport);
        MonitorSample monitorSample = new MonitorSample();
        monitorSample.setSampleID(pingCeChildEntity.getSampleId());
        paramMap.put("monitorSample", monitorSample);
        paramMap.put("projectId", pingCeChildEntity.getValue4());

        // Each '&' entry is split on '#'; five or more parts fill path, creation time, location,
        // address and equipment by position, and fewer parts keep only the path. Example:
        // "p.jpg#t#l#a#e" fills all five.
        String pictures = pingCeChildEntity.getPictures();
        // 照片
        if (!pictures.equals("") && pictures != null) {
            String[] splitPic = pictures.split("&");
            if (splitPic.length > 0) {
                List<Picture> listStrHavePic = new ArrayList<>();
                for (int i = 0; i < splitPic.length; i++) {
                    Picture picture = new Picture();
                    String[] pictureAndLocation = splitPic[i].split("#");
                    if (pictureAndLocation.length >= 5) {
                        picture.setPath(pictureAndLocation[0]);
                        picture.setCreateTime(pictureAndLocation[1]);
                        picture.setLocation(pictureAndLocation[2]);
                        picture.setAddress(pictureAndLocation[3]);
                        picture.setEquipment(pictureAndLocation[4]);
                    } else {
                        if (pictureAndLocation.length > 0)
                            picture.setPath(pictureAndLocation[0]);
                    }
                    listStrHavePic.add(picture);
                }
                paramMap.put("casePictures", listStrHavePic);
            }
        }


        // 音频和视频
        String audios = pingCeChildEntity.getAudios();
        String videos = pingCeChildEntity.getVideos();
        if (!audios.equals("") && audios != null && !videos.equals("") && videos != null) {
            String[] splitAudio = audios.split("&");
            String[] splitVideo = videos.split("&");
            List<Audio> listStrHaveAudio = null;
            if (splitAudio.length > 0) {
                listStrHaveAudio = new ArrayList<>();
                for (int j = 0; j < splitAudio.length; j++) {
                    Audio audioPlus = new Audio();
                    audioPlus.setPath(splitAudio[j]);
                    audioPlus.setKind("audio");
                    listStrHaveAudio.add(audioPlus);
                }
            }
            if (videos.length() > 0) {
                if (listStrHaveAudio == null) {
                    listStrHaveAudio = new ArrayList<>();
                }
                for (int k = 0; k < splitVideo.length; k++) {
                    Audio videoPlus = new Audio();
                    videoPlus.setPath(splitVideo[k]);
                    videoPlus.setKind("video");
                    listStrHaveAudio.add(videoPlus);
                }
            }
            paramMap.put("caseAudioList", listStrHaveAudio);
        } else if (!audios.equals("") && audios != null && (videos.equals("") || videos != null)) {
            String[] splitAudio = audios.split("&");
            List<Audio> listStrHaveAudio = null;
            if (splitAudio.length > 0) {
                listStrHaveAudio = new ArrayList<>();
                for (int j = 0; j < splitAudio.length; j++) {
                    Audio audioPlus = new Audio();
                    audioPlus.setPath(splitAudio[j]);
                    audioPlus.setKind("audio");
                    listStrHaveAudio.add(audioPlus);
                }

                paramMap.put("caseAudioList", listStrHaveAudio);
            }
        } else if (!videos.equals("") && videos != null && (audios.equals("") || audios != null)) {
            String[] splitVideo = videos.split("&");
            List<Audio> listStrHaveAudio = null;
            if (splitVideo.length > 0) {
                listStrHaveAudio = new ArrayList<>();
                for (int j = 0; j < splitVideo.length; j++) {
                    Audio audioPlus = new Audio();
                    audioPlus.setPath(splitVideo[j]);
                    audioPlus.setKind("video");
                    listStrHaveAudio.add(audioPlus);
                }
                paramMap.put("caseAudioList", listStrHaveAudio);
            }

        }


        // Keys added after the media branches appear in every request, even when no media list was
        // built.
        paramMap.put("reportItemID", pingCeChildEntity.getReportItemID());
        paramMap.put("answer", pingCeChildEntity.getAnswer());
        paramMap.put("dataIndexCodeTwo", pingCeChildEntity.getValue5());
        paramMap.put("createTime", pingCeChildEntity.getCreatTime());
        wordList.add(paramMap);
        // fastjson serializes the nested DataIndex, TaskReport, MonitorSample, Picture and Audio
        // objects through their getters into the request body.
        String s1 = JSON.toJSONString(wordList);

        try {
            // The session id is attached to the path as ";jsessionid=" so the server links the
            // request to the logged-in session.
            NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(),
                    s1, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String string = response.body().string();
                            LogUtil.i(string);
                            try {
                                final JSONObject jsonObject = new JSONObject(string);
                                // A JSON code of 200 counts as success; any other code shows the
                                // server's "message", and unparsable JSON is only printed.
                                if (jsonObject.optInt("code") == 200) {


                                    // The toasts are posted with runOnUiThread, so they show on
                                    // the main thread whichever thread delivers the callback.
                                    PingCeReportActivity3.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PWUtils.makeToast(getApplicationContext(), "修改成功");

                                        }

                                    });

                                } else {
                                    PingCeReportActivity3.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            PWUtils.makeToast(getApplicationContext(), jsonObject.optString("message"));
                                        }
                                    });


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Call call, final IOException e) {
                            PingCeReportActivity3.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(getApplicationContext(), e.toString());
                                }
                            });

                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照和选取图片
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.item_popupwindows, null);

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so outside touches and the back key can dismiss the
            // focusable popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //拍照
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Missing camera permission only sends request 3 and keeps the popup open;
                        // photo() runs on a later tap once granted.
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity3.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);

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
                    //相册选取
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity3.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);

                        } else {
                            Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                            intent.putParcelableArrayListExtra("selected_images", mSelectImages);
                            // Example: with a maximum of 9 and 3 images already added, the picker
                            // may return at most 6.
                            intent.putExtra("maxSize", MAX_SELECT_COUNT - imageList.size());
                            // Cleared after being put in the Intent, so the next result replaces
                            // rather than extends the previous selection.
                            mSelectImages.clear();
                            startActivityForResult(intent, SELECT_IMAGE_REQUEST);
                            dismiss();
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                        intent.putParcelableArrayListExtra("selected_images", mSelectImages);
                        intent.putExtra("maxSize", MAX_SELECT_COUNT - imageList.size());
                        mSelectImages.clear();
                        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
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
     * Same bottom sheet for videos: the camera button records with type 1 and the gallery button
     * lists device videos for VideoSelectActivity.
     */
    public class PopupWindows_video extends PopupWindow {
        public PopupWindows_video(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.item_popupwindow_video, null);

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //拍摄视频
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity3.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);

                        } else {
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
                    //视频选取
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportActivity3.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            // When storage permission is missing, request 1 is sent and videoInfos
                            // keeps its previous value for the size check below.
                            videoInfos = PWUtils.initVideoData(getApplicationContext());

                        }
                    } else {
                        videoInfos = PWUtils.initVideoData(getApplicationContext());
                    }
                    // The list goes to VideoSelectActivity as a Serializable extra, and its result
                    // returns through request code 1 in onActivityResult.
                    if (videoInfos.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), VideoSelectActivity.class);
                        intent.putExtra("list", (Serializable) videoInfos);
                        startActivityForResult(intent, 1);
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

    /**
     * Device videos found by the last gallery button tap; it stays null until the first successful
     * scan.
     */
    private List<PWUtils.VideoInfo> videoInfos;
}
