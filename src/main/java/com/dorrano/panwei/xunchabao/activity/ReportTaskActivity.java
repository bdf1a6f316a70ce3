/*
 * Builds one new problem report. onCreate gives the report a random id and a timestamped folder,
 * builds the media slots from stored settings, and loads the indicator and area trees and the
 * project's attribute definitions from the cache or the server. The user's choices collect in
 * shared fields (sampleID, dataIndexID, attrValues, picPaths, picInfos, videoPaths, records), and
 * save() reads them all at the end. Camera, album and video results come back through
 * onActivityResult and fill the slot remembered in tempposition and tempSlot. One MediaRecorder
 * and one MediaPlayer exist at a time, each with a Timer that posts its updates to the UI thread.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.app.AlertDialog;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.MyViews.WarpLinearLayout;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CustomizeListAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyAdapter;
import com.dorrano.panwei.xunchabao.adapter.PopListViewAdapter;
import com.dorrano.panwei.xunchabao.adapter.PopListViewAdapter2;
import com.dorrano.panwei.xunchabao.audio.RecordRecycleAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
import com.dorrano.panwei.xunchabao.dialog.SelectDialog;
import com.dorrano.panwei.xunchabao.modle.CallRecord;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.Item;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.ProjectAttribute;
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 上报: a new problem report for the inspection task of the home card (extras projectID and
 * taskid; the card stores the project's media settings in preferences). The user picks the area
 * and the indicator, answers the project's own attributes, writes a description and adds photos,
 * videos, voice notes and call recordings. All media go into this report's folder
 * xunchabao/<timestamp>/case; 上报 zips that folder into hh.zip beside it and keeps the report as
 * an UploadItemInfo row, which the upload screen sends through UploadService later.
 */
public class ReportTaskActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Result codes for startActivityForResult; the video picker uses the bare code 1, handled as
     * its own case in onActivityResult.
     */
    private static final int SELECT_PIC_KITKAT = 4;
    private static final int REQUEST_VIDEO_CODE = 50;
    private static final int TAKE_PICTURE = 100;

    private TextView mAreaName;
    private TextView mDataIndexName;
    private TextView mAddress;
    /**
     * mAddress is handed to PWUtils.initBaiduMap, while mAddresss is the user's own address
     * detail, saved as addressDetail.
     */
    private EditText mAddresss;
    private EditText mDescription;
    private TextView mZidingyiti;
    private LinearLayout layout_container;
    private RecyclerView mListview;
    private ImageView mImgLuyin;
    private TextView mText;
    private TextView mTime;
    private SelectDialog selectDialog;
    private LoadingDailog dialog;

    private String projectID;
    /**
     * Stored with the report as its taskReportID.
     */
    private String taskid;
    /**
     * Made once per screen. It names the report both in the upload keys built by save() and in the
     * zip's name.
     */
    private String reportItemID;
    /**
     * Roots of the project's indicator and area trees; only a leaf of each can be chosen.
     */
    private DataIndex dataIndex;
    private MonitorSample monitorSample;
    /**
     * Id and name of the chosen leaf indicator and leaf area. save() refuses to run while either
     * id is null, and only a leaf tap sets them.
     */
    private String dataIndexID;
    private String dataIndexName;
    private String sampleID;
    private String areaName;
    /**
     * The project's active attributes and the answers given so far, keyed by attrId.
     */
    private List<ProjectAttribute> attributes = new ArrayList<>();
    private Map<String, String> attrValues = new HashMap<>();

    /**
     * Paths relative to the external storage root; sdPath turns them into absolute paths whenever
     * a file is touched.
     */
    private String dir_report;
    private String dir_case;
    private String dir_pic;
    private String dir_audio;
    private String dir_video;
    /**
     * Local files of the filled picture and video slots and each picture's
     * "createTime#location#address#equipment", keyed by the 1-based slot.
     */
    private TreeMap<Integer, String> picPaths = new TreeMap<>();
    private TreeMap<Integer, String> picInfos = new TreeMap<>();
    private TreeMap<Integer, String> videoPaths = new TreeMap<>();
    /**
     * Voice notes and imported call recordings, in the order they were added. Its size limits new
     * voice notes to four, and onClick reads it by row position.
     */
    private List<RecordingItem> records = new ArrayList<>();
    private RecordRecycleAdapter recordAdapter;
    /**
     * The scanned call recordings, in the same order as the names shown in the picker, so a ticked
     * row index maps to the same file.
     */
    private List<CallRecord> callRecordList;
    /**
     * The slot the user last tapped; the camera, album and video results fill it.
     */
    private int tempposition = 0;
    /**
     * The view of the remembered slot, given its picture or thumbnail when the media arrives.
     */
    private DeleteImageView tempSlot;
    /**
     * Absolute path the camera writes into, read back when the capture result arrives.
     */
    private String mCurrentPhotoPath;
    /**
     * Absolute path the video camera writes into, read back when the capture result arrives.
     */
    private String mCurrentVideoPath;

    /**
     * 录音相关: the recorder runs while mr is set.
     */
    private MediaRecorder mr = null;
    /**
     * File of the recording in progress; stopRecord either adds it to records or deletes it.
     */
    private String audioPath;
    /**
     * Ticks once a second while recording, to show the elapsed time and stop at the limit.
     */
    private Timer timer1;
    private MediaPlayer mMediaPlayer;
    /**
     * Path loaded into mMediaPlayer; null whenever no player exists.
     */
    private String playingPath;
    /**
     * Moves the playing row's seek bar once a second.
     */
    private Timer timer;
    /**
     * True while the user drags a seek bar, so the timer does not move the bar under the finger.
     */
    private boolean isSeekBarChanging;
    /**
     * Row of the last play tap; isPlayOrPause changes its play and pause icons.
     */
    private RecordRecycleAdapter.ViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_task);
        ActivityUtil.getInstance().addActivity(this);
        // The screen stays on for as long as this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        projectID = getIntent().getStringExtra("projectID");
        taskid = getIntent().getStringExtra("taskid");
        // A random UUID without its dashes, i.e. 32 hex digits.
        reportItemID = UUID.randomUUID().toString().replaceAll("-", "");
        // UploadService deletes the folder in front of "/hh" once the report is accepted, so the
        // zip sits beside case/ and both go together.
        dir_report = "xunchabao/" + System.currentTimeMillis();
        dir_case = dir_report + "/case";
        dir_pic = dir_case + "/pic";
        dir_audio = dir_case + "/audio";
        dir_video = dir_case + "/video";
        // The folders need write access. If it is missing on API 23 and later, they are created
        // only once request code 1 comes back granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            createDirs();
        }
        // Views are built before the network requests start, because their callbacks write into
        // layout_container.
        initView();
        PWUtils.initBaiduMap(mAddress, getApplicationContext());

        // The option trees are cached under projectID, as the edit screen caches them.
        JSONObject object = MyApplication.acache.getAsJSONObject(projectID);
        // On a cache miss the trees are fetched from the server; until that reply arrives, the
        // pickers open empty.
        if (object == null) {
            initData_Update();
        } else {
            analyticData(object);
        }
        // The attributes are requested even when the trees came from the cache, and a failed
        // request falls back to the cached copy.
        getProjectAttributes();
    }

    /**
     * Called at start, after a storage grant and again in save() before zipping, so the media
     * folders exist whenever files are written or zipped.
     */
    private void createDirs() {
        FileUtils fileUtils = new FileUtils();
        fileUtils.createFiles(dir_pic);
        fileUtils.createFiles(dir_audio);
        fileUtils.createFiles(dir_video);
    }

    /**
     * Turns a relative folder into an absolute one; for example, xunchabao/<timestamp>/case
     * becomes <external root>/xunchabao/<timestamp>/case.
     */
    private String sdPath(String dir) {
        return Environment.getExternalStorageDirectory() + "/" + dir;
    }

    /**
     * A media setting of 0 hides that section; a non-zero picture setting is the number of picture
     * slots.
     */
    private void initView() {
        int isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_picture_congig();
        int isNeedAudio = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_audio_congig();
        int isNeedVideo = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_video_congig();
        WarpLinearLayout layout_image_container = findViewById(R.id.layout_image_container);
        WarpLinearLayout layout_video_container = findViewById(R.id.layout_video_container);
        if (isNeedPicture == 0) {
            findViewById(R.id.tv_image).setVisibility(View.GONE);
            layout_image_container.setVisibility(View.GONE);
        } else {
            addSlots(layout_image_container, isNeedPicture, R.drawable.camera, false);
        }
        if (isNeedVideo == 0) {
            findViewById(R.id.tv_video).setVisibility(View.GONE);
            layout_video_container.setVisibility(View.GONE);
        } else {
            // Video slots are fixed at four for any non-zero video setting.
            addSlots(layout_video_container, 4, R.drawable.shipin, true);
        }
        // The audio setting only shows or hides the section; the limit of four recordings is
        // checked in recordAudio.
        if (isNeedAudio == 0) {
            findViewById(R.id.tv_audio).setVisibility(View.GONE);
            findViewById(R.id.audio_layout).setVisibility(View.GONE);
        }

        findViewById(R.id.back).setOnClickListener(v -> finish());
        mAreaName = findViewById(R.id.areaName);
        mDataIndexName = findViewById(R.id.dataIndexName);
        mAddress = findViewById(R.id.address);
        mAddresss = findViewById(R.id.addresss);
        mDescription = findViewById(R.id.description);
        mZidingyiti = findViewById(R.id.zidingyiti);
        layout_container = findViewById(R.id.layout_container);
        // Both open a drill-down dialog; nothing is chosen until a leaf is tapped.
        findViewById(R.id.layout_areaName).setOnClickListener(v -> showSelectDialog1());
        findViewById(R.id.layout_dataIndexName).setOnClickListener(v -> showSelectDialog());

        mText = findViewById(R.id.text);
        mTime = findViewById(R.id.time);
        mImgLuyin = findViewById(R.id.img_luyin);
        mImgLuyin.setOnClickListener(v -> {
            // Storage is asked for before the microphone; a grant does not start recording, so the
            // user taps again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                recordAudio();
            }
        });
        findViewById(R.id.select_callRecord).setOnClickListener(v -> {
            // Without a saved directory the user is asked for one first.
            if (TextUtils.isEmpty(SharePreferenceUtils.getInstance(getApplicationContext()).getCallRecordPath())) {
                showMyStyle();
            } else {
                scanCallRecord();
            }
        });
        mListview = findViewById(R.id.listview);
        recordAdapter = new RecordRecycleAdapter(records, getApplicationContext());
        // Play and delete taps on a recording row come back to onClick.
        recordAdapter.setOnClick(this);
        mListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mListview.setAdapter(recordAdapter);
        // save() first finishes any recording in progress, then validates and stores the report.
        findViewById(R.id.shangbao).setOnClickListener(v -> save());
    }

    /**
     * One square slot per picture or video, a fifth of the screen wide. An empty slot opens the
     * camera/album popup, a filled one shows its picture or plays its video, and the badge
     * empties it again.
     */
    private void addSlots(WarpLinearLayout container, int count, final int icon, final boolean video) {
        // Real metrics include the system bars, so each slot side is a fifth of the full display
        // width; for example, 1080 px gives 216 px squares.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels / 5;
        for (int i = 0; i < count; i++) {
            // Slots are numbered from 1. The number is the key in picPaths, picInfos and
            // videoPaths and the suffix of a video's file name.
            final int slot = i + 1;
            final DeleteImageView img = new DeleteImageView(getApplicationContext());
            img.getImg().setImageResource(icon);
            img.setPadding(10, 10, 10, 10);
            img.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            img.getImg().setOnClickListener(v -> {
                // The delete badge doubles as the filled flag: when it is visible, the slot holds
                // media.
                if (img.getmIv_delete().getVisibility() == View.VISIBLE) {
                    Intent intent;
                    if (video) {
                        intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
                        intent.putExtra("path", videoPaths.get(slot));
                        intent.putExtra("name", "视频" + slot);
                    } else {
                        intent = new Intent(getApplicationContext(), ImageToBigActivity.class);
                        intent.putExtra("path", picPaths.get(slot));
                        intent.putExtra("type", 2);
                    }
                    startActivity(intent);
                } else {
                    // The slot and its view are remembered before the popup opens, because the
                    // result only arrives later in onActivityResult.
                    tempposition = slot;
                    tempSlot = img;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed first so it does not cover the popup.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    new PopupWindows(ReportTaskActivity.this, img.getImg(), video);
                }
            });
            img.getmIv_delete().setOnClickListener(v -> {
                if (video) {
                    // remove returns the stored path, so the file is deleted as its entry goes; a
                    // picture's info is dropped with it.
                    FileUtils.deleteFile(videoPaths.remove(slot));
                } else {
                    FileUtils.deleteFile(picPaths.remove(slot));
                    picInfos.remove(slot);
                }
                img.getImg().setImageResource(icon);
                img.getmIv_delete().setVisibility(View.GONE);
            });
            container.addView(img);
        }
    }

    /**
     * The result holds the option trees as JSON text, each parsing to one root node.
     */
    private void analyticData(JSONObject object) {
        // fastjson parses each string and maps it onto DataIndex or MonitorSample together with
        // their nested child lists.
        dataIndex = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(object.optString("dataIndexListStr")), DataIndex.class);
        monitorSample = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(object.optString("sampleListStr")), MonitorSample.class);
    }

    private void initData_Update() {
        if (projectID == null) {
            return;
        }
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectID", projectID);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_DATA_SAMPLE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtil.i(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // The reply is cached under projectID before it is parsed, so the next
                        // report of the project opens from the cache without a request.
                        MyApplication.acache.put(projectID, result);
                        // Parsed on the callback's thread; the trees are only read later, when a
                        // picker opens.
                        analyticData(result);
                    } else {
                        PWUtils.makeToast(getApplicationContext(), jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // On failure the trees stay null, so the pickers open empty and save() cannot pass
                // its area and indicator check.
                PWUtils.makeToast(getApplicationContext(), e.toString());
            }
        });
    }

    /**
     * The project's attribute definitions come with its settings (projectAttrList). The last
     * answer is cached under projectID + "project", so a report can also be made offline.
     */
    private void getProjectAttributes() {
        if (projectID == null) {
            return;
        }
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MONITOR_PROJECT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtil.i(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // Cached under a key separate from the trees, so the two cache entries do
                        // not overwrite each other.
                        MyApplication.acache.put(projectID + "project", result);
                        // showAttributes posts its view work to the UI thread itself, so it can be
                        // called from this callback.
                        showAttributes(result);
                    } else {
                        PWUtils.makeToast(getApplicationContext(), jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // On network failure the cached copy is shown; if none was ever stored,
                // showAttributes returns on null and no attributes appear.
                showAttributes(MyApplication.acache.getAsJSONObject(projectID + "project"));
            }
        });
    }

    /**
     * Each active attribute gets a title and an editor, then a divider. attriType is the
     * definition's code (0 text, 1 multi-line text, 2 select, 3 radio, 4 multiple choice, 5 file)
     * or the word a report attribute carries (text, number, radio, select, checkbox); options are
     * separated by ";" or "***". A file attribute shows only its title.
     */
    private void showAttributes(JSONObject project) {
        if (project == null) {
            return;
        }
        // A missing projectAttrList defaults to "[]", an empty list, which clears the container
        // and hides mZidingyiti.
        final List<ProjectAttribute> list = com.alibaba.fastjson.JSON.parseArray(project.optString("projectAttrList", "[]"), ProjectAttribute.class);
        if (list == null) {
            return;
        }
        runOnUiThread(() -> {
            // Rebuilding clears the old views and attributes, but attrValues keeps earlier answers
            // keyed by attrId.
            layout_container.removeAllViews();
            attributes.clear();
            for (final ProjectAttribute attr : list) {
                // attriStatus 1 marks a disabled attribute.
                if ("1".equals(attr.getAttriStatus())) {
                    continue;
                }
                attributes.add(attr);
                // Types are compared in lower case. A null type, or any type not listed below such
                // as a file, gets a title and no editor.
                String type = attr.getAttriType() == null ? "" : attr.getAttriType().toLowerCase();
                // Options are split on ";" or the literal "***"; for example, "A;B***C" gives A, B
                // and C. A null value gives no options.
                final String[] op = attr.getAttriValue() == null ? new String[0] : attr.getAttriValue().split(";|\\*\\*\\*");
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 0, 20, 0);
                linearLayout.setLayoutParams(params);
                TextView titleTv = new TextView(this);
                // A required attribute (attriNeed "1") gets a trailing * and is checked in save().
                titleTv.setText("1".equals(attr.getAttriNeed()) ? attr.getAttriName() + "*" : attr.getAttriName());
                titleTv.setTextColor(Color.BLACK);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params3.setMargins(30, 20, 30, 20);
                titleTv.setLayoutParams(params3);
                linearLayout.addView(titleTv);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_45));
                params2.setMargins(30, 20, 30, 20);
                if (type.equals("2") || type.equals("3") || type.equals("radio") || type.equals("select")
                        || type.equals("4") || type.equals("checkbox")) {
                    // 4 and checkbox open the multiple-choice list; 2, 3, radio and select open
                    // the single-choice one.
                    final boolean multi = type.equals("4") || type.equals("checkbox");
                    final TextView textView = new TextView(this);
                    textView.setHint(multi ? "请选择(多选)" : "请选择(单选)");
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setLayoutParams(params2);
                    textView.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                    linearLayout.addView(textView);
                    // The listener sits on the whole block, so a tap on the title also opens the
                    // list.
                    linearLayout.setOnClickListener(v -> {
                        if (multi) {
                            showPopwindow2(op, textView, attr);
                        } else {
                            showPopwindow(op, textView, attr);
                        }
                    });
                } else if (type.equals("0") || type.equals("1") || type.equals("text") || type.equals("number")) {
                    EditText editText = new EditText(this);
                    editText.setTextSize(14f);
                    editText.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                    // number gets a one-line numeric field of the fixed row height. The text types
                    // get 2 lines, or 3 for type 1, with text starting at the top.
                    if (type.equals("number")) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        editText.setLayoutParams(params2);
                    } else {
                        editText.setMinLines(type.equals("1") ? 3 : 2);
                        editText.setGravity(Gravity.TOP);
                        editText.setLayoutParams(params3);
                    }
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit overwrites the answer. Clearing the field stores "", which
                            // save() treats as unanswered.
                            attrValues.put(attr.getAttrId(), s.toString());
                        }
                    });
                    linearLayout.addView(editText);
                }
                View line = new View(this);
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                line.setBackgroundColor(getResources().getColor(R.color.line));
                layout_container.addView(linearLayout);
                layout_container.addView(line);
            }
            // The custom-attribute header shows only when at least one active attribute was built.
            mZidingyiti.setVisibility(attributes.size() > 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Full-screen single-choice list for an attribute.
     */
    private void showPopwindow(final String[] op, final TextView textView, final ProjectAttribute attr) {
        // The popup is anchored to the content's root view and sized to the whole display.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.customize_list, null);
        final PopupWindow popupWindow = new PopupWindow(popView, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // A translucent dark background dims the form behind the list.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listview = popView.findViewById(R.id.listview);
        listview.setAdapter(new CustomizeListAdapter(op, getApplicationContext()));
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped option is shown and stored as the answer at once, with no confirm step.
            textView.setText(op[position]);
            attrValues.put(attr.getAttrId(), op[position]);
            popupWindow.dismiss();
        });
    }

    /**
     * Full-screen multiple-choice list. "finish" needs at least one ticked option. For an
     * attribute the answer is the options each followed by a comma ("A,B,"); without one (attr
     * null) the ticked call recordings are imported.
     */
    private void showPopwindow2(final String[] op, final TextView textView, final ProjectAttribute attr) {
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.customize_list2, null);
        final PopupWindow popupWindow = new PopupWindow(popView, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Every option starts unticked; each tap flips its status and redraws the list.
        final List<Item> itemList = new ArrayList<>();
        for (String s : op) {
            itemList.add(new Item(s, false));
        }
        final MyAdapter myAdapter = new MyAdapter(itemList, getApplicationContext());
        ListView listview = popView.findViewById(R.id.listview);
        listview.setAdapter(myAdapter);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            itemList.get(position).status = !itemList.get(position).status;
            myAdapter.notifyDataSetChanged();
        });
        popView.findViewById(R.id.cancle).setOnClickListener(v -> popupWindow.dismiss());
        popView.findViewById(R.id.finish).setOnClickListener(v -> {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).status) {
                    buffer.append(op[i]).append(",");
                    // In import mode, index i is the same in op and callRecordList, because
                    // scanCallRecord built op from that list in order.
                    if (attr == null) {
                        importCallRecord(callRecordList.get(i));
                    }
                }
            }
            if (buffer.length() == 0) {
                Toast.makeText(getApplicationContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                return;
            }
            if (attr != null) {
                textView.setText(buffer);
                // The text view shows the same comma-ended string that is stored as the answer.
                attrValues.put(attr.getAttrId(), buffer.toString());
            }
            popupWindow.dismiss();
        });
    }

    /**
     * 选择样区监测样本
     */
    private void showSelectDialog1() {
        // A new dialog is made on each open, so the drill-down always starts again at the root's
        // children.
        selectDialog = new SelectDialog(this, R.style.CustomDialogStyle);
        selectDialog.showDialog();
        // If the tree has not loaded yet, the dialog opens with an empty list.
        if (monitorSample != null) {
            initList1(monitorSample.getChildList());
        }
    }

    /**
     * 选择监测指标
     */
    private void showSelectDialog() {
        selectDialog = new SelectDialog(this, R.style.CustomDialogStyle);
        selectDialog.showDialog();
        if (dataIndex != null) {
            initList(dataIndex.getChildList());
        }
    }

    /**
     * Drilling down: a row with children replaces the list with them, and a leaf is the choice.
     */
    private void initList(final List<DataIndex> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Each level replaces the adapter and the listener, and the dialog's title shows the row
        // last tapped.
        selectDialog.listView.setAdapter(new PopListViewAdapter(list, this));
        selectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDialog.textView.setText(list.get(position).getDataIndexName());
                if (list.get(position).getChildList() != null && list.get(position).getChildList().size() > 0) {
                    initList(list.get(position).getChildList());
                } else {
                    // A leaf closes the dialog and becomes the choice; tapping a parent never sets
                    // dataIndexID.
                    selectDialog.dismiss();
                    dataIndexID = list.get(position).getDataIndexID();
                    dataIndexName = list.get(position).getDataIndexName();
                    mDataIndexName.setText(dataIndexName);
                }
            }
        });
    }

    /**
     * The same drill-down over the area tree; a leaf sets sampleID and areaName.
     */
    private void initList1(final List<MonitorSample> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        selectDialog.listView.setAdapter(new PopListViewAdapter2(list, this));
        selectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDialog.textView.setText(list.get(position).getAreaName());
                if (list.get(position).getChildList() != null && list.get(position).getChildList().size() > 0) {
                    initList1(list.get(position).getChildList());
                } else {
                    selectDialog.dismiss();
                    sampleID = list.get(position).getSampleID();
                    areaName = list.get(position).getAreaName();
                    mAreaName.setText(areaName);
                }
            }
        });
    }

    /**
     * 上报: checks the required choices, then zips the report folder and stores the report for
     * the upload screen. The stored fields are the ones UploadService reads back: description is
     * "text#createTime#indicator#area", pictures "key#createTime#location#address#equipment#slot",
     * audios and videos their keys, attrItems "attrId#attriName#value#projectId", all joined with
     * "&". The keys are the files' places in the uploaded zip, under
     * appfiles/reportItem/<reportItemID>/case/.
     */
    private void save() {
        // A recording in progress is finished first, so it joins records and the zip.
        if (mr != null) {
            stopRecord();
        }
        if (sampleID == null || dataIndexID == null) {
            PWUtils.makeToast(getApplicationContext(), "区域和指标不能为空");
            return;
        }
        // Attributes are checked in display order; the first required one without an answer stops
        // the save with its name in the toast.
        for (ProjectAttribute attr : attributes) {
            if ("1".equals(attr.getAttriNeed()) && TextUtils.isEmpty(attrValues.get(attr.getAttrId()))) {
                Toast.makeText(getApplicationContext(), attr.getAttriName() + "为必填项!", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // For example, a picture x.jpg in slot 2 with info T#L#A#E becomes
        // appfiles/reportItem/<reportItemID>/case/pic/x.jpg#T#L#A#E#2.
        String key = "appfiles/reportItem/" + reportItemID + "/case/";
        StringBuffer pictures = new StringBuffer();
        // picPaths is a TreeMap, so pictures are listed by ascending slot, whatever order they
        // were taken in.
        for (Map.Entry<Integer, String> entry : picPaths.entrySet()) {
            if (pictures.length() > 0) {
                pictures.append("&");
            }
            pictures.append(key + "pic/" + new File(entry.getValue()).getName() + "#" + picInfos.get(entry.getKey()) + "#" + entry.getKey());
        }
        StringBuffer audios = new StringBuffer();
        // records holds voice notes and imported call recordings alike; only names containing .amr
        // are renamed, and the others keep their extension.
        for (RecordingItem record : records) {
            if (audios.length() > 0) {
                audios.append("&");
            }
            // Voice notes are AMR files that the server keeps as .mp3.
            audios.append(key + "audio/" + new File(record.getFilePath()).getName().replace(".amr", ".mp3"));
        }
        StringBuffer videos = new StringBuffer();
        // Videos are also listed in slot order; their keys carry no slot, but the file names end
        // in _<slot>.mp4.
        for (String path : videoPaths.values()) {
            if (videos.length() > 0) {
                videos.append("&");
            }
            videos.append(key + "video/" + new File(path).getName());
        }
        StringBuffer attrItems = new StringBuffer();
        for (ProjectAttribute attr : attributes) {
            String value = attrValues.get(attr.getAttrId());
            // Unanswered attributes are left out rather than sent empty.
            if (!TextUtils.isEmpty(value)) {
                if (attrItems.length() > 0) {
                    attrItems.append("&");
                }
                attrItems.append(attr.getAttrId() + "#" + attr.getAttriName() + "#" + value + "#" + projectID);
            }
        }
        SharePreferenceUtils sp = SharePreferenceUtils.getInstance(getApplicationContext());
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        final UploadItemInfo info = new UploadItemInfo();
        info.setProjectID(projectID);
        info.setReportItemID(reportItemID);
        info.setTaskReportID(taskid);
        info.setSampleID(sampleID);
        info.setDataIndexID(dataIndexID);
        info.setDescription(mDescription.getText() + "#" + createTime + "#" + dataIndexName + "#" + areaName);
        // Location is "longitude,latitude" from the temporary coordinates held in preferences, not
        // from the photos.
        info.setLocation(sp.gettemplongitude() + "," + sp.gettemplatitude());
        // A missing map address is stored as an empty string.
        info.setAddress(sp.gettempBaiDuAddres() == null ? "" : sp.gettempBaiDuAddres());
        info.setAddressDetail(mAddresss.getText() + "");
        info.setAttrItems(attrItems.toString());
        info.setPictures(pictures.toString());
        info.setAudios(audios.toString());
        info.setVideos(videos.toString());
        // name places the zip under appxc/<reportItemID>/casePic/; path is the local hh.zip beside
        // the case folder.
        info.setName("appxc/" + reportItemID + "/casePic/" + reportItemID + ".zip");
        info.setPath(sdPath(dir_report) + "/hh.zip");
        // The row starts marked as not uploaded (未上传).
        info.setUpladId("未上传");

        // The dialog cannot be cancelled, so it stays up until the worker thread reports back.
        dialog = new LoadingDailog.Builder(this).setMessage("保存中...").setCancelable(false).setCancelOutside(false).create();
        dialog.show();
        // Zipping and the database insert run on a worker thread; only the dialog, the toasts and
        // finish go back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The folders are recreated first so the case folder exists for zipping even
                    // if no media were added.
                    createDirs();
                    ZipUtils.toZip(getApplicationContext(), sdPath(dir_case), new FileOutputStream(info.getPath()), true);
                    HomeActivity.dbUtils.save(info);
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        PWUtils.makeToast(getApplicationContext(), "保存成功");
                        finish();
                    });
                } catch (Exception e) {
                    // A folder that cannot be written or zipped, or a failed insert, keeps the
                    // screen open.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        PWUtils.makeToast(getApplicationContext(), "保存失败");
                    });
                }
            }
        }.start();
    }

    /**
     * 调用手机相机进行拍照 into a file at the storage root, handed out through the FileProvider
     * from API 24.
     */
    private void photo() {
        // The capture target sits at the storage root, not in the report folder; addPicture
        // deletes it after saving the stamped copy.
        File imageFile = new File(Environment.getExternalStorageDirectory(), UUID.randomUUID().toString().replaceAll("-", "") + ".jpg");
        mCurrentPhotoPath = imageFile.getAbsolutePath();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", imageFile) : Uri.fromFile(imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Records at most 10 seconds in high quality straight into the report's video folder.
     */
    private void recordVideo() {
        // The name ends in the slot number; for example, slot 3 gives <uuid>_3.mp4.
        File media = new File(sdPath(dir_video), UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".mp4");
        mCurrentVideoPath = media.getAbsolutePath();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", media) : Uri.fromFile(media);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_VIDEO_CODE);
    }

    /**
     * The photo is turned upright, stamped with its time and address, saved into the picture
     * folder and compressed there; the compressed file fills the slot.
     */
    private void addPicture(String path, String type) {
        // The slot and view are captured now, because the compression callback arrives later, when
        // another slot may already be remembered.
        final int slot = tempposition;
        final DeleteImageView img = tempSlot;
        // time_address is both drawn onto the saved picture and kept in picInfos for the report.
        final String time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), type);
        // A null path (an album item without a readable file) or an image that cannot be decoded
        // stops here with a toast and leaves the slot empty.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is a yyyyMMddHHmmss timestamp followed by a random number from 1000 to 9999, so
        // two pictures saved in the same second rarely collide.
        String towName = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + (int) (Math.random() * 9000 + 1000) + ".jpg";
        final String rotatedPath = PWUtils.saveMyBitmap(PWUtils.rotaingImageView(PWUtils.readPictureDegree(path), bitmap), time_address, sdPath(dir_pic), this, towName);
        if ("takePic".equals(type)) {
            // The camera's own file was only the capture target.
            FileUtils.deleteFile(path);
        }
        // With ignoreBy(1), Luban compresses every file over 1 KB, so nearly every photo, and
        // writes the result into the same picture folder.
        Luban.with(this).load(rotatedPath).ignoreBy(1).setTargetDir(sdPath(dir_pic)).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // Only the compressed copy is kept; the stamped intermediate file is removed
                // whether compression succeeds or fails.
                FileUtils.deleteFile(rotatedPath);
                picPaths.put(slot, file.getPath());
                picInfos.put(slot, time_address);
                Glide.with(ReportTaskActivity.this).load(file).apply(MyApplication.requestOptions).into(img.getImg());
                img.getmIv_delete().setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                FileUtils.deleteFile(rotatedPath);
                Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();
            }
        }).launch();
    }

    /**
     * Fills the remembered slot with the video's path and thumbnail; the file already sits in the
     * report's video folder.
     */
    private void addVideo(String path) {
        videoPaths.put(tempposition, path);
        tempSlot.getImg().setImageBitmap(PWUtils.getVideoThumbnail(path));
        tempSlot.getmIv_delete().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed activity changes nothing, and the slot stays empty.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PICTURE:
                addPicture(mCurrentPhotoPath, "takePic");
                break;
            case SELECT_PIC_KITKAT:
                // The album returns a content URI, which PWUtils.getPath turns into a file path.
                // As selectPic, the original file is copied and left in place.
                addPicture(PWUtils.getPath(this, data.getData()), "selectPic");
                break;
            case REQUEST_VIDEO_CODE:
                addVideo(mCurrentVideoPath);
                break;
            case 1:
                // A chosen video is copied into the report's video folder under a new name.
                PWUtils.VideoInfo videoInfo = (PWUtils.VideoInfo) data.getSerializableExtra("videoInfo");
                String name = UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".mp4";
                // copyFile returns false on failure; the slot then stays empty.
                if (FileUtils.copyFile(videoInfo.data, sdPath(dir_video) + "/", name)) {
                    addVideo(sdPath(dir_video) + "/" + name);
                } else {
                    Toast.makeText(getApplicationContext(), "视频复制失败", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the recorder; at most four recordings, ten minutes each.
     */
    private void recordAudio() {
        if (mr != null) {
            stopRecord();
        } else if (records.size() >= 4) {
            // The count includes imported call recordings, so four imports also block new voice
            // notes.
            Toast.makeText(getApplicationContext(), "最多录制4条录音!", Toast.LENGTH_LONG).show();
        } else {
            startRecord();
        }
    }

    private void startRecord() {
        // The name ends in the next recording number; for example, <uuid>_3.amr when two
        // recordings already exist.
        File file = new File(sdPath(dir_audio), UUID.randomUUID().toString().replaceAll("-", "") + "_" + (records.size() + 1) + ".amr");
        // mkdirs makes the folder even if the storage grant came after onCreate and createDirs has
        // not run.
        file.getParentFile().mkdirs();
        audioPath = file.getAbsolutePath();
        mr = new MediaRecorder();
        mr.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source, format, encoder and output file set in this order before
        // prepare().
        mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
        mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        mr.setOutputFile(audioPath);
        try {
            mr.prepare();
            mr.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the recorder is released and mr cleared, so the next tap starts afresh
            // instead of stopping.
            mr.release();
            mr = null;
            Toast.makeText(getApplicationContext(), "录音启动失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mImgLuyin.setImageResource(R.drawable.luyin_zanting);
        mText.setText("录制音频中...");
        timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            // Seconds elapsed since recording started.
            private int cnt = 0;

            @Override
            public void run() {
                runOnUiThread(() -> {
                    // A tick that was queued before stopRecord finds mr null and does nothing.
                    if (mr == null) {
                        return;
                    }
                    mTime.setText(PWUtils.getStringTime(cnt++));
                    // cnt is shown and then incremented, so after 599 is displayed it reaches 600
                    // and the recording stops at ten minutes.
                    if (cnt == 600) {
                        Toast.makeText(getApplicationContext(), "最多录制10分钟", Toast.LENGTH_LONG).show();
                        stopRecord();
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopRecord() {
        // The timer is cancelled first so no tick runs against a released recorder.
        timer1.cancel();
        boolean recorded = true;
        try {
            mr.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio was captured; the file holds nothing usable.
            recorded = false;
        }
        mr.release();
        mr = null;
        // A kept recording is appended last, so its row position matches its index in records.
        if (recorded) {
            RecordingItem item = new RecordingItem();
            item.setFilePath(audioPath);
            records.add(item);
            recordAdapter.notifyDataSetChanged();
        } else {
            FileUtils.deleteFile(audioPath);
        }
        mImgLuyin.setImageResource(R.drawable.luyin);
        mText.setText("点击'录制'按钮开始录制语音");
        mTime.setText("00:00");
    }

    /**
     * The dialog saves the call-record directory, relative to the SD card root.
     */
    private void showMyStyle() {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null);
        final EditText et_callPath = view.findViewById(R.id.et_callPath);
        new AlertDialog.Builder(this).setView(view).setTitle("设置通话录音目录").setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("保存", (dialog, which) -> {
                    PWUtils.makeToast(getApplicationContext(), "通话录音目录设置成功");
                    // The text is saved as typed, even when empty; an empty value makes the next
                    // tap open this dialog again.
                    SharePreferenceUtils.getInstance(getApplicationContext()).setCallRecordPath(et_callPath.getText() + "");
                }).create().show();
    }

    private void scanCallRecord() {
        // The saved directory is relative to the SD card root; for example, "Recordings/Call"
        // means <sdcard>/Recordings/Call.
        File file = new File(PWUtils.getSDCardPath() + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getCallRecordPath());
        if (!file.exists()) {
            Toast.makeText(this, "目录不存在,请重新设置", Toast.LENGTH_LONG).show();
            // A missing directory is forgotten, so the next tap asks for a new one.
            SharePreferenceUtils.getInstance(getApplicationContext()).setCallRecordPath("");
            return;
        }
        callRecordList = new ArrayList<>();
        // PWUtils.GetFilePath fills the list from the directory, and the names below follow that
        // order.
        PWUtils.GetFilePath(callRecordList, file);
        if (callRecordList.size() > 0) {
            String[] items = new String[callRecordList.size()];
            for (int i = 0; i < callRecordList.size(); i++) {
                items[i] = callRecordList.get(i).getFileName();
            }
            // A null attribute puts showPopwindow2 into import mode.
            showPopwindow2(items, null, null);
        } else {
            Toast.makeText(this, "暂无通话录音", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A chosen call recording is copied into the report's audio folder under a new name that
     * keeps its extension, and joins the recordings.
     */
    private void importCallRecord(CallRecord callRecord) {
        String fileName = callRecord.getFileName();
        // The new name keeps the text from the last dot; for example, call_01.m4a becomes
        // <uuid>.m4a. A name without a dot gets no extension.
        String name = UUID.randomUUID().toString().replaceAll("-", "") + (fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "");
        // A failed copy adds nothing and shows no message.
        if (FileUtils.copyFile(callRecord.getPath(), sdPath(dir_audio) + "/", name)) {
            RecordingItem item = new RecordingItem();
            item.setFilePath(sdPath(dir_audio) + "/" + name);
            records.add(item);
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The recording rows report their play and delete taps here, tagged with the row position.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Taps from views without an Integer tag are ignored.
        if (!(tag instanceof Integer)) {
            return;
        }
        int position = (Integer) tag;
        String path = records.get(position).getFilePath();
        if (v.getId() == R.id.fab_play) {
            // The holder is taken from the attached child at this index and kept for the icon and
            // seek-bar updates in isPlayOrPause.
            viewHolder = (RecordRecycleAdapter.ViewHolder) mListview.getChildViewHolder(mListview.getChildAt(position));
            isPlayOrPause(path);
        } else if (v.getId() == R.id.lajitong) {
            // Deleting the recording that is loaded in the player releases the player before the
            // file is removed.
            if (path.equals(playingPath)) {
                releasePlayer();
            }
            FileUtils.deleteFile(path);
            recordAdapter.removeData(position);
        }
    }

    /**
     * Pauses the playing recording, resumes a paused one, or starts another one from the top.
     */
    public void isPlayOrPause(String path) {
        // The same path with a live player only toggles pause and resume, keeping the position.
        if (mMediaPlayer != null && path.equals(playingPath)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            } else {
                mMediaPlayer.start();
                viewHolder.fab_play.setImageResource(R.drawable.zanting);
            }
            return;
        }
        // Any other path releases the current player first, so only one recording is loaded at a
        // time.
        releasePlayer();
        if (!new File(path).exists()) {
            Toast.makeText(getApplicationContext(), "您要播放的文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(path);
            // prepare() loads the file synchronously, so the duration read below is valid.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
            Toast.makeText(getApplicationContext(), "无法播放该录音", Toast.LENGTH_LONG).show();
            return;
        }
        playingPath = path;
        final RecordRecycleAdapter.ViewHolder holder = viewHolder;
        // getDuration is in milliseconds; for example, 65000 ms gives 65 s for calculateTime.
        holder.file_length_text_view.setText(PWUtils.calculateTime(mMediaPlayer.getDuration() / 1000));
        holder.seekbar.setMax(mMediaPlayer.getDuration());
        holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds like the seek bar's max, so dividing by 1000 gives
                // seconds.
                holder.current_progress_text_view.setText(PWUtils.calculateTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = false;
                if (mMediaPlayer != null) {
                    // The player seeks only when the finger lifts, not on every drag step.
                    mMediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            // On completion the player rewinds and stays loaded, so the next tap on the same row
            // plays it again from the start.
            mp.seekTo(0);
            holder.fab_play.setImageResource(R.drawable.bofang);
        });
        mMediaPlayer.start();
        holder.fab_play.setImageResource(R.drawable.zanting);
        timer = new Timer();
        // The player is captured so that ticks from this timer stop moving the bar once another
        // player has replaced it.
        final MediaPlayer player = mMediaPlayer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (!isSeekBarChanging && mMediaPlayer == player) {
                        holder.seekbar.setProgress(player.getCurrentPosition());
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Cancels the progress timer, releases the player and forgets its path; with no player it only
     * clears playingPath.
     */
    private void releasePlayer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        playingPath = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, including when the camera or
        // album opens.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running is stopped and released but not added to records, because the
        // screen is going away.
        if (mr != null) {
            timer1.cancel();
            mr.stop();
            mr.release();
            mr = null;
        }
    }

    /**
     * Camera, album and cancel for a picture slot, or record, local video and cancel for a video
     * slot. It shows itself as soon as it is constructed.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent, final boolean video) {
            View view = View.inflate(mContext, video ? R.layout.item_popupwindow_video : R.layout.item_popupwindows, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so touches outside the popup and the back key can
            // dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown full-size at the bottom of the tapped slot's window.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(v -> {
                // Without camera permission only the request is made and the popup stays open; the
                // user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReportTaskActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
                } else {
                    if (video) {
                        recordVideo();
                    } else {
                        photo();
                    }
                    dismiss();
                }
            });
            view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(v -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReportTaskActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                } else if (video) {
                    // The device's videos are gathered first. With none, a toast shows and the
                    // popup stays open.
                    List<PWUtils.VideoInfo> videoInfos = PWUtils.initVideoData(getApplicationContext());
                    if (videoInfos.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), VideoSelectActivity.class);
                        intent.putExtra("list", (Serializable) videoInfos);
                        // Result code 1 brings the chosen VideoInfo back to onActivityResult,
                        // which copies it into the video folder.
                        startActivityForResult(intent, 1);
                        dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无可选择视频", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // ACTION_PICK on the external images collection returns a content URI, handled
                    // as SELECT_PIC_KITKAT.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC_KITKAT);
                    dismiss();
                }
            });
            view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(v -> dismiss());
        }
    }

    /**
     * Request codes: 1 storage, 2 microphone, 3 camera, 4 album. A grant does nothing further
     * except creating the report folders, so the user repeats the action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code is judged by one key permission; for example, code 3 counts as granted only if
        // CAMERA was, whatever happened to storage.
        String wanted = requestCode == 2 ? Manifest.permission.RECORD_AUDIO : requestCode == 3 ? Manifest.permission.CAMERA
                : requestCode == 4 ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        boolean granted = false;
        // Both array lengths bound the loop, because the results can be empty when the request is
        // interrupted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (wanted.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        switch (requestCode) {
            case 1:
                if (granted) {
                    createDirs();
                } else {
                    Toast.makeText(this, "请开启读写内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!granted) {
                    Toast.makeText(this, "请开启录音权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (!granted) {
                    Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (!granted) {
                    Toast.makeText(this, "请开启读写内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
