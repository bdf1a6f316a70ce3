/*
 * Lets the user answer one indicator question, attach photos, videos and up to four audio
 * recordings, and submit the answer as a PingCeChildEntity row. initView reads the question and
 * the media settings, builds the storage folders and a fresh report item ID, then initQuestionView
 * builds one answer widget for the question type. Captures and picks go out through
 * startActivityForResult and come back in onActivityResult, which compresses or copies the files
 * and saves one database row per file under parentId and the report item ID. On submit those rows
 * are joined into '&'-separated strings on the entity, the entity and the indicator counters are
 * saved, and message 101 queues uploadData to zip the case folder. The directory fields must be
 * set, by initView or by the code-1 permission callback, before any file is written.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.app.Activity;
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

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CustomizeListAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyAdapter;
import com.dorrano.panwei.xunchabao.adapter.VideoGridAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordRecycleAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog2;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.Image;
import com.dorrano.panwei.xunchabao.modle.Item;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info2;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so that this::onClick can be handed to RecordRecycleAdapter for
 * the delete and play buttons of each recording row. ButterKnife sends the bound buttons to
 * onViewClicked instead. All screen state sits in instance fields shared by the UI callbacks, the
 * Luban compression callbacks, the handler and the timer tasks.
 */
public class PingCeReportActivity2 extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.select_callRecord)
    Button selectCallRecord;
    @BindView(R.id.call_record)
    TextView callRecord;
    /**
     * Lists the audio recordings. Its adapter is created the first time a recording stops, and
     * onClick reads row holders back out of it by child index.
     */
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.listview2)
    RecyclerView listview2;
    @BindView(R.id.img_luyin)
    ImageView imgLuyin;
    @BindView(R.id.tv_luyin)
    TextView tvLuyin;
    /**
     * Shows the elapsed recording time while recording. stopRecord resets it to "00:00".
     */
    @BindView(R.id.time)
    TextView time;
    /**
     * The text shown here also serves as the recording state. recordAudio and the submit handler
     * compare it with "录制音频中..." and "点击'录制'按钮开始录制语音" to decide whether a recording is running, so
     * each literal must stay the same everywhere it is compared.
     */
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.lauout_luyin)
    RelativeLayout lauoutLuyin;
    @BindView(R.id.tv_zhaopian)
    TextView tvZhaopian;
    @BindView(R.id.tv_shipin)
    TextView tvShipin;
    @BindView(R.id.layout_zhaopian)
    LinearLayout layoutZhaopian;
    @BindView(R.id.layout_shipin)
    LinearLayout layoutShipin;
    /**
     * initQuestionView fills this with the question row and a one-pixel divider.
     */
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.description)
    EditText description;
    /**
     * Submit button, handled in onViewClicked.
     */
    @BindView(R.id.shangbao)
    Button shangbao;
    @BindView(R.id.shangbao_jilu)
    TextView shangbaoJilu;
    @BindView(R.id.changjingwenti)
    TextView changjingwenti;
    @BindView(R.id.changjingwentidaan)
    TextView changjingwentidaan;
    /**
     * Both grids are refreshed by setting a new adapter (see saveImageData and saveVideoData), not
     * by notifying the old one.
     */
    @BindView(R.id.image_gridview)
    MyGridView imageGridview;
    @BindView(R.id.video_gridview)
    MyGridView videoGridview;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.ll_container2)
    LinearLayout llContainer2;
    /**
     * Playback progress timer. isPlayOrPause cancels and recreates it on every resume, so at most
     * one progress task runs at a time.
     */
    private Timer timer;
    /**
     * Recording counter timer and its task. recordAudio creates both, and they are cancelled when
     * a recording stops by a tap, by submit or by the 600-tick limit.
     */
    private Timer timer1;
    private TimerTask timerTask;
    /**
     * Dialog with the question's description. A new one is built each time the "查看" link is
     * tapped.
     */
    private CommomDialog2 commomDialog;
    /**
     * The answer record this screen builds. initView fills its keys, the question widgets set its
     * answer, and submit copies the attachment strings onto it and saves it.
     */
    private PingCeChildEntity pingCeChildEntity;
    private DataIndexInfo dataIndexInfo;
    /**
     * Card list from the intent. On submit, the entry at position has its counter updated.
     */
    private List<DataIndexInfo> zhibiaoCardList;
    /**
     * Scene-question rows, loaded only for the "lajizhili" monitor type.
     */
    private List<DataIndexInfo> dataIndexInfoList;
    /**
     * Taken from dataIndexInfo.getValue(). The case directories are only created when this value
     * is non-empty.
     */
    private String dir_picture;//指标照片存放目录
    /**
     * All directory fields are paths relative to the external storage root, and
     * Environment.getExternalStorageDirectory() plus "/" is put in front wherever files are
     * written. The case folders share one millisecond prefix, e.g. "xunchabao/<millis>/case/pic",
     * while dir_yasuobao is a fixed path. The fields stay null until storage permission is
     * granted, in initView or in onRequestPermissionsResult case 1.
     */
    private String dir_case;//案例目录
    private String dir_pic;//案例/照片
    private String dir_audio;//案例/音频
    private String dir_video;//案例/视频
    private String dir_yasuobao;//压缩包目录
    /**
     * Location and time text returned by PWUtils.getPhotoLocation. It is drawn onto the photo and
     * saved as the picture row's picInfo.
     */
    private String time_address;
    /**
     * Built in initView from the last 13 characters of taskReportId plus "_" and a 17-digit
     * yyyyMMddHHmmssSSS timestamp. For example, "TR-0000000123456789" gives "0000123456789_"
     * followed by the timestamp. It stays null when the ID is missing, empty or 13 characters or
     * shorter, and every row and remote path then contains the text "null".
     */
    private String newRepotItemID;//任务报告ID后13位+时间戳
    /**
     * Index into zhibiaoCardList of the card being answered. It defaults to 0 when the extra is
     * absent.
     */
    private int position;
    private int index;
    private VideoGridAdapter videoGridAdapter;
    /**
     * Videos listed by PWUtils.initVideoData. The value is kept across taps of the video album
     * button.
     */
    private List<PWUtils.VideoInfo> videoInfos;

    /**
     * Local paths of the compressed photos, in the order their compression finished. The grid's
     * add cell sits at position imageList.size(), and handler message 10 removes by index into
     * this list.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Local paths of the copied or recorded videos. Handler message 20 indexes into this list the
     * same way.
     */
    private List<String> videoList = new ArrayList<>();
    private GridAdapter2 adapter;
    /**
     * Main-thread handler given to both grid adapters, so they can post deletes back here.
     * Messages 10 and 20 carry the list index under "position", which defaults to 0. Message 101
     * queues uploadData.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10:
                    LogUtil.i("收到了");
                    int position = msg.getData().getInt("position", 0);
                    // The index gives a path, and the database row is found by that local path.
                    // Only the first matching row is deleted.
                    String path = imageList.get(position);
                    LogUtil.i("path" + path + "////////////////");
                    //删除数据库里面的数据
                    try {
                        List<Picture_Pingce_Info2> all = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info2.class).where("localPath", "=", path));
                        if (all.size() > 0) {
                            HomeActivity.dbUtils.delete(all.get(0));
                            LogUtil.i("删了");
                            // The entry leaves the list only when a row existed, so a path with no
                            // row stays visible.
                            imageList.remove(position);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Setting a new adapter is what redraws the grid. It happens whether or not
                    // anything was deleted.
                    saveImageData();
                    break;
                case 20:
                    int position1 = msg.getData().getInt("position", 0);
                    // The video delete follows the same steps against VideoInfo_pingce and
                    // videoList.
                    String path1 = videoList.get(position1);
                    LogUtil.i("path" + path1 + "////////////////");
                    //删除数据库里面的数据
                    try {
                        List<VideoInfo_pingce> all = HomeActivity.dbUtils.findAll(Selector.from(VideoInfo_pingce.class).where("localPath", "=", path1));
                        if (all.size() > 0) {
                            HomeActivity.dbUtils.delete(all.get(0));
                            LogUtil.i("删了");
                            videoList.remove(position1);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    saveVideoData();
                    break;
                case 101:
                    try {
                        // uploadData is looked up by reflection, so it must stay public, keep its
                        // name and take no parameters. Otherwise getMethod throws
                        // NoSuchMethodException, which is only printed, and no upload is queued.
                        // ThreadUtil gets the Method together with this activity as its target.
                        ThreadUtil.getInstance().add(PingCeReportActivity2.this.getClass().getMethod("uploadData"), PingCeReportActivity2.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };


    /**
     * Debounce target for the text answers. Every edit removes the pending post and posts it again
     * one second later, so it runs only after a one-second pause in typing. When it runs it sends
     * message code 200 to mHandler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 200;
            mHandler.sendEmptyMessage(message.what);
        }
    };
    /**
     * Upper limit on photos. initView replaces it with the picture setting when that setting is
     * non-zero. Because it is static, a value set by one instance stays for later instances in the
     * same process until it is assigned again.
     */
    private static int MAX_SELECT_COUNT = 9;//最大选择图片数目
    private static final int REQUEST_CODE_SELECT_IMG = 100;
    /**
     * Selection sent to SelectImageActivity and cleared right after. onActivityResult refills it
     * from the picker's result.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<>();//传递所有已经选择的的图片集和

    /**
     * Request codes read by onActivityResult: 2 for a camera photo, 50 for a camera video, 17 for
     * the image picker. The video picker uses the literal 1, so no new code may reuse 1.
     */
    private  static  final int TAKE_PICTURE=2;
    private static final int REQUEST_VIDEO_CODE = 50;
    Uri fileUri;
    /**
     * FileProvider content Uri of the last photo or video capture on API 24 and above. The photo
     * branch of onActivityResult decodes the bitmap through it.
     */
    Uri mUri;
    /**
     * Absolute path of the pending camera photo. It is set in photo() and read when the result
     * comes back.
     */
    private String mCurrentPhotoPath;
    /**
     * Path of the pending camera video. On API 24 and above it holds the content Uri's path, and
     * then it only reaches the log.
     */
    private String mCurrentVideoPath;
    private String path = "";
    private static final int SELECT_IMAGE_REQUEST = 17;
    /**
     * Names of the videos made by createMediaFile. The list is created on first use.
     */
    private List<String> videoNames = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife has to bind before initView, because initView reads and hides the bound
        // views and builds the question row and the empty grids from the intent extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_ce_report);
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);
        //设定手机屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initDbutils();
    }

    /**
     * Creates the three attachment tables if they are missing, so the saves from capture results
     * and the lookups on submit can find them. A DbException is only printed.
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

    private void initView() {
        // Both extras are required. dataIndexInfo is used without a null check all through
        // initView, and zhibiaoCardList is indexed on submit.
        zhibiaoCardList = (List<DataIndexInfo>) getIntent().getSerializableExtra("zhibiaoCardList");
        dataIndexInfo = (DataIndexInfo) getIntent().getSerializableExtra("PingCeEntity");
        // Each setting is a count, and 0 hides its section. The picture setting also becomes the
        // photo limit.
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
        //判断要不要图片
        if (isNeedPicture == 0) {
            layoutZhaopian.setVisibility(View.GONE);
            tvZhaopian.setVisibility(View.GONE);
        } else {
            layoutZhaopian.setVisibility(View.VISIBLE);
            tvZhaopian.setVisibility(View.VISIBLE);
            // For example, a setting of 3 with one photo already shown lets the picker offer 3 - 1
            // = 2 more.
            MAX_SELECT_COUNT = isNeedPicture;
        }
        //判断要不要录像
        if (isNeedvideo == 0) {
            tvShipin.setVisibility(View.GONE);
            layoutShipin.setVisibility(View.GONE);
        } else {
            tvShipin.setVisibility(View.VISIBLE);
            layoutShipin.setVisibility(View.VISIBLE);
        }

        //判断要不要录音
        if (isNeedausio == 0) {
            tvLuyin.setVisibility(View.GONE);
            lauoutLuyin.setVisibility(View.GONE);
            // The audio setting also hides llContainer together with the recording controls.
            llContainer.setVisibility(View.GONE);
        } else {
            tvLuyin.setVisibility(View.VISIBLE);
            lauoutLuyin.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
        }


        // The monitor type decides whether the scene question is shown. For any type other than
        // the two tested here, the scene views keep their layout state.
        String monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
        //assessmentNew类型不显示场景题
        if ("assessmentNew".equalsIgnoreCase(monitorType)) {
            changjingwenti.setVisibility(View.GONE);
            changjingwentidaan.setVisibility(View.GONE);
        } else if ("lajizhili".equalsIgnoreCase(monitorType)) {
                try {
                    //从数据库里获取问题小项
                    dataIndexInfoList = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexCode", "like", "02%").and("projectId", "=", dataIndexInfo.getProjectId()));
                    if (dataIndexInfoList.size() > 0) {
                        changjingwenti.setVisibility(View.VISIBLE);
                        changjingwentidaan.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dataIndexInfoList.size(); i++) {
                            // The row whose code has exactly two characters, here "02", is the
                            // scene heading. Its name goes into the title and it is removed from
                            // the list, so only answer rows remain. Only the first such row is
                            // used.
                            if (dataIndexInfoList.get(i).getDataIndexCode().length() == 2) {
                                changjingwenti.setText("场景题:" + "(" + dataIndexInfoList.get(i).getDataIndexName() + ")");
                                dataIndexInfoList.remove(i);
                                break;
                            }
                        }
                        if (dataIndexInfoList.size() > 0) {
                            // The remaining names become the options. This local arr hides the
                            // audio-slot field arr, and the listener captures this local array.
                            String[] arr = new String[dataIndexInfoList.size()];
                            for (int i = 0; i < dataIndexInfoList.size(); i++) {
                                arr[i] = dataIndexInfoList.get(i).getDataIndexName();
                            }
                            changjingwentidaan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A chosen option is written to the same pingCeChildEntity
                                    // answer as the main question widget, so whichever choice is
                                    // made last is the one stored.
                                    showPopwindow(arr, changjingwentidaan, "radio");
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
        // A new report item ID is made every time the screen opens. Rows saved on an earlier visit
        // therefore never match this visit's submit query.
        String dataIndexID3 = dataIndexInfo.getTaskReportId();
        if (dataIndexID3 != null && !dataIndexID3.equals("")) {
            //创建新的reportItemID
            int l = dataIndexID3.length();
            if (l > 13) {
                // substring(l - 13, l) keeps the last 13 characters. With l = 19, that is
                // characters 6 to 18.
                String substring2 = dataIndexID3.substring(l - 13, l);
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String newTimestamp = formatter.format(currentTime);
                newRepotItemID = substring2 + "_" + newTimestamp;
                Log.i("11111111111", "newRepotItemID: " + newRepotItemID);
            }
        }
        //创建保存指标照片的文件夹
        String dirPicture = dataIndexInfo.getValue();
        this.dir_picture = dirPicture;
        if (dirPicture != null && !dirPicture.equals("")) {
            // From API 23, storage access is a runtime permission. If it is missing, the request
            // uses code 1 and the directory fields stay null. onRequestPermissionsResult case 1
            // sets them if the user allows access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //先判断有没有存储权限
                int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    //没有存储权限，申请权限
                    ActivityCompat.requestPermissions(
                            this,//当前的activity
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            },
                            1//请求码
                    );
                } else {
                    //有存储权限
                    String millis = System.currentTimeMillis() + "";
                    this.dir_yasuobao = "xunchabaobao/yasuobao";
                    this.dir_case = "xunchabao/" + millis + "/case";
                    this.dir_pic = "xunchabao/" + millis + "/case/pic";
                    this.dir_audio = "xunchabao/" + millis + "/case/audio";
                    this.dir_video = "xunchabao/" + millis + "/case/video";
                    FileUtils fileUtils = new FileUtils();
                    fileUtils.createFiles(dir_pic);
                    fileUtils.createFiles(dir_audio);
                    fileUtils.createFiles(dir_video);
                    fileUtils.createFiles(dir_picture);
                    fileUtils.createFiles(dir_yasuobao);
                }

            } else {
                String millis = System.currentTimeMillis() + "";
                this.dir_yasuobao = "xunchabaobao/yasuobao";
                this.dir_case = "xunchabao/" + millis + "/case";
                this.dir_pic = "xunchabao/" + millis + "/case/pic";
                this.dir_audio = "xunchabao/" + millis + "/case/audio";
                this.dir_video = "xunchabao/" + millis + "/case/video";
                FileUtils fileUtils = new FileUtils();
                fileUtils.createFiles(dir_pic);
                fileUtils.createFiles(dir_audio);
                fileUtils.createFiles(dir_video);
                fileUtils.createFiles(dir_picture);
                fileUtils.createFiles(dir_yasuobao);
            }
        }

        // index and position both default to 0 when their extras are missing.
        this.index = getIntent().getIntExtra("index", 0);
        this.position = getIntent().getIntExtra("position", 0);
        // "未答" marks the answer as not yet given. Submit refuses to save while the answer still
        // equals it.
        pingCeChildEntity = new PingCeChildEntity();
        pingCeChildEntity.setAnswer("未答");
        // parentId is "<dataIndexID>/<taskReportId>", e.g. "D7/T42". Every picture, video and
        // audio row stores it, submit queries by it together with the report item ID, and the
        // record screen is opened with the same key.
        pingCeChildEntity.setParentId(dataIndexInfo.getDataIndexID() + "/" + dataIndexInfo.getTaskReportId());
        pingCeChildEntity.setTaskReportID(dataIndexInfo.getTaskReportId());
        pingCeChildEntity.setDataIndexId(dataIndexInfo.getDataIndexID());
        pingCeChildEntity.setSampleId(dataIndexInfo.getSampleId());
        pingCeChildEntity.setReportItemID(newRepotItemID);
        pingCeChildEntity.setValue4(dataIndexInfo.getProjectId());
        pingCeChildEntity.setProjectID(dataIndexInfo.getProjectId());
        Calendar yyyy = Calendar.getInstance();
        // Creation time with a two-digit year.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        String format1 = format.format(yyyy.getTime());
        pingCeChildEntity.setCreatTime(format1);
        // The six directories joined with "&" in a fixed order. If storage permission was not yet
        // granted, each null field becomes the text "null" here, and onRequestPermissionsResult
        // case 1 rewrites the whole string.
        pingCeChildEntity.setPingce_dir(dir_picture + "&" + dir_case + "&" + dir_yasuobao + "&" + dir_pic + "&" + dir_audio + "&" + dir_video);

        // Both lists start empty, and each grid gets its adapter and its add-cell click handler.
        getImageData();
        getVideoData();

        // Runs last because it reads dataIndexInfo and writes more fields onto pingCeChildEntity,
        // which must already exist.
        initQuestionView();
    }

    private void initQuestionView() {
        // Switching on a null String throws NullPointerException, so a question type is required.
        // For a type that no case matches, the title row is built but never added to
        // layoutContainer, so no question is shown.
        String questionType = dataIndexInfo.getQuestionType();
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_45));

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these margins do not scale with screen density.
        layoutLayoutParams.setMargins(20, 0, 20, 0);
        layout.setLayoutParams(layoutLayoutParams);

        TextView tv = new TextView(getApplicationContext());
        // The added "查看" becomes the link. The span covers the last two characters, so a name
        // "ABC" gives "ABC查看" with the span from 3 to 5.
        String dataIndexName = dataIndexInfo.getDataIndexName() + "查看";
        String s_description = "无";
        // Null, empty and the text "null" all fall back to "无".
        if (dataIndexInfo.getDescription() != null && !dataIndexInfo.getDescription().equals("null") && !TextUtils.isEmpty(dataIndexInfo.getDescription())) {
            s_description = dataIndexInfo.getDescription();
        }
        // Copied into a final local so the span's click handler can capture it.
        final String commom = s_description;
        Spannable spn = Spannable.Factory.getInstance().newSpannable(dataIndexName);
        spn.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                commomDialog = new CommomDialog2(PingCeReportActivity2.this, R.style.dialog, commom,
                        new CommomDialog2.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                dialog.dismiss();
                            }
                        }).setTitle("题目要求").setPositiveButton("关闭");
                commomDialog.show();
            }
        }, dataIndexName.length() - 2, dataIndexName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spn);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The question fields are copied onto the record before the widget is chosen, so every
        // type stores them.
        pingCeChildEntity.setName(dataIndexInfo.getDataIndexName());
        pingCeChildEntity.setValue3(dataIndexInfo.getDataIndexCode());
        pingCeChildEntity.setQuestionType(questionType);
        pingCeChildEntity.setQuestionOpinion(dataIndexInfo.getQuestionOption());
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // One-pixel divider, added after the question row in every case that is handled.
        TextView view = new TextView(getApplicationContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.line));
        layoutParams2.setMargins(30, 20, 30, 20);
        tv.setLayoutParams(layoutParams2);
        layout.addView(tv);
        switch (questionType) {
            // The whole row is clickable and passes the record and the label to
            // DatePicker.showDate.
            case "DATETIME":
                TextView textView_date = new TextView(getApplicationContext());
                textView_date.setSingleLine(true);
                textView_date.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView_date.setTextColor(Color.GRAY);
                textView_date.setGravity(Gravity.CENTER_VERTICAL);
                // layoutParams is one shared object. Only one case runs per call, so each case
                // sets its margins once.
                layoutParams.setMargins(30, 20, 30, 20);
                textView_date.setLayoutParams(layoutParams);
                textView_date.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                layout.addView(textView_date);
                layoutContainer.addView(layout);
                layoutContainer.addView(view);
                textView_date.setText("请选择日期");
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePicker.showDate(pingCeChildEntity, textView_date, PingCeReportActivity2.this);
                    }
                });
                break;
            // Both codes build the same single-choice row.
            case "L":
            case "SELECT":
                TextView textView1 = new TextView(getApplicationContext());
                textView1.setSingleLine(true);
                textView1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView1.setTextColor(Color.GRAY);
                textView1.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams.setMargins(30, 20, 30, 20);
                textView1.setLayoutParams(layoutParams);
                textView1.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                layout.addView(textView1);
                layoutContainer.addView(layout);
                layoutContainer.addView(view);
                // Options are separated by the literal "***", escaped because split takes a
                // regular expression. For example, "Yes***No" gives ["Yes","No"]. A null option
                // string throws here.
                String[] radioOptions = dataIndexInfo.getQuestionOption().split("\\*\\*\\*");
                textView1.setText("请选择(单选)");
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopwindow(radioOptions, textView1, "radio");
                    }
                });
                break;
            // Multiple choice goes through showPopwindow2, which joins the chosen options into one
            // answer string.
            case "CHECKBOX":
                TextView textView11 = new TextView(getApplicationContext());
                textView11.setText("请选择(多选)");
                textView11.setTextColor(Color.GRAY);
                textView11.setSingleLine(true);
                textView11.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView11.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams.setMargins(30, 20, 30, 20);
                textView11.setLayoutParams(layoutParams);
                textView11.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                layout.addView(textView11);
                layoutContainer.addView(layout);
                layoutContainer.addView(view);
                // Same "***" split as for single choice.
                String[] checkboxOptions = dataIndexInfo.getQuestionOption().split("\\*\\*\\*");

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopwindow2(checkboxOptions, textView11);
                    }
                });
                break;
            // Numeric answer. The input type limits the keyboard to digits.
            case "S":
                EditText editText_s = new EditText(getApplicationContext());
                editText_s.setHint("请填写(数字):");
                editText_s.setTextSize(14);
                editText_s.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText_s.setHintTextColor(Color.GRAY);
                editText_s.setTextColor(Color.BLACK);
                layoutParams.setMargins(30, 20, 30, 20);
                editText_s.setLayoutParams(layoutParams);
                editText_s.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                // A one-element array lets the anonymous listener change the counter. onKey fires
                // for both key-down and key-up, so acting only on odd counts removes one character
                // per press: down makes 1 and deletes, up makes 2 and is skipped. Returning true
                // for both events keeps the default delete from removing a second character.
                final int[] clickCount1 = {0};
                editText_s.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {       //监听按键
                            clickCount1[0]++;
                            if (clickCount1[0] % 2 != 0) {
                                String s = editText_s.getText().toString();
                                if (!TextUtils.isEmpty(s)) {

                                    // The last character is removed and the cursor goes to the
                                    // end, wherever the cursor was.
                                    editText_s.setText(s.substring(0, s.length() - 1) + "");
                                    editText_s.setSelection(editText_s.getText().length());
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });
                editText_s.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Restarts the one-second debounce of mRunnable on every change.
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every change becomes the answer at once. An emptied field stores "",
                        // which is not the "未答" marker, so submit accepts it.
                        pingCeChildEntity.setAnswer(s.toString());

                    }
                });
                layout.addView(editText_s);
                layoutContainer.addView(layout);
                layoutContainer.addView(view);
                break;
            // Free-text answer, at least two lines high, using the wrap-content params.
            case "C":
                EditText editText = new EditText(getApplicationContext());
                editText.setHint("请填写:");
                editText.setTextSize(14);
                editText.setHintTextColor(Color.GRAY);
                editText.setTextColor(Color.BLACK);
                layoutParams2.setMargins(30, 20, 30, 20);
                editText.setLayoutParams(layoutParams2);
                editText.setMinLines(2);
                editText.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                // Same delete handling as the numeric field, with its own counter.
                final int[] clickCount = {0};
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            clickCount[0]++;
                            if (clickCount[0] % 2 != 0) {
                                String s = editText.getText().toString();
                                if (!TextUtils.isEmpty(s)) {
                                    String substring = s.substring(0, s.length() - 1);
                                    editText.setText(substring + "");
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
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same immediate write of the text as the answer.
                        pingCeChildEntity.setAnswer(s.toString());
                    }
                });
                layout.addView(editText);
                layoutContainer.addView(layout);
                layoutContainer.addView(view);
                break;
        }
    }


    private void saveImageData() {
        // A new adapter is built and set on every call, and this is how every change to imageList
        // becomes visible. GridAdapter2 also receives mHandler to post deletes and the photo
        // limit.
        adapter = new GridAdapter2(getApplicationContext(), imageList, mHandler, MAX_SELECT_COUNT);
        imageGridview.setAdapter(adapter);
    }

    private void saveVideoData() {
        // Same approach for videos, with no count limit passed.
        videoGridAdapter = new VideoGridAdapter(getApplicationContext(), videoList, mHandler);
        videoGridview.setAdapter(videoGridAdapter);
    }

    /**
     * 初始化图片列表
     */
    private void getImageData() {
        // Clearing both lists makes the grid start empty for this report item.
        mSelectImages.clear();
        imageList.clear();
        saveImageData();
        imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent,
                                    View v, int position, long id) {
                // Only the cell just past the last photo opens the capture popup. Taps on existing
                // photos do nothing here. The keyboard is hidden first so it does not cover the
                // popup.
                if (position == imageList.size()) {
                    ((InputMethodManager) PingCeReportActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    v.getWindowToken(), 0);
                    new PopupWindows(PingCeReportActivity2.this, imageGridview);
                }
            }
        });
    }

    /**
     * 初始化视频列表
     */
    private void getVideoData() {
        // videoList is not cleared here. It starts empty only because it is created empty at
        // declaration.
        saveVideoData();
        videoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent,
                                    View v, int position, long id) {
                // Same add-cell rule as for photos.
                if (position == videoList.size()) {
                    ((InputMethodManager) PingCeReportActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    v.getWindowToken(), 0);
                    new PopupWindows_video(PingCeReportActivity2.this, videoGridview);
                }
            }
        });
    }

    public class PopupWindows extends PopupWindow {

        /**
         * The popup shows itself from its constructor, so creating one is enough. It fills the
         * screen, sits at the bottom, and has camera, album and cancel buttons. A background
         * drawable is set so outside touches can close it.
         */
        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.item_popupwindows, null);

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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If camera permission is missing, a request goes out with code 3 and no
                        // photo is taken on this tap.
                        int camera = checkSelfPermission(Manifest.permission.CAMERA);
                        if (camera != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    PingCeReportActivity2.this,//当前的activity
                                    new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA
                                    },
                                    3//请求码
                            );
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
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The album needs read-storage access. Its request uses code 4, and
                        // nothing opens on this tap.
                        int permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    PingCeReportActivity2.this,//当前的activity
                                    new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA
                                    },
                                    4//请求码
                            );
                        } else {
                            //传递之前选中的图片列表
                            Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                            intent.putParcelableArrayListExtra("selected_images", mSelectImages);
                            // Passes the remaining room as maxSize. For example, a limit of 9 with
                            // 4 photos shown gives 5.
                            intent.putExtra("maxSize", MAX_SELECT_COUNT - imageList.size());
                            // Cleared after it is put into the intent, so the list is empty until
                            // the picker's result refills it.
                            mSelectImages.clear();
                            startActivityForResult(intent, SELECT_IMAGE_REQUEST);
                            dismiss();
                        }
                    } else {
                    //传递之前选中的图片列表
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


    public class PopupWindows_video extends PopupWindow {

        /**
         * Video version of the same popup. The camera button records through recordVideo, and the
         * album button picks an existing video.
         */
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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int camera = checkSelfPermission(Manifest.permission.CAMERA);
                        if (camera != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    PingCeReportActivity2.this,//当前的activity
                                    new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA
                                    },
                                    3//请求码
                            );
                        } else {

                            // Type 1 becomes the "_1" suffix of the file name.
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
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If storage permission is missing, the request uses code 1, and granting
                        // it resets the directory fields. videoInfos then keeps whatever an
                        // earlier tap loaded.
                        int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    PingCeReportActivity2.this,//当前的activity
                                    new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    },
                                    1//请求码
                            );
                        } else {
                            videoInfos = PWUtils.initVideoData(getApplicationContext());
                        }
                    } else {
                    videoInfos = PWUtils.initVideoData(getApplicationContext());
                }

                    // The picker opens only when at least one video is listed. Its result comes
                    // back under request code 1.
                    if (videoInfos != null && videoInfos.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), VideoSelectActivity.class);
                        // The list goes in as a Serializable extra, so every PWUtils.VideoInfo
                        // must be serializable.
                        intent.putExtra("list",(Serializable)videoInfos);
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

    public void photo() {
        boolean useFileProvider = false;  // API 24及以上需通过FileProvider提供Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            useFileProvider = true;
        }
        if (useFileProvider) {
            String path = Environment.getExternalStorageDirectory() + File.separator;
            String fileName =  String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + ".jpg");
            File mediaStorageDir = new File(path, fileName);
            // Creates the parent folder if it is missing.
            if (!mediaStorageDir.getParentFile().exists()) {
                mediaStorageDir.getParentFile().mkdirs();
            }
            mUri= FileProvider.getUriForFile(PingCeReportActivity2.this, "com.dorrano.panwei.xunchabao.MyApplication", mediaStorageDir);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(intent, TAKE_PICTURE);
            // Set after startActivityForResult, which still works because the result only arrives
            // later on the main thread.
            mCurrentPhotoPath=mediaStorageDir.getPath();
        } else {
            String fileName = String.valueOf(String.format("%s.jpg", UUID.randomUUID().toString().replaceAll("-", "")));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            // Devices below API 24 accept a plain file Uri.
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/", fileName));
            mCurrentPhotoPath = fileUri.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    fileUri);
             startActivityForResult(intent, TAKE_PICTURE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so nothing is added.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case TAKE_PICTURE:
                // Camera photo: the EXIF rotation is read from the file, the bitmap is turned
                // upright, the location and time text is drawn on it, and it is saved under a new
                // name in the storage root before being compressed into dir_pic.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    path = mCurrentPhotoPath;
                    int degree = PWUtils.readPictureDegree(path);
                    time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                    Bitmap bt = PWUtils.getBitmapFromUri(mUri, this);
                    Bitmap rotaingBitmap = PWUtils.rotaingImageView(degree, bt);
                    Long tsLong = System.currentTimeMillis();
                    String ts = new SimpleDateFormat("yyyyMMddHHmmss").format(tsLong);
                    // The name is the 14-digit timestamp followed by a random number from 1000 to
                    // 9999, e.g. "<yyyyMMddHHmmss>4821.jpg".
                    String rannum = ts + (int) (Math.random() * 9000 + 1000) + ".jpg";
                    Log.i("111111111111111", rannum);
                    //根据经纬度加上照片时间写在照片上
                    String p = PWUtils.saveMyBitmap(rotaingBitmap, time_address, Environment.getExternalStorageDirectory() + "/", this, rannum);
                    // On this branch imageList gets the compressed file's path in the callback
                    // below, the same path the saved row records.
                    // Luban's ignoreBy is in kilobytes, so any image over 1 KB is compressed. The
                    // callbacks arrive later, and time_address is read at that time, not when the
                    // compression starts.
                    Luban.with(this).load(p).ignoreBy(1).setTargetDir(Environment.getExternalStorageDirectory() + "/" + this.dir_pic).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            imageList.add(file.getPath());
                            saveImageData();
                            // The remote path mirrors the case folder layout under
                            // "appfiles/reportItem/<reportItemID>/", e.g.
                            // ".../case/pic/<name>.jpg".
                            String Aliyunpath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();
                            Picture_Pingce_Info2 pictureInfo = new Picture_Pingce_Info2();
                            // taskReportId holds parentId and reportItem holds this visit's ID.
                            // Submit matches on both.
                            pictureInfo.setTaskReportId(pingCeChildEntity.getParentId());
                            pictureInfo.setLocalPath(file.getPath());
                            pictureInfo.setAliyunpath(Aliyunpath);
                            pictureInfo.setPicInfo(time_address);
                            pictureInfo.setReportItem(newRepotItemID);
                            try {
                                HomeActivity.dbUtils.save(pictureInfo);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        // If compression fails, the photo is dropped without a message and no row
                        // is saved.
                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();

                    // Runs before compression has finished, so the new photo only appears when
                    // onSuccess rebuilds the grid.
                    saveImageData();


                } else {
                    // Below API 24 the steps are the same, but the bitmap is read through the file
                    // Uri.
                    path = mCurrentPhotoPath;
                    int degree = PWUtils.readPictureDegree(path);
                    time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                    Bitmap bt = PWUtils.getBitmapFromUri(fileUri, this);
                    Bitmap rotaingBitmap = PWUtils.rotaingImageView(degree, bt);
                    Long tsLong = System.currentTimeMillis();
                    String ts = new SimpleDateFormat("yyyyMMddHHmmss").format(tsLong);
                    String rannum = ts + (int) (Math.random() * 9000 + 1000) + ".jpg";
                    Log.i("111111111111111", rannum);
                    //根据经纬度加上照片时间写在照片上
                    String p = PWUtils.saveMyBitmap(rotaingBitmap, time_address, Environment.getExternalStorageDirectory() + "/", this, rannum);
                    Luban.with(this).load(p).ignoreBy(1).setTargetDir(Environment.getExternalStorageDirectory() + "/" + this.dir_pic).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            imageList.add(file.getPath());
                            saveImageData();
                            String Aliyunpath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();
                            Picture_Pingce_Info2 pictureInfo = new Picture_Pingce_Info2();
                            pictureInfo.setTaskReportId(pingCeChildEntity.getParentId());
                            pictureInfo.setLocalPath(file.getPath());
                            pictureInfo.setAliyunpath(Aliyunpath);
                            pictureInfo.setPicInfo(time_address);
                            pictureInfo.setReportItem(newRepotItemID);
                            try {
                                HomeActivity.dbUtils.save(pictureInfo);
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
            // Video picker result. The chosen file is copied into dir_video as "<uuid>_1.mp4".
            // Only if the copy succeeds is it added to the list and saved as a row.
            case 1:
                Serializable selected_videos = data.getSerializableExtra("videoInfo");
                //复制视频到所处目录
                String name = String.format("%s_1.mp4", UUID.randomUUID().toString().replaceAll("-", ""));
                // The extra must be a PWUtils.VideoInfo. Its data field is passed to
                // FileUtils.copyFile together with the target folder and name.
                boolean b = FileUtils.copyFile(((PWUtils.VideoInfo)selected_videos).data, Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" , name);
                LogUtil.i("//////////"+b);
                if (b){
                    // Remote path follows the same layout as for photos, under case/video.
                    String Aliyunpath = "appfiles/reportItem/" + newRepotItemID + "/case/video/" + name;
                    VideoInfo_pingce video_pingce = new VideoInfo_pingce();
                    // Both SDK branches do the same work.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        videoList.add(Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" +name);
                        saveVideoData();
                        video_pingce.setLocalPath(Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" +name);
                        video_pingce.setAliyunpath(Aliyunpath);
                        video_pingce.setTask_report_id(pingCeChildEntity.getParentId());
                        video_pingce.setReportItem(newRepotItemID);
                    }else{
                        videoList.add(Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" +name);
                        saveVideoData();
                        video_pingce.setLocalPath(Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" +name);
                        video_pingce.setAliyunpath(Aliyunpath);
                        video_pingce.setTask_report_id(pingCeChildEntity.getParentId());
                        video_pingce.setReportItem(newRepotItemID);
                    }
                    try {
                        HomeActivity.dbUtils.save(video_pingce);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A failed copy only shows a message. Nothing is added or saved.
                    Toast.makeText(getApplicationContext(), "视频复制失败", Toast.LENGTH_LONG).show();
                }
                break;
            case SELECT_IMAGE_REQUEST:
                // The picker returns its selection under "EXTRA_RESULT".
                List<Image> selected_images = data.getParcelableArrayListExtra("EXTRA_RESULT");
                mSelectImages.clear();
                mSelectImages.addAll(selected_images);
                // An empty selection shows a message and ends the handling.
                if (mSelectImages.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();

                    return;
                }
                for (int i = 0; i < mSelectImages.size(); i++) {
                    time_address = PWUtils.getPhotoLocation(mSelectImages.get(i).getPath(), getApplicationContext(), "selectPic");
                    //压缩回调是异步的，保存当前照片的位置信息
                    final String picInfo = time_address;
                    int degree = PWUtils.readPictureDegree(mSelectImages.get(i).getPath());
                    fileUri = Uri.fromFile(new File(mSelectImages.get(i).getPath()));
                    Bitmap bt = BitmapFactory.decodeFile(mSelectImages.get(i).getPath());
                    // A random value in [100000, 1000000) printed as a double, e.g. 523418.71234
                    // gives "523418.71234.jpg".
                    Double rannum = (Math.random() * 9 + 1) * 100000;
                    String rannum_str = rannum + ".jpg";
                    Bitmap rotaingBitmap = PWUtils.rotaingImageView(degree, bt);
                    //根据经纬度加上照片时间写在照片上
                    String p = PWUtils.saveMyBitmap(rotaingBitmap, time_address, Environment.getExternalStorageDirectory() + "/" + dir_pic, this, rannum_str);
                    Luban.with(this).load(p).ignoreBy(1).setTargetDir(Environment.getExternalStorageDirectory() + "/" + this.dir_pic).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The annotated copy is deleted once its compressed copy exists, so
                            // one file per photo stays in dir_pic.
                            FileUtils.deleteFile(p);
                            imageList.add(file.getPath());
                            saveImageData();
                            String Aliyunpath = "appfiles/reportItem/" + newRepotItemID + "/case/pic/" + file.getName();
                            Picture_Pingce_Info2 pictureInfo = new Picture_Pingce_Info2();
                            pictureInfo.setLocalPath(file.getPath());
                            pictureInfo.setTaskReportId(pingCeChildEntity.getParentId());
                            pictureInfo.setAliyunpath(Aliyunpath);
                            // Uses the captured picInfo, so each row keeps its own photo's
                            // location even though the callbacks arrive later.
                            pictureInfo.setPicInfo(picInfo);
                            pictureInfo.setReportItem(newRepotItemID);
                            try {
                                HomeActivity.dbUtils.save(pictureInfo);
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
            // Camera video. The file name that createMediaFile stored in SharedPreferences
            // rebuilds the path under dir_video, so the path still matches after the camera
            // returns.
            case REQUEST_VIDEO_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    videoList.add(Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    saveVideoData();
                    VideoInfo_pingce video1 = new VideoInfo_pingce();
                    video1.setLocalPath(Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    // Remote name is the same "<uuid>_<type>.mp4" under case/video.
                    video1.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/video/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    video1.setTask_report_id(pingCeChildEntity.getParentId());
                    video1.setReportItem(newRepotItemID);
                    try {
                        HomeActivity.dbUtils.save(video1);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Log.i("1111111111111", "handleCrop: " + mCurrentVideoPath);

                } else {
                    // Below API 24 the list gets mCurrentVideoPath, the path of the file Uri built
                    // from the same file.
                    videoList.add(mCurrentVideoPath);
                    saveVideoData();
                    VideoInfo_pingce video1 = new VideoInfo_pingce();
                    video1.setLocalPath(Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    video1.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/video/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    video1.setTask_report_id(pingCeChildEntity.getParentId());
                    video1.setReportItem(newRepotItemID);
                    try {
                        HomeActivity.dbUtils.save(video1);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Log.i("1111111111111", "handleCrop: " + mCurrentVideoPath);

                }

                break;
        }


    }


    /**
     * 创建视频文件，文件名记录到 SharedPreferences
     *
     * @return file   视频文件
     * @throws IOException
     */
    private File createMediaFile(int type) throws IOException {
        // The name is "<uuid>_<type>.mp4", so type 1 gives "..._1.mp4". It is saved in
        // SharedPreferences so onActivityResult can rebuild the path. Only a File object is made
        // here; the camera app writes the file.
        String fileName = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + type + ".mp4");
        SharePreferenceUtils.getInstance(getApplicationContext()).setTempVideoPath(fileName);
        // videoNames is created on first use.
        if (videoNames == null) {
            videoNames = new ArrayList<>();
            videoNames.add(fileName);
        } else {
            videoNames.add(fileName);
        }
        File mediaFile = new File(Environment.getExternalStorageDirectory() + "/" + this.dir_video + "/" + fileName);
        Log.i("1111111111", "createMediaFile: " + mediaFile.toString());
        return mediaFile;
    }

    private void recordVideo(int type) {
        // From API 23 camera permission is checked. The request uses code 3, and nothing is
        // recorded on that tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断有没有相机权限
            int permission = checkSelfPermission(Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //没有相机权限，申请权限
                ActivityCompat.requestPermissions(
                        this,//当前的activity
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        },
                        3//请求码
                );
            } else {
                //有打开相机权限
                boolean useFileProvider = false;  // API 24及以上需通过FileProvider提供Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    useFileProvider = true;
                }

                if (useFileProvider) {
                    try {
                        File file = createMediaFile(type);
                        // Same FileProvider authority as in photo().
                        mUri = FileProvider.getUriForFile(PingCeReportActivity2.this, "com.dorrano.panwei.xunchabao.MyApplication", file);
                        mCurrentVideoPath = mUri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.media.action.VIDEO_CAPTURE");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                    // EXTRA_DURATION_LIMIT is in seconds, so clips stop at ten seconds.
                    // EXTRA_VIDEO_QUALITY 1 asks for high quality.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // The result arrives as REQUEST_VIDEO_CODE.
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                } else {
                    // This local Uri hides the field fileUri and leaves the field unchanged.
                    Uri fileUri = null;
                        try {
                            fileUri = Uri.fromFile(createMediaFile(type));
                            mCurrentVideoPath = fileUri.getPath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.setAction("android.media.action.VIDEO_CAPTURE");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        // Same intent as the content-Uri branch, but with a file Uri.
                        startActivityForResult(intent, REQUEST_VIDEO_CODE);

                }
            }
        } else {
            boolean useFileProvider = false;  // API 24及以上需通过FileProvider提供Uri
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                useFileProvider = true;
            }

            if (useFileProvider) {
                try {
                    File file = createMediaFile(type);
                    mUri = FileProvider.getUriForFile(PingCeReportActivity2.this, "com.dorrano.panwei.xunchabao.MyApplication", file);
                    mCurrentVideoPath = mUri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction("android.media.action.VIDEO_CAPTURE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            } else {
                Uri fileUri = null;
                    try {
                        fileUri = Uri.fromFile(createMediaFile(type));
                        mCurrentVideoPath = fileUri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.media.action.VIDEO_CAPTURE");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);

            }
        }


    }

    private void showPopwindow(String[] arr, TextView textView, String type) {
        // Full-screen single-choice popup, anchored at the first child of the content view.
        // Outside touches do not close it.
        ViewGroup contentView = PingCeReportActivity2.this.findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        View inflate = View.inflate(PingCeReportActivity2.this, R.layout.customize_list, null);
        int width = PingCeReportActivity2.this.getResources().getDisplayMetrics().widthPixels;
        int height = PingCeReportActivity2.this.getResources().getDisplayMetrics().heightPixels;
        PopupWindow popupWindow = new PopupWindow(inflate, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        //为PopupWindow设置半透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listview = inflate.findViewById(R.id.listview);
        TextView content = inflate.findViewById(R.id.content);
        CustomizeListAdapter customizeListAdapter = new CustomizeListAdapter(arr, getApplicationContext());
        listview.setAdapter(customizeListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is shown on the label and stored as the answer before the popup
                // closes.
                textView.setText(arr[position]);
                pingCeChildEntity.setAnswer(arr[position]);
                popupWindow.dismiss();
            }
        });

    }

    private void showPopwindow2(String[] arr, TextView textView) {
        // Multiple-choice popup. Selection state lives in itemList, and data holds the chosen
        // texts in option order.
        ViewGroup contentView = PingCeReportActivity2.this.findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        View inflate = View.inflate(PingCeReportActivity2.this, R.layout.customize_list2, null);
        int width = PingCeReportActivity2.this.getResources().getDisplayMetrics().widthPixels;
        int height = PingCeReportActivity2.this.getResources().getDisplayMetrics().heightPixels;
        PopupWindow popupWindow = new PopupWindow(inflate, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        //为PopupWindow设置半透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView cancel = inflate.findViewById(R.id.cancle);
        TextView finish = inflate.findViewById(R.id.finish);
        ListView listview = inflate.findViewById(R.id.listview);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup and leaves the answer as it was.
                popupWindow.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取多选item中所选中的item数量
                if (data != null) {
                    // Done joins the chosen texts, each followed by a comma, so A and C give
                    // "A,C,". That string becomes both the label and the answer. With nothing
                    // chosen, a message asks for at least one and the popup stays open.
                    if (data.size() > 0) {
                        StringBuffer stringBuffer = null;
                        for (int i = 0; i < data.size(); i++) {
                            if (stringBuffer == null) {
                                stringBuffer = new StringBuffer();
                                stringBuffer.append(data.get(i));
                                stringBuffer.append(",");
                            } else {
                                stringBuffer.append(data.get(i));
                                stringBuffer.append(",");
                            }
                        }
                        textView.setText(stringBuffer);
                        pingCeChildEntity.setAnswer(stringBuffer.toString());
                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the item's status and rebuilds the adapter, which also recomputes
                // data.
                Item item = itemList.get(position);
                item.status = !item.status;
                initAdapter(listview, arr);
            }
        });
        // init runs after the listeners are set. It resets every item to unchecked each time the
        // popup opens.
        init(arr, listview);
    }

    private List<String> data;
    private List<Item> itemList;
    private MyAdapter myAdapter;
    private void init(String[] arr,ListView listview) {
        // Each opening rebuilds itemList from arr with every status false. data is created once
        // and reused.
        if (itemList == null) {
            itemList = new ArrayList<Item>();
        } else {
            itemList.clear();
        }
        if (data == null) {
            data = new ArrayList<String>();
        }
        for (String i : arr) {
            itemList.add(new Item(i, false));
        }
        initAdapter(listview,arr);
    }

    public void initAdapter(ListView listview, String[] arr) {
        //初始化列表
        int size = itemList.size();
        // get(0) needs at least one item. Splitting an option string always gives at least one
        // element.
        LogUtil.i("itemListSIZE" + size + "/////" + itemList.get(0));
        // A new MyAdapter is set each time, so the list redraws the checked states.
        myAdapter = new MyAdapter(itemList, getApplicationContext());
        listview.setAdapter(myAdapter);
        int count = itemList.size();
        Log.i("1111111111111", "initAdapter: " + count);
        // data is rebuilt from the statuses in option order. For example, arr [A,B,C] with
        // statuses [true,false,true] gives [A,C].
        data.clear();
        for (int i = 0; i < count; i++) {
            if (itemList.get(i).status) {
                data.add(arr[i]);
            } else {
                data.remove(arr[i]);
            }
        }
        Log.i("1111111111111", "initAdapter: " + "已选中 " + data.size() + " 项");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens PingCeCardActivity for the same task report with from=1 and closes this
        // screen without saving the answer. Attachment rows already saved stay in the database.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), PingCeCardActivity.class);
            intent.putExtra("task_report_id", dataIndexInfo.getTaskReportId());
            intent.putExtra("from", 1);
            startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.back, R.id.shangbao, R.id.shangbao_jilu, R.id.img_luyin})
    public void onViewClicked(View view) {
        // Handles back, submit, the record list and the record button.
        switch (view.getId()) {
            case R.id.back:
                // Same result as the back key.
                Intent intent = new Intent(getApplicationContext(), PingCeCardActivity.class);
                intent.putExtra("task_report_id", dataIndexInfo.getTaskReportId());
                intent.putExtra("from", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.shangbao:
                // A recording still running when submit is tapped is stopped and saved first, so
                // it is included in the audio rows gathered below.
                if (img_isChanged) {
                    //监听按钮是否是由录音状态变成播放
                    imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                    if (text.getText().toString().equals("录制音频中...")) {
                        // TimerTask.cancel returns whether it stopped a pending run. Either way,
                        // timer1 ends up cancelled.
                        if (timerTask.cancel()) {
                            timer1.cancel();

                        } else {
                            timerTask.cancel();
                            timer1.cancel();
                        }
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


                // Submission stops here until a widget has replaced the marker.
                if (pingCeChildEntity.getAnswer().equals("未答")) {
                    PWUtils.makeToast(getApplicationContext(), "指标为必答题");
                    return;
                }
                pingCeChildEntity.setDescription(description.getText() + "");
                // Remote zip path, e.g. "appxc/<id>/casePic/<id>.zip".
                String Ali_yasuobao_path = "appxc/" + newRepotItemID + "/casePic/" + newRepotItemID + ".zip";
                pingCeChildEntity.setAli_yasuobao_path(Ali_yasuobao_path);


                try {
                    // Only rows with this parentId and this visit's report item ID are gathered.
                    // Two photos give pictures "<remote1>#<info1>&<remote2>#<info2>" and
                    // localPath_pic "<local1>&<local2>". With none, both are "".
                    List<Picture_Pingce_Info2> all = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info2.class).where("taskReportId", "=", pingCeChildEntity.getParentId()).and("reportItem", "=", newRepotItemID));
                    LogUtil.i("pingCeChildEntity.getParentId" + pingCeChildEntity.getParentId());
                    StringBuffer sb = null;
                    StringBuffer sb2 = null;
                    if (all.size() > 0) {
                        for (int i = 0; i < all.size(); i++) {
                            if (sb == null) {
                                sb = new StringBuffer();
                                sb.append(all.get(i).getAliyunpath() + "#" + all.get(i).getPicInfo());
                            } else {
                                sb.append("&");
                                sb.append(all.get(i).getAliyunpath() + "#" + all.get(i).getPicInfo());
                            }
                            if (sb2 == null) {
                                sb2 = new StringBuffer();
                                sb2.append(all.get(i).getLocalPath());
                            } else {
                                sb2.append("&");
                                sb2.append(all.get(i).getLocalPath());
                            }
                        }
                        pingCeChildEntity.setPictures(sb.toString());
                        pingCeChildEntity.setLocalPath_pic(sb2.toString());
                        LogUtil.i(sb2.toString());
                    } else {
                        pingCeChildEntity.setPictures("");
                        pingCeChildEntity.setLocalPath_pic("");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // <video>
                try {
                    // Videos are joined the same way, without the "#" info part.
                    List<VideoInfo_pingce> all = HomeActivity.dbUtils.findAll(Selector.from(VideoInfo_pingce.class).where("task_report_id", "=", pingCeChildEntity.getParentId()).and("reportItem", "=", newRepotItemID));
                    StringBuffer sb = null;
                    StringBuffer sb2 = null;
                    if (all.size() > 0) {
                        for (int i = 0; i < all.size(); i++) {
                            if (sb == null) {
                                sb = new StringBuffer();
                                sb.append(all.get(i).getAliyunpath());
                            } else {
                                sb.append("&");
                                sb.append(all.get(i).getAliyunpath());
                            }
                            if (sb2 == null) {
                                sb2 = new StringBuffer();
                                sb2.append(all.get(i).getLocalPath());
                            } else {
                                sb2.append("&");
                                sb2.append(all.get(i).getLocalPath());
                            }
                        }
                        pingCeChildEntity.setVideos(sb.toString());
                        pingCeChildEntity.setLocalPath_video(sb2.toString());
                        LogUtil.i(sb2.toString());
                    } else {
                        pingCeChildEntity.setVideos("");
                        pingCeChildEntity.setLocalPath_video("");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // <audio>
                try {
                    // Audio rows are joined like videos.
                    List<RecordPingCe> all = HomeActivity.dbUtils.findAll(Selector.from(RecordPingCe.class).where("task_report_id", "=", pingCeChildEntity.getParentId()).and("reportItem", "=", newRepotItemID));
                    StringBuffer sb = null;
                    StringBuffer sb2 = null;
                    if (all.size() > 0) {
                        for (int i = 0; i < all.size(); i++) {
                            if (sb == null) {
                                sb = new StringBuffer();
                                sb.append(all.get(i).getAliyunpath());
                            } else {
                                sb.append("&");
                                sb.append(all.get(i).getAliyunpath());
                            }
                            if (sb2 == null) {
                                sb2 = new StringBuffer();
                                sb2.append(all.get(i).getLocalPath());
                            } else {
                                sb2.append("&");
                                sb2.append(all.get(i).getLocalPath());
                            }
                        }
                        pingCeChildEntity.setAudios(sb.toString());
                        pingCeChildEntity.setLocalPath_audio(sb2.toString());
                        LogUtil.i(sb2.toString());
                    } else {
                        pingCeChildEntity.setAudios("");
                        pingCeChildEntity.setLocalPath_audio("");
                    }
                    // The record is marked "未上传" and saved inside the audio try block, so a
                    // DbException from the audio query skips the save as well.
                    pingCeChildEntity.setUpladId("未上传");
                    HomeActivity.dbUtils.save(pingCeChildEntity);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                //保存  DataIndexInfo的变化
                try {
                    // dataInfo1 is this indicator's row, and dataInfo2 is the row of the card at
                    // position. Both must exist, because the result of findFirst is used without a
                    // null check.
                    DataIndexInfo dataInfo1 = HomeActivity.dbUtils.findFirst(Selector.from(DataIndexInfo.class).where("dataIndexID", "=", dataIndexInfo.getDataIndexID()).and("taskReportId", "=", dataIndexInfo.getTaskReportId()));

                    DataIndexInfo dataIndexInfo1 = zhibiaoCardList.get(position);
                    DataIndexInfo dataInfo2 = HomeActivity.dbUtils.findFirst(Selector.from(DataIndexInfo.class).where("dataIndexID", "=", dataIndexInfo1.getDataIndexID()).and("taskReportId", "=", dataIndexInfo1.getTaskReportId()));
                    // The card counter grows only the first time this indicator is completed, and
                    // the indicator is then marked finished. For example, a card count of 2 in the
                    // intent list becomes 3 the first time and stays 3 on later submits.
                    if (!dataInfo1.isFinish()) {
                        dataInfo2.setDataIndexAttrNum(dataIndexInfo1.getDataIndexAttrNum() + 1);
                        dataInfo1.setFinish(true);
                        HomeActivity.dbUtils.update(dataInfo2);
                    }
                    // The indicator's own counter is the intent copy plus one, so every submit
                    // from one opening writes the same value; 0 in the intent gives 1.
                    dataInfo1.setDataIndexAttrNum(dataIndexInfo.getDataIndexAttrNum() + 1);
                    HomeActivity.dbUtils.update(dataInfo1);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The upload is queued through the handler and runs after this screen has started
                // closing. uploadData then reads this activity's fields.
                mHandler.sendEmptyMessage(101);
                Intent intent2 = new Intent(getApplicationContext(), PingCeCardActivity.class);
                intent2.putExtra("task_report_id", dataIndexInfo.getTaskReportId());
                intent2.putExtra("from", 1);
                startActivity(intent2);
                finish();
                break;
            case R.id.shangbao_jilu:
                Intent intent1 = new Intent(getApplicationContext(), ZhiBiaoRecordActivity.class);
                // Uses the same parentId format as the saved rows.
                intent1.putExtra("parentId", dataIndexInfo.getDataIndexID() + "/" + dataIndexInfo.getTaskReportId());
                startActivity(intent1);
                break;
            case R.id.img_luyin:
                // Storage permission is checked first, then record-audio. Each request (code 1 or
                // 2) leaves that tap without recording. Granting code 1 also resets the directory
                // fields.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //先判断有没有存储权限
                    int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        //没有存储权限，申请权限
                        ActivityCompat.requestPermissions(
                                this,//当前的activity
                                new String[]{
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                },
                                1//请求码
                        );
                    } else {
                        //有存储权限，再判断录音权限
                        int permission1 = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                        if (permission1 != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    this,//当前的activity
                                    new String[]{
                                            Manifest.permission.RECORD_AUDIO,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    },
                                    2//请求码
                            );
                        } else {
                            recordAudio();
                        }
                    }
                } else {
                    recordAudio();
                }
                break;
        }
    }

    public void uploadData() {
        // Zips the whole case folder (pictures, audio, video) into "hh.zip" in a new subfolder of
        // dir_yasuobao named by the current milliseconds. It then stores that zip's absolute path
        // on the saved record. It is called through ThreadUtil after submit has saved the record.
        String currentTimeMillis = System.currentTimeMillis() + "";
        String dir_zip = this.dir_yasuobao + "/" + currentTimeMillis;
        FileUtils fileUtils = new FileUtils();
        fileUtils.createFile(dir_zip);
        try {
            FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + dir_zip + "/" + "hh.zip"));
            // A FileNotFoundException from opening the output is only printed, and no zip path is
            // stored.
            ZipUtils.toZip(getApplicationContext(), Environment.getExternalStorageDirectory() + "/" + this.dir_case, fos, true);
            LogUtil.i("压缩完了" + this.dir_case + "压缩包路径" + Environment.getExternalStorageDirectory() + "/" + dir_zip + "/" + "hh.zip");
            try {
                // The record is found by reportItemID, and only its local_yasuobao column is
                // updated.
                PingCeChildEntity pingCeChildEntity1 = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("reportItemID", "=", pingCeChildEntity.getReportItemID()));
                pingCeChildEntity1.setLocal_yasuobao(Environment.getExternalStorageDirectory() + "/" + dir_zip + "/" + "hh.zip");
                HomeActivity.dbUtils.update(pingCeChildEntity1, "local_yasuobao");
            } catch (DbException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }






    /**
     * 语音录制
     * 语音文件保存为后缀名.amr的文件
     */
    private MediaRecorder mr = null;
    /**
     * Four name slots that match the four-recording limit. Only whether a slot is null is ever
     * tested. startRecord takes the first free slot, and deleting a recording frees the slot with
     * the same list index.
     */
    private String[] arr = new String[4];
    /**
     * File name of the recording in progress. The .mp3 name only appears in the remote path; the
     * local file stays .amr.
     */
    private String audioName_amr;
    private String audioName_mp3;

    private void startRecord() {
        // Does nothing while a recorder already exists.
        if (mr == null) {
            // 设置保存路径
            File file = new File(Environment.getExternalStorageDirectory() + "/" + this.dir_audio);
            if (!file.exists()) {//如果文件夹不存在
                file.mkdirs();//创建文件夹
            }

            //设置文件名称
            int a = 0;
            // Free slot i gives the suffix i+1, so slot 0 gives "<uuid>_1.amr". With all four
            // slots taken, a stays 0 and the suffix is "_0".
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == null) {
                    // (i + 1) + 1 + "" adds before it joins, so slot 0 stores "2". The stored text
                    // itself is never read.
                    arr[i] = (i + 1) + 1 + "";
                    a = i + 1;
                    break;
                }
            }
            String s = a + "";
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            audioName_amr = uuid + "_" + s + ".amr";//UUID为同一机子生成不同文件名
            audioName_mp3 = uuid + "_" + s + ".mp3";
            //创建文件
            File recordingFile = new File(file, audioName_amr);
            if (!recordingFile.exists()) {
                try {
                    recordingFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //录音
            mr = new MediaRecorder();
            // 设置声音来源，如果是录音的话 麦克风就可以啦
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制的音频格式
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            // 设置声音编码的格式
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            // MediaRecorder needs the source, output format, encoder and output file set in this
            // order before prepare and start. AMR-WB output matches the .amr extension.
            mr.setOutputFile(recordingFile.getAbsolutePath());
            try {
                mr.prepare();
                mr.start();
                Log.i("1111111111", "startRecord: " + recordingFile.getAbsolutePath());
                // The path is stored only after start succeeds. stopRecord reads it back for the
                // list entry and the database row.
                SharePreferenceUtils.getInstance(getApplicationContext()).settempAudioPath(recordingFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Latest list entry made by stopRecord.
     */
    private RecordingItem recordVoiceInfo;
    private void stopRecord() {
        if (mr != null) {
            // MediaRecorder.stop() throws a RuntimeException if no valid data has been recorded,
            // for example right after start(). Nothing is saved then.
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
        // Adds the last recorded path to records and saves a RecordPingCe row keyed by parentId
        // and the report item ID. Its remote path is ".../case/audio/<uuid>_<n>.mp3".
        recordVoiceInfo = new RecordingItem();
        recordVoiceInfo.setFilePath(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());
        records.add(recordVoiceInfo);

        RecordPingCe record = new RecordPingCe();
        record.setLocalPath(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());
        record.setAliyunpath("appfiles/reportItem/" + newRepotItemID + "/case/audio/" + this.audioName_mp3);
        record.setTask_report_id(pingCeChildEntity.getParentId());
        record.setReportItem(newRepotItemID);
        try {
            HomeActivity.dbUtils.save(record);
        } catch (DbException e) {
            e.printStackTrace();
        }
        time.setText("00:00");
    }


    /**
     * 动态权限的回调
     *
     * @param requestCode  请求码
     * @param permissions  申请权限评的数组
     * @param grantResults 与上述参数对应，记录着是否获取了权限，本代码中用于执行相关操作
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from initView, the video album button and the record button. Only
        // grantResults[0] is checked, and for the record button's request that entry is
        // RECORD_AUDIO. A grant builds new folders with a fresh timestamp and rewrites pingce_dir,
        // so files already saved stay in the earlier folders. Code 2 only reports a denial.
        switch (requestCode) {

            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意，执行相关操作
                    String millis = System.currentTimeMillis() + "";
                    this.dir_yasuobao = "xunchabaobao/yasuobao";
                    this.dir_case = "xunchabao/" + millis + "/case";
                    this.dir_pic = "xunchabao/" + millis + "/case/pic";
                    this.dir_audio = "xunchabao/" + millis + "/case/audio";
                    this.dir_video = "xunchabao/" + millis + "/case/video";
                    FileUtils fileUtils = new FileUtils();
                    fileUtils.createFiles(dir_pic);
                    fileUtils.createFiles(dir_audio);
                    fileUtils.createFiles(dir_video);
                    fileUtils.createFiles(dir_picture);
                    fileUtils.createFiles(dir_yasuobao);
                    pingCeChildEntity.setPingce_dir(dir_picture + "&" + dir_case + "&" + dir_yasuobao + "&" + dir_pic + "&" + dir_audio + "&" + dir_video);
                } else {
                    //用户不同意
                    Toast.makeText(this, "请开启读取内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "请开启录音权限", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
    /**
     * Section settings read in initView. 0 hides the section.
     */
    private int isNeedPicture;
    private int isNeedausio;
    private int isNeedvideo;
    /**
     * True after the tap that started a recording. recordAudio flips it on every call, and the
     * 600-tick stop flips it back.
     */
    boolean img_isChanged = false;
    private void recordAudio() {
        // One button both starts and stops recording, depending on this flag.
        if (img_isChanged) {
            //监听按钮是否是由录音状态变成播放
            imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
            // The text check makes sure a stop only happens while a recording is running.
            if (text.getText().toString().equals("录制音频中...")) {
                if (timerTask.cancel()) {
                    timer1.cancel();

                } else {
                    timerTask.cancel();
                    timer1.cancel();
                }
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
            // Recording starts only with fewer than four recordings.
            if (records != null && records.size() < 4) {
                //录制
                imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin_zanting));
                // Starting only while the idle text is shown keeps a second timer and recorder
                // from starting.
                if (text.getText().toString().equals("点击'录制'按钮开始录制语音")) {
                    timer1 = new Timer();
                    timerTask = new TimerTask() {
                        // cnt counts ticks. The label update runs on the main thread because the
                        // TimerTask runs on the Timer's own thread.
                        int cnt = 0;

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    time.setText(PWUtils.getStringTime(cnt++));
                                    // After 600 one-second ticks, i.e. ten minutes, recording
                                    // stops itself the same way a tap stops it. The flag is
                                    // flipped here because no tap will flip it.
                                    if (cnt == 600) {
                                        Toast.makeText(getApplicationContext(), "最多录制10分钟", Toast.LENGTH_LONG).show();
                                        if (timerTask.cancel()) {
                                            timer1.cancel();

                                        } else {
                                            timerTask.cancel();
                                            timer1.cancel();
                                        }
                                        imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                                        stopRecord();
                                        text.setText("点击'录制'按钮开始录制语音");
                                        if (recordRecycleAdapter == null) {
                                            recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                                            listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                            recordRecycleAdapter.setOnClick(PingCeReportActivity2.this::onClick);
                                            listview.setAdapter(recordRecycleAdapter);

                                        } else {
                                            recordRecycleAdapter.notifyDataSetChanged();
                                        }
                                        img_isChanged = !img_isChanged;
                                    }
                                }
                            });
                        }

                    };
                    // First tick runs at once, then every 1000 ms.
                    timer1.schedule(timerTask, 0, 1000);

                    // The recorder starts after the timer is scheduled.
                    startRecord();
                    text.setText("录制音频中...");

                }

            } else {
                Toast.makeText(getApplicationContext(), "最多录制4条语音", Toast.LENGTH_LONG).show();
            }


        }
        img_isChanged = !img_isChanged;
    }

    /**
     * Recordings shown in listview. RecordRecycleAdapter shares this list and removes entries from
     * it on delete.
     */
    private List<RecordingItem> records = new ArrayList<>();
    /**
     * Row holder of the recording being played. The seek bar and the timer update the row through
     * it.
     */
    private RecordRecycleAdapter.ViewHolder viewHolder;
    private RecordRecycleAdapter recordRecycleAdapter;

    @Override
    public void onClick(View v) {
        // Taps from RecordRecycleAdapter rows arrive here. The view's tag carries the row position
        // as an Integer.
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.lajitong:
                if (tag != null && tag instanceof Integer) {
                    int position_tar = (Integer) tag;
                    // The path is read before removeData, which takes the entry out of records.
                    String path = records.get(position_tar).getFilePath();
                    recordRecycleAdapter.removeData(position_tar);
                    try {
                        // The database row is found by local path.
                        RecordPingCe recordPingCe = HomeActivity.dbUtils.findFirst(Selector.from(RecordPingCe.class).where("localPath", "=", path));
                        HomeActivity.dbUtils.delete(recordPingCe);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Frees the name slot with the same index.
                    arr[position_tar] = null;
                    Log.i("1111111111111111", "records.size(): " + records.size());

                }
                break;
            case R.id.fab_play:
                if (tag != null && tag instanceof Integer) {
                    int position_tar = (Integer) tag;
                    // The holder is taken from the child view at the tag's position.
                    viewHolder = (RecordRecycleAdapter.ViewHolder) listview.getChildViewHolder(listview.getChildAt(position_tar));
                    // initMediaPlayer runs on the first play tap and whenever a different recording
                    // is tapped. Other taps go straight to isPlayOrPause.
                    if (isFirst || !TextUtils.equals(records.get(position_tar).getFilePath(), playingPath)) {
                        isFirst = false;
                        playingPath = records.get(position_tar).getFilePath();
                        currentPosition = 0;
                        initMediaPlayer(records.get(position_tar).getFilePath());
                    }
                    // Switches between play and pause for the tapped recording.
                    isPlayOrPause(records.get(position_tar).getFilePath());
                    //监听拖动进度条
                    viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // The bar's unit is milliseconds, because its max is set to the
                            // duration in ms. The texts are shown in seconds.
                            int totalDuration = mMediaPlayer.getDuration() / 1000;//获取音乐的时长，进行单位转换，从毫秒变为秒
                            int currnetProgress = mMediaPlayer.getCurrentPosition();//当前播放的时间
                            viewHolder.current_progress_text_view.setText(calculateTime(currnetProgress / 1000));//将当前播放的时间转换为分秒的格式，例如，03:30，意思是3分30秒
                            viewHolder.file_length_text_view.setText(calculateTime(totalDuration));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {//进度条开始变化时，代码在此处添加
                            // While the bar is dragged, the timer stops pushing progress.
                            isSeekBarChanging = true;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {//停止拖动事件的监听
                            isSeekBarChanging = false;
                            // Progress is in ms, which matches seekTo.
                            mMediaPlayer.seekTo(seekBar.getProgress());//seekBar.getProgress()返回的就是当前进度，与seekBar绑定了，因此实时改变
                            viewHolder.current_progress_text_view.setText(calculateTime(mMediaPlayer.getCurrentPosition() / 1000));
                        }
                    });

                }
                break;
        }

    }

    /**
     * One player is reused for every recording, reset between files.
     */
    private MediaPlayer mMediaPlayer;//用于控制音乐和语音的播放

    private boolean isFirst = true;//初始化媒体播放器之后，便为false。代表一个媒体播放控制器对应某个文件的，即MediaPlayer不能用于不同的文件

    /**
     * Path loaded in the player. Tapping a different path loads it again.
     */
    private String playingPath;

    /**
     * Pause position in ms. It is restored on resume and then reset to 0.
     */
    private int currentPosition;//当前的播放进度

    //用于界面的初始化，包括进度条、显示持续时长textview，当前播放时长textview
    private void initMediaPlayer(String path) {
        // Loads the path into the player, prepares it synchronously, and shows 00:00 and the
        // length in the row. When the file is missing nothing changes, and isPlayOrPause then
        // reports it.
        File file = new File(path);
        if (file.exists()) {
            if (mMediaPlayer == null) {
                Log.i("11111111111111", "mediaPlayer 为空");
                mMediaPlayer = new MediaPlayer();//创建一个MediaPlayer的实例
                try {
                    mMediaPlayer.reset();//产生重置
                    mMediaPlayer.setDataSource(file.getAbsolutePath());//设定播放文件采用的是绝对的路径，而绝对路径的取得，是在录音时保存的路径
                    mMediaPlayer.prepare();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // For example, a duration of 65,432 ms becomes 65 s, shown as "01:05".
                int totalDuration = mMediaPlayer.getDuration() / 1000;//获取音乐的时长，进行单位转换，从毫秒变为秒
                int currnetProgress = mMediaPlayer.getCurrentPosition();//当前播放的时间
                viewHolder.current_progress_text_view.setText(calculateTime(currnetProgress / 1000));//将当前播放的时间转换为分秒的格式，例如，03:30，意思是3分30秒
                viewHolder.file_length_text_view.setText(calculateTime(totalDuration));//将媒体时长转换为分秒，例如3565秒转换为59:25
            } else {//已有MediaPlayer时不再重复创建，直接重置后设置新的文件
                try {
                    mMediaPlayer.reset();//产生重置
                    mMediaPlayer.setDataSource(file.getAbsolutePath());//设定播放文件采用的是绝对的路径，而绝对路径的取得，是在录音时保存的路径
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int totalDuration = mMediaPlayer.getDuration() / 1000;//获取音乐的时长，进行单位转换，从毫秒变为秒
                int currnetProgress = mMediaPlayer.getCurrentPosition();//当前播放的时间
                viewHolder.current_progress_text_view.setText(calculateTime(currnetProgress / 1000));//将当前播放的时间转换为分秒的格式，例如，03:30，意思是3分30秒
                viewHolder.file_length_text_view.setText(calculateTime(totalDuration));
            }
        }
    }

    private boolean isSeekBarChanging = false;//控制进度条拖动与进度条自动跟随播放时的冲突

    public void isPlayOrPause(String path) {
        // Pauses a playing player and remembers the position. Otherwise it resumes from the saved
        // position, sets the bar max to the duration in ms, and restarts the one-second progress
        // timer.
        File file = new File(path);
        if (file.exists()) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                //音乐文件正在播放，则暂停并改变按钮样式
                Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
                mMediaPlayer.pause();
                currentPosition = mMediaPlayer.getCurrentPosition();//当播放暂停的时候，获取当前的进度
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                //如果为暂停状态则继续播放，同时改变按钮样式
                Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
                // For example, a pause at 12,000 ms resumes there, and the value is cleared so the
                // next start is not sent back to it.
                if (currentPosition > 0) {//恢复暂停时的播放位置
                    mMediaPlayer.seekTo(currentPosition);
                    currentPosition = 0;
                }
                mMediaPlayer.start();
                viewHolder.fab_play.setImageResource(R.drawable.zanting);
                int totalDuration = mMediaPlayer.getDuration();//当前音频总时长,单位毫秒
                viewHolder.seekbar.setMax(totalDuration);//设置进度条属性
                // Cancels the previous progress timer so only one task updates the bar.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();//新建计时任务
                timer.schedule(new TimerTask() {//每隔1秒更新一次进度条
                    @Override
                    public void run() {
                        if (!isSeekBarChanging && mMediaPlayer != null) {//拖动进度条时不自动更新进度
                            // Runs on the Timer's thread once a second.
                            viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                        }
                    }
                }, 0, 1000);
            }
            // On completion the player rewinds to 0 and the play icon returns. The listener is set
            // again on every tap.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);//播放结束，回到起始位置
                    viewHolder.fab_play.setImageResource(R.drawable.bofang);//改变播放样式
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "您要播放的文件不存在", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops both timers and releases the player and the recorder. A recording still running is
        // released without stop, so it is not added to records or to the database.
        if (timer != null) {
            timer.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mr != null) {
            mr.release();
            mr = null;
        }
        super.onDestroy();
    }

    /**
     * 时间的长短进行转换，例如输入1130秒，输出18:50这样的形式，
     *
     * @return 具体的返回值形式为“18:50”
     */
    public String calculateTime(int time) {
        // Returns minutes and seconds with two-digit padding. Minutes are not capped at 59: 65
        // gives "01:05", 600 gives "10:00", 3700 gives "61:40", 9 gives "00:09".
        int minute;
        int second;
        if (time >= 60) {
            minute = time / 60;
            second = time % 60;
            //分钟在0~9
            if (minute >= 0 && minute < 10) {
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }

            } else {
                if (second >= 0 && second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }

        } else if (time < 60) {
            // Under a minute, the result is "00:" plus the seconds padded to two digits.
            second = time;
            if (second >= 0 && second < 10) {
                return "00:" + "0" + second;
            } else {
                return "00:" + second;
            }

        }
        return null;
    }

}
