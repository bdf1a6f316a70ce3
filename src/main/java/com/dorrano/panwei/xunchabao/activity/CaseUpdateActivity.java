/*
 * Lets the user edit an existing case report: its sample area, data index, address detail,
 * description, custom attributes, and its picture, video and audio attachments. onCreate builds
 * the screen in initView, then fills it from the project's selection trees and the case details,
 * taking each from MyApplication.acache when present and otherwise from the server. A media slot
 * records its 1-based position and views in the temp fields before a picker opens.
 * onActivityResult or stopRecord then uploads the file through mService, and mHandler turns the
 * finished upload into a server record and updates the slot those fields point at. Edited fields
 * collect in map and attrItemList, and the update button posts them together.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import com.alibaba.fastjson.JSON;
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
import com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter3;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.dialog.SelectDialog;
import com.dorrano.panwei.xunchabao.modle.AttrItem;
import com.dorrano.panwei.xunchabao.modle.Audio;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.File;
import com.dorrano.panwei.xunchabao.modle.Item;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemAttrObj;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.FileNotFoundException;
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
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Also the click listener for the audio rows: RecordRecycleAdapter3 receives onClick through
 * setOnClick, so its play and delete buttons arrive in onClick below. Each of those views carries
 * its row position as an Integer tag.
 */
public class CaseUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Photo metadata from PWUtils.getPhotoLocation, set in onActivityResult and read by message 6.
     * When it splits on '#' into at least four parts, they become create time, location, address
     * and equipment, in that order.
     */
    String time_address;
    private ImageView mBack;
    private TextView mCaseid;
    private TextView mAreaName;
    private TextView mDataIndexName;
    private RelativeLayout mLayoutAreaName;
    private RelativeLayout mLayoutDataIndexName;
    private RelativeLayout mLayoutDetialAddress;
    private TextView mAddress;
    private EditText mAddresss;
    private LinearLayout mLayoutContainer;
    private ImageView mItemGridaImage5;
    private ImageView mItemGridaDelete5;
    private ImageView mBofang5;
    private ImageView mItemGridaImage6;
    private ImageView mItemGridaDelete6;
    private ImageView mBofang6;
    private ImageView mItemGridaImage7;
    private ImageView mItemGridaDelete7;
    private ImageView mBofang7;
    private ImageView mItemGridaImage8;
    private ImageView mItemGridaDelete8;
    private ImageView mBofang8;
    private LinearLayout mLlContainer;
    private RecyclerView mListview;
    private ImageView mImgLuyin;
    private TextView mTime;
    private TextView mText;
    private EditText mDescription;
    private LinearLayout layout_container;
    private Button update;
    private TextView mTvAudio;
    private RelativeLayout mAudioLayout;
    private TextView mZidingyiti;

    private DataIndex dataIndex;
    private List<DataIndex> dataIndexList;
    private List<MonitorSample> monitorSampleList;
    private MonitorSample monitorSample;
    /**
     * Holds only the report fields the user has changed (addressDetail, description, dataIndex,
     * monitorSample). A null map tells the update button that none of these were touched.
     */
    private Map<String, Object> map = null;
    private SelectDialog selectDialog;
    private RecordRecycleAdapter3 adapter;
    /**
     * Comes from the launching intent. It is used as a cache key, as a segment of every OSS object
     * path and as the owner id in each media record sent to the server.
     */
    private String reportItemID;
    /**
     * Recordings of this case. The list comes from the loaded report and grows in message 2. A
     * row's position in the adapter is the index that deletion and playback use.
     */
    private List<File> audioList;
    private List<File> videoInfoList;
    private File file;
    private ReportItemInfo reportItem;
    /**
     * Pictures of the case. Each entry's sorted value is the 1-based picture slot it occupies, and
     * that value is how display, viewing and deletion find it.
     */
    private List<Picture> casePictures;
    private List<PWUtils.VideoInfo> videoInfos;
    private LoadingDailog dialog;
    private LinearLayout mVideoLayout;
    private String mCurrentVideoPath;
    private TextView mTvVideo;
    private TextView mTvImage;

    private WarpLinearLayout layout_image_container;
    private LinearLayout mImageLayout;
    private String projectID;
    /**
     * Playback position in milliseconds, saved when isPlayOrPause pauses. A resume seeks back to
     * it; a fresh load sets it to 0 so playback starts at the beginning.
     */
    private int currentPosition;
    /**
     * Bound to the looper of the thread that builds the activity, so every message below runs on
     * the UI thread. mService reports finished uploads here, and mRunnable sends the typing
     * message 200.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String objectkey;
            String uri;
            switch (msg.what) {
                // Sent by mRunnable about a second after the last keystroke in the address or
                // description field. It only logs.
                case 200:
                    Log.d("111111111111", "handleMessage() returned:输入完成 ");
                    break;
                // An audio upload has finished. The recording joins audioList straight away, and
                // then its record is sent to the server with kind "audio".
                case 2:
                    objectkey = msg.getData().getString("objectkey");
                    uri = msg.getData().getString("uploadOssUrl");
                    Log.i("111111111111", "handleMessage: " + objectkey + "///////" + uri);
                    mText.setText("点击'录制'按钮开始录制语音");
                    file = new File();
                    file.setPath(objectkey);
                    file.setHttpPath(uri);
                    audioList.add(file);
                    LogUtil.i(audioList.get(0).getPath());

                    // The adapter exists only if the case already had recordings when it loaded
                    // (see analyticData1). The first new recording of an empty case creates it
                    // here.
                    if (adapter == null) {
                        adapter = new RecordRecycleAdapter3(audioList, getApplicationContext(), CaseUpdateActivity.this);
                        mListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        adapter.setOnClick(CaseUpdateActivity.this::onClick);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    Audio audio = new Audio();
                    audio.setKind("audio");
                    audio.setPath(objectkey);
                    audio.setObjectId(reportItemID);
                    String audioJson = JSON.toJSONString(audio);

                    // The server takes the record as a form field named "file" that holds the JSON
                    // of the Audio object.
                    Map<String, String> reqBody = new ConcurrentSkipListMap<>();
                    reqBody.put("file", audioJson);

                    NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MODIFYAUDIO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String data = response.body().string();
                            LogUtil.i(data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                // On code 200 only the upload dialog closes. The row was added to
                                // audioList before this reply, so a non-200 reply shows the
                                // server's message while the row stays in the list.
                                if (code == 200) {
                                    dialog.dismiss();
                                } else {
                                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            runOnUiThread(() -> {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                            });
                        }
                    });

                    break;
                // A picture upload has finished. The data uses the key "ObjectKey", spelled
                // differently from the audio and video cases.
                case 6:
                    objectkey = msg.getData().getString("ObjectKey");
                    String uploadOssUrl = msg.getData().getString("uploadOssUrl");
                    Picture picture = new Picture();
                    // Metadata is filled only when time_address has at least four '#'-separated
                    // parts, for example "t#loc#addr#dev". Fewer parts, an empty string or null
                    // all give the same record with blank metadata.
                    if (time_address != null && !time_address.equals("")) {
                        String[] split = time_address.split("#");
                        if (split.length >= 4) {
                            picture.setPath(objectkey);
                            picture.setHttpPath(uploadOssUrl);
                            picture.setCreateTime(split[0]);
                            picture.setLocation(split[1]);
                            picture.setAddress(split[2]);
                            picture.setEquipment(split[3]);
                            picture.setReportItemID(reportItemID);
                            // tempposition is the 1-based slot tapped before the picker opened.
                            // Stored as sorted, it is how this picture is later shown, viewed and
                            // deleted.
                            picture.setSorted(String.valueOf(tempposition));
                        } else {
                            picture.setPath(objectkey);
                            picture.setHttpPath(uploadOssUrl);
                            picture.setReportItemID(reportItemID);
                            picture.setSorted(String.valueOf(tempposition));
                            picture.setCreateTime("");
                            picture.setLocation("");
                            picture.setAddress("");
                            picture.setEquipment("");
                        }

                    } else {
                        picture.setPath(objectkey);
                        picture.setHttpPath(uploadOssUrl);
                        picture.setReportItemID(reportItemID);
                        picture.setSorted(String.valueOf(tempposition));
                        picture.setCreateTime("");
                        picture.setLocation("");
                        picture.setAddress("");
                        picture.setEquipment("");
                    }


                    // A case loaded without pictures can leave casePictures null, so the list is
                    // created on the first upload.
                    if (casePictures == null) {
                        casePictures = new ArrayList<>();
                    }
                    casePictures.add(picture);
                    String picJson = JSON.toJSONString(picture);
                    try {
                        // Unlike the other calls, this one posts the picture JSON string itself as
                        // the body, through NetUtils.post, not inside a form map.
                        NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_MODIFYPICTURE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), picJson, new NetUtils.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                String data = response.body().string();
                                LogUtil.i(data);
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int code = jsonObject.optInt("code");
                                    String message = jsonObject.optString("message");
                                    // Only a 200 reply fills the slot. The uploaded URL loads into
                                    // tempimageView and the slot's delete icon appears. A visible
                                    // delete icon is what later makes a tap open the large view
                                    // instead of the picker.
                                    if (code == 200) {
                                        runOnUiThread(() -> {
                                            Glide.with(CaseUpdateActivity.this).load(uploadOssUrl).apply(MyApplication.requestOptions).into(tempimageView);
                                            tempdeleteView.setVisibility(View.VISIBLE);
                                            dialog.dismiss();
                                        });
                                    } else {
                                        runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), message));
                                        dialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                dialog.dismiss();

                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // Video upload finished. Path holds the object key and httpPath its OSS address,
                // and the record goes to the same endpoint as audio, marked with kind "video".
                case 8:
                    String key = msg.getData().getString("objectkey");

                    File videoInfo = new File();
                    videoInfo.setKind("video");
                    // Video slots are numbered 1 to 4. This value ties the record to one of the
                    // four fixed views in showVideo, deletion and the load in analyticData1.
                    videoInfo.setSorted(String.valueOf(tempposition));
                    videoInfo.setPath(key);
                    videoInfo.setHttpPath(msg.getData().getString("uploadOssUrl"));
                    videoInfo.setObjectId(reportItemID);

                    if (videoInfoList == null) {
                        videoInfoList = new ArrayList<>();
                    }
                    videoInfoList.add(videoInfo);
                    String fileJson = JSON.toJSONString(videoInfo);
                    Map<String, String> reqBodyMap = new ConcurrentSkipListMap<>();
                    reqBodyMap.put("file", fileJson);
                    NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MODIFYAUDIO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBodyMap, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String data = response.body().string();
                            LogUtil.i(data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                if (code == 200) {
                                    runOnUiThread(() -> {
                                        // The thumbnail comes from the local file in
                                        // mCurrentVideoPath, which onActivityResult sets before
                                        // starting the upload, not from the uploaded copy.
                                        tempimageView.setImageBitmap(PWUtils.getVideoThumbnail(mCurrentVideoPath));
                                        tempdeleteView.setVisibility(View.VISIBLE);
                                        tempbaofangView.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        PWUtils.makeToast(getApplicationContext(), message);
                                    });

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            runOnUiThread(() -> {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                            });
                        }
                    });

                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Typing in the address or description removes this runnable and posts it again with a
     * one-second delay. Message 200 therefore arrives only after a second without keystrokes.
     */
    Runnable mRunnable = () -> mHandler.sendEmptyMessage(200);
    /**
     * Attribute answers the user has given, one per reportItemAttrId. They are kept apart from map
     * and added to it only when update is pressed. Null means no attribute was answered.
     */
    List<ReportItemAttrObj> attrItemList = null;
    private ReportItemAttrObj tempAttrItem = null;
    /**
     * Recording toggle for the record button. It flips on every accepted press and at the
     * ten-minute limit. It is true while a recording runs and the button shows the pause image.
     */
    private boolean img_isChanged = false;
    /**
     * Number of picture slots. initView replaces the default 9 with the picture config value
     * whenever that value is non-zero, and analyticData1 skips any picture whose slot number is
     * above it.
     */
    private int MAX_SIZE = 9;
    private List<String> videoNames = null;
    /**
     * The next four fields describe the slot the user tapped before a picker opened: its image,
     * delete icon, play icon and 1-based position. mHandler reads them when the upload completes,
     * so a second tap before that moves where the result lands.
     */
    private ImageView tempimageView = null;
    private ImageView tempdeleteView = null;
    private ImageView tempbaofangView = null;
    private int tempposition = 0;

    /**
     * Per-section config from SharePreferenceUtils. 0 hides the picture, audio or video section.
     * For pictures, any other value is also the number of slots.
     */
    private int isNeedPicture = 1;
    private int isNeedRadio = 1;
    private int isNeedVideo = 1;
    private String camera_picname;
    private final String IMAGE_TYPE = "image/*";
    /**
     * Request codes shared by the pickers and onActivityResult. Request code 1 is used separately
     * for the video list of VideoSelectActivity.
     */
    private static final int SELECT_PIC_KITKAT = 4;
    private static final int SELECT_PIC = 5;
    private static final int TAKE_PHOTO = 2;
    private String mCurrentPhotoPath;
    private static final int REQUEST_VIDEO_CODE = 50;
    private static final int TAKE_PICTURE = 100;
    private MediaPlayer mMediaPlayer;
    private boolean isSeekBarChanging;
    private Timer timer;

    /**
     * 录音相关
     */
    private MediaRecorder mr = null;
    private boolean isRecording = false;
    private List<String> audioNames_amr = null;
    private List<String> audioNames_mp3 = null;
    /**
     * Four reservation slots for recording numbers. startRecord takes the first null slot i,
     * stores a marker there and names the file with i+1. Deleting the audio row at index tag
     * clears arr[tag].
     */
    private String[] arr = new String[4];
    String audioName_amr;
    String audioName_mp3;
    /**
     * Row of the recording last tapped. Every player callback writes its time labels, seek bar and
     * play icon here, so it must be set before initMediaPlayer or isPlayOrPause runs.
     */
    private RecordRecycleAdapter3.ViewHolder viewHolder1;
    /**
     * httpPath of the recording loaded in the player. null means none is loaded, which the error
     * listener and onPause rely on so the next tap loads the recording again.
     */
    private String playerPath;
    /** Whether the recording loaded into the player is prepared and can be played. */
    private boolean isPrepared;

    private String path;

    /**
     * Drops the AttrItem table from HomeActivity's database and creates it again empty, so no
     * earlier rows survive. A DbException is only printed.
     */
    private void initDbUtils() {
        try {
            HomeActivity.dbUtils.dropTable(AttrItem.class);
            HomeActivity.dbUtils.createTableIfNotExist(AttrItem.class);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. initView must run before the case details are drawn, because
     * analyticData1 looks up the picture slots it creates by index. The loading dialog opened here
     * stays up until analyticData1 closes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_updatel);
        ActivityUtil.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true).setCancelOutside(false).create();
        dialog.show();

        reportItemID = getIntent().getStringExtra("reportItemID");
        projectID = getIntent().getStringExtra("projectID");
        initView();

        // The project's selection trees are cached under projectID. On a miss, initData_Update
        // fetches them and fills the cache.
        JSONObject object = MyApplication.acache.getAsJSONObject(projectID);
        if (object == null) {
            initData_Update(projectID);
        } else {
            analyticData(object);
        }

        // mService must exist before any upload. Every media path in this class hands it mHandler
        // to report completion.
        mService = AliyunUtils.initAliyun(this);

        //加载案件详情：图片、视频、语音
        JSONObject jsonObject = MyApplication.acache.getAsJSONObject(reportItemID);
        // Case details are cached under reportItemID. They come from the cache synchronously, or
        // from initData asynchronously, and both routes end in analyticData1.
        if (jsonObject == null) {
            initData(reportItemID);
        } else {
            analyticData1(jsonObject);
        }

    }

    /**
     * The result holds two JSON strings, the data index tree and the sample area tree. Their roots
     * become dataIndex and monitorSample, whose child lists feed showSelectDialog and
     * showSelectDialog1. Only fields are assigned, so it can run inside a network callback.
     */
    private void analyticData(JSONObject object) {
        String dataIndexListStr = object.optString("dataIndexListStr");
        String monitorSamplestr = object.optString("sampleListStr");
        dataIndex = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(dataIndexListStr), DataIndex.class);
        monitorSample = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(monitorSamplestr), MonitorSample.class);

    }

    /**
     * Converts the details to a ReportItemInfo. All drawing happens inside runOnUiThread, because
     * initData calls this from its network callback.
     */
    private void analyticData1(JSONObject data) {
        reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(data.toString()), ReportItemInfo.class);

        CaseUpdateActivity.this.runOnUiThread(() -> {
            // A reply that comes after the screen was closed is dropped: Glide cannot load into a
            // destroyed activity.
            if (isDestroyed()) {
                return;
            }
            mCaseid.setText(reportItemID);
            mAreaName.setText(reportItem.getAreaName());
            mDataIndexName.setText(reportItem.getDataIndexName());
            mAddress.setText(reportItem.getAddress());
            // With no stored detail, the field shows an example as a hint instead of empty text.
            if (reportItem.getAddressDetail() == null) {
                mAddresss.setHint("例:5号楼3层201室");
            } else {
                mAddresss.setText(reportItem.getAddressDetail());
            }
            mDescription.setText(reportItem.getDescription());
            casePictures = reportItem.getCasePictures();

            // Each custom attribute becomes a vertical block: a title, an input chosen by its
            // attrType, then a one-pixel divider added after the block. A type other than the four
            // handled gets a title only.
            List<ReportItemAttrObj> reportItemAttrObjList = reportItem.getReportItemAttrObjList();
            if (reportItemAttrObjList.size() > 0) {
                mZidingyiti.setVisibility(View.VISIBLE);
                for (int i = 0; i < reportItemAttrObjList.size(); i++) {
                    LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_45));
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(20, 0, 20, 0);
                    linearLayout.setLayoutParams(params);
                    TextView titleTv = new TextView(this.getApplicationContext());
                    titleTv.setText(reportItemAttrObjList.get(i).getAttrName());
                    titleTv.setTextColor(Color.BLACK);
                    titleTv.setGravity(Gravity.CENTER_VERTICAL);
                    View view = new TextView(getApplicationContext());
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(lineParams);
                    view.setBackgroundColor(this.getResources().getColor(R.color.line));
                    params3.setMargins(30, 20, 30, 20);
                    titleTv.setLayoutParams(params3);
                    linearLayout.addView(titleTv);
                    String attrtype = reportItemAttrObjList.get(i).getAttrType();
                    ReportItemAttrObj reportItemAttrObj = reportItemAttrObjList.get(i);
                    String title = reportItemAttrObjList.get(i).getAttrValue();
                    // Radio and select answers are read-only text. A tap anywhere on the block
                    // opens a single-choice list whose options come from attrOptionTitle split on
                    // "***", for example "A***B***C" gives A, B and C. A null option string leaves
                    // the block without a click action.
                    if ("radio".equalsIgnoreCase(attrtype) || ("select".equalsIgnoreCase(attrtype))) {
                        TextView textView = new TextView(this.getApplicationContext());
                        textView.setText(title);
                        textView.setSingleLine(true);
                        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        textView.setTextColor(Color.GRAY);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        params2.setMargins(30, 20, 30, 20);
                        textView.setLayoutParams(params2);
                        textView.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                        //把TextView添加到布局里面
                        linearLayout.addView(textView);

                        String option = reportItemAttrObjList.get(i).getAttrOptionTitle();
                        if (option != null) {
                            String[] op = option.split("\\*\\*\\*");
                            //点击弹出单选列表
                            linearLayout.setOnClickListener((v) -> {
                                showPopwindow(op, textView, reportItemAttrObj);
                            });
                        }
                    } else if (attrtype.equalsIgnoreCase("text")) {
                        EditText textView = new EditText(this.getApplicationContext());
                        textView.setText(title);
                        textView.setTextColor(Color.GRAY);
                        textView.setBackgroundColor(getResources().getColor(R.color.white));
                        textView.setTextSize(14f);
                        params3.setMargins(30, 20, 30, 20);
                        textView.setLayoutParams(params3);
                        textView.setMinLines(2);
                        textView.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                        linearLayout.addView(textView);

                        //删除键每两次事件只处理一次，每次删除一个字符
                        final int[] deleteCount = {0};
                        textView.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                                if (keyCode == KeyEvent.KEYCODE_DEL) {
                                    deleteCount[0]++;
                                    if (deleteCount[0] % 2 != 0) {
                                        String content = textView.getText().toString();
                                        if (!TextUtils.isEmpty(content)) {
                                            content = content.substring(0, content.length() - 1);
                                            textView.setText(content + "");
                                            textView.setSelection(textView.getText().length());
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });

                        textView.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }


                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Clearing the field leaves the previous value in place.
                                if (s.toString().equals("")) {
                                } else {
                                    putAttrItem(reportItemAttrObj, String.valueOf(s));
                                }
                            }
                        });
                    } else if (attrtype.equalsIgnoreCase("CHECKBOX")) {
                        TextView textView = new TextView(this.getApplicationContext());
                        textView.setText(title);
                        textView.setSingleLine(true);
                        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        textView.setTextColor(Color.GRAY);
                        params2.setMargins(30, 20, 30, 20);
                        textView.setLayoutParams(params2);
                        textView.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                        //把TextView添加到布局里面
                        linearLayout.addView(textView);
                        String option = reportItemAttrObjList.get(i).getAttrOptionTitle();
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        if (option != null) {
                            String[] op = option.split("\\*\\*\\*");
                            linearLayout.setOnClickListener((v) -> {
                                showPopwindow2(op, textView, reportItemAttrObj);
                            });
                        }
                    } else if (attrtype.equalsIgnoreCase("number")) {
                        EditText textView = new EditText(this.getApplicationContext());
                        textView.setText(title);
                        textView.setTextColor(Color.GRAY);
                        textView.setBackgroundColor(getResources().getColor(R.color.white));
                        textView.setTextSize(14f);
                        params2.setMargins(30, 20, 30, 20);
                        textView.setLayoutParams(params2);
                        textView.setInputType(InputType.TYPE_CLASS_NUMBER);
                        textView.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                        final int[] deleteCount = {0};
                        textView.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                                if (keyCode == KeyEvent.KEYCODE_DEL) {
                                    deleteCount[0]++;
                                    if (deleteCount[0] % 2 != 0) {
                                        String content = textView.getText().toString();
                                        if (!TextUtils.isEmpty(content)) {
                                            content = content.substring(0, content.length() - 1);
                                            textView.setText(String.format("%s", content));
                                            textView.setSelection(textView.getText().length());
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        textView.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s.toString().equals("")) {
                                } else {
                                    putAttrItem(reportItemAttrObj, String.valueOf(s));
                                }
                            }
                        });
                        linearLayout.addView(textView);
                    }

                    // The block goes into layout_container and then its divider, so each attribute
                    // is followed by a line.
                    layout_container.addView(linearLayout);
                    layout_container.addView(view);

                }
            } else {
                mZidingyiti.setVisibility(View.GONE);
            }

            // A picture's sorted value is its 1-based slot, and the slot view is child tag-1 of
            // the container. For example, sorted "3" fills child 2. Pictures numbered above
            // MAX_SIZE have no slot and are skipped.
            if (casePictures != null && casePictures.size() > 0) {
                for (int i = 0; i < casePictures.size(); i++) {
                    int tag = Integer.valueOf(casePictures.get(i).getSorted());
                    if (tag <= MAX_SIZE) {
                        String url = casePictures.get(i).getHttpPath();
                        DeleteImageView img = (DeleteImageView) layout_image_container.getChildAt(tag - 1);
                        Glide.with(CaseUpdateActivity.this).load(url).apply(MyApplication.requestOptions).into(img.getImg());
                        img.getmIv_delete().setVisibility(View.VISIBLE);
                    }
                }
            }
            //加载音频和视频
            audioList = reportItem.getCaseAudioList();
            videoInfoList = reportItem.getCaseVideoList();
            if (videoInfoList.size() > 0) {
                for (int i = 0; i < videoInfoList.size(); i++) {
                    // Videos are placed by sorted 1 to 4 into the four fixed slot views, each with
                    // its play and delete icons shown. Any other value is ignored.
                    int position = Integer.valueOf(videoInfoList.get(i).getSorted());
                    String url = videoInfoList.get(i).getHttpPath();
                    if (position == 1) {
                        PWUtils.loadVideoScreenshot(this, url, mItemGridaImage5, 1000000L);
                        mBofang5.setVisibility(View.VISIBLE);
                        mItemGridaDelete5.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        PWUtils.loadVideoScreenshot(this, url, mItemGridaImage6, 1000000L);
                        mBofang6.setVisibility(View.VISIBLE);
                        mItemGridaDelete6.setVisibility(View.VISIBLE);
                    } else if (position == 3) {
                        PWUtils.loadVideoScreenshot(this, url, mItemGridaImage7, 1000000L);
                        mBofang7.setVisibility(View.VISIBLE);
                        mItemGridaDelete7.setVisibility(View.VISIBLE);
                    } else if (position == 4) {
                        PWUtils.loadVideoScreenshot(this, url, mItemGridaImage8, 1000000L);
                        mBofang8.setVisibility(View.VISIBLE);
                        mItemGridaDelete8.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The recording list gets an adapter only when recordings exist. Message 2 creates one
            // for the first new recording.
            if (audioList.size() > 0) {
                adapter = new RecordRecycleAdapter3(audioList, getApplicationContext(), CaseUpdateActivity.this);
                adapter.setOnClick(CaseUpdateActivity.this::onClick);
                mListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                mListview.setAdapter(adapter);
            }
            // Closes the loading dialog opened in onCreate once the details are drawn.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Fetches the project's sample and index trees. A 200 reply caches the result under projectID
     * and parses it. Anything else shows the server's message. With a null projectID nothing is
     * sent, the trees stay null and the two selection dialogs open without lists.
     */
    private void initData_Update(String projectID) {
        // reqBody is a field shared with initData. Each method assigns a fresh map before filling
        // it.
        reqBody = new ConcurrentSkipListMap<>();
        if (projectID != null) {
            reqBody.put("projectID", projectID);
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_DATA_SAMPLE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String data = response.body().string();
                    Log.i("11111111111", data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONObject result = jsonObject.optJSONObject("result");
                            MyApplication.acache.put(projectID, result);
                            analyticData(result);
                        } else {
                            CaseUpdateActivity.this.runOnUiThread(() -> Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    CaseUpdateActivity.this.runOnUiThread(() -> Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());

                }
            });
        }

    }

    /**
     * Fetches the case details. A 200 reply caches them under reportItemID and hands them to
     * analyticData1. Otherwise, and on a network failure, a toast appears and the loading dialog
     * stays open.
     */
    private void initData(String reportItemID) {
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("reportItemID", reportItemID);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_REPORT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.i("11111111111", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        MyApplication.acache.put(reportItemID, result);
                        analyticData1(result);
                    } else {
                        CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Single-choice popup sized to the whole screen, with a translucent dark background, shown at
     * the bottom of the activity's root view. A tap on an option writes it to the field's label
     * and records it in attrItemList.
     */
    private void showPopwindow(String[] op, TextView textView, ReportItemAttrObj reportItemAttrObj) {
        View rootView = ((ViewGroup) CaseUpdateActivity.this.findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(CaseUpdateActivity.this, R.layout.customize_list, null);
        int width = CaseUpdateActivity.this.getResources().getDisplayMetrics().widthPixels;
        int height = CaseUpdateActivity.this.getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(popView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listview = popView.findViewById(R.id.listview);
        CustomizeListAdapter adapter = new CustomizeListAdapter(op, this.getApplicationContext());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            textView.setText(op[position]);
            // Entries already recorded for this attribute id are removed before the new answer is
            // added, so one answer per attribute is sent.
            if (attrItemList == null) {
                attrItemList = new ArrayList<>();
            } else {
                for (int i=0;i<attrItemList.size();i++){
                    if (attrItemList.get(i).getReportItemAttrId()==reportItemAttrObj.getReportItemAttrId()){
                        attrItemList.remove(i);
                    }
                }
            }

            LogUtil.i("" + attrItemList.size());
            ReportItemAttrObj item = new ReportItemAttrObj();
            item.setAttrValue(op[position]);
            item.setReportItemAttrId(reportItemAttrObj.getReportItemAttrId());
            item.setAttrName(reportItemAttrObj.getAttrName());
            attrItemList.add(item);
            popupWindow.dismiss();

        });
    }

    /**
     * A typed text or number answer goes into attrItemList like a chosen one, one entry per
     * attribute, so the update button sends it.
     */
    private void putAttrItem(ReportItemAttrObj reportItemAttrObj, String value) {
        if (attrItemList == null) {
            attrItemList = new ArrayList<>();
        }
        // Walks backward so that removing an entry does not shift the entries still to be checked.
        for (int i = attrItemList.size() - 1; i >= 0; i--) {
            if (attrItemList.get(i).getReportItemAttrId() == reportItemAttrObj.getReportItemAttrId()) {
                attrItemList.remove(i);
            }
        }
        // tempAttrItem always ends up as the latest entry built, and the list keeps that same
        // object.
        tempAttrItem = new ReportItemAttrObj();
        tempAttrItem.setReportItemAttrId(reportItemAttrObj.getReportItemAttrId());
        tempAttrItem.setAttrName(reportItemAttrObj.getAttrName());
        tempAttrItem.setAttrValue(value);
        attrItemList.add(tempAttrItem);
    }

    /**
     * State of the multi-choice popup. itemList holds one checked flag per option, data holds the
     * texts of the checked options in option order, and adapter1 draws itemList. init resets them
     * each time a popup opens.
     */
    private MyAdapter adapter1;
    private List<Item> itemList;
    private List<String> data;

    /**
     * Multi-choice popup. Finish joins the checked options, each followed by a comma: A and C give
     * "A,C,". That string becomes the label and the recorded answer. With nothing checked, a toast
     * asks for at least one choice and the popup stays open.
     */
    private void showPopwindow2(String[] op, TextView textView, ReportItemAttrObj reportItemAttrObj) {
        View rootView = ((ViewGroup) CaseUpdateActivity.this.findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(CaseUpdateActivity.this, R.layout.customize_list2, null);
        int width = CaseUpdateActivity.this.getResources().getDisplayMetrics().widthPixels;
        int height = CaseUpdateActivity.this.getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(popView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView cancle = popView.findViewById(R.id.cancle);
        TextView finish = popView.findViewById(R.id.finish);
        ListView listview = popView.findViewById(R.id.listview);
        cancle.setOnClickListener((v)->{
            popupWindow.dismiss();
        });
        finish.setOnClickListener((v) -> {
            if (data != null) {
                if (data.size() > 0) {
                    StringBuffer buffer = null;
                    for (int i = 0; i < data.size(); i++) {
                        if (buffer == null) {
                            buffer = new StringBuffer();
                            buffer.append(data.get(i));
                            buffer.append(",");
                        } else {
                            buffer.append(data.get(i));
                            buffer.append(",");
                        }
                    }
                    textView.setText(buffer);
                    if (attrItemList == null) {
                        attrItemList = new ArrayList<>();
                    } else {
                        for (int i=0;i<attrItemList.size();i++){
                            if (attrItemList.get(i).getReportItemAttrId()==reportItemAttrObj.getReportItemAttrId()){
                                attrItemList.remove(i);
                            }
                        }
                    }
                    ReportItemAttrObj item = new ReportItemAttrObj();
                    item.setAttrValue(String.valueOf(buffer));
                    item.setReportItemAttrId(reportItemAttrObj.getReportItemAttrId());
                    item.setAttrName(reportItemAttrObj.getAttrName());
                    attrItemList.add(item);
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A tap flips the option's flag and rebuilds the adapter, which also recomputes data from
        // the flags.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            boolean status = itemList.get(position).status;
            itemList.get(position).status = !status;
            initAdapter(listview, op);
        });
        // Runs after the listeners are set and starts every option unchecked, so a reopened popup
        // does not show the earlier choice.
        init(op, listview);
    }

    /**
     * Empties itemList or creates it, then adds one unchecked Item per option in the given order.
     */
    private void init(String[] op, ListView listview) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else {
            itemList.clear();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        for (String s : op) {
            itemList.add(new Item(s, false));
        }
        initAdapter(listview, op);
    }

    /**
     * 初始化adapter
     */
    public void initAdapter(final ListView listview, String[] op) {
        //动态初始化适配器
        adapter1 = new MyAdapter(itemList, this.getApplicationContext());
        //设置listview的适配器
        listview.setAdapter(adapter1);
        /*
          收集选中的item
         */
        int size = itemList.size();
        // data is rebuilt from the flags each time. For example, flags true, false, true over A,
        // B, C give A and C.
        data.clear();
        for (int i = 0; i < size; i++) {
            boolean status = itemList.get(i).status;
            if (status) {
                data.add(op[i]);
            } else {
                data.remove(op[i]);
            }
        }
    }

    /**
     * Looks up the views, applies the media config, creates the picture slots and sets every
     * listener. onCreate runs it before any data is drawn.
     */
    private void initView() {

        mTvImage = findViewById(R.id.tv_image);
        mImageLayout = findViewById(R.id.image_layout);
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_picture_congig();
        isNeedRadio = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_audio_congig();
        isNeedVideo = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_video_congig();

        mTvVideo = findViewById(R.id.tv_video);
        mVideoLayout = findViewById(R.id.video_layout);

        mTvAudio = findViewById(R.id.tv_audio);
        mAudioLayout = findViewById(R.id.audio_layout);

        //如果是0则不显示图片
        if (isNeedPicture == 0) {
            mImageLayout.setVisibility(View.GONE);
            mTvImage.setVisibility(View.GONE);
        } else {
            mImageLayout.setVisibility(View.VISIBLE);
            mTvImage.setVisibility(View.VISIBLE);
            MAX_SIZE = isNeedPicture;
        }

        if (isNeedRadio == 0) {
            mTvAudio.setVisibility(View.GONE);
            mAudioLayout.setVisibility(View.GONE);
        } else {
            mTvAudio.setVisibility(View.VISIBLE);
            mAudioLayout.setVisibility(View.VISIBLE);
        }
        if (isNeedVideo == 0) {
            mTvVideo.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.GONE);
        } else {
            mTvVideo.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.VISIBLE);
        }


        layout_image_container = findViewById(R.id.layout_image_container);
        // The slot size comes from the real screen width: each slot is a square a fifth of that
        // wide, so a 1080-pixel screen gives 216-pixel slots with 10 pixels of padding.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int padding = 10;
        for (int i = 0; i < MAX_SIZE; i++) {
            final int temp = i;
            final DeleteImageView img = new DeleteImageView(this.getApplicationContext());
            img.getImg().setImageResource(R.drawable.camera);
            img.setPadding(padding, padding, padding, padding);
            int width = screenWidth / 5;
            img.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            //使用id存放索引
            img.setId(i + 1);
            // A filled slot, recognised by its visible delete icon, opens the large view. An empty
            // slot opens the photo popup and stores its views and 1-based position for the upload
            // result to use.
            img.getImg().setOnClickListener((v) -> {
                if (img.getmIv_delete().getVisibility() == View.VISIBLE) {
                    // 查看大图
                    showImageToBig(temp + 1);
                } else {
                    PopupWindows pop = new PopupWindows(CaseUpdateActivity.this, img.getImg());
                    tempdeleteView = img.getmIv_delete();
                    tempimageView = img.getImg();
                    tempposition = temp + 1;
                }
            });
            // Shows the dialog first, because the picture branch of deletePicOrAudio does not show
            // one itself. The slot is passed as its 1-based number.
            img.getmIv_delete().setOnClickListener(v -> {
                dialog.show();
                deletePicOrAudio(temp + 1, "pic");
            });
            layout_image_container.addView(img);
        }


        mBack = findViewById(R.id.back);
        mBack.setOnClickListener((v) -> {
            finish();
        });
        mCaseid = findViewById(R.id.caseid);
        mAreaName = findViewById(R.id.areaName);
        mAreaName.setMovementMethod(ScrollingMovementMethod.getInstance());
        // While a finger is down or moving, the parent may not intercept, so this scrollable text
        // can scroll inside the page. The parent gets touches back on release. Returning false
        // lets the TextView still handle the event.
        mAreaName.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (e.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        mDataIndexName = findViewById(R.id.dataIndexName);
        mDataIndexName.setMovementMethod(ScrollingMovementMethod.getInstance());
        mDataIndexName.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (e.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        mLayoutAreaName = findViewById(R.id.layout_areaName);
        // Opens the sample area tree. A leaf chosen there sets the label and puts the sample id
        // into map.
        mLayoutAreaName.setOnClickListener((v) -> {
            //弹出选择对话框
            showSelectDialog1();

        });
        mLayoutDataIndexName = findViewById(R.id.layout_dataIndexName);
        // Opens the data index tree. A leaf chosen there sets the label and puts the index id into
        // map.
        mLayoutDataIndexName.setOnClickListener((v) -> {
            //弹出选择对话框
            showSelectDialog();

        });
        mLayoutDetialAddress = findViewById(R.id.layout_detial_address);
        mAddress = findViewById(R.id.address);
        mAddresss = findViewById(R.id.addresss);
        mZidingyiti = findViewById(R.id.zidingyiti);
        mAddresss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts the one-second mRunnable delay.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is not stored. Clearing the text keeps the last non-empty value
                // in map, or leaves the key unset if the user never typed.
                if (s.toString().equals("")) {

                } else {
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put("addressDetail", s.toString());
                }
            }
        });
        mLayoutContainer = findViewById(R.id.layout_container);

        mItemGridaImage5 = findViewById(R.id.item_grida_image5);
        mItemGridaDelete5 = findViewById(R.id.item_grida_delete5);
        // Video slots 1 to 4 use the views numbered 5 to 8. Delete sends the slot number with kind
        // "video".
        mItemGridaDelete5.setOnClickListener((v) -> {
            deletePicOrAudio(1, "video");
        });
        mItemGridaImage5.setOnClickListener((v) -> {
            // A filled slot plays its video. An empty one records its views and position for
            // message 8, hides the keyboard and opens the shoot-or-choose popup.
            if (mItemGridaDelete5.getVisibility() == View.VISIBLE) {
                showVideo(1);
            } else {
                tempposition = 1;
                tempimageView = mItemGridaImage5;
                tempdeleteView = mItemGridaDelete5;
                tempbaofangView = mBofang5;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The token identifies the window, so hiding the keyboard with image 5's token
                // works for every slot.
                imm.hideSoftInputFromWindow(mItemGridaImage5.getWindowToken(), 0);
                new PopupWindows_video(CaseUpdateActivity.this, mItemGridaImage5);
            }
        });
        mBofang5 = findViewById(R.id.bofang5);

        mItemGridaImage6 = findViewById(R.id.item_grida_image6);
        mItemGridaDelete6 = findViewById(R.id.item_grida_delete6);
        mItemGridaDelete6.setOnClickListener((v) -> {
            deletePicOrAudio(2, "video");
        });
        mItemGridaImage6.setOnClickListener((v) -> {
            if (mItemGridaDelete6.getVisibility() == View.VISIBLE) {
                showVideo(2);
            } else {
                tempposition = 2;
                tempimageView = mItemGridaImage6;
                tempdeleteView = mItemGridaDelete6;
                tempbaofangView = mBofang6;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mItemGridaImage5.getWindowToken(), 0);
                new PopupWindows_video(CaseUpdateActivity.this, mItemGridaImage6);
            }
        });
        mBofang6 = findViewById(R.id.bofang6);

        mItemGridaImage7 = findViewById(R.id.item_grida_image7);
        mItemGridaDelete7 = findViewById(R.id.item_grida_delete7);
        mItemGridaDelete7.setOnClickListener((v) -> {
            deletePicOrAudio(3, "video");
        });
        mItemGridaImage7.setOnClickListener((v) -> {
            if (mItemGridaDelete7.getVisibility() == View.VISIBLE) {
                showVideo(3);
            } else {
                tempposition = 3;
                tempimageView = mItemGridaImage7;
                tempdeleteView = mItemGridaDelete7;
                tempbaofangView = mBofang7;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mItemGridaImage5.getWindowToken(), 0);
                new PopupWindows_video(CaseUpdateActivity.this, mItemGridaImage7);
            }
        });
        mBofang7 = findViewById(R.id.bofang7);

        mItemGridaImage8 = findViewById(R.id.item_grida_image8);
        mItemGridaDelete8 = findViewById(R.id.item_grida_delete8);
        mItemGridaDelete8.setOnClickListener((v) -> {
            deletePicOrAudio(4, "video");
        });
        mItemGridaImage8.setOnClickListener((v) -> {
            if (mItemGridaDelete8.getVisibility() == View.VISIBLE) {
                showVideo(4);
            } else {
                tempposition = 4;
                tempimageView = mItemGridaImage8;
                tempdeleteView = mItemGridaDelete8;
                tempbaofangView = mBofang8;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mItemGridaImage5.getWindowToken(), 0);
                new PopupWindows_video(CaseUpdateActivity.this, mItemGridaImage8);
            }
        });
        mBofang8 = findViewById(R.id.bofang8);

        mLlContainer = findViewById(R.id.ll__container);
        mListview = findViewById(R.id.listview);
        mDescription = findViewById(R.id.description);
        mDescription.addTextChangedListener(new TextWatcher() {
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
                if (s.toString().equals("")) {

                } else {
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put("description", s.toString());
                }
            }
        });
        layout_container = findViewById(R.id.layout_container);
        update = findViewById(R.id.update);
        update.setOnClickListener((v) -> {
            // The update button has three paths. If nothing was changed at all, it goes straight
            // on without a request. If only attributes were answered, it sends them with the id.
            // Otherwise it sends the changed fields, adds the attributes when there are any, and
            // adds the id.
            if (map == null) {
                if (attrItemList == null) {
                    startActivity(new Intent(getApplicationContext(), ReportWaitActivity.class));
                    finish();
                } else {
                    map = new HashMap<>();
                    map.put("reportItemAttrObjList", attrItemList);
                    map.put("reportItemID", reportItemID);
                    String reportItemJson = JSON.toJSONString(map);
                    // The server gets a form field "reportItem" that holds the map as JSON, for
                    // example the description and reportItemID keys when only the description
                    // changed.
                    Map<String, String> reqBody = new ConcurrentSkipListMap<>();
                    reqBody.put("reportItem", reportItemJson);
                    NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MODIFYREPORTITEM + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String data = response.body().string();
                            LogUtil.i(data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                // Only a 200 reply leaves this screen. Any other reply shows its
                                // message and keeps the user here with the changes intact.
                                if (code == 200) {
                                    CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(CaseUpdateActivity.this.getApplicationContext(), ReportWaitActivity.class));
                                            finish();
                                        }
                                    });
                                } else {
                                    CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            CaseUpdateActivity.this.runOnUiThread(() -> Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                        }
                    });
                }
            } else {
                if (attrItemList != null) {
                    map.put("reportItemAttrObjList", attrItemList);
                }
                map.put("reportItemID", reportItemID);
                String reportItemJson = JSON.toJSONString(map);
                Map<String, String> reqBody = new ConcurrentSkipListMap<>();
                reqBody.put("reportItem", reportItemJson);
                NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MODIFYREPORTITEM + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String data = response.body().string();
                        LogUtil.i(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (code == 200) {
                                CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(CaseUpdateActivity.this.getApplicationContext(), ReportWaitActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        CaseUpdateActivity.this.runOnUiThread(() -> Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                    }
                });
            }
            // Both cache entries are dropped as soon as the request is started, before any reply.
            // Any later screen that uses these keys then fetches fresh data from the server.
            MyApplication.acache.remove(reportItemID);
            MyApplication.acache.remove(projectID);
        });

        mText = findViewById(R.id.text);
        mTime = findViewById(R.id.time);
        mImgLuyin = findViewById(R.id.img_luyin);
        // On M and later, storage permission is checked first (request code 1) and then audio
        // (code 2). The results handler only reports a denial, so recording starts on a later
        // press once both are granted.
        mImgLuyin.setOnClickListener((v) -> {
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
        });
    }

    /**
     * Starts or stops a recording on each press. The press is read through img_isChanged together
     * with the status text, so a stop happens only while "recording" is shown and a start only
     * while the idle prompt is shown. At most four recordings are allowed.
     */
    private void recordAudio() {
        if (audioList != null) {
            if (audioList.size() < 4) {
                // true means a recording is running, so this press stops the timer and the
                // recorder. stopRecord also starts the upload.
                if (img_isChanged) {
                    mImgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                    if (mText.getText().toString().equals("录制音频中...")) {
                        //停止录音
                        if (!timerTask.cancel()) {
                            timerTask.cancel();
                        }
                        timer1.cancel();
                        stopRecord();
                    }
                } else {
                    mImgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin_zanting));
                    if (mText.getText().toString().equals("点击'录制'按钮开始录制语音")) {
                        //开始录音
                        timer1 = new Timer();
                        // The TimerTask runs on the Timer's thread and posts each tick to the UI.
                        // The count shown is the value before the increment, so the first tick
                        // shows 0. The run that shows 599 brings cnt to 600 and ends the recording
                        // at about ten minutes.
                        timerTask = new TimerTask() {
                            private int cnt = 0;

                            @Override
                            public void run() {
                                CaseUpdateActivity.this.runOnUiThread(() -> {
                                    mTime.setText(PWUtils.getStringTime(cnt++));
                                    if (cnt == 600) {
                                        Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), "最多录制10分钟", Toast.LENGTH_LONG).show();
                                        if (!timerTask.cancel()) {
                                            timerTask.cancel();
                                        }
                                        timer1.cancel();
                                        mImgLuyin.setImageDrawable(CaseUpdateActivity.this.getResources().getDrawable(R.drawable.luyin));
                                        stopRecord();
                                        // The limit stops the recording without a press, so the
                                        // toggle is flipped here to stay in step with the button.
                                        img_isChanged = !img_isChanged;
                                    }
                                });

                            }
                        };
                        timer1.schedule(timerTask, 0, 1000);
                        startRecord();
                        mText.setText("录制音频中...");
                    }
                }
                // The toggle flips on every press accepted under the four-recording limit, whether
                // it started or stopped a recording.
                img_isChanged = !img_isChanged;
            } else {
                Toast.makeText(getApplicationContext(), "最多录制4条录音!", Toast.LENGTH_LONG).show();
            }
        } else {
            // A case loaded without a recording list gets an empty one, and then the same start
            // and stop logic runs.
            audioList = new ArrayList<>();
            if (img_isChanged) {
                mImgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                if (mText.getText().toString().equals("录制音频中...")) {
                    //停止录音
                    if (!timerTask.cancel()) {
                        timerTask.cancel();
                    }
                    timer1.cancel();
                    stopRecord();
                }
            } else {
                if (audioList != null && audioList.size() < 4) {
                    mImgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin_zanting));
                    LogUtil.i("" + mText.getText());
                    if (mText.getText().toString().equals("点击'录制'按钮开始录制语音")) {
                        //开始录音
                        timer1 = new Timer();
                        timerTask = new TimerTask() {
                            private int cnt = 0;

                            @Override
                            public void run() {
                                CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTime.setText(PWUtils.getStringTime(cnt++));
                                        if (cnt == 600) {
                                            Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), "最多录制10分钟", Toast.LENGTH_LONG).show();
                                            if (!timerTask.cancel()) {
                                                timerTask.cancel();
                                            }
                                            timer1.cancel();
                                            mImgLuyin.setImageDrawable(CaseUpdateActivity.this.getResources().getDrawable(R.drawable.luyin));
                                            stopRecord();
                                            img_isChanged = !img_isChanged;
                                        }
                                    }
                                });

                            }
                        };
                        timer1.schedule(timerTask, 0, 1000);
                        startRecord();
                        mText.setText("录制音频中...");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "最多录制4条语音", Toast.LENGTH_LONG).show();
                }
            }
            img_isChanged = !img_isChanged;
        }
    }

    /**
     * Content URI of the latest capture target. TAKE_PICTURE reads the photo back through it on N
     * and later.
     */
    Uri mUri;

    /**
     * Only builds the path; the camera app writes the file. The name is a dashless UUID, "_", the
     * slot number and ".mp4", as in "<uuid>_2.mp4". It is saved both to preferences and to
     * videoName, because on N and later onActivityResult rebuilds the local path from the
     * preference.
     */
    private java.io.File createMediaFile(int i) throws IOException {
        videoName = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + i + ".mp4");
        SharePreferenceUtils.getInstance(getApplicationContext()).setTempVideoPath(videoName);
        if (videoNames == null) {
            videoNames = new ArrayList<>();
            videoNames.add(videoName);
        } else {
            videoNames.add(videoName);
        }
        java.io.File media = new java.io.File(Environment.getExternalStorageDirectory() + "/" + videoName);
        Log.i("1111111111", "createMediaFile: " + media.toString());
        return media;
    }

    String videoName;
    private Timer timer1;
    private TimerTask timerTask;

    /**
     * On M and later, camera permission is required (request code 3). Otherwise the capture intent
     * opens with a duration limit of 10 seconds, high quality and an output file. On N and later
     * the output is a FileProvider content URI; before N it is a file URI whose path is kept in
     * mCurrentVideoPath.
     */
    private void recordVideo(int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        mUri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", createMediaFile(i));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                     intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//0为低质量，1为高质量

                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                } else {
                    Uri uri = null;
                    try {
                        uri = Uri.fromFile(createMediaFile(i));
                        mCurrentVideoPath = uri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                     intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//0为低质量，1为高质量

                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    mUri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", createMediaFile(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                 intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//0为低质量，1为高质量

                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            } else {
                Uri uri = null;
                try {
                    uri = Uri.fromFile(createMediaFile(i));
                    mCurrentVideoPath = uri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                 intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//0为低质量，1为高质量

                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            }
        }
    }

    /**
     * Full-screen popup anchored at the bottom with three actions: shoot a video, choose a stored
     * video, or cancel. It is shown from its own constructor, so creating it is enough.
     */
    public class PopupWindows_video extends PopupWindow {
        public PopupWindows_video(Context mContext, View parent) {

            //1.加载view
            View view = View.inflate(mContext, R.layout.item_popupwindow_video, null);

            /**
             * 2.设置宽高：全屏
             */
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // 3.让其显示在底部
            setBackgroundDrawable(new BitmapDrawable());//获取焦点,目的是为了点击之后让popupwindow消失

            setFocusable(true);
            setOutsideTouchable(true);

            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);//放在底部,x,y是偏移量

            //刷新状态
            update();

            Button btnCamera = view.findViewById(R.id.item_popupwindows_camera);
            Button btnPhoto = view.findViewById(R.id.item_popupwindows_Photo);
            Button btnCancle = view.findViewById(R.id.item_popupwindows_cancel);

            //点击拍摄按钮之后
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 录制视频
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CaseUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
                        } else {
                            recordVideo(tempposition);
                            dismiss();
                        }
                    } else {
                        recordVideo(tempposition);
                        dismiss();
                    }
                }
            });

            /**
             * 本地视频
             */
            btnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 从本地视频中选择
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CaseUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            videoInfos = PWUtils.initVideoData(getApplicationContext());
                        }
                    } else {
                        videoInfos = PWUtils.initVideoData(getApplicationContext());
                    }
                    if (videoInfos != null && videoInfos.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), VideoSelectActivity.class);
                        intent.putExtra("list", (Serializable) videoInfos);
                        startActivityForResult(intent, 1);
                        dismiss();
                    } else if (videoInfos != null) {
                        Toast.makeText(getApplicationContext(), "暂无可选择视频", Toast.LENGTH_LONG).show();
                    }
                }
            });

            /**
             * 取消
             */
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 调用手机相机进行拍照
     */
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String path = getFilesDir() + java.io.File.separator + "images" + java.io.File.separator;
            Long time = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            int num = (int) (Math.random() * 9000 + 1000);
            String date = format.format(time);
            //定制照相后的照片名称
            camera_picname = date + num + "_" + tempposition + ".jpg";
            java.io.File dirPath = new java.io.File(path, camera_picname);
            if (!dirPath.getParentFile().exists()) {
                dirPath.getParentFile().mkdirs();
            }

            mUri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", dirPath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(intent, TAKE_PICTURE);
            // Saved for onActivityResult, which reads the photo's location data from this path.
            mCurrentPhotoPath = dirPath.getPath();
        } else {

            Long time = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            int num = (int) (Math.random() * 9000 + 1000);
            String date = format.format(time);
            //定制照相后的照片名称
            camera_picname = date + num + "_" + tempposition + ".jpg";


            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // 获取SD卡的默认路径，调用Environment的getExternalStorageDirectory()方法。
            Uri uri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), camera_picname));
            // 指定输出路径，保存照相的照片数据文件。
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //记录拍照后照片的路径，方便后期使用
            mCurrentPhotoPath = uri.getPath();
            Log.i("1111111111", "photo: " + mCurrentPhotoPath);
            startActivityForResult(intent, TAKE_PICTURE);
        }

    }

    private OssService mService;
    private Map<String, String> reqBody;

    /**
     * 删除图片、语音或视频
     */
    private void deletePicOrAudio(int tag, String name) {
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        if (name.equals("audio")) {
            reqBody.put("path", "" + audioList.get(tag).getPath());
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETEAUDIO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String data = response.body().string();
                    LogUtil.i(data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        if (code == 200) {
                            CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
                                    // The adapter drops the row and the recording's reserved
                                    // number in arr is freed for the next recording.
                                    adapter.removeData(tag);
                                    arr[tag] = null;
                                }
                            });

                        } else {
                            CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Call call, IOException e) {

                }
            });
        } else if (name.equals("pic")) {
            // The path must be found. A ConcurrentSkipListMap rejects null values, so put throws
            // if no picture has this slot's sorted value.
            String objectPath = null;
            if (casePictures != null && casePictures.size() > 0) {
                for (int i = 0; i < casePictures.size(); i++) {
                    if (Integer.valueOf(casePictures.get(i).getSorted()) == tag) {
                        objectPath = casePictures.get(i).getPath();
                        break;
                    }
                }
            }
            reqBody.put("path", objectPath);
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETEPICTURE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String data = response.body().string();
                    LogUtil.i(data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        if (code == 200) {
                            CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                    // The first picture with this slot number leaves the list, and
                                    // the slot goes back to the camera icon with its delete icon
                                    // hidden, so the next tap opens the picker again.
                                    for (int i = 0; i < casePictures.size(); i++) {
                                        if (Integer.valueOf(casePictures.get(i).getSorted()) == tag) {
                                            casePictures.remove(i);
                                            break;
                                        }
                                    }
                                    DeleteImageView img = (DeleteImageView) layout_image_container.getChildAt(tag - 1);
                                    img.getImg().setImageResource(R.drawable.camera);
                                    img.getmIv_delete().setVisibility(View.INVISIBLE);
                                }
                            });

                        } else {
                            CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    dialog.dismiss();
                }
            });
        } else if (name.equals("video")) {
            String objectPath = null;
            if (videoInfoList != null && videoInfoList.size() > 0) {
                for (int i = 0; i < videoInfoList.size(); i++) {
                    if (Integer.valueOf(videoInfoList.get(i).getSorted()) == tag) {
                        objectPath = videoInfoList.get(i).getPath();
                        break;
                    }
                }
            }
            // The video branch shows the dialog itself. Its delete request goes to the same
            // endpoint as audio deletion.
            dialog.show();
            reqBody.put("path", objectPath);
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETEAUDIO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    try {
                        String data = response.body().string();
                        LogUtil.i(data);
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        if (code == 200) {
                            CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
                                    for (int i = 0; i < videoInfoList.size(); i++) {
                                        if (Integer.valueOf(videoInfoList.get(i).getSorted()) == tag) {
                                            videoInfoList.remove(i);
                                            break;
                                        }
                                    }
                                    // Slots 1 to 4 go back to the empty state: camera icon, no
                                    // delete icon, no play icon.
                                    if (tag == 1) {
                                        mItemGridaImage5.setImageResource(R.drawable.camera);
                                        mItemGridaDelete5.setVisibility(View.INVISIBLE);
                                        mBofang5.setVisibility(View.INVISIBLE);
                                    } else if (tag == 2) {
                                        mItemGridaImage6.setImageResource(R.drawable.camera);
                                        mItemGridaDelete6.setVisibility(View.INVISIBLE);
                                        mBofang6.setVisibility(View.INVISIBLE);
                                    } else if (tag == 3) {
                                        mItemGridaImage7.setImageResource(R.drawable.camera);
                                        mItemGridaDelete7.setVisibility(View.INVISIBLE);
                                        mBofang7.setVisibility(View.INVISIBLE);
                                    } else if (tag == 4) {
                                        mItemGridaImage8.setImageResource(R.drawable.camera);
                                        mItemGridaDelete8.setVisibility(View.INVISIBLE);
                                        mBofang8.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });

                        } else {
                            CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CaseUpdateActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Runs only when no recorder is active. The first free slot in arr gives the file number:
        // with all slots free, slot 0 is taken and the file ends in "_1". If all four are taken,
        // the number stays 0.
        if (mr == null) {
            java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory() + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            int arrNum = 0;
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == null) {
                    arr[i] = String.valueOf((i + 2));
                    arrNum = i + 1;
                    break;
                }
            }
            String num = String.valueOf(arrNum);
            String audioName = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + num);
            // The same base name is used twice: .amr for the local recording and .mp3 for the
            // uploaded object key in stopRecord.
            audioName_mp3 = audioName + ".mp3";
            audioName_amr = audioName + ".amr";

            if (audioNames_amr == null) {
                audioNames_amr = new ArrayList<>();
                audioNames_amr.add(audioName_amr);
            } else {
                audioNames_amr.add(audioName_amr);
            }
            isRecording = true;

            java.io.File file = new java.io.File(dir, audioName_amr);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start. The file path goes to preferences only after start succeeds, and
            // stopRecord reads it back for the upload.
            mr = new MediaRecorder();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            mr.setOutputFile(file.getAbsolutePath());
            try {
                mr.prepare();
                mr.start();
                Log.i("1111111111", "startRecord: " + file.getAbsolutePath());
                SharePreferenceUtils.getInstance(getApplicationContext()).settempAudioPath(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Stops and releases the recorder, then uploads the file recorded in preferences under the
        // .mp3 key. Message 2 reports the end of the upload and closes the new dialog. The timer
        // label resets to 00:00.
        if (mr != null) {
            mr.stop();
            mr.release();
            mr = null;
        }
        dialog = new LoadingDailog.Builder(this).setMessage("上传中...").setCancelable(true).setCancelOutside(false).create();
        dialog.show();
        mService.asyncMultipartUpload("appfiles/reportItem/" + reportItemID + "/case/audio/" + audioName_mp3, SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath(), mHandler);
        mTime.setText("00:00");
    }

    /**
     * 选择样区监测样本
     */
    private void showSelectDialog1() {
        // A new dialog is built on every open. Without a loaded sample tree it shows no list.
        selectDialog = new SelectDialog(CaseUpdateActivity.this, R.style.CustomDialogStyle);
        selectDialog.showDialog();
        if (monitorSample != null) {
            monitorSampleList = monitorSample.getChildList();
            initList1(monitorSampleList);
        }
    }

    /**
     * 初始化list数据（指标）
     */
    private void initList(List<DataIndex> list) {
        // Tapping an item that has children replaces the list with those children and shows its
        // name in the dialog title. Tapping a leaf closes the dialog, sets the label and stores a
        // DataIndex holding only the chosen id under "dataIndex". An empty list leaves the dialog
        // as it was.
        if (list.size() > 0) {
            PopListViewAdapter adapter = new PopListViewAdapter(list, CaseUpdateActivity.this);
            selectDialog.listView.setAdapter(adapter);
            selectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectDialog.textView.setText(list.get(position).getDataIndexName());
                    if (list.get(position).getChildList().size() > 0) {
                        initList(list.get(position).getChildList());
                    } else {
                        if (selectDialog.isShowing()) {
                            selectDialog.dismiss();
                            mDataIndexName.setText(list.get(position).getDataIndexName());
                            if (map == null) {
                                map = new HashMap<>();
                            }
                            DataIndex dataIndex1 = new DataIndex();
                            dataIndex1.setDataIndexID(list.get(position).getDataIndexID());
                            map.put("dataIndex", dataIndex1);
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化list数据(样区)
     */
    private void initList1(List<MonitorSample> list) {
        // Same drill-down for sample areas. A leaf stores a MonitorSample holding only its
        // sampleID under "monitorSample".
        if (list.size() > 0) {
            PopListViewAdapter2 adapter = new PopListViewAdapter2(list, CaseUpdateActivity.this);
            selectDialog.listView.setAdapter(adapter);
            selectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectDialog.textView.setText(list.get(position).getAreaName());
                    if (list.get(position).getChildList().size() > 0) {
                        initList1(list.get(position).getChildList());
                    } else {
                        if (selectDialog.isShowing()) {
                            selectDialog.dismiss();
                            mAreaName.setText(list.get(position).getAreaName());
                            String sampleID = list.get(position).getSampleID();
                            if (map == null) {
                                map = new HashMap<>();
                            }
                            MonitorSample monitorSample = new MonitorSample();
                            monitorSample.setSampleID(sampleID);
                            map.put("monitorSample", monitorSample);
                        }


                    }

                }
            });
        }
    }

    /**
     * 选择监测指标
     */
    private void showSelectDialog() {
        selectDialog = new SelectDialog(CaseUpdateActivity.this, R.style.CustomDialogStyle);
        selectDialog.showDialog();
        if (dataIndex != null) {
            dataIndexList = dataIndex.getChildList();
            initList(dataIndexList);
        }

    }

    /**
     * Finds the video whose sorted value equals the slot and opens the player with its URL and the
     * title "视频" followed by the slot number.
     */
    private void showVideo(int i) {
        String url = null;
        if (videoInfoList.size() > 0) {
            for (int j = 0; j < videoInfoList.size(); j++) {
                if (i == Integer.valueOf(videoInfoList.get(j).getSorted())) {
                    url = videoInfoList.get(j).getHttpPath();
                    break;
                }
            }
        }
        Log.i("11111111111", "showVideo: " + url);
        Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
        intent.putExtra("path", url);
        intent.putExtra("name", "视频" + i);
        startActivity(intent);
    }

    /**
     * 查看大图
     */
    private void showImageToBig(int i) {
        // Finds the picture for the slot by its sorted value. With no match, a toast appears
        // instead of the large view.
        String url = null;
        if (casePictures.size() > 0) {
            for (int j = 0; j < casePictures.size(); j++) {
                if (i == Integer.valueOf(casePictures.get(j).getSorted())) {
                    url = casePictures.get(j).getHttpPath();
                    break;
                }
            }
        }
        if (url != null) {
            Intent intent = new Intent(getApplicationContext(), ImageToBigActivity.class);
            intent.putExtra("path", url);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "没有可查看图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出一个popupwindow
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            //1.加载view
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);

            /**
             * 2.设置宽高：全屏
             */
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // 3.让其显示在底部
            setBackgroundDrawable(new BitmapDrawable());//获取焦点,目的是为了点击之后让popupwindow消失

            setFocusable(true);
            setOutsideTouchable(true);

            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);//放在底部,x,y是偏移量

            //刷新状态
            update();

            Button btnCamera = view.findViewById(R.id.item_popupwindows_camera);
            Button btnPhoto = view.findViewById(R.id.item_popupwindows_Photo);
            Button btnCancle = view.findViewById(R.id.item_popupwindows_cancel);

            //点击拍照按钮之后
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用相机
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CaseUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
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

            /**
             * 本地相册
             */
            btnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用本地相册,打开相册

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CaseUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                        } else {
                            // 从本地相册
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            );
                            // The gallery pick uses SELECT_PIC_KITKAT from KitKat on and
                            // SELECT_PIC before. onActivityResult resolves the returned data
                            // differently for each.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                startActivityForResult(intent, SELECT_PIC_KITKAT);
                            } else {
                                startActivityForResult(intent, SELECT_PIC);
                            }
                            dismiss();
                        }
                    } else {
                        // 从本地相册
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        );
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            startActivityForResult(intent, SELECT_PIC_KITKAT);
                        } else {
                            startActivityForResult(intent, SELECT_PIC);
                        }
                        dismiss();
                    }
                }
            });

            /**
             * 取消
             */
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * prepareAsync() loads the source off the UI thread. Its callback comes through this thread's
     * looper, so the listener set after it hears it: then the duration is known and playback
     * starts. getDuration is in milliseconds and the label shows seconds: 95000 ms gives 95.
     * viewHolder1 must already point at the tapped row. While the recording loads, taps on it and
     * the last one's progress timer keep off the player.
     */
    private void initMediaPlayer(String path) {
        isPrepared = false;
        // Stops the progress timer of the previous recording so it no longer moves this row's seek
        // bar.
        if (timer != null) {
            timer.cancel();
        }
        // The player is created once and reused. The error listener is set only here and stays in
        // place for later loads.
        if (mMediaPlayer == null) {
            Log.i("Novate", "mediaPlayer 为空");
            mMediaPlayer = new MediaPlayer();
            // A load that fails is forgotten, so the next tap on its row loads it again.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playerPath = null;
                return true;
            });
            try {
                // reset returns a reused player to the idle state, where setDataSource is allowed.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                //获取进度条总长度
                int length = mMediaPlayer.getDuration() / 1000;
                int current = mMediaPlayer.getCurrentPosition();
                viewHolder1.current_progress_text_view.setText(PWUtils.calculateTime(current / 1000));
                viewHolder1.file_length_text_view.setText(PWUtils.calculateTime(length));
                isPlayOrPause(path);
            });
        } else {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                //获取进度条总长度
                int length = mMediaPlayer.getDuration() / 1000;
                int current = mMediaPlayer.getCurrentPosition();
                viewHolder1.current_progress_text_view.setText(PWUtils.calculateTime(current / 1000));
                viewHolder1.file_length_text_view.setText(PWUtils.calculateTime(length));
                isPlayOrPause(path);
            });
        }
    }

    /**
     * Handles the audio row buttons. The play button (fab_play) loads or toggles the recording at
     * its row index. The trash button (lajitong) deletes the recording at that index. A tag that
     * is missing or not an Integer is ignored.
     */
    @Override
    public void onClick(View v) {
        final int tag;
        Object obj_tag = v.getTag();  //所有的里面都加了tag标记
        int viewId = v.getId();
        switch (viewId) {
            case R.id.fab_play:
                if (obj_tag != null) {
                    if (obj_tag instanceof Integer){
                        tag = (int) obj_tag;
                        RecyclerView recyclerView = mListview;
                        viewHolder1 = (RecordRecycleAdapter3.ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(tag));
                        // AliyunUtils checks the object at the recording's path first. If the
                        // check fails, a toast appears instead of playback.
                        if (AliyunUtils.doesFileExist(this,audioList.get(tag).getPath())){
                            // A tap on another recording loads it into the player, from its
                            // start, and plays it once prepared; a tap on the loaded one pauses
                            // or resumes it.
                            if (!audioList.get(tag).getHttpPath().equals(playerPath)){
                                playerPath = audioList.get(tag).getHttpPath();
                                currentPosition = 0;
                                initMediaPlayer(playerPath);
                            } else if (isPrepared) {
                                isPlayOrPause(audioList.get(tag).getHttpPath());
                            }

                            //拖动进度条停止拖动发生的事件
                            viewHolder1.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                                    // Also fires when the timer sets the progress, so both labels
                                    // refresh every second while playing. The player reports
                                    // milliseconds, and the labels get seconds.
                                    int length_second = mMediaPlayer.getDuration() / 1000;
                                    int current = mMediaPlayer.getCurrentPosition();
                                    //播放进度变化时更新进度显示
                                    viewHolder1.current_progress_text_view.setText(PWUtils.calculateTime(current / 1000));
                                    viewHolder1.file_length_text_view.setText(PWUtils.calculateTime(length_second));
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                    isSeekBarChanging = true;
                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    isSeekBarChanging = false;
                                    // The seek bar's maximum is the duration in milliseconds (set
                                    // in isPlayOrPause), so its progress can go straight to
                                    // seekTo.
                                    mMediaPlayer.seekTo(seekBar.getProgress());
                                    int current = mMediaPlayer.getCurrentPosition();
                                    viewHolder1.current_progress_text_view.setText(PWUtils.calculateTime(current / 1000));
                                }
                            });
                        }else {
                            PWUtils.makeToast(getApplicationContext(),"此文件损坏");
                        }
                    }
                }
                break;
            case R.id.lajitong:
                if (obj_tag != null){
                    if (obj_tag instanceof Integer){
                        tag = (int) obj_tag;
                        deletePicOrAudio(tag,"audio");
                    }
                }
        }
    }

    /**
     * Pauses a playing player and saves its position. Otherwise it resumes from the saved
     * position, or from the current one when none is saved, and starts a timer that moves the seek
     * bar every second unless the user is dragging it. At the end of playback the player rewinds
     * to 0 and the play icon returns.
     */
    public void isPlayOrPause(String path) {

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
            mMediaPlayer.pause();
            currentPosition = mMediaPlayer.getCurrentPosition();
            viewHolder1.fab_play.setImageResource(R.drawable.bofang);
        } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
            // A saved position of 0 means nothing to restore, as after a fresh load from onClick.
            if (currentPosition > 0) {
                mMediaPlayer.seekTo(currentPosition);
                currentPosition = 0;
            }
            mMediaPlayer.start();
            viewHolder1.fab_play.setImageResource(R.drawable.zanting);

            //获取进度条总长度
            int length = mMediaPlayer.getDuration();
            viewHolder1.seekbar.setMax(length);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            if (timer != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isSeekBarChanging) {
                            if (mMediaPlayer != null) {
                                viewHolder1.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                            }
                        }
                    }
                }, 0, 1000);
            }
        }

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完毕的状态
                mp.seekTo(0);
                viewHolder1.fab_play.setImageResource(R.drawable.bofang);
            }
        });
    }

    /**
     * Back releases the player and cancels the progress timer before closing the screen, instead
     * of passing the key on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMediaPlayer != null) {
                Log.i("11111111111", "onKeyDown: laiguo");
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            playerPath = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
        }

    }
    /**
     * 将Bitmap对象保存为jpg文件
     *
     * @param bitmap 位图对象
     */
    public String saveMyBitmap(Bitmap bitmap) {
        String timepath = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg");
        java.io.File path = new java.io.File(Environment.getExternalStorageDirectory() + "/" + timepath);
        FileOutputStream outputStream = null;
        try {
            outputStream =
                    new FileOutputStream(path);
            // 压缩输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path.toString();
    }

    /*
     * 调用系统相机或者本地相册传回的数据
     *
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case TAKE_PHOTO:
                break;
            case SELECT_PIC_KITKAT:

                // 根据返回的URI获取对应的图片路径
                mCurrentPhotoPath = PWUtils.getPath(this, data.getData());
                // Reads the picked photo's metadata into time_address, for message 6 to place on
                // the picture record.
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                Long time = System.currentTimeMillis();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                int num = (int) (Math.random() * 9000 + 1000);
                String date = format.format(time);
                //定制上传后的照片名称
                String camera_picname = date + num + "_" + tempposition + ".jpg";
                Log.i("111111111111111", camera_picname);
                String objectName = "appfiles/reportItem/" + reportItemID + "/case/pic/" + camera_picname;
                dialog = new LoadingDailog.Builder(this).setMessage("上传中...").setCancelable(true).setCancelOutside(false).create();
                dialog.show();
                mService.asyncPutImage(objectName, mCurrentPhotoPath, mHandler);
                break;
            case SELECT_PIC:
                mCurrentPhotoPath = PWUtils.selectImage(this, data);

                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                Long time1 = System.currentTimeMillis();
                SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss");
                int num2 = (int) (Math.random() * 9000 + 1000);
                String date2 = format2.format(time1);
                //定制上传后的照片名称
                String selectpicname = date2 + num2 + "_" + tempposition + ".jpg";

                String objectName2 = "appfiles/reportItem/" + reportItemID + "/case/pic/" + selectpicname;
                dialog = new LoadingDailog.Builder(this).setMessage("上传中...").setCancelable(true).setCancelOutside(false).create();
                dialog.show();
                mService.asyncPutImage(objectName2, mCurrentPhotoPath, mHandler);
                break;
            case TAKE_PICTURE:
                // On N and later, the photo is read back through its content URI, saved again to
                // external storage and compressed with Luban. On success the intermediate copy is
                // deleted and the compressed file is uploaded under its own name. A compression
                // error stops there without an upload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "takePic");
                    path = mCurrentPhotoPath;
                    LogUtil.i(path + "///////////");
                    PWUtils.readPictureDegree(path);
                    String newPath = saveMyBitmap(PWUtils.getBitmapFromUri(mUri, this));
                    Luban.with(CaseUpdateActivity.this)
                            .load(newPath)                     //传人要压缩的图片
                            .ignoreBy(1)                                  //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/")                       //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用
                                }

                                @Override
                                public void onSuccess(java.io.File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件

                                    FileUtils.deleteFile(newPath);
                                    String objectName = "appfiles/reportItem/" + reportItemID + "/case/pic/" + file.getName();

                                    // The dialog is built and the upload started on the UI thread,
                                    // as the compress callback may not arrive there.
                                    CaseUpdateActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog = new LoadingDailog.Builder(CaseUpdateActivity.this).setMessage("上传中...").setCancelable(true).setCancelOutside(false).create();
                                            dialog.show();
                                            mService.asyncPutImage(objectName, file.getPath(), mHandler);
                                        }
                                    });

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 压缩过程出现问题时调用
                                }
                            }).launch();    //启动压缩
                } else {
                    // Before N, the camera wrote to a known file path, so that file is uploaded
                    // directly under the name photo() chose.
                    time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "takePic");
                    String objectName1 = "appfiles/reportItem/" + reportItemID + "/case/pic/" + this.camera_picname;
                    dialog = new LoadingDailog.Builder(this).setMessage("上传中...").setCancelable(true).setCancelOutside(false).create();
                    dialog.show();

                    mService.asyncPutImage(objectName1, mCurrentPhotoPath, mHandler);
                }
                break;
            case REQUEST_VIDEO_CODE:
                // On N and later only a content URI was kept, so the local path is rebuilt from
                // the file name saved in preferences. Message 8 needs it for the thumbnail. Both
                // versions upload under videoName.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mCurrentVideoPath = Environment.getExternalStorageDirectory() + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath();
                    dialog = new LoadingDailog.Builder(CaseUpdateActivity.this).setMessage("上传中...").setCancelable(true).setCancelOutside(false).create();
                    dialog.show();
                    mService.asyncMultipartUpload1("appfiles/reportItem/" + reportItemID + "/case/video/" + videoName, mCurrentVideoPath, mHandler);
                } else {

                    dialog = new LoadingDailog.Builder(CaseUpdateActivity.this).setMessage("上传中...").setCancelable(true).setCancelOutside(false).create();
                    dialog.show();
                    mService.asyncMultipartUpload1("appfiles/reportItem/" + reportItemID + "/case/video/" + videoName, mCurrentVideoPath, mHandler);

                }
                break;
            // Result from VideoSelectActivity. The chosen video's data field is its local path,
            // and it is uploaded under a new name made from a UUID, "_", the slot and ".mp4".
            case 1:
                String name = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".mp4");
                PWUtils.VideoInfo videoInfo = (PWUtils.VideoInfo) data.getSerializableExtra("videoInfo");
                mCurrentVideoPath = videoInfo.data;
                dialog = new LoadingDailog.Builder(this).setMessage("上传中...").setCancelable(true).setCancelOutside(false).create();
                dialog.show();
                mService.asyncMultipartUpload1("appfiles/reportItem/" + reportItemID + "/case/video/" + name, videoInfo.data, mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 权限申请回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "请开启读写内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "请开启录音权限", Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "请开启读写内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
}
