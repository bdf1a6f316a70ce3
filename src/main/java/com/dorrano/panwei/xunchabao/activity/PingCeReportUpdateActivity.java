/*
 * Edits one PingCeChildEntity record: its answer, description, scene choice and attached photos,
 * videos and audio recordings. The record comes either from the xutils database (by parentId) or
 * from the launching intent, and settings in SharePreferenceUtils decide which media sections are
 * shown and how many photos are allowed. New media is saved as database rows right away, while
 * removed photos and videos are only queued until the shangbao button is pressed. That button
 * applies the deletions, rebuilds the entity's '&'-joined path fields from the rows keyed by its
 * report item id, updates the entity, and posts message 101 so uploadData zips the case directory.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.dorrano.panwei.xunchabao.adapter.PingCeRecordVideoAdapter;
import com.dorrano.panwei.xunchabao.adapter.VideoGridAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordRecycleAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so that RecordRecycleAdapter rows (delete and play buttons) call
 * back into onClick; the ButterKnife-bound views are handled separately by onViewClicked.
 */
public class PingCeReportUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.shangbao)
    Button shangbao;
    @BindView(R.id.image_gridview)
    MyGridView imageGridview;

    @BindView(R.id.video_gridview)
    MyGridView videoGridview;
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.layout_zhaopian)
    LinearLayout layoutZhaopian;
    @BindView(R.id.layout_shipin)
    LinearLayout layoutShipin;
    @BindView(R.id.tv_zhaopian)
    TextView tvZhaopian;
    @BindView(R.id.tv_shipin)
    TextView tvShipin;
    @BindView(R.id.tv_luyin)
    TextView tvLuyin;
    @BindView(R.id.lauout_luyin)
    RelativeLayout lauoutLuyin;
    @BindView(R.id.img_luyin)
    ImageView imgLuyin;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.changjingwenti)
    TextView changjingwenti;
    @BindView(R.id.changjingwentidaan)
    TextView changjingwentidaan;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    /**
     * Local paths of the photos shown in imageGridview. A grid click at position imageList.size()
     * opens the add-photo popup, so the cell after the last photo acts as the add button.
     */
    private List<String> imageList;
    /**
     * Local paths of the videos shown in videoGridview; as with photos, a click at position
     * videoList.size() starts a new recording.
     */
    private List<String> videoList;
    /**
     * The record being edited. It stays null when neither entry mode finds one; initData then only
     * shows a toast, and the shangbao handler stops before touching it.
     */
    private PingCeChildEntity pingCeChildEntity;
    /**
     * Answer options split from questionOpinion on "***". It is only filled for choice-type
     * questions, and onViewClicked opens a picker only when it is non-empty.
     */
    private String[] answerArr;
    private GridAdapter2 adapter;
    /**
     * Playback offset in milliseconds, saved on pause and used to seek on resume. It is reset to 0
     * whenever a different file is loaded.
     */
    private int currentPosition;
    private String parentId;
    private static final int TAKE_PICTURE = 2;
    private String from;
    /**
     * Path of the last camera photo, assigned inside the readPictureDegree call in
     * onActivityResult.
     */
    private String path = "";
    private static final int SELECT_IMAGE_REQUEST = 17;
    /**
     * Starts as Image objects for the photos already stored on the record. It is handed to
     * SelectImageActivity and then replaced by whatever that picker returns.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<>();
    private Uri mUri;
    /**
     * Static, so the value assigned in initData also holds for later instances of this activity
     * until it is reassigned. It caps both the photo grid and the picker's maxSize.
     */
    private static int MAX_SELECT_COUNT = 9;
    /**
     * The directory fields hold relative directory names under external storage, taken from the
     * record's '&'-separated pingce_dir.
     */
    private String dir_pic;
    private String dir_audio;
    private String dir_video;
    private String dir_case;
    private String dir_yasuobao;
    private PingCeRecordVideoAdapter videoAdapter;
    private String dir_picture;
    /**
     * Every generated video file name is appended here by createMediaFile.
     */
    private List<String> videoNames = null;
    /**
     * Flipped at the end of every recordAudio call, so it is true after a tap that starts
     * recording. The ten-minute auto-stop flips it itself.
     */
    boolean img_isChanged = false;
    /**
     * Four slots for recording numbers: startRecord claims the first null slot, and deleting a
     * recording clears the slot at its list position.
     */
    private String[] arr = new String[4];
    /**
     * Drives the seekbar during playback; the recording clock uses timer1 and timerTask instead.
     */
    private Timer timer;
    private boolean isSeekBarChanging;

    /**
     * Non-null only while a recording is running; startRecord does nothing while it is set.
     */
    private MediaRecorder mr = null;

    private Timer timer1;

    private TimerTask timerTask;

    private VideoGridAdapter videoGridAdapter;
    private String audioName_amr;
    /**
     * Time and location text from PWUtils.getPhotoLocation. It is burned into the saved bitmap and
     * stored as the photo row's picInfo.
     */
    private String time_address;

    /**
     * Photo and video paths removed in the grids. Their database rows are deleted only when
     * shangbao is pressed, so leaving with back keeps them.
     */
    private List<String> deletePic = null;
    private List<String> deleteVideo = null;

    /**
     * Multi-select state for the checkbox popup: itemList holds each option's checked flag, and
     * data holds the checked option strings in option order.
     */
    private MyAdapter myAdapter;
    private List<Item> itemList;
    private List<String> data;

    private static final int REQUEST_VIDEO_CODE = 50;
    /**
     * File URI of the camera output before Android N. The gallery loop also overwrites it for each
     * picked image.
     */
    private Uri fileUri;
    private Map<String, String> reqBody;

    /**
     * Receives messages on the thread that created the activity (the main thread). The grid
     * adapters are given this handler; message 10 removes a photo and 20 removes a video at the
     * "position" in the message bundle, and 101 comes from shangbao.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int status = msg.what;
            switch (status) {
                case 10:
                    // The position defaults to 0 if the bundle lacks it. Only the list entry is
                    // dropped here; the file stays on disk and the database row stays until
                    // shangbao.
                    int position = msg.getData().getInt("position", 0);
                    String path = imageList.get(position);
                    if (deletePic == null) {
                        deletePic = new ArrayList<>();
                    }
                    deletePic.add(path);
                    imageList.remove(position);
                    // Rebuilding the adapter redraws the grid without the removed item, and the
                    // add cell moves one place left.
                    saveImageData();

                    break;

                case 20:
                    int position1 = msg.getData().getInt("position", 0);
                    String path1 = videoList.get(position1);
                    if (deleteVideo == null) {
                        deleteVideo = new ArrayList<>();
                    }
                    deleteVideo.add(path1);
                    videoList.remove(position1);
                    saveVideoData();

                    break;

                case 101:
                    try {
                        // uploadData is looked up by name through reflection, so it must stay
                        // public and keep that name, or the lookup throws NoSuchMethodException
                        // and nothing is zipped.
                        ThreadUtil.getInstance().add(PingCeReportUpdateActivity.this.getClass().getMethod("uploadData"), PingCeReportUpdateActivity.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * For Android N and later, mCurrentVideoPath holds the FileProvider URI's path rather than a
     * file path, which is why the video result rebuilds the file path from the stored temp name.
     */
    private String mCurrentPhotoPath;
    private String mCurrentVideoPath;
    /**
     * Configuration flags: 0 hides a section. For pictures, a non-zero value also becomes
     * MAX_SELECT_COUNT.
     */
    private int isNeedPicture;
    private int isNeedausio;
    private int isNeedvideo;
    /**
     * Recordings shown in the list. recordAudio refuses to start a fifth recording.
     */
    private List<RecordingItem> records = new ArrayList<>();
    private RecordingItem recordVoiceInfo;
    private String audioName_mp3;
    private RecordRecycleAdapter recordRecycleAdapter;
    private MediaPlayer mMediaPlayer;
    private RecordRecycleAdapter.ViewHolder viewHolder;
    /**
     * Together with playingPath, decides whether a play tap must load a new file into the player
     * or only toggle the one already loaded.
     */
    private boolean isFirst = true;
    private String playingPath;
    /**
     * Scene-question rows for the lajizhili monitor type. The heading row is removed from the list
     * once it has been shown.
     */
    private List<DataIndexInfo> dataIndexInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_ce_report_update);
        // Binding must happen before initData, which reads and configures the bound views.
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);
        initData();

    }

    /**
     * Applies the configuration flags, loads the record, then fills the question, scene-question
     * and media widgets from it. Every media section depends on pingCeChildEntity, so nothing past
     * the lookup runs when it is null.
     */
    private void initData() {
        from = getIntent().getStringExtra("from");
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
//		取配置文件
        if (isNeedPicture == 0) {//不需要拍照、相册
            layoutZhaopian.setVisibility(View.GONE);
            tvZhaopian.setVisibility(View.GONE);
        } else {//需要拍照
            layoutZhaopian.setVisibility(View.VISIBLE);
            tvZhaopian.setVisibility(View.VISIBLE);
            // For example, a config value of 3 limits the grid and the gallery picker to three
            // photos in total.
            MAX_SELECT_COUNT = isNeedPicture;//最多选几张照片

        }
        if (isNeedvideo == 0) {//不需要视频
            tvShipin.setVisibility(View.GONE);
            layoutShipin.setVisibility(View.GONE);
        } else {//需要视频
            tvShipin.setVisibility(View.VISIBLE);
            layoutShipin.setVisibility(View.VISIBLE);

        }
        if (isNeedausio == 0) {//不需要音频
            tvLuyin.setVisibility(View.GONE);
            lauoutLuyin.setVisibility(View.GONE);
            llContainer.setVisibility(View.GONE);
        } else {//需要音频
            tvLuyin.setVisibility(View.VISIBLE);
            lauoutLuyin.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
        }
        // "pingceCaedAdapter" loads the first database row with the given parentId, and
        // "zhibiaoRecordAdapter" takes a serialized entity from the intent. Any other value leaves
        // the entity null.
        if ("pingceCaedAdapter".equalsIgnoreCase(from)) {
            parentId = getIntent().getStringExtra("parentId");
            try {
                pingCeChildEntity = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("parentId", "=", parentId));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if ("zhibiaoRecordAdapter".equalsIgnoreCase(from)) {
            pingCeChildEntity = (PingCeChildEntity) getIntent().getSerializableExtra("pingCeChildEntity");
        }
        if (pingCeChildEntity != null) {
            // Types C and S use free text, with S limited to a number keyboard. Every other type
            // shows the tap-to-choose answer view backed by answerArr.
            if (pingCeChildEntity.getQuestionType().equalsIgnoreCase("C") || pingCeChildEntity.getQuestionType().equalsIgnoreCase("S")) {//填空
                answer.setVisibility(View.GONE);
                etAnswer.setVisibility(View.VISIBLE);//可以填写内容
                etAnswer.setText(pingCeChildEntity.getAnswer());
                if (pingCeChildEntity.getQuestionType().equalsIgnoreCase("S")) {//控制数字键盘
                    etAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

            } else {//列选
                etAnswer.setVisibility(View.GONE);
                answer.setVisibility(View.VISIBLE);//只可以点击选项
                String questionOpinion = pingCeChildEntity.getQuestionOpinion();
                if (questionOpinion != null && !questionOpinion.equals("")) {
                    // For example, "A***B***C" becomes ["A", "B", "C"]. Stars are escaped because
                    // split takes a regular expression.
                    answerArr = questionOpinion.split("\\*\\*\\*");
                }
                answer.setText(pingCeChildEntity.getAnswer());
            }
            String pingce_dir = pingCeChildEntity.getPingce_dir();
            if (pingce_dir != null && !pingce_dir.equals("")) {
                // The order of the parts is fixed: picture, case, yasuobao, pic, audio, video. For
                // example, "a&b&c&d&e&f" sets dir_picture "a" … dir_video "f". With fewer than six
                // parts, all directory fields stay null.
                String[] arr1 = pingce_dir.split("&");
                if (arr1.length >= 6) {
                    dir_picture = arr1[0];
                    dir_case = arr1[1];
                    dir_yasuobao = arr1[2];
                    dir_pic = arr1[3];
                    dir_audio = arr1[4];
                    dir_video = arr1[5];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the write permission is checked. If it is missing, the directories
                        // are created later in onRequestPermissionsResult under request code 1.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            FileUtils utils = new FileUtils();
                            utils.createFiles(dir_pic);
                            utils.createFiles(dir_audio);
                            utils.createFiles(dir_video);
                            utils.createFiles(dir_picture);
                            utils.createFiles(dir_yasuobao);
                        }
                    } else {
                        FileUtils utils = new FileUtils();
                        utils.createFiles(dir_pic);
                        utils.createFiles(dir_audio);
                        utils.createFiles(dir_video);
                        utils.createFiles(dir_picture);
                        utils.createFiles(dir_yasuobao);
                    }
                }
            }

            name.setText(pingCeChildEntity.getName());
            description.setText(pingCeChildEntity.getDescription());

            String monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
            LogUtil.i(monitorType);
            // "assessmentNew" hides the scene-question widgets and "lajizhili" fills them from
            // DataIndexInfo. Any other type leaves them as the layout defines them.
            if ("assessmentNew".equalsIgnoreCase(monitorType)) {
                changjingwenti.setVisibility(View.GONE);
                changjingwentidaan.setVisibility(View.GONE);
            } else if ("lajizhili".equalsIgnoreCase(monitorType)) {//垃圾治理
                try {
                    // Selects the rows whose code starts with "02" and that belong to the project
                    // stored in the entity's value4.
                    dataIndexInfoList = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexCode", "like", "02%").and("projectId", "=", pingCeChildEntity.getValue4()));
                    LogUtil.i(pingCeChildEntity.getValue4());
                    if (dataIndexInfoList.size() > 0) {
                        changjingwenti.setVisibility(View.VISIBLE);
                        changjingwentidaan.setVisibility(View.VISIBLE);
                        changjingwentidaan.setText(pingCeChildEntity.getDataIndexCodeTwo());
                        for (int i = 0; i < dataIndexInfoList.size(); i++) {
                            // The first row with a two-character code is the heading. It is
                            // removed so that the remaining rows become choices: for codes "02",
                            // "0201" and "0202", the heading comes from "02" and the choices are
                            // 0201 and 0202.
                            if (dataIndexInfoList.get(i).getDataIndexCode().length() == 2) {
                                changjingwenti.setText("场景题:(" + dataIndexInfoList.get(i).getDataIndexName() + ")");
                                dataIndexInfoList.remove(i);
                                break;
                            }
                        }
                        if (dataIndexInfoList.size() > 0) {
                            // These local arrays shadow the recording-slot field arr. They are
                            // parallel: the names are shown in the popup, and the code at the same
                            // index is what a pick stores into value5.
                            String[] arr = new String[dataIndexInfoList.size()];
                            String[] arr2 = new String[dataIndexInfoList.size()];
                            for (int i = 0; i < dataIndexInfoList.size(); i++) {
                                arr[i] = dataIndexInfoList.get(i).getDataIndexName();
                                arr2[i] = dataIndexInfoList.get(i).getDataIndexCode();
                                LogUtil.i("name" + dataIndexInfoList.get(i).getDataIndexName() + "code" + dataIndexInfoList.get(i).getDataIndexCode());
                            }
                            changjingwentidaan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showPopwindow3(arr, arr2, changjingwentidaan);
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
            String localPath_pic = pingCeChildEntity.getLocalPath_pic();
            if (localPath_pic != null && !localPath_pic.equals("")) {
                // The stored value is '&'-joined. Each path goes both into the grid list and into
                // mSelectImages, so the gallery picker starts with the existing photos.
                String[] split = localPath_pic.split("&");
                if (split != null && split.length > 0) {
                    imageList = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        imageList.add(split[i]);
                        Image image = new Image();
                        image.setPath(split[i]);
                        mSelectImages.add(image);
                    }
                    getImageData();
                }
            } else {
                // With no stored photos, the grid starts with only its add cell. The listener
                // below matches the one getImageData installs.
                imageList = new ArrayList<>();
                saveImageData();

                imageGridview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The keyboard is hidden before the popup so that it does not cover the
                        // bottom-anchored window.
                        LogUtil.i(position + "///////////" + imageList.size());
                        if (position == imageList.size()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            new PopupWindows(PingCeReportUpdateActivity.this, imageGridview);
                        }
                    }
                });
            }

            String localPath_video = pingCeChildEntity.getLocalPath_video();
            if (localPath_video != null && !localPath_video.equals("")) {
                String[] split = localPath_video.split("&");
                if (split != null && split.length > 0) {
                    videoList = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        videoList.add(split[i]);
                    }
                    getVideoData();
                }

            } else {
                // With no stored videos, the grid starts with only its add cell, and tapping it
                // records with type 1.
                videoList = new ArrayList<>();

                saveVideoData();

                videoGridview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LogUtil.i(position + "///////////" + videoList.size());
                        if (position == videoList.size()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            recordVideo(1);
                        }
                    }
                });
            }
            String localPath_audio = pingCeChildEntity.getLocalPath_audio();
            if (localPath_audio != null && !localPath_audio.equals("")) {
                // Each stored audio path becomes a RecordingItem. The list adapter is created here
                // only when recordings already exist; otherwise the first stopped recording
                // creates it.
                String[] arr1 = localPath_audio.split("&");
                if (arr1.length > 0) {
                    records = new ArrayList<>();
                    for (int i = 0; i < arr1.length; i++) {
                        RecordingItem recordingItem = new RecordingItem();
                        recordingItem.setFilePath(arr1[i]);
                        records.add(recordingItem);
                    }
                    recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                    listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    // Row buttons in the list call this activity's onClick, which tells delete
                    // from play by view id.
                    recordRecycleAdapter.setOnClick(this::onClick);
                    listview.setAdapter(recordRecycleAdapter);
                }

            }
        } else {
            // The rest of the screen keeps its layout defaults, and shangbao later leaves without
            // saving anything.
            PWUtils.makeToast(getApplicationContext(), "指标记录获取失败");
        }
    }

    //    场景题选择
    private void showPopwindow3(String[] arr, String[] arr2, TextView changjingwentidaan) {

        ViewGroup contentView = findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);

        View view = View.inflate(this, R.layout.customize_list, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // A mostly transparent dark background keeps the activity visible behind the list.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView s_shisuan_listview = view.findViewById(R.id.listview);
        TextView content = view.findViewById(R.id.content);
        CustomizeListAdapter adapter = new CustomizeListAdapter(arr, getApplicationContext());
        s_shisuan_listview.setAdapter(adapter);
        s_shisuan_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                changjingwentidaan.setText(arr[i]);
                pingCeChildEntity.setValue5(arr2[i]);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Builds a new GridAdapter2 on every change instead of notifying the old one, passing the
     * handler for remove messages and the current photo cap.
     */
    private void saveImageData() {

        adapter = new GridAdapter2(this, imageList, mHandler, MAX_SELECT_COUNT);
        imageGridview.setAdapter(adapter);
    }

    /**
     * Used when stored photos exist. It redraws the grid and installs the add-cell click listener.
     */
    private void getImageData() {

        saveImageData();
        imageGridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (position == imageList.size()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    new PopupWindows(PingCeReportUpdateActivity.this, imageGridview);
                }

            }
        });
    }

    /**
     * VideoGridAdapter is given the same handler, which removes videos on message 20.
     */
    private void saveVideoData() {
        videoGridAdapter = new VideoGridAdapter(getApplicationContext(), videoList, mHandler);
        videoGridview.setAdapter(videoGridAdapter);
    }

    private void getVideoData() {
        saveVideoData();

        videoGridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == videoList.size()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    recordVideo(1);
                }
            }
        });

    }

    /**
     * Starts the camera with a fresh output file in the external storage root; the result arrives
     * in onActivityResult under TAKE_PICTURE. From Android N the output goes through a
     * FileProvider URI, and before that through a plain file URI.
     */
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String dir = Environment.getExternalStorageDirectory() + File.separator;
            // 保存的文件名
            String fileName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";

            File file = new File(dir, fileName);
            // 创建父级目录
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            mUri = FileProvider.getUriForFile(PingCeReportUpdateActivity.this, "com.dorrano.panwei.xunchabao.MyApplication", file);
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //指定存储图片位置
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
            // Set after the camera is launched, but the result is only delivered later, so the
            // path is in place when onActivityResult reads it.
            mCurrentPhotoPath = file.getPath();

        } else {
            String fileName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";

            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", fileName));
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            mCurrentPhotoPath = fileUri.getPath();
            startActivityForResult(openCameraIntent, TAKE_PICTURE);

        }
    }

    /**
     * Cancelled or failed results are dropped before any request code is looked at.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (resultCode != RESULT_OK) return;

        switch (requestCode) {

            case TAKE_PICTURE://拍照

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The photo is rotated by the degree PWUtils reports, then saved with the time
                    // and location text, and Luban writes the compressed copy into dir_pic.
                    int degree = PWUtils.readPictureDegree(path = mCurrentPhotoPath);
                    time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                    Bitmap bitmap = PWUtils.getBitmapFromUri(mUri, PingCeReportUpdateActivity.this);
                    // Math.random() lies in [0, 1), so the value lies in [100000, 1000000); its
                    // double string becomes the file name, for example 523456.7 gives
                    // "523456.7.jpg".
                    double random = (Math.random() * 9 + 1) * 100000;
                    String p = random + ".jpg";
                    final String newPath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap), time_address, Environment.getExternalStorageDirectory() + "/", this, p);
                    Luban.with(this)
                            .load(newPath)                                   //传人要压缩的图片
                            .ignoreBy(1)                                 //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    imageList.add(file.getPath());
                                    saveImageData();
                                    String aliyunpath = "appfiles/reportItem/" + pingCeChildEntity.getReportItemID() + "/case/pic/" + file.getName();

                                    // The row links the photo to the record through the parent id
                                    // and the report item id; shangbao later reads the rows back
                                    // by reportItem.
                                    Picture_Pingce_Info2 picture_pingce_info = new Picture_Pingce_Info2();
                                    picture_pingce_info.setTaskReportId(pingCeChildEntity.getParentId());
                                    picture_pingce_info.setLocalPath(file.getPath());
                                    picture_pingce_info.setAliyunpath(aliyunpath);
                                    picture_pingce_info.setPicInfo(time_address);
                                    picture_pingce_info.setReportItem(pingCeChildEntity.getReportItemID());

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


                } else {

                    // Before Android N the same steps run, but the bitmap is read through the
                    // plain file URI kept in fileUri.
                    int degree = PWUtils.readPictureDegree(path = mCurrentPhotoPath);
                    time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                    Bitmap bitmap = PWUtils.getBitmapFromUri(fileUri, PingCeReportUpdateActivity.this);
                    double random = (Math.random() * 9 + 1) * 100000;
                    String p = random + ".jpg";
                    final String newPath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap), time_address, Environment.getExternalStorageDirectory() + "/", this, p);

                    Luban.with(this)
                            .load(newPath)                                   //传人要压缩的图片
                            .ignoreBy(1)                                 //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    imageList.add(file.getPath());
                                    saveImageData();
                                    String aliyunpath = "appfiles/reportItem/" + pingCeChildEntity.getReportItemID() + "/case/pic/" + file.getName();

                                    Picture_Pingce_Info2 picture_pingce_info = new Picture_Pingce_Info2();
                                    picture_pingce_info.setTaskReportId(pingCeChildEntity.getParentId());
                                    picture_pingce_info.setLocalPath(file.getPath());
                                    picture_pingce_info.setAliyunpath(aliyunpath);
                                    picture_pingce_info.setPicInfo(time_address);
                                    picture_pingce_info.setReportItem(pingCeChildEntity.getReportItemID());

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
            case SELECT_IMAGE_REQUEST://从相册选取多张照片

                // The picker's result replaces mSelectImages completely. An empty result shows a
                // toast and adds nothing.
                ArrayList<Image> imagelist = data
                        .getParcelableArrayListExtra("EXTRA_RESULT");
                mSelectImages.clear();
                mSelectImages.addAll(imagelist);

                if (mSelectImages.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < mSelectImages.size(); i++) {
                    time_address = PWUtils.getPhotoLocation(mSelectImages.get(i).getPath(), getApplicationContext(), "selectPic");
                    // Copied into a final local because time_address is overwritten by the next
                    // loop pass before the asynchronous compression callbacks run.
                    final String picInfo = time_address;
                    int degree = PWUtils.readPictureDegree(mSelectImages.get(i).getPath());
                    fileUri = Uri.fromFile(new File(mSelectImages.get(i).getPath()));
                    Bitmap bitmap = BitmapFactory.decodeFile(mSelectImages.get(i).getPath());
                    double random = (Math.random() * 9 + 1) * 100000;
                    String p = random + ".jpg";
                    // Unlike the camera path, the rotated intermediate is written into dir_pic and
                    // deleted once its compressed copy exists.
                    final String newPath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(degree, bitmap), time_address, Environment.getExternalStorageDirectory() + "/" + dir_pic, this, p);

                    Luban.with(this)
                            .load(newPath)                                   //传人要压缩的图片
                            .ignoreBy(1)                                 //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)                        //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    imageList.add(file.getPath());
                                    saveImageData();
                                    FileUtils.deleteFile(newPath);
                                    String aliyunpath = "appfiles/reportItem/" + pingCeChildEntity.getReportItemID() + "/case/pic/" + file.getName();

                                    Picture_Pingce_Info2 picture_pingce_info = new Picture_Pingce_Info2();
                                    picture_pingce_info.setLocalPath(file.getPath());
                                    picture_pingce_info.setTaskReportId(pingCeChildEntity.getParentId());
                                    picture_pingce_info.setAliyunpath(aliyunpath);
                                    picture_pingce_info.setPicInfo(picInfo);
                                    picture_pingce_info.setReportItem(pingCeChildEntity.getReportItemID());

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

            case REQUEST_VIDEO_CODE://录制视频
                // The database row always takes its path from the temp file name saved by
                // createMediaFile. The grid uses that rebuilt path on Android N and later, and
                // mCurrentVideoPath before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    videoList.add(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    saveVideoData();

                    VideoInfo_pingce video = new VideoInfo_pingce();
                    video.setLocalPath(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    video.setAliyunpath("appfiles/reportItem/" + pingCeChildEntity.getReportItemID() + "/case/video/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    video.setTask_report_id(pingCeChildEntity.getParentId());
                    video.setReportItem(pingCeChildEntity.getReportItemID());
                    try {
                        HomeActivity.dbUtils.save(video);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Log.i("1111111111111", "handleCrop: " + mCurrentVideoPath);
                } else {
                    videoList.add(mCurrentVideoPath);
                    saveVideoData();

                    VideoInfo_pingce video = new VideoInfo_pingce();
                    video.setLocalPath(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    video.setAliyunpath("appfiles/reportItem/" + pingCeChildEntity.getReportItemID() + "/case/video/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath());
                    video.setTask_report_id(pingCeChildEntity.getParentId());
                    video.setReportItem(pingCeChildEntity.getReportItemID());
                    try {
                        HomeActivity.dbUtils.save(video);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Log.i("1111111111111", "handleCrop: " + mCurrentVideoPath);
                }
                break;
        }
    }


    // 生成视频文件路径，并记下文件名
    private File createMediaFile(int type) throws IOException {

        String fileName = UUID.randomUUID().toString().replaceAll("-", "") + "_" + type + ".mp4";
        SharePreferenceUtils.getInstance(getApplicationContext()).setTempVideoPath(fileName);

        if (videoNames == null) {
            videoNames = new ArrayList<>();
            videoNames.add(fileName);
        } else {
            videoNames.add(fileName);
        }

        File file = new File(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + fileName);

        Log.i("1111111111", "createMediaFile: " + file.toString());
        return file;
    }

    /**
     * Without the camera permission on Android M and later, it only requests permissions under
     * code 3, which onRequestPermissionsResult does not handle, so the user taps again after
     * granting. Otherwise it launches the video recorder with a FileProvider URI (Android N and
     * later) or a file URI.
     */
    private void recordVideo(int type) {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        File f = createMediaFile(type);
                        Uri uri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", f);
                        mUri = uri;
                        mCurrentVideoPath = uri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);        //打开照相机
                    intent.addCategory(Intent.CATEGORY_DEFAULT);                //设定类别
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//设置录制视频的时长,这里设置为10秒钟
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);   //输出文件
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//输出质量
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                } else {
                    Uri uri = null;
                    try {
                        File f = createMediaFile(type);
                        uri = Uri.fromFile(f);
                        mCurrentVideoPath = uri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);        //打开照相机
                    intent.addCategory(Intent.CATEGORY_DEFAULT);                //设定类别
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//设置录制视频的时长,这里设置为10秒钟
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);   //输出文件
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//输出质量
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    File f = createMediaFile(type);
                    Uri uri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", f);
                    mUri = uri;
                    mCurrentVideoPath = uri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);        //打开照相机
                intent.addCategory(Intent.CATEGORY_DEFAULT);                //设定类别
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//设置录制视频的时长,这里设置为10秒钟
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);   //输出文件
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//输出质量
                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            } else {
                Uri uri = null;
                try {
                    File f = createMediaFile(type);
                    uri = Uri.fromFile(f);
                    mCurrentVideoPath = uri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);        //打开照相机
                intent.addCategory(Intent.CATEGORY_DEFAULT);                //设定类别
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//设置录制视频的时长,这里设置为10秒钟
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);   //输出文件
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//输出质量
                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            }
        }

    }

    /**
     * Single-choice picker: tapping an option shows it and sets the entity's answer immediately,
     * before shangbao saves it.
     */
    private void showPopwindow(String[] arr, TextView A_B_C_D_textview) {

        ViewGroup contentView = findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);

        View view = View.inflate(this, R.layout.customize_list, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView s_shisuan_listview = view.findViewById(R.id.listview);
        TextView content = view.findViewById(R.id.content);
        CustomizeListAdapter adapter = new CustomizeListAdapter(arr, getApplicationContext());
        s_shisuan_listview.setAdapter(adapter);
        s_shisuan_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                A_B_C_D_textview.setText(arr[i]);
                pingCeChildEntity.setAnswer(arr[i]);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Multi-choice picker: taps toggle items through itemList, and finish joins the checked
     * options with a comma after each one, for example A and C checked gives "A,C,". Finishing
     * with nothing checked shows a toast and keeps the popup open; cancel closes it without
     * changing anything.
     */
    private void showPopwindow2(String[] arr, TextView A_B_C_D_textview) {

        ViewGroup contentView = findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);

        View view = View.inflate(this, R.layout.customize_list2, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView cancel = view.findViewById(R.id.cancle);
        TextView finish = view.findViewById(R.id.finish);
        ListView listView = view.findViewById(R.id.listview);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    if (data.size() > 0) {
                        StringBuffer sb = null;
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
                        A_B_C_D_textview.setText(sb);
                        pingCeChildEntity.setAnswer(sb.toString());
                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                // Toggles the tapped option and rebuilds the adapter, which also recomputes data
                // from all the flags.
                itemList.get(i).status = !itemList.get(i).status;

                initAdapter(listView, arr);
            }
        });
        init(arr, listView);


    }

    /**
     * 初始化方法
     */
    private void init(String[] arr, ListView listView) {

        if (itemList == null) {
            itemList = new ArrayList<Item>();
        } else {
            itemList.clear();
        }
        if (data == null) {
            data = new ArrayList<String>();
        }
        for (int i = 0; i < arr.length; i++) {
            itemList.add(new Item(arr[i], false));
        }
        initAdapter(listView, arr);

    }

    /**
     * 初始化Adapter
     */
    public void initAdapter(ListView listView, String[] arr) {

        LogUtil.i("itemListSIZE" + itemList.size() + "/////" + itemList.get(0));
        myAdapter = new MyAdapter(itemList, getApplicationContext());
        listView.setAdapter(myAdapter);
        int count = itemList.size();
        Log.i("1111111111111", "initAdapter: " + count);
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


    @OnClick({2131230813, 2131231354, 2131231120, 2131231155, 2131231040, 2131230803})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Types L and SELECT open the single-choice picker and CHECKBOX opens the multi-choice
            // one; other types do nothing.
            case R.id.answer:
                if (answerArr != null && answerArr.length > 0) {
                    if (pingCeChildEntity.getQuestionType().equalsIgnoreCase("L") || pingCeChildEntity.getQuestionType().equalsIgnoreCase("SELECT")) {
                        showPopwindow(answerArr, answer);
                    } else if (pingCeChildEntity.getQuestionType().equalsIgnoreCase("CHECKBOX")) {
                        showPopwindow2(answerArr, answer);
                    }
                }
                break;
            case R.id.back:
                // Leaving stops the clock and releases any running recorder without saving that
                // recording. Rows saved earlier for new media stay in the database, but the
                // entity's fields are not updated.
                if (timer1 != null) {
                    timer1.cancel();
                }
                if (mr != null) {
                    mr.release();
                    mr = null;
                }
                finish();
                break;
            case R.id.img_luyin:
                // Missing write permission is requested under code 1 and missing audio permission
                // under code 2. Recording starts only once both are granted, or always before
                // Android M.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {
                        recordAudio();
                    }
                } else {
                    recordAudio();
                }

                break;


            case R.id.shangbao:
                // A running recording is stopped and saved first, so its row is included when the
                // audio fields are rebuilt below.
                if (img_isChanged) {
                    imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                    if (text.getText().toString().equals("录制音频中...")) {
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
                if (pingCeChildEntity == null) {
                    break;
                }
                // The answer comes from whichever answer widget initData made visible.
                if (answer.getVisibility() == View.VISIBLE) {
                    pingCeChildEntity.setAnswer(answer.getText() + "");
                } else if (etAnswer.getVisibility() == View.VISIBLE) {
                    pingCeChildEntity.setAnswer(etAnswer.getText() + "");
                }
                pingCeChildEntity.setDescription(description.getText() + "");

                pingCeChildEntity.setDataIndexCodeTwo(changjingwentidaan.getText() + "");
                // Each queued photo removal deletes the first row with that local path; the image
                // file itself stays on disk.
                if (deletePic != null && deletePic.size() > 0) {
                    for (int i = 0; i < deletePic.size(); i++) {
                        try {
                            List<Picture_Pingce_Info2> findAll = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info2.class).where("localPath", "=", deletePic.get(i)));
                            if (findAll.size() > 0) {
                                HomeActivity.dbUtils.delete(findAll.get(0));
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // sb is declared out here but only filled by the audio loop further down.
                StringBuffer sb = null;
                try {
                    // Rebuilds both picture fields from every row of this report item. For
                    // example, two rows give pictures "p1#info1&p2#info2" and localPath_pic
                    // "l1&l2"; with no rows, both become "".
                    List<Picture_Pingce_Info2> findAll = HomeActivity.dbUtils.findAll(Selector.from(Picture_Pingce_Info2.class).where("reportItem", "=", pingCeChildEntity.getReportItemID()));
                    if (findAll.size() > 0) {
                        StringBuffer sb1 = null;
                        StringBuffer sb2 = null;
                        for (int i = 0; i < findAll.size(); i++) {
                            if (sb1 == null) {
                                sb1 = new StringBuffer();
                                sb1.append(findAll.get(i).getAliyunpath() + "#" + findAll.get(i).getPicInfo());
                            } else {
                                sb1.append("&");
                                sb1.append(findAll.get(i).getAliyunpath() + "#" + findAll.get(i).getPicInfo());
                            }
                            if (sb2 == null) {
                                sb2 = new StringBuffer();
                                sb2.append(findAll.get(i).getLocalPath());
                            } else {
                                sb2.append("&");
                                sb2.append(findAll.get(i).getLocalPath());
                            }
                        }
                        pingCeChildEntity.setPictures(sb1.toString());
                        pingCeChildEntity.setLocalPath_pic(sb2.toString());
                        LogUtil.i(sb2.toString());
                    } else {
                        pingCeChildEntity.setPictures("");
                        pingCeChildEntity.setLocalPath_pic("");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (deleteVideo != null && deleteVideo.size() > 0) {
                    for (int i = 0; i < deleteVideo.size(); i++) {
                        try {
                            // Each queued video removal deletes the first row with that local
                            // path, before the video fields are rebuilt.
                            List<VideoInfo_pingce> findAll = HomeActivity.dbUtils.findAll(Selector.from(VideoInfo_pingce.class).where("localPath", "=", deleteVideo.get(i)));
                            if (findAll.size() > 0) {
                                HomeActivity.dbUtils.delete(findAll.get(0));
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Same rebuild as for photos but without picInfo: videos gets the joined
                    // aliyunpaths and localPath_video the joined local paths.
                    List<VideoInfo_pingce> findAll = HomeActivity.dbUtils.findAll(Selector.from(VideoInfo_pingce.class).where("reportItem", "=", pingCeChildEntity.getReportItemID()));
                    if (findAll.size() > 0) {
                        StringBuffer sb1 = null;
                        StringBuffer sb2 = null;
                        for (int i = 0; i < findAll.size(); i++) {
                            if (sb1 == null) {
                                sb1 = new StringBuffer();
                                sb1.append(findAll.get(i).getAliyunpath());
                            } else {
                                sb1.append("&");
                                sb1.append(findAll.get(i).getAliyunpath());
                            }
                            if (sb2 == null) {
                                sb2 = new StringBuffer();
                                sb2.append(findAll.get(i).getLocalPath());
                            } else {
                                sb2.append("&");
                                sb2.append(findAll.get(i).getLocalPath());
                            }
                        }
                        pingCeChildEntity.setVideos(sb1.toString());
                        pingCeChildEntity.setLocalPath_video(sb2.toString());
                        LogUtil.i(sb2.toString());

                    } else {
                        pingCeChildEntity.setVideos("");
                        pingCeChildEntity.setLocalPath_video("");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    // Audio rows are deleted immediately in onClick, so no queue is needed here;
                    // the rows still present become audios and localPath_audio.
                    List<RecordPingCe> findAll = HomeActivity.dbUtils.findAll(Selector.from(RecordPingCe.class).where("reportItem", "=", pingCeChildEntity.getReportItemID()));
                    if (findAll.size() > 0) {
                        StringBuffer sb2 = null;
                        for (int i = 0; i < findAll.size(); i++) {
                            if (sb == null) {
                                sb = new StringBuffer();
                                sb.append(findAll.get(i).getAliyunpath());
                            } else {
                                sb.append("&");
                                sb.append(findAll.get(i).getAliyunpath());
                            }
                            if (sb2 == null) {
                                sb2 = new StringBuffer();
                                sb2.append(findAll.get(i).getLocalPath());
                            } else {
                                sb2.append("&");
                                sb2.append(findAll.get(i).getLocalPath());
                            }
                        }
                        pingCeChildEntity.setAudios(sb.toString());
                        pingCeChildEntity.setLocalPath_audio(sb2.toString());
                        LogUtil.i(sb2.toString());
                    } else {
                        pingCeChildEntity.setAudios("");
                        pingCeChildEntity.setLocalPath_audio("");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                try {
                    // Only the listed columns are written, so other fields of the entity keep
                    // their stored values.
                    HomeActivity.dbUtils.update(pingCeChildEntity, "pictures", "localPath_pic", "videos", "localPath_video", "audios", "localPath_audio", "description", "answer", "dataIndexCodeTwo", "value5");
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // The message is queued on the main looper, and the handler keeps a reference to
                // this activity, so uploadData is still handed off after finish() runs.
                mHandler.sendEmptyMessage(101);

                finish();
                break;
        }
    }


    /**
     * Stops and saves the current recording when one is running; otherwise starts a new one if
     * fewer than four exist.
     */
    private void recordAudio() {
        if (img_isChanged) {
            imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));

            // Only a recording that recordAudio actually started is stopped; that is recognised by
            // the status text it set.
            if (text.getText().toString().equals("录制音频中...")) {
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

                // A new recording starts only from the idle status text, so repeated taps cannot
                // start a second recorder.
                if (text.getText().toString().equals("点击'录制'按钮开始录制语音")) {

                    // The clock ticks about once a second from 0. cnt is shown and then
                    // incremented, so after the 600th tick, roughly ten minutes, the recording
                    // stops itself on the UI thread.
                    timer1 = new Timer();
                    timerTask = new TimerTask() {
                        int cnt = 0;

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    time.setText(PWUtils.getStringTime(cnt++));
                                    if (cnt == 600) {
                                        Toast.makeText(getApplicationContext(), "最多录制10分钟", Toast.LENGTH_LONG).show();
                                        timerTask.cancel();
                                        timer1.cancel();
                                        imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));

                                        stopRecord();
                                        text.setText("点击'录制'按钮开始录制语音");

                                        if (recordRecycleAdapter == null) {
                                            recordRecycleAdapter = new RecordRecycleAdapter(records, getApplicationContext());
                                            listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                            recordRecycleAdapter.setOnClick(PingCeReportUpdateActivity.this::onClick);
                                            listview.setAdapter(recordRecycleAdapter);
                                        } else {
                                            recordRecycleAdapter.notifyDataSetChanged();
                                        }
                                        // This path does not return through recordAudio's final
                                        // toggle, so it flips the flag itself; the next tap then
                                        // starts a new recording instead of trying to stop one.
                                        img_isChanged = !img_isChanged;
                                    }
                                }
                            });
                        }

                    };
                    // The clock starts before the recorder; if startRecord fails, stopRecord later
                    // only resets the time label.
                    timer1.schedule(timerTask, 0, 1000);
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
     * Creates the audio directory if needed, picks a slot number for the file name, and records
     * wideband AMR from the microphone into a new .amr file.
     */
    private void startRecord() {
        if (mr == null) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + dir_audio);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            int num = 0;

            // 占用第一个空位，作为录音文件的序号
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == null) {
                    num = i + 1;
                    arr[i] = String.valueOf(num + 1);
                    break;
                }
            }

            String s = UUID.randomUUID().toString().replaceAll("-", "") + "_" + num;
            // Only the .amr file is written; the .mp3 name is used only in the aliyunpath that
            // stopRecord saves.
            audioName_amr = s + ".amr";
            audioName_mp3 = s + ".mp3";
            File file = new File(dir, audioName_amr);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mr = new MediaRecorder();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            mr.setOutputFile(file.getAbsolutePath());
            try {
                mr.prepare();
                mr.start();
                Log.i("1111111111", "startRecord: " + file.getAbsolutePath());
                // The path is kept in preferences; stopRecord reads it to create the list item and
                // the database row.
                SharePreferenceUtils.getInstance(getApplicationContext()).settempAudioPath(file.getAbsolutePath());
            } catch (IOException e) {
                // If the recorder cannot start, it is released and mr becomes null, so a later
                // stop records nothing.
                e.printStackTrace();
                mr.release();
                mr = null;
            }
        }
    }

    private void stopRecord() {
        if (mr != null) {
            // release() frees the recorder, and mr becomes null so that startRecord can create a
            // fresh one. stop() throws when no audio was captured yet; nothing is saved then.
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
        } else {
            time.setText("00:00");
            return;
        }
        // After a successful stop, the recording is added to the list and saved at once as a
        // RecordPingCe row under this report item; the row is what shangbao later reads back.
        recordVoiceInfo = new RecordingItem();
        recordVoiceInfo.setFilePath(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());
        records.add(recordVoiceInfo);


        final RecordPingCe recordPingCe = new RecordPingCe();
        recordPingCe.setLocalPath(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());
        recordPingCe.setAliyunpath("appfiles/reportItem/" + pingCeChildEntity.getReportItemID() + "/case/audio/" + audioName_mp3);
        recordPingCe.setTask_report_id(pingCeChildEntity.getParentId());
        recordPingCe.setReportItem(pingCeChildEntity.getReportItemID());
        try {
            HomeActivity.dbUtils.save(recordPingCe);
        } catch (DbException e) {
            e.printStackTrace();
        }
        time.setText("00:00");
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        int i = v.getId();
        // Delete acts at once, not through a queue: the list row goes, the first database row with
        // that path is deleted, and the recording slot at the same position is freed. The audio
        // file itself is not removed.
        if (i == R.id.lajitong) {
            if (tag != null) {
                if (tag instanceof Integer) {
                    int position = (int) tag;
                    String filePath = records.get(position).getFilePath();
                    recordRecycleAdapter.removeData(position);
                    try {
                        RecordPingCe findFirst = HomeActivity.dbUtils.findFirst(Selector.from(RecordPingCe.class).where("localPath", "=", filePath));
                        HomeActivity.dbUtils.delete(findFirst);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    arr[position] = null;
                    Log.i("1111111111111111", "records.size(): " + records.size());
                }
            }
        } else if (i == R.id.fab_play) {//						播放或者暂停

            if (tag != null) {
                if (tag instanceof Integer) {
                    int position = (int) tag;
                    viewHolder = (RecordRecycleAdapter.ViewHolder) listview.getChildViewHolder(listview.getChildAt(position));
                    // A new file is loaded only on the first play or when the tapped path differs
                    // from the one loaded; otherwise the tap just toggles play and pause.
                    if (isFirst || !records.get(position).getFilePath().equals(playingPath)) {
                        isFirst = false;
                        playingPath = records.get(position).getFilePath();
                        currentPosition = 0;
                        initMediaPlayer(records.get(position).getFilePath());
                    }
                    isPlayOrPause(records.get(position).getFilePath());
                    // The seekbar listener is replaced on every play tap, and it always acts on
                    // the row currently held in viewHolder.
                    viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//seekBar 的进度改变时

                            // The labels are shown in whole seconds, while the seekbar itself
                            // works in milliseconds because isPlayOrPause sets its max to the
                            // duration in milliseconds.
                            int duration1 = mMediaPlayer.getDuration() / 1000;
                            int position = mMediaPlayer.getCurrentPosition();
                            viewHolder.current_progress_text_view.setText(calculateTime(position / 1000));
                            viewHolder.file_length_text_view.setText(calculateTime(duration1));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {//seekBar 开始滑动时
                            isSeekBarChanging = true;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {//seekBar 滑动结束时
                            isSeekBarChanging = false;
                            // The seekbar's progress is in milliseconds, so it can be passed
                            // straight to seekTo.
                            mMediaPlayer.seekTo(seekBar.getProgress());

                            viewHolder.current_progress_text_view.setText(calculateTime(mMediaPlayer.getCurrentPosition() / 1000));
                        }
                    });
                }
            }
        }
    }


    /**
     * 音频文件存在的时候初始化多媒体文件的播放，只做一次初始化操作
     */
    private void initMediaPlayer(String filePath) {

        // One MediaPlayer is reused for every file: reset, set the source and prepare
        // synchronously, then show the current position and the total length. A file that does not
        // exist leaves the player untouched.
        File file = new File(filePath);
        if (file.exists()) {
            if (mMediaPlayer == null) {
                Log.i("11111111111111", "mediaPlayer 为空");
                mMediaPlayer = new MediaPlayer();

                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int duration1 = mMediaPlayer.getDuration() / 1000;
                int position = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(calculateTime(position / 1000));
                viewHolder.file_length_text_view.setText(calculateTime(duration1));
            } else {
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int duration1 = mMediaPlayer.getDuration() / 1000;
                int position = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(calculateTime(position / 1000));
                viewHolder.file_length_text_view.setText(calculateTime(duration1));
            }
        }
    }

    //暂停或播放
    public void isPlayOrPause(String filePath) {

        // Pausing stores the position; resuming seeks back to it and clears it, then restarts the
        // seekbar timer, which pushes the player's position every second from the Timer thread
        // while the user is not dragging.
        File file = new File(filePath);
        if (file.exists()) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
                mMediaPlayer.pause();
                currentPosition = mMediaPlayer.getCurrentPosition();
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
                if (currentPosition > 0) {
                    mMediaPlayer.seekTo(currentPosition);
                    currentPosition = 0;
                }
                mMediaPlayer.start();
                viewHolder.fab_play.setImageResource(R.drawable.zanting);
                //获取音乐总时间
                int duration = mMediaPlayer.getDuration();
                //将音乐总时间设置为 SeekBar 的最大值
                viewHolder.seekbar.setMax(duration);
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isSeekBarChanging && mMediaPlayer != null) {
                            viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                        }
                    }
                }, 0, 1000);
            }
            // When playback ends, the player returns to the start and the row shows the play icon
            // again, so the next tap plays from the beginning.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完成后，恢复默认状态
                    mp.seekTo(0);
                    viewHolder.fab_play.setImageResource(R.drawable.bofang);
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "您要播放的文件不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Formats whole seconds as mm:ss with zero padding: 5 gives "00:05", 75 gives "01:15", and 600
     * gives "10:00". Minutes are not capped, so 6000 gives "100:00".
     */
    public String calculateTime(int time) {
        int minute;
        int second;
        if (time >= 60) {
            minute = time / 60;
            second = time % 60;
            //分钟在0-9
            if (minute >= 0 && minute < 10) {
                //判断秒
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            }
            //分钟在10以上
            else {
                //判断秒
                if (second >= 0 && second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            second = time;
            if (second >= 0 && second < 10) {
                return "00:" + "0" + second;
            } else {
                return "00:" + second;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Stops the playback timer and frees the player. The recording clock and recorder are only
        // stopped by back, shangbao or a record tap.
        if (timer != null) {
            timer.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 (storage) is handled, and only its first result is checked:
        // READ_EXTERNAL_STORAGE for initData's request, RECORD_AUDIO for the record button's
        // request.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileUtils utils = new FileUtils();
                    utils.createFiles(dir_pic);
                    utils.createFiles(dir_audio);
                    utils.createFiles(dir_video);
                    utils.createFiles(dir_picture);
                    utils.createFiles(dir_yasuobao);
                } else {
                    Toast.makeText(this, "请开启读取内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A full-screen popup that shows itself as soon as it is constructed, offering camera, gallery
     * and cancel for adding photos.
     */
    public class PopupWindows extends PopupWindow {


        public PopupWindows(Context context, View parent) {

            View view = View.inflate(context, R.layout.item_popupwindows, null);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // Together with outside-touchable, the background drawable lets a tap outside the
            // buttons dismiss the popup.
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
            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    // If the camera permission is missing, only the request is made and the popup
                    // stays open; the user taps the camera button again once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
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
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PingCeReportUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                            intent.putParcelableArrayListExtra(
                                    "selected_images", mSelectImages);
                            // The picker may return only the remaining room, for example a cap of
                            // 9 with 4 photos present gives a maxSize of 5.
                            intent.putExtra("maxSize", MAX_SELECT_COUNT - imageList.size());
                            mSelectImages.clear();
                            startActivityForResult(intent, SELECT_IMAGE_REQUEST);
                            dismiss();
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SelectImageActivity.class);
                        intent.putParcelableArrayListExtra(
                                "selected_images", mSelectImages);
                        intent.putExtra("maxSize", MAX_SELECT_COUNT - imageList.size());
                        mSelectImages.clear();
                        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
                        dismiss();
                    }
                }
            });
            bt3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }


    /**
     * Zips everything under dir_case into "<external storage>/<dir_yasuobao>/<millis>/hh.zip" and
     * stores that path in the entity's local_yasuobao column. The millisecond timestamp gives each
     * save its own folder.
     */
    public void uploadData() {//压缩指标记录信息

        String s = System.currentTimeMillis() + "";
        String zipDir = dir_yasuobao + "/" + s;
        // The timestamped folder must exist before the output stream is opened, or opening it
        // throws FileNotFoundException and no zip is made.
        new FileUtils().createFile(zipDir);
        try {
            FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + zipDir + "/hh.zip"));
            ZipUtils.toZip(getApplicationContext(), Environment.getExternalStorageDirectory() + "/" + dir_case, fos, true);
            LogUtil.i("压缩完了" + dir_case + "压缩包路径" + Environment.getExternalStorageDirectory() + "/" + zipDir + "/hh.zip");
            try {
                pingCeChildEntity.setLocal_yasuobao(Environment.getExternalStorageDirectory() + "/" + zipDir + "/hh.zip");
                HomeActivity.dbUtils.update(pingCeChildEntity, "local_yasuobao");
            } catch (DbException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


    }

}
