/*
 * Lets the user edit one report item that was already submitted. It fetches the item by the id in
 * the launching intent and fills in the answer, description, scene answer, picture slots, video
 * grid and recording list, then sends the edited text fields back when the submit button is
 * tapped. Media is saved one file at a time rather than at submit: a photo, video or recording is
 * first uploaded to object storage through mService, which reports back to mHandler, and the
 * handler then registers the uploaded file with the server. Deletes go to the server first and
 * change the local lists and views only after a 200 reply.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.MyViews.WarpLinearLayout;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CustomizeListAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyAdapter;
import com.dorrano.panwei.xunchabao.adapter.PingCeRecordVideoAdapter;
import com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter3;
import com.dorrano.panwei.xunchabao.adapter.VideoGridAdapter;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.audio.RecordRecycleAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Audio;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.File;
import com.dorrano.panwei.xunchabao.modle.Image;
import com.dorrano.panwei.xunchabao.modle.Item;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.picture.GridAdapter2;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.Serializable;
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
 * Acts as its own OnClickListener for the recording rows. adapter3 is given onClick, which tells
 * the delete and play buttons apart by view id and reads the row from the view's Integer tag.
 */
public class PingCeReportRecordUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used on two separate channels. It is the storage permission request code handled in
     * onRequestPermissionsResult, and it is also the activity-result code of the video chooser,
     * which onActivityResult treats as a chosen local video rather than an image.
     */
    private static final int REQUEST_CODE_SELECT_IMG = 1;
    private static final int SELECT_IMAGE_REQUEST = 17;
    /**
     * Sets how many picture slots initData builds and the highest sort index analyticData draws.
     * initData replaces it with the picture config value when that value is non-zero. Because the
     * field is static, a replaced value stays in place for later instances of this screen in the
     * same process.
     */
    private static int MAX_SELECT_COUNT = 9;//九宫格最多选的图片数量  暂定 9
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.layout_image_container)
    WarpLinearLayout layoutImageContainer;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_shipin)
    TextView tvShipin;
    @BindView(R.id.video_gridview)
    MyGridView videoGridview;
    @BindView(R.id.layout_shipin)
    LinearLayout layoutShipin;
    @BindView(R.id.tv_luyin)
    TextView tvLuyin;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.img_luyin)
    ImageView imgLuyin;
    @BindView(R.id.layout_luyin)
    RelativeLayout layoutLuyin;
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.shangbao)
    Button shangbao;
    @BindView(R.id.layout_changjing)
    LinearLayout layoutChangjing;
    @BindView(R.id.tv_changjingwenti)
    TextView tvChangjingwenti;
    @BindView(R.id.changjingdaan)
    TextView changjingdaan;
    @BindView(R.id.tv_zhaopian)
    TextView tvZhaopian;
    @BindView(R.id.image_layout)
    LinearLayout imageLayout;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    /**
     * Loading dialog for gallery picture uploads and for all three kinds of delete. It is created
     * in init and created again for each gallery pick. Audio and video uploads use the separate
     * field dailog instead.
     */
    LoadingDailog dialog;
    /**
     * Playback ticker that copies the player position into the playing row's seek bar once a
     * second. It is replaced each time playback starts and is cancelled when a new recording is
     * loaded and in onDestroy.
     */
    private Timer timer;
    /**
     * Playback position in milliseconds, saved when playback pauses. The next start seeks there
     * and resets it to 0. A switch to another recording also resets it, so that recording starts
     * from the beginning.
     */
    private int currentPosition;
    private OssService mService;
    private MediaRecorder mr;
    private Uri fileUri;
    /**
     * Code of the chosen scene answer. It is set from the fetched item, replaced when an entry is
     * picked in showPopwindow3, and sent as 'dataIndexCodeTwo' on submit.
     */
    private String dataIndexCodeTwo;
    /**
     * Recordings of this item as server File records, with the object key in path and the download
     * URL in httpPath. This is the list handed to adapter3, and its indices are the row positions
     * used for play and delete. It stays null until the item arrives or recordAudio creates it.
     */
    private List<File> audioList;
    private List<Item> itemList;
    /**
     * Rebuilt from itemList by initAdapter after every tap in the multi-choice popup, and joined
     * with commas when that popup is finished.
     */
    private List<String> data;//多选题已选中的选项
    private VideoGridAdapter videoGridAdapter;
    private PingCeRecordVideoAdapter videoAdapter;
    private GridAdapter2 adapter;
    private RecordRecycleAdapter3 adapter3;
    private Thread recordThread;
    private List<PWUtils.VideoInfo> videoInfos;
    String audioName_mp3;
    String audioName_amr;
    String videoName;
    private List<RecordingItem> list;
    /**
     * Media config values read from preferences in initData. A value of 0 hides that section. For
     * pictures, any other value is also the number of slots.
     */
    private int isNeedPicture;
    private int isNeedausio;
    private int isNeedvideo;
    private MyAdapter myAdapter;
    /**
     * Compressed camera photos. imageList keeps their local paths and imageList2 the object keys
     * they were uploaded under, both appended in the same order.
     */
    private List<String> imageList = new ArrayList<>();
    private List<String> imageList2 = new ArrayList<>();
    /**
     * Videos in the grid, paired index by index with videoList2. videoList is the list handed to
     * VideoGridAdapter and holds a download URL for each fetched video and a local path for each
     * new one; videoList2 holds the object key sent on delete. Both lists must be appended and
     * removed together so that a grid position names the same video in each.
     */
    List<String> videoList = new ArrayList<>();
    private List<String> videoList2 = new ArrayList<>();
    /**
     * Remembers the empty slot whose popup was opened last: its image view, its delete icon and
     * its 1-based index. Handler case 6 reads them when an upload result arrives, so at that
     * moment they describe whichever slot was tapped most recently.
     */
    private ImageView tempimageView = null;
    private ImageView tempdeleteView = null;
    private ImageView tempbaofangView = null;
    private int tempposition = 0;
    private ArrayList<Image> mSelectImages = new ArrayList<>();
    private String path = "";
    private String camera_picname;//上传照片的名字
    private final String IMAGE_TYPE = "image/*";
    private static final int TAKE_PHOTO = 2;  //拍照
    private static final int SELECT_PIC_KITKAT = 4;       //4.4版本以上选择照片
    private static final int SELECT_PIC = 5;              //4.4版本以下选择照片
    /**
     * Content URI from FileProvider for the last camera photo or video on Android N and later.
     * TAKE_PHOTO decodes the photo from it.
     */
    private Uri mUri;
    private String mCurrentPhotoPath;            //照相机的路径
    /**
     * Collects each video file name made by createMediaFile, in creation order.
     */
    private List<String> videoNames = null;
    private static final int TAKE_PICTURE = 2;                          //启动照相机
    private static final int REQUEST_VIDEO_CODE = 50;                   //录视频
    /**
     * Recording toggle: false while idle, true while recording. recordAudio flips it on each tap
     * that passes the limit check. The ten-minute auto-stop flips it as well, because no tap
     * happens in that case.
     */
    boolean img_isChanged = false;
    /**
     * Set just before each picture upload and read back by handler case 6 when the upload result
     * arrives.
     */
    private String time_address;                //照片的定位信息
    /**
     * Choices of a choice question, split out of the question options in analyticData. It stays
     * null for free-text types, and then tapping the answer view opens nothing.
     */
    private String[] answerArr;
    /**
     * Folders under the external storage root, named per screen start after the current
     * millisecond count, e.g. xunchabao/<millis>/case/video. They stay null until storage
     * permission is granted, either at once in initData or later in onRequestPermissionsResult.
     */
    private String dir_yasuobao;
    private String dir_case;
    private String dir_pic;
    private String dir_audio;
    private String dir_video;
    private List<Picture> pictureList; //详情里面的照片数据
    private List<File> videoInfoList; //上传的视频数据
    /**
     * After analyticData has run, this list holds only the scene choices, because the entry with
     * the two-character code has been removed.
     */
    private List<DataIndexInfo> dataIndexInfoList; //场景题数据
    /**
     * startRecord takes the first null entry and derives the file name suffix from its index. A
     * successful audio delete clears the entry at the deleted row's position.
     */
    private String[] arr = new String[4];//记录已占用的音频序号
    private List<String> audioNames_mp3;
    private List<String> audioNames_amr = null;
    /**
     * Row of the recording being played. The player callbacks and the playback ticker write its
     * labels, seek bar and play icon, so it is reassigned on every play tap before the player is
     * touched.
     */
    private RecordRecycleAdapter3.ViewHolder viewHolder;
    private boolean isRecording = false;

    /**
     * Id from the launching intent. It is sent when fetching and submitting, is built into every
     * object key as appfiles/reportItem/<id>/case/..., and is the cache key.
     */
    private String reportItemID;
    /**
     * Submit payload, created on the first submit tap and reused afterwards; each tap overwrites
     * its keys.
     */
    private Map<String, Object> map = null;
    /**
     * Body of the item fetch. ConcurrentSkipListMap does not accept null values, so the intent
     * must carry 'reportItemId'.
     */
    private Map<String, String> reqBody;
    private ReportItemInfo reportItem;
    /**
     * Pictures currently in slots, each with its 1-based slot index as 'sorted'. It is built from
     * the fetched item, appended by handler case 6 and pruned by picture deletes. showImageToBig
     * and deletePicOrAudio find slots through it.
     */
    private List<Picture> pictures;

    private RecordRecycleAdapter recordRecycleAdapter;
    private String mCurrentVideoPath;
    /**
     * Loading dialog for audio and video uploads. It is created anew for each upload and dismissed
     * when the server accepts the file record.
     */
    LoadingDailog dailog;
    private List<RecordingItem> records;

    private MediaPlayer mMediaPlayer;
    /**
     * True while the user drags a seek bar, so that the playback ticker stops overwriting the
     * thumb position.
     */
    private boolean isSeekBarChanging;
    /**
     * Recording clock and its task, scheduled every second from the start tap. The stop tap and
     * the ten-minute limit both cancel them.
     */
    private Timer timer1;
    private TimerTask timerTask;
    private RecordingItem recordVoiceInfo;

    /**
     * handler消息处理
     */
    private Handler mHandler = new Handler() {
        // Receives upload results and video delete requests. The handler is made with the
        // no-argument constructor while the activity is being constructed, so it runs on the main
        // thread's looper and may update views directly. mService gets it with each upload call.
        // what 2 is a finished recording, 6 a picture, 8 a video and 20 a video delete.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: //录音上传成功
                    // The recording's upload result carries its object key and its download URL.
                    String objectkey = msg.getData().getString("objectkey");
                    String  uploadOssUrl = msg.getData().getString("uploadOssUrl");
                    Log.i("111111111111", "handleMessage: " + objectkey + "///////" + uploadOssUrl);
                    // Resetting the prompt matters because recordAudio starts a new recording only
                    // while the prompt shows exactly this idle text.
                    text.setText("点击'录制'按钮开始录制语音");
                    // The record is added to audioList and shown before the server's reply
                    // arrives.
                    final File file = new File();
                    file.setPath(objectkey);
                    file.setHttpPath(uploadOssUrl);
                    audioList.add(file);
                    LogUtil.i(audioList.get(0).getPath());
                    // adapter3 exists only if the fetched item already had recordings, so the
                    // first recording of an item without any builds it here. Later recordings only
                    // notify the existing adapter.
                    if (adapter3 == null) {
                        adapter3 = new RecordRecycleAdapter3(audioList, getApplicationContext(), PingCeReportRecordUpdateActivity.this);
                        listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        adapter3.setOnClick(PingCeReportRecordUpdateActivity.this::onClick);
                        listview.setAdapter(adapter3);
                    } else {
                        adapter3.notifyDataSetChanged();
                    }
                    // Server record for the recording: kind 'audio', the object key as path and
                    // the item id as objectId. It is sent as JSON under the form key 'file'.
                    Audio audio = new Audio();
                    audio.setKind("audio");
                    audio.setPath(objectkey);
                    audio.setObjectId(reportItemID);
                    String json = JSON.toJSONString(audio);
                    Map  map = new ConcurrentSkipListMap<>();
                    map.put("file", json);
                    NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MODIFYAUDIO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), map, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String s = response.body().string();
                            LogUtil.i(s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                // Only a 200 code closes the upload dialog. Any other code shows
                                // the server's message and leaves the dialog open.
                                if (code == 200) {
                                    dailog.dismiss();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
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
                    break;
                case 6://上传照片
                    // The picture upload result uses the key 'ObjectKey' with a capital O, unlike
                    // the 'objectkey' read in cases 2 and 8.
                    String ObjectKey = msg.getData().getString("ObjectKey");
                    final String uploadOssUrl2 = msg.getData().getString("uploadOssUrl");
                    Picture picture = new Picture();
                    // time_address is split on '#'. With four or more fields, the first four
                    // become create time, location, address and equipment; e.g. 'a#b#c#d#e' fills
                    // all four and ignores 'e'. Fewer fields, or no location text at all, store
                    // empty strings instead. In all three branches, the slot index tempposition
                    // becomes the sort order.
                    if (time_address != null && !time_address.equals("")) {
                        String[] split = time_address.split("#");
                        if (split.length >= 4) {
                            picture.setPath(ObjectKey);
                            picture.setHttpPath(uploadOssUrl2);
                            picture.setCreateTime(split[0]);
                            picture.setLocation(split[1]);
                            picture.setAddress(split[2]);
                            picture.setEquipment(split[3]);
                            picture.setReportItemID(reportItemID);
                            picture.setSorted(String.valueOf(tempposition));
                        } else {
                            picture.setPath(ObjectKey);
                            picture.setHttpPath(uploadOssUrl2);
                            picture.setReportItemID(reportItemID);
                            picture.setSorted(String.valueOf(tempposition));
                            picture.setCreateTime("");
                            picture.setLocation("");
                            picture.setAddress("");
                            picture.setEquipment("");
                        }
                    } else {
                        picture.setPath(ObjectKey);
                        picture.setHttpPath(uploadOssUrl2);
                        picture.setReportItemID(reportItemID);
                        picture.setSorted(String.valueOf(tempposition));
                        picture.setCreateTime("");
                        picture.setLocation("");
                        picture.setAddress("");
                        picture.setEquipment("");
                    }
                    // pictures is still null here when the fetched item had no pictures.
                    if (pictures == null) {
                        pictures = new ArrayList<>();
                    }
                    pictures.add(picture);
                    String json2 = JSON.toJSONString(picture);
                    try {
                        // Unlike audio and video, the picture record is posted as a raw JSON body.
                        // The call is wrapped in try/catch because post declares IOException.
                        NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_MODIFYPICTURE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), json2, new NetUtils.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                String string = response.body().string();
                                LogUtil.i(string);
                                try {
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code");
                                    String message = jsonObject.optString("message");
                                    // The picture is drawn into the slot and its delete icon shown
                                    // only after a 200 reply. Later taps recognise a filled slot
                                    // by that visible delete icon.
                                    if (code == 200) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Glide.with(PingCeReportRecordUpdateActivity.this).load(uploadOssUrl2).apply(MyApplication.requestOptions).into(tempimageView);
                                                tempdeleteView.setVisibility(View.VISIBLE);
                                                dialog.dismiss();
                                            }
                                        });
                                    } else {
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

                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8://上传视频
                    // When a video upload finishes, a File record with kind 'video' and a fixed
                    // sort order of 1 is registered through the same endpoint used for recordings.
                    String objectkey2 = msg.getData().getString("objectkey");
                    String uploadOssUrl3 = msg.getData().getString("uploadOssUrl");
                    final File file2 = new File();
                    file2.setKind("video");
                    file2.setSorted(String.valueOf(1));
                    file2.setPath(objectkey2);
                    file2.setHttpPath(uploadOssUrl3);
                    file2.setObjectId(reportItemID);
                    // videoInfoList only collects the registered video records. The grid itself
                    // shows videoList, which onActivityResult appended before the upload started.
                    if (videoInfoList == null) {
                        videoInfoList = new ArrayList<>();
                    }
                    videoInfoList.add(file2);
                    String json3 = JSON.toJSONString(file2);
                    Map map3 = new ConcurrentSkipListMap<>();
                    map3.put("file", json3);
                    NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MODIFYAUDIO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), map3, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String s2 = response.body().string();
                            LogUtil.i(s2);
                            try {
                                JSONObject jsonObject1 = new JSONObject(s2);
                                int code = jsonObject1.optInt("code");
                                String message = jsonObject1.optString("message");
                                if (code == 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After a 200 reply, the grid adapter is rebuilt so
                                            // the grid picks up the entry that onActivityResult
                                            // added.
                                            dailog.dismiss();
                                            saveVideoData();
                                        }
                                    });
                                } else {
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
                        }
                    });

                    break;
                case 20://删除视频
                    // A what-20 message carries a grid position in its 'position' extra, which is
                    // 0 when absent. The delete removes that index from both videoList and
                    // videoList2.
                    Bundle data2 = msg.getData();
                    int position = data2.getInt("position", 0);
                    dialog.show();
                    deletePicOrAudio(position, "video");
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_ce_report_record_update;
    }

    /**
     * The order of steps matters. initData builds the picture slots and starts the item fetch,
     * dialog must exist before a delete icon or an upload result uses it, and mService must be set
     * before any upload. The video grid is bound here to the still-empty videoList and bound again
     * when the fetched videos arrive.
     */
    @Override
    protected void init() {
        initData();
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false).create();
        mService = AliyunUtils.initAliyun(this);
        getVideoData();
    }

    /**
     * Converts the fetch result from org.json into ReportItemInfo by round-tripping its string
     * form through fastjson, then fills the form on the UI thread. It is called from the network
     * callback in initData, which is why the view work goes through runOnUiThread.
     */
    private void analyticData(JSONObject jsonObject) {
        reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString()), ReportItemInfo.class);
        runOnUiThread(() -> {
            // A reply that comes after the screen was closed is dropped: Glide cannot load into a
            // destroyed activity.
            if (isDestroyed()) {
                return;
            }
            //更新UI
            description.setText(reportItem.getDescription());
            // Types C and S take a typed answer in etAnswer, with S getting a numeric keyboard.
            // Any other type shows the answer TextView, which opens a chooser when tapped.
            if (reportItem.getDataIndex().getQuestionType().equalsIgnoreCase("C") || reportItem.getDataIndex().getQuestionType().equalsIgnoreCase("S")) {
                answer.setVisibility(View.GONE);
                etAnswer.setVisibility(View.VISIBLE);
                etAnswer.setText(reportItem.getAnswer());
                if (reportItem.getDataIndex().getQuestionType().equalsIgnoreCase("S")) {
                    etAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                etAnswer.setVisibility(View.GONE);
                answer.setVisibility(View.VISIBLE);
                String questionOption = reportItem.getDataIndex().getQuestionOption();
                if (questionOption != null && !questionOption.equals("")) {
                    // Options are separated by '***', escaped here because split takes a regex;
                    // e.g. 'A***B***C' gives three choices. With no options, answerArr keeps its
                    // previous value.
                    answerArr = questionOption.split("\\*\\*\\*");
                }
                answer.setText(reportItem.getAnswer());
            }
            name.setText(reportItem.getDataIndex().getDataIndexName());
            changjingdaan.setText(reportItem.getDataIndexCodeTwoName());
            dataIndexCodeTwo = reportItem.getDataIndexCodeTwo();
            try {
                // Scene choices come from the local database: all index rows of this project whose
                // code starts with '02'. The row with a two-character code supplies the title and
                // is removed, leaving the entries that the scene popup offers. An empty result
                // hides both scene views.
                dataIndexInfoList = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexCode", "like", "02%").and("projectId", "=", reportItem.getProjectId()));
                if (dataIndexInfoList.size() > 0) {
                    tvChangjingwenti.setVisibility(View.VISIBLE);
                    changjingdaan.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dataIndexInfoList.size(); i++) {    //去掉02的那个
                        if (dataIndexInfoList.get(i).getDataIndexCode().length() == 2) {
                            tvChangjingwenti.setText("场景题:(" + dataIndexInfoList.get(i).getDataIndexName() + ")");
                            dataIndexInfoList.remove(i);
                            break;
                        }
                    }
                    if (dataIndexInfoList.size() > 0) {
                        String[] items = new String[dataIndexInfoList.size()];
                        String[] codes = new String[dataIndexInfoList.size()];
                        for (int i = 0; i < dataIndexInfoList.size(); i++) {
                            items[i] = dataIndexInfoList.get(i).getDataIndexName();
                            codes[i] = dataIndexInfoList.get(i).getDataIndexCode();
                            LogUtil.i("name" + dataIndexInfoList.get(i).getDataIndexName() + "code" + dataIndexInfoList.get(i).getDataIndexCode());
                        }
                    }
                } else {
                    tvChangjingwenti.setVisibility(View.GONE);
                    changjingdaan.setVisibility(View.GONE);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            pictureList = reportItem.getCasePictures();
            if (pictureList != null && pictureList.size() > 0) {
                // Fetched pictures are renumbered 1, 2, 3… in list order, whatever order the
                // server stored them in. Only the path, download URL and new sort value are
                // copied.
                pictures = new ArrayList<>();
                for (int i = 0; i < pictureList.size(); i++) {
                    Picture pt = new Picture();
                    pt.setSorted(i + 1 + "");
                    pt.setPath(pictureList.get(i).getPath());
                    pt.setHttpPath(pictureList.get(i).getHttpPath());
                    pictures.add(pt);
                }
                // Picture n goes into slot n, which is child n-1 of the container because initData
                // added the slots in order. Pictures beyond MAX_SELECT_COUNT stay in the list but
                // are not drawn; e.g. 12 pictures with 9 slots fill slots 1 to 9.
                for (int i = 0; i < pictures.size(); i++) {
                    int sorted = Integer.valueOf(pictures.get(i).getSorted());
                    if (sorted <= MAX_SELECT_COUNT) {
                        String httpPath = pictures.get(i).getHttpPath();
                        DeleteImageView imageView = (DeleteImageView) layoutImageContainer.getChildAt(sorted - 1);
                        Glide.with(this).load(httpPath).apply(MyApplication.requestOptions).into(imageView.getImg());
                        imageView.getmIv_delete().setVisibility(View.VISIBLE);
                    }
                }
            }
            // Fetched videos fill the paired lists: the download URL goes into videoList and the
            // object key into videoList2. In the null case videoList is swapped for a new list, so
            // the adapter must be rebuilt against it, which saveVideoData does before the click
            // listener is set again.
            List<File> caseVideoList = reportItem.getCaseVideoList();
            if (caseVideoList != null) {
                if (caseVideoList.size() > 0) {
                    for (int i = 0; i < caseVideoList.size(); i++) {
                        videoList.add(caseVideoList.get(i).getHttpPath());
                        videoList2.add(caseVideoList.get(i).getPath());
                    }
                    getVideoData();
                }
            } else {
                videoList = new ArrayList<>();
                saveVideoData();
                videoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        if (position == videoList.size()) {     //当前选中的为（+）
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 强制隐藏Android输入法窗口
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            PopupWindows_video tw = new PopupWindows_video(PingCeReportRecordUpdateActivity.this, videoGridview);
                        }
                    }
                });
            }
            // audioList is replaced by the fetched list. The adapter is built only when that list
            // has entries; otherwise handler case 2 builds it for the first uploaded recording.
            audioList = reportItem.getCaseAudioList();
            if (audioList != null && audioList.size() > 0) {
                adapter3 = new RecordRecycleAdapter3(audioList, getApplicationContext(), PingCeReportRecordUpdateActivity.this);
                adapter3.setOnClick(PingCeReportRecordUpdateActivity.this::onClick);
                listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                listview.setAdapter(adapter3);
            }

        });
    }

    /**
     * Sets up the storage folders, reads the media config, builds the picture slots and starts
     * fetching the item. The folders are created here only when storage write permission is
     * already granted or the platform is below M; otherwise the permission result callback creates
     * them.
     */
    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_SELECT_IMG);
            } else {
                // A millisecond timestamp names this screen's folders, so each start writes into
                // fresh case/pic, case/audio and case/video folders.
                String project_name = "" + System.currentTimeMillis();
                dir_yasuobao = "xunchabaobao/yasuobao";
                dir_case = "xunchabao" + "/" + project_name + "/case";
                dir_pic = "xunchabao" + "/" + project_name + "/case/pic";
                dir_audio = "xunchabao" + "/" + project_name + "/case/audio";
                dir_video = "xunchabao" + "/" + project_name + "/case/video";
                FileUtils fileUtils = new FileUtils();
                fileUtils.createFiles(dir_pic);
                fileUtils.createFiles(dir_audio);
                fileUtils.createFiles(dir_video);
                fileUtils.createFiles(dir_pic);
                fileUtils.createFiles(dir_yasuobao);
            }


        } else {
            String project_name = "" + System.currentTimeMillis();
            dir_yasuobao = "xunchabaobao/yasuobao";
            dir_case = "xunchabao" + "/" + project_name + "/case";
            dir_pic = "xunchabao" + "/" + project_name + "/case/pic";
            dir_audio = "xunchabao" + "/" + project_name + "/case/audio";
            dir_video = "xunchabao" + "/" + project_name + "/case/video";
            FileUtils fileUtils = new FileUtils();
            fileUtils.createFiles(dir_pic);
            fileUtils.createFiles(dir_audio);
            fileUtils.createFiles(dir_video);
            fileUtils.createFiles(dir_pic);
            fileUtils.createFiles(dir_yasuobao);
        }
        Intent intent = getIntent();
        reportItemID = intent.getStringExtra("reportItemId");
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        LogUtil.i(isNeedPicture + "////xuyao");
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
        if (isNeedPicture == 0) {
            imageLayout.setVisibility(View.GONE);
            tvZhaopian.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            tvZhaopian.setVisibility(View.VISIBLE);
            // A non-zero picture value is also the slot count; e.g. 6 builds six slots.
            MAX_SELECT_COUNT = isNeedPicture;
        }
        if (isNeedvideo == 0) {
            tvShipin.setVisibility(View.GONE);
            layoutShipin.setVisibility(View.GONE);
        } else {
            tvShipin.setVisibility(View.VISIBLE);
            layoutShipin.setVisibility(View.VISIBLE);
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
        // Slots are sized from the real screen width: each one is a square one fifth of that
        // width, e.g. 216 by 216 px on a 1080 px wide screen, with 10 px padding.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        final int windowWidth = metrics.widthPixels;
        for (int i = 0; i < MAX_SELECT_COUNT; i++) {
            final DeleteImageView imageView = new DeleteImageView(this.getApplicationContext());
            imageView.getImg().setImageResource(R.drawable.camera);
            imageView.setPadding(10, 10, 10, 10);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth / 5, windowWidth / 5));
            // Slot views get ids 1 to MAX_SELECT_COUNT. Elsewhere a slot is found by child index
            // (sort index minus one), not by this id.
            imageView.setId(i + 1);
            final int finalI = i;
            imageView.getImg().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible delete icon marks a filled slot, and tapping it opens the
                    // full-size view. Tapping an empty slot opens the camera/gallery popup and
                    // records this slot as the upload target.
                    if (imageView.getmIv_delete().getVisibility() == View.VISIBLE) {

                        showImageToBig(finalI + 1);
                    } else {
                        new PopupWindows(PingCeReportRecordUpdateActivity.this, imageView.getImg());
                        tempdeleteView = imageView.getmIv_delete();
                        tempimageView = imageView.getImg();
                        tempposition = finalI + 1;
                    }

                }
            });
            // The delete icon deletes by 1-based slot index, which deletePicOrAudio matches
            // against each picture's sort value.
            imageView.getmIv_delete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    deletePicOrAudio(finalI + 1, "pic");
                }
            });
            layoutImageContainer.addView(imageView);
        }

        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("reportItemID", reportItemID);
        // As in every request here, the session id is appended to the URL as ';jsessionid=' rather
        // than sent in the body.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_REPORT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.i("11111111111", string);
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // The result object of a 200 reply is cached under the item id before it
                        // is parsed; submit removes that entry again.
                        MyApplication.acache.put(reportItemID, result);
                        analyticData(result);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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

            }
        });
    }

    /**
     * Finds the picture whose sort value equals the tapped 1-based slot and opens its download URL
     * full-screen with type 2. It is reached only from a slot that shows its delete icon, and that
     * icon becomes visible only after pictures has been filled, so pictures is non-null here. If
     * no picture matches, a notice is shown instead.
     */
    private void showImageToBig(int i) {
        String path = null;
        if (pictures.size() > 0) {
            for (int j = 0; j < pictures.size(); j++) {
                int sorted = Integer.valueOf(pictures.get(j).getSorted());
                if (i == sorted) {
                    path = pictures.get(j).getHttpPath();
                    break;
                }
            }
        }
        if (path != null) {
            Intent intent = new Intent(getApplicationContext(), ImageToBigActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "没有可查看图片", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates a new grid adapter over the current videoList object and mHandler. It is called
     * after videoList is replaced or changed, so the grid shows the list's current contents.
     */
    private void saveVideoData() {
        videoGridAdapter = new VideoGridAdapter(this.getApplicationContext(), videoList, mHandler);//视频
        videoGridview.setAdapter(videoGridAdapter);
    }

    /**
     * Binds the grid and reacts only to a tap on the position just past the last video, which
     * hides the keyboard and opens the video popup. Taps on other positions are ignored here.
     */
    private void getVideoData() {
        saveVideoData();
        videoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position == videoList.size()) {     //当前选中的为（+）
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏Android输入法窗口
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    PopupWindows_video tw = new PopupWindows_video(PingCeReportRecordUpdateActivity.this, videoGridview);

                }
            }
        });
    }


    /**
     * 拍照
     */
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //设置保存路径
            String imagePath = Environment.getExternalStorageDirectory() + java.io.File.separator;
            String pictureName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";

            //准备好一个空的File
            java.io.File file = new java.io.File(imagePath, pictureName);
            //创建 父文件夹
            if (!file.getParentFile().exists())     //如果文件夹不存在的话，创建文件夹
            {
                file.getParentFile().mkdirs();
            }
            //用FileProvider的getUriForFile方法生成Uri
            mUri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //指定照片保存路径（SD卡）
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(intent, TAKE_PHOTO);
            // The file path is kept so that TAKE_PHOTO can read rotation and location from the
            // saved photo.
            mCurrentPhotoPath = file.getPath();
        } else {
            String pictureName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //调用系统相机
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/", pictureName);
            //指定图片输出地址
            fileUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            mCurrentPhotoPath = fileUri.getPath();
            startActivityForResult(intent, TAKE_PHOTO);
        }

    }

    /**
     * 【回调】根据程序请求码进行区分，同时根据结果码判断结果
     *
     * @param requestCode 请求类型:选择视频/拍照/录视频/从图库选择照片
     * @param resultCode  回调结果码，只关心 RESULT_OK ，即成功的结果
     * @param data        回调的数据
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results return here, so no dialog is shown and nothing is uploaded.
        if (resultCode != RESULT_OK) {  //-1表示可以拿到结果
            return;
        }
        // Each request code starts an upload whose result reaches mHandler: videos go through
        // asyncMultipartUpload1 to case 8, and pictures go through asyncPutImage to case 6.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_IMG: {
                //选择的本地视频
                PWUtils.VideoInfo videoInfo = (PWUtils.VideoInfo) data.getSerializableExtra("videoInfo");
                dailog = new LoadingDailog.Builder(this)
                        .setMessage("上传中...")
                        .setCancelable(true)
                        .setCancelOutside(false).create();
                dailog.show();
                mService.asyncMultipartUpload1("appfiles/reportItem/" + reportItemID + "/case/video/" + videoInfo.title, videoInfo.data, mHandler);
                videoList.add(videoInfo.data);
                videoList2.add("appfiles/reportItem/" + reportItemID + "/case/video/" + videoInfo.title);
                break;
            }
            case REQUEST_VIDEO_CODE: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and later, mCurrentVideoPath was set from the content URI's path, which
                    // is not a file path. It is therefore rebuilt from the external storage root,
                    // dir_video and the file name that createMediaFile stored in preferences.
                    // Earlier versions already hold the file path from Uri.fromFile.
                    mCurrentVideoPath = Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + SharePreferenceUtils.getInstance(getApplicationContext()).getTempVideoPath();
                    dailog = new LoadingDailog.Builder(this)
                            .setMessage("上传中...")
                            .setCancelable(true)
                            .setCancelOutside(false).create();
                    dailog.show();
                    String name = "appfiles/reportItem/" + reportItemID + "/case/video/" + videoName;
                    mService.asyncMultipartUpload1(name, mCurrentVideoPath, mHandler);
                } else {
                    dailog = new LoadingDailog.Builder(this)
                            .setMessage("上传中...")
                            .setCancelable(true)
                            .setCancelOutside(false).create();
                    dailog.show();
                    String name = "appfiles/reportItem/" + reportItemID + "/case/video/" + videoName;
                    mService.asyncMultipartUpload1(name, mCurrentVideoPath, mHandler);
                }
                // Both paired lists grow together, so a grid position maps to the same video in
                // each.
                videoList.add(mCurrentVideoPath);
                videoList2.add("appfiles/reportItem/" + reportItemID + "/case/video/" + videoName);
                break;
            }
            case SELECT_PIC_KITKAT:
                //4.4版本以上选择照片
                mCurrentPhotoPath = PWUtils.getPath(PingCeReportRecordUpdateActivity.this, data.getData());
                Log.i("11111111111111", "onActivityResult: " + mCurrentPhotoPath);
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                Log.i("1111111111", "onActivityResult: " + time_address);
                camera_picname = UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg";
                String objectname = "appfiles/reportItem/" + reportItemID + "/case/pic/" + camera_picname;

                dialog = new LoadingDailog.Builder(this)
                        .setMessage("上传中...")
                        .setCancelable(true)
                        .setCancelOutside(false).create();
                dialog.show();
                mService.asyncPutImage(objectname, mCurrentPhotoPath, mHandler);
                break;

            case SELECT_PIC:
                //4.4版本以下选择照片
                mCurrentPhotoPath = PWUtils.selectImage(this, data);
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                Log.i("1111111111", "onActivityResult: " + time_address);
                camera_picname = UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg";
                String objectname2 = "appfiles/reportItem/" + reportItemID + "/case/pic/" + camera_picname;
                dialog = new LoadingDailog.Builder(this)
                        .setMessage("上传中...")
                        .setCancelable(true)
                        .setCancelOutside(false).create();
                dialog.show();
                mService.asyncPutImage(objectname2, mCurrentPhotoPath, mHandler);
                break;
            case TAKE_PHOTO:
                //获取到拍摄的图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    int degree = PWUtils.readPictureDegree(path = mCurrentPhotoPath);
                    String fileSrc = path;
                    time_address = PWUtils.getPhotoLocation(fileSrc, getApplicationContext(), "takePic");
                    Bitmap bitmap = PWUtils.getBitmapFromUri(mUri, this);

                    double random = Math.random();
                    // The intermediate file gets a random double as its name. (random*9+1)*100000
                    // lies in [100000, 1000000); e.g. random 0.5 gives 550000.0, so the file is
                    // '550000.0.jpg'.
                    double i = (random * 9 + 1) * 100000;
                    String filename = i + ".jpg";
                    Bitmap bitmap1 = PWUtils.rotaingImageView(degree, bitmap);
                    String bitmapPath = PWUtils.saveMyBitmap(bitmap1, time_address, Environment.getExternalStorageDirectory() + "/", this, filename);
                    // Luban writes the compressed copy into this screen's dir_pic, and that copy's
                    // name, not the intermediate one, becomes the object key. Compression errors
                    // end the flow with no upload, and no dialog was shown for this path.
                    Luban.with(this)
                            .load(bitmapPath)
                            .ignoreBy(1)  //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)//保存地址
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    //压缩开始前调用，可以在方法内启动 loading UI
                                }

                                @Override
                                public void onSuccess(final java.io.File file) {
                                    // The local path and the object key go into imageList and
                                    // imageList2 in the same order, and the upload result then
                                    // goes to handler case 6.
                                    imageList.add(file.getPath());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            String name = "appfiles/reportItem/" + reportItemID + "/case/pic/" + file.getName();
                                            imageList2.add(name);

                                            mService.asyncPutImage(name, file.getPath(), mHandler);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    //压缩过程出现问题时调用
                                }
                            }).launch();
                } else {
                    int degree = PWUtils.readPictureDegree(path = mCurrentPhotoPath);
                    String fileSrc = path;
                    time_address = PWUtils.getPhotoLocation(fileSrc, getApplicationContext(), "takePic");
                    Bitmap bitmap = PWUtils.getBitmapFromUri(fileUri, this);

                    double random = Math.random();
                    double i = (random * 9 + 1) * 100000;
                    String filename = i + ".jpg";
                    Bitmap bitmap1 = PWUtils.rotaingImageView(degree, bitmap);
                    String bitmapPath = PWUtils.saveMyBitmap(bitmap1, time_address, Environment.getExternalStorageDirectory() + "/", this, filename);
                    Luban.with(this)
                            .load(bitmapPath)
                            .ignoreBy(1)  //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)//保存地址
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    //压缩开始前调用，可以在方法内启动 loading UI
                                }

                                @Override
                                public void onSuccess(final java.io.File file) {
                                    imageList.add(file.getPath());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String name = "appfiles/reportItem/" + reportItemID + "/case/pic/" + file.getName();
                                            imageList2.add(name);
                                            mService.asyncPutImage(name, file.getPath(), mHandler);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    //压缩过程出现问题时调用
                                }
                            }).launch();
                }
                break;

            default:
                break;

        }
    }

    /**
     * 创建保存视频的文件
     */
    private java.io.File createMediaFile(int randomNum) throws IOException {
        // Names a new video '<uuid>_<randomNum>.mp4' in dir_video and records the name in
        // videoName, in preferences (read back after the camera returns on N and later) and in
        // videoNames. It only builds the File path object and does not write to disk.
        videoName = UUID.randomUUID().toString().replaceAll("-", "") + "_" + randomNum + ".mp4";
        SharePreferenceUtils.getInstance(getApplicationContext()).setTempVideoPath(videoName);

        if (videoNames == null) {
            videoNames = new ArrayList<>();
            videoNames.add(videoName);
        } else {
            videoNames.add(videoName);
        }
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/" + dir_video + "/" + videoName);
        Log.i("1111111111", "createMediaFile: " + file.toString());
        return file;
    }

    /**
     * 录视频
     */
    final void recordVideo(int randomNum) {
        // Launches the system camera in video mode, writing to a new file from createMediaFile.
        // Recording is capped at 10 seconds (EXTRA_DURATION_LIMIT is in seconds) with quality 1,
        // the high setting. On M and later a missing camera permission only triggers a request
        // with code 3, which has no result handling. The output URI follows the same rule as
        // photo(): FileProvider from N on, Uri.fromFile before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //申请相机权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // create a file to save the video
                    try {
                        mUri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", createMediaFile(randomNum));
                        mCurrentVideoPath = mUri.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    // set the video image quality to high
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                } else {
                    // create a file to save the video
                    Uri fileUri1 = null;
                    try {
                        fileUri1 = Uri.fromFile(createMediaFile(randomNum));
                        mCurrentVideoPath = fileUri1.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri1);
                    // set the video image quality to high
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                }
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // create a file to save the video
                try {
                    mUri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", createMediaFile(randomNum));
                    mCurrentVideoPath = mUri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                // set the video image quality to high
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            } else {
                // create a file to save the video
                Uri fileUri1 = null;
                try {
                    fileUri1 = Uri.fromFile(createMediaFile(randomNum));
                    mCurrentVideoPath = fileUri1.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri1);
                // set the video image quality to high
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_VIDEO_CODE);
            }
        }

    }

    /**
     * @param arr PopupWindow包含的元素
     * @param et  PopupWindow取值
     */
    private void showPopwindow(String[] arr, final TextView et) {
        //设置窗口中布局activity中的区域
        View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // Full-screen single-choice popup over the activity's root view. Tapping a row writes that
        // option into the target view and closes the popup. It is focusable so it receives input,
        // and outside touches do not close it.
        View contentview = View.inflate(this, R.layout.customize_list, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(contentview, width, height);
        //设置焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        //背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //在底部显示
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        ListView listView = contentview.findViewById(R.id.listview);
        TextView content = contentview.findViewById(R.id.content);
        CustomizeListAdapter adapter = new CustomizeListAdapter(arr, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = arr[position];
                et.setText(s);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 选择多项填写的数据
     *
     * @param arr
     * @param et
     */
    private void showPopwindow2(final String[] arr, final TextView et) {
        // Multi-choice popup. Each tap toggles one Item and rebuilds the adapter and the
        // selection. 'finish' writes the chosen options into the view, each followed by a comma;
        // e.g. choosing A and C gives 'A,C,'. Each opening starts with nothing checked, because
        // init rebuilds itemList unchecked.
        Log.i("111111111", "showPopwindow2: " + arr.length);
        //设置窗口中布局activity中的区域
        View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View contentview = View.inflate(this, R.layout.customize_list2, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(contentview, width, height);
        //设置焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        //背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //在底部显示
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView cancle = contentview.findViewById(R.id.cancle);
        TextView finish = contentview.findViewById(R.id.finish);
        final ListView listView = contentview.findViewById(R.id.listview);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, the popup stays open and asks for at least one option.
                if (data != null) {
                    if (data.size() > 0) {
                        StringBuffer sb = null;
                        for (int i = 0; i < data.size(); i++) {
                            if (sb == null) {
                                sb = new StringBuffer();
                                sb.append(data.get(i)).append(",");
                            } else {
                                sb.append(data.get(i)).append(",");
                            }
                        }
                        et.setText(sb);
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
                itemList.get(position).status = !itemList.get(position).status;
                initAdapter(listView, arr);

            }
        });
        // Fills itemList and binds the first adapter; the listeners above act only on later taps.
        init(arr, listView);
    }

    /**
     * 初始化数据
     */
    private void init(String[] arr, ListView listView) {
        // Resets itemList to one unchecked Item per option, in option order, so item i and arr[i]
        // describe the same choice. data is created on first use and emptied by initAdapter.
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else {
            itemList.clear();
        }
        if (data == null) {
            data = new ArrayList<>();
        }

        for (String s : arr) {
            itemList.add(new Item(s, false));

        }
        initAdapter(listView, arr);
    }


    /**
     * Binds a fresh adapter to the current itemList and recomputes data as the options whose item
     * is checked, in option order; e.g. options [A, B, C] with B and C checked give [B, C]. It
     * reads itemList.get(0) for logging, so arr must be non-empty; the answer tap checks
     * answerArr.length > 0 before opening the popup.
     */
    public void initAdapter(ListView lv, String[] arr) {
        LogUtil.i("itemListSIZE" + itemList.size() + "/////" + itemList.get(0));
        myAdapter = new MyAdapter(itemList, getApplicationContext());
        lv.setAdapter(myAdapter);
        int s = itemList.size();
        Log.i("1111111111111", "initAdapter: " + s);
        data.clear();
        for (int i = 0; i < s; i++) {
            if (itemList.get(i).status) {
                data.add(arr[i]);
            } else {
                data.remove(arr[i]);
            }
        }
        Log.i("1111111111111", "initAdapter: " + "已选中 " + data.size() + " 项");
    }

    /**
     * 选择场景答案
     *
     * @param arr
     * @param arr2
     * @param et
     */
    private void showPopwindow3(final String[] arr, final String[] arr2, final TextView et) {
        //设置窗口中布局activity中的区域
        View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // Scene-answer popup that works like showPopwindow, except that arr2 holds the code for
        // the name at the same index. The picked code replaces dataIndexCodeTwo, so submit sends
        // it.
        final View contentview = View.inflate(this, R.layout.customize_list, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(contentview, width, height);
        //设置焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        //背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //在底部显示
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listView3 = contentview.findViewById(R.id.listview);
        TextView content = contentview.findViewById(R.id.content);
        CustomizeListAdapter adapter = new CustomizeListAdapter(arr, getApplicationContext());
        listView3.setAdapter(adapter);
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = arr[position];
                et.setText(s);
                dataIndexCodeTwo = arr2[position];
                popupWindow.dismiss();
            }
        });
    }

    /**
     * ButterKnife routes taps on these views here, and the switch dispatches on the view id.
     */
    @OnClick({R.id.back, R.id.img_luyin, R.id.layout_changjing, R.id.answer, R.id.shangbao, R.id.changjingdaan, 2131231155})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_changjing:
                break;
            case R.id.answer:
                //根据问题类型弹窗
                if (answerArr != null && answerArr.length > 0) {
                    if (reportItem.getDataIndex().getQuestionType().equalsIgnoreCase("L") || reportItem.getDataIndex().getQuestionType().equalsIgnoreCase("SELECT")) {//选择题
                        showPopwindow(answerArr, answer);
                    } else if (reportItem.getDataIndex().getQuestionType().equalsIgnoreCase("CHECKBOX")) {//多选题
                        showPopwindow2(answerArr, answer);
                    }
                }
                break;
            case R.id.changjingdaan:           //场景答案的弹窗
                // Names and codes are copied into parallel arrays in list order, so the popup's
                // row index picks both.
                if (dataIndexInfoList.size() > 0) {
                    String[] items = new String[dataIndexInfoList.size()];
                    String[] codes = new String[dataIndexInfoList.size()];
                    for (int i = 0; i < dataIndexInfoList.size(); i++) {
                        items[i] = dataIndexInfoList.get(i).getDataIndexName();
                        codes[i] = dataIndexInfoList.get(i).getDataIndexCode();
                        LogUtil.i("name" + dataIndexInfoList.get(i).getDataIndexName() + "code" + dataIndexInfoList.get(i).getDataIndexCode());
                    }
                    showPopwindow3(items, codes, changjingdaan);
                } else {
                    PWUtils.makeToast(getApplicationContext(), "未查到场景数据");
                }
                break;
            case R.id.img_luyin:
                // Recording needs storage and the microphone. Without storage write permission,
                // all three permissions are requested under code 1, whose result only creates the
                // folders. Without the microphone they are requested under code 2, which has no
                // result handling. In either case the user taps again to record.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_SELECT_IMG);
                    } else {
                        //这里添加适配敏感权限
                        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        } else {
                            recordAudio();
                        }
                    }


                } else {
                    recordAudio();
                }
                break;
            case R.id.shangbao://修改上报项
                // Submit sends the answer from whichever answer view is visible, the description
                // and the scene answer code, as one JSON string under the form key 'reportItem'.
                // Pictures, videos and recordings were already saved as they were added. A 200
                // reply closes the screen.
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("reportItemID", reportItemID);
                if (answer.getVisibility() == View.VISIBLE) {
                    map.put("answer", "" + answer.getText());
                } else if (etAnswer.getVisibility() == View.VISIBLE) {
                    map.put("answer", "" + etAnswer.getText());
                }
                map.put("description", "" + description.getText());
                map.put("dataIndexCodeTwo", dataIndexCodeTwo);
                String json = JSON.toJSONString(map);
                Map map3 = new ConcurrentSkipListMap<>();
                map3.put("reportItem", json);
                NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MODIFYREPORTITEM + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), map3, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        LogUtil.i(string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            final String message = jsonObject.optString("message");
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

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
                // The cached copy stored by initData is dropped as soon as the request is sent,
                // whatever the reply turns out to be.
                MyApplication.acache.remove(reportItemID);

                break;

        }
    }

    /**
     * 录音
     */

    private void recordAudio() {
        // Start/stop toggle for recording, capped at four recordings. A start tap begins only
        // while the prompt shows the idle text; it starts a one-second clock and the recorder. A
        // stop tap cancels the clock and calls stopRecord, which uploads. When audioList is
        // missing it is created first, and in that branch the four-recording check is made only on
        // stop taps.
        LogUtil.i("11111111111");
        if (audioList != null) {
            LogUtil.i("22222222");
            // With four recordings already present, the tap only shows a notice and leaves
            // img_isChanged unchanged.
            if (audioList.size() < 4) {
                if (!img_isChanged) {
                    imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin_zanting));
                    if (text.getText().toString().equals("点击'录制'按钮开始录制语音")) {
                        timer1 = new Timer();
                        timerTask = new TimerTask() {
                            // The clock counts seconds in cnt and shows them through
                            // PWUtils.getStringTime, doing its view work through runOnUiThread. At
                            // cnt 600, which is ten minutes of one-second ticks, recording stops
                            // on its own, and img_isChanged is flipped here because no tap does
                            // it.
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
                                            img_isChanged = !img_isChanged;
                                        }
                                    }
                                });
                            }
                        };
                        timer1.schedule(timerTask, 0, 1000);
                        startRecord();
                        text.setText("录制音频中...");
                    }
                } else {
                    imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                    if (text.getText().toString().equals("录制音频中...")) {
                        timerTask.cancel();
                        timer1.cancel();
                        stopRecord();
                    }
                }
                // Flipped on each tap that passes the limit check.
                img_isChanged = !img_isChanged;
            } else {
                Toast.makeText(getApplicationContext(), "最多录制4条录音!", Toast.LENGTH_LONG).show();
            }
        } else {
            audioList = new ArrayList<>();
            if (!img_isChanged) {
                imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin_zanting));
                LogUtil.i(text.getText() + "");
                if (text.getText().toString().equals("点击'录制'按钮开始录制语音")) {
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
                                        img_isChanged = !img_isChanged;
                                    }
                                }
                            });
                        }
                    };
                    timer1.schedule(timerTask, 0, 1000);
                    startRecord();
                    text.setText("录制音频中...");
                }
            } else {
                if (audioList != null && audioList.size() < 4) {
                    imgLuyin.setImageDrawable(getResources().getDrawable(R.drawable.luyin));
                    if (text.getText().toString().equals("录制音频中...")) {
                        timerTask.cancel();
                        timer1.cancel();
                        stopRecord();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "最多录制4条语音", Toast.LENGTH_LONG).show();
                }
            }
            img_isChanged = !img_isChanged;
        }

    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Starts a new AMR wideband recording into a file in the external storage root, and only
        // when no recorder is active. The suffix comes from the first free entry of arr. With arr
        // all null, index 0 is taken, voFlag is 1 and arr[0] becomes '2', giving '<uuid>_1.amr'.
        // With every entry taken, voFlag stays 0. stopRecord uploads under the same base name with
        // '.mp3'.
        if (mr == null) {
            java.io.File sRecAudioFile = new java.io.File(Environment.getExternalStorageDirectory() + "/");
            if (!sRecAudioFile.exists()) {
                sRecAudioFile.mkdirs();
            }
            int voFlag = 0;
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == null) {
                    voFlag = i + 1;
                    arr[i] = String.valueOf(voFlag + 1);
                    break;
                }
            }
            String audioName = UUID.randomUUID().toString().replaceAll("-", "") + "_" + voFlag;
            audioName_mp3 = audioName + ".mp3";
            audioName_amr = audioName + ".amr";
            if (audioNames_amr == null) {
                audioNames_amr = new ArrayList<>();
                audioNames_amr.add(audioName_amr);
            } else {
                audioNames_amr.add(audioName_amr);
            }
            isRecording = true;
            java.io.File sRecAudioFile2 = new java.io.File(sRecAudioFile, audioName_amr);
            if (!sRecAudioFile2.exists()) {
                try {
                    sRecAudioFile2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mr = new MediaRecorder();
            // MediaRecorder needs its source, then output format, then encoder and output file set
            // before prepare, in this order.
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            mr.setOutputFile(sRecAudioFile2.getAbsolutePath());
            try {
                mr.prepare();
                mr.start();
                Log.i("1111111111", "startRecord: " + sRecAudioFile2.getAbsolutePath());
                // The file path is stored in preferences, and stopRecord reads it back as the
                // upload source.
                SharePreferenceUtils.getInstance(getApplicationContext()).settempAudioPath(sRecAudioFile2.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, e.g. a
        // stop right after start. The recorder is then released, the time label and prompt are
        // reset, and nothing is uploaded. Otherwise the recording is uploaded under the .mp3 name,
        // and handler case 2 registers it.
        if (mr != null) {
            try {
                mr.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                mr.release();
                mr = null;
                time.setText("00:00");
                text.setText("点击'录制'按钮开始录制语音");
                return;
            }
            mr.release();
            mr = null;
        }

        dailog = new LoadingDailog.Builder(this)
                .setMessage("上传中...")
                .setCancelable(true)
                .setCancelOutside(false).create();
        dailog.show();
        String name = "appfiles/reportItem/" + reportItemID + "/case/audio/" + audioName_mp3;
        mService.asyncMultipartUpload(name, SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath(), mHandler);
        time.setText("00:00");
    }

    @Override
    public void onClick(View v) {
        // Handles the delete and play buttons of the recording rows, reading each view's Integer
        // tag as the row position in audioList.
        Object obj = v.getTag();
        switch (v.getId()) {
            case R.id.lajitong:
                if (obj != null) {
                    if (obj instanceof Integer) {
                        int position = (Integer) obj;
                        dialog.show();
                        deletePicOrAudio(position, "audio");
                    }

                }

                break;
            case R.id.fab_play://播放

                if (obj != null) {
                    if (obj instanceof Integer) {
                        int position = (Integer) obj;
                        // The row's view holder is taken from the list child at that position. The
                        // object key is checked in storage before anything plays, and a missing
                        // file shows a damaged-file notice.
                        viewHolder = (RecordRecycleAdapter3.ViewHolder) listview.getChildViewHolder(listview.getChildAt(position));
                        boolean doesFileExist = AliyunUtils.doesFileExist(this, audioList.get(position).getPath());
                        if (doesFileExist) {
                            // A first play, or a tap on a different recording, loads the player
                            // from scratch at position 0. A second tap on the loaded recording
                            // toggles play and pause, but only once the player is prepared, so
                            // taps during loading are ignored.
                            if (isFirst || !TextUtils.equals(playingUrl, audioList.get(position).getHttpPath())) {
                                isFirst = false;
                                playingUrl = audioList.get(position).getHttpPath();
                                currentPosition = 0;
                                initMediaPlayer(audioList.get(position).getHttpPath());
                            } else if (isPrepared) {
                                isPlayOrPause(audioList.get(position).getHttpPath());
                            }
                            // The seek bar maximum is set to the duration in milliseconds when
                            // playback starts, so progress is a position in milliseconds. Dragging
                            // halts the ticker's updates, and releasing seeks there. While the bar
                            // moves, the current label shows the player position and the length
                            // label the duration, both in whole seconds through
                            // PWUtils.calculateTime.
                            viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (mMediaPlayer != null) {
                                        int mCurrentPosition = mMediaPlayer.getDuration() / 1000;
                                        int mMax = mMediaPlayer.getCurrentPosition();
                                        viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(mMax / 1000));
                                        viewHolder.file_length_text_view.setText(PWUtils.calculateTime(mCurrentPosition));
                                    }
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                    isSeekBarChanging = true;
                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    isSeekBarChanging = false;
                                    if (mMediaPlayer != null) {
                                        mMediaPlayer.seekTo(seekBar.getProgress());
                                        viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(mMediaPlayer.getCurrentPosition() / 1000));
                                    }
                                }
                            });
                        } else {
                            PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                        }

                    }

                }

                break;
        }
    }

    /**
     * True until the first play tap. Together with playingUrl, it decides whether a tap loads a
     * recording or toggles the one already loaded.
     */
    private boolean isFirst = true;
    /**
     * Download URL loaded in the player. It is cleared on load errors so that the next tap loads
     * it again.
     */
    private String playingUrl;
    /** Whether the recording loaded into the player is prepared and can be played. */
    private boolean isPrepared;

    /**
     * Loads a recording into the shared player, creating the player on first use and otherwise
     * resetting it, which also stops anything playing. When loading ends, the prepared listener
     * marks it playable, fills the row's labels and starts playback through isPlayOrPause. If
     * setDataSource fails, the player is released and forgotten, so the next call creates a new
     * one.
     */
    private void initMediaPlayer(String url) {
        // While the recording loads, taps on it and the last one's progress timer keep off it.
        isPrepared = false;
        if (timer != null) {
            timer.cancel();
        }
        if (mMediaPlayer == null) {
            Log.i("Novate", "mediaPlayer 为空");

            mMediaPlayer = new MediaPlayer();
            // A load that fails is reported like a damaged file and forgotten, so a tap loads it
            // again.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playingUrl = null;
                PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                return true;
            });
            // reset returns the player to Idle, which setDataSource requires. prepareAsync loads
            // the stream off the UI thread; its callback comes through this thread's looper, so
            // the listener set below hears it, fills the labels and starts playback.
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                playingUrl = null;
                PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                int mCurrentPosition = mMediaPlayer.getDuration() / 1000;
                int mMax = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(mMax / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(mCurrentPosition));
                isPlayOrPause(url);
            });
        } else {
            // A reused player keeps the error listener set at creation. Only the prepared listener
            // is set again, so that it captures the new url.
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                playingUrl = null;
                PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                int mCurrentPosition = mMediaPlayer.getDuration() / 1000;
                int mMax = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(mMax / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(mCurrentPosition));
                isPlayOrPause(url);
            });
        }
    }

    /**
     * 判断音乐文件是什么状态，暂停/播放，如果不在播放则播放，如果正在播放则暂停，如果为暂停状态则继续播放
     *
     * @param audioPath
     */
    public void isPlayOrPause(String audioPath) {
        // Toggles the loaded recording. Pausing saves the position, and resuming seeks to it
        // first; e.g. a pause at 12400 ms resumes from 12400 ms, while a saved 0 starts from the
        // beginning. Each start replaces the ticker with a new one-second timer and sets the seek
        // bar maximum to the duration. The completion listener rewinds to 0 and shows the play
        // icon, so the next tap plays from the start.
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
            mMediaPlayer.pause();
            currentPosition = mMediaPlayer.getCurrentPosition();//获取当前音乐播放的位置
            viewHolder.fab_play.setImageResource(R.drawable.bofang);
        } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
            if (currentPosition > 0) {     //如果音乐不是从头播放
                mMediaPlayer.seekTo(currentPosition);
                currentPosition = 0;
            }
            mMediaPlayer.start();
            viewHolder.fab_play.setImageResource(R.drawable.zanting);
            int duration = mMediaPlayer.getDuration();
            viewHolder.seekbar.setMax(duration);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isSeekBarChanging) {
                        if (mMediaPlayer != null) {
                            int mCurrentPosition = mMediaPlayer.getCurrentPosition();
                            viewHolder.seekbar.setProgress(mCurrentPosition);
                        }
                    }
                }
            }, 0, 1000);
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            }
        });
    }

    /**
     * Stops the playback ticker and releases the player so that neither outlives the screen.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 计算时间格式化
     **/
    public String calculateTime(int time) {
        // Formats a count of seconds as mm:ss with zero padding: 75 gives '01:15', 605 gives
        // '10:05' and 7 gives '00:07'. Minutes are not capped, so 6000 gives '100:00'. The two
        // outer branches cover every int, so the final null is never returned.
        if (time >= 60) {
            int minute;//获取分钟
            int second;//获取秒
            minute = time / 60;
            second = time % 60;
            if (minute >= 0 && minute < 10) {
                //判断秒
                if (second >= 0 && second < 10) {
                    //如果是一位数，需要在前面补0
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                //判断秒
                if (second >= 0 && second < 10) {
                    //如果是一位数，需要在前面补0
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            if (time >= 0 && time < 10) {
                return "00:" + "0" + time;
            } else {
                return "00:" + time;
            }
        }

        return null;

    }

    /**
     * Only code 1 is handled. When the first permission of that request is granted, the folders
     * are named and created as in initData. Codes 2, 3 and 4 have no case, so after granting them
     * the user repeats the tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT_IMG: //读取内存卡权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意，执行操作
                    String project_name = "" + System.currentTimeMillis();
                    dir_yasuobao = "xunchabaobao/yasuobao";
                    dir_case = "xunchabao" + "/" + project_name + "/case";
                    dir_pic = "xunchabao" + "/" + project_name + "/case/pic";
                    dir_audio = "xunchabao" + "/" + project_name + "/case/audio";
                    dir_video = "xunchabao" + "/" + project_name + "/case/video";
                    FileUtils fileUtils = new FileUtils();
                    fileUtils.createFiles(dir_pic);
                    fileUtils.createFiles(dir_audio);
                    fileUtils.createFiles(dir_video);
                    fileUtils.createFiles(dir_pic);
                    fileUtils.createFiles(dir_yasuobao);

                } else {
                    //用户不同意，向用户展示该权限作用
                    Toast.makeText(this, "请开启读取内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 弹窗
     */
    public class PopupWindows_video extends PopupWindow {

        /**
         * Video source popup, shown as soon as it is constructed, so callers need not keep a
         * reference to it. Camera records a new clip through recordVideo. Gallery lists the
         * device's videos with PWUtils.initVideoData and opens VideoSelectActivity with request
         * code 1, which onActivityResult reads as a chosen local video.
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
            final Button bt3 = view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PingCeReportRecordUpdateActivity.this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //申请相机权限
                            ActivityCompat.requestPermissions(PingCeReportRecordUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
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

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PingCeReportRecordUpdateActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            //申请存储权限
                            ActivityCompat.requestPermissions(PingCeReportRecordUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            // Without storage permission, the popup stays open and only requests
                            // it. The request's result creates the folders but does not reopen the
                            // chooser.
                            return;
                        } else {
                            videoInfos = PWUtils.initVideoData(getApplicationContext());
                        }
                    } else {
                        videoInfos = PWUtils.initVideoData(getApplicationContext());
                    }
                    // An empty device video list shows a notice instead of opening the chooser.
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
     * Picture source popup for an empty slot, shown on construction. Camera goes through photo()
     * and TAKE_PHOTO. Gallery uses ACTION_PICK on external images and returns as SELECT_PIC_KITKAT
     * on KitKat and later, or SELECT_PIC before. The target slot is the one the slot's click
     * listener stored in tempimageView and tempposition.
     */
    public class PopupWindows extends PopupWindow {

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
            final Button bt3 = view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PingCeReportRecordUpdateActivity.this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //申请相机权限
                            ActivityCompat.requestPermissions(PingCeReportRecordUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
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
                        if (PingCeReportRecordUpdateActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // A missing read permission is requested under code 4, which has no
                            // result handling, and the popup stays open.
                            ActivityCompat.requestPermissions(PingCeReportRecordUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                        } else {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                startActivityForResult(intent, SELECT_PIC_KITKAT);
                            } else {
                                startActivityForResult(intent, SELECT_PIC);
                            }
                            dismiss();
                        }
                    } else {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            startActivityForResult(intent, SELECT_PIC_KITKAT);
                        } else {
                            startActivityForResult(intent, SELECT_PIC);
                        }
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
     * 从服务器上删除照片、音频或视频
     */
    final void deletePicOrAudio(final int sorted, final String type) {
        // Asks the server to delete one stored file by its object key and updates local state on
        // the UI thread only after a 200 reply. sorted means something different per type: for
        // 'audio' a 0-based position in audioList, for 'pic' a 1-based slot index matched against
        // picture sort values, and for 'video' a 0-based position in videoList2. A network failure
        // or a non-200 reply closes the dialog and leaves lists and views as they were.
        Map map = new ConcurrentSkipListMap<>();

        if (type.equals("audio")) {
            // The object key comes from the row's File record. On success the adapter drops the
            // row, and arr frees the entry at that position for startRecord to reuse.
            map.put("path", "" + audioList.get(sorted).getPath());
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETEAUDIO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), map, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    LogUtil.i(string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        final int code = jsonObject.optInt("code");
                        final String message = jsonObject.optString("message");
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
                                    adapter3.removeData(sorted);
                                    arr[sorted] = null;

                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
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
        } else if (type.equals("pic")) {
            String path = null;
            Picture target = null;
            if (pictures != null && pictures.size() > 0) {
                // The picture is found by its sort value, and later the matched Picture object is
                // removed rather than an index, because list order need not follow slot order:
                // handler case 6 appends in upload order.
                for (int i = 0; i < pictures.size(); i++) {
                    int sortinteger = Integer.valueOf(pictures.get(i).getSorted());
                    if (sortinteger == sorted) {
                        path = pictures.get(i).getPath();
                        // The local record is dropped once the server confirms the delete.
                        target = pictures.get(i);
                        break;
                    }
                }
            }
            final Picture picked = target;
            map.put("path", path);
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETEPICTURE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), map, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    LogUtil.i(string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        final int code = jsonObject.optInt("code");
                        final String message = jsonObject.optString("message");
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    pictures.remove(picked);
                                    // Slot n is child n-1 of the container. Clearing it restores
                                    // the camera icon and hides the delete icon with INVISIBLE,
                                    // which keeps its space, so the next tap treats the slot as
                                    // empty.
                                    DeleteImageView imageView1 = (DeleteImageView) layoutImageContainer.getChildAt(sorted - 1);
                                    imageView1.getImg().setImageResource(R.drawable.camera);
                                    imageView1.getmIv_delete().setVisibility(View.INVISIBLE);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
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
        } else if (type.equals("video")) {
            // Video object keys come from videoList2. On success the same index leaves both paired
            // lists, and the grid adapter is rebuilt over videoList.
            map.put("path", videoList2.get(sorted));
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETEAUDIO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), map, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    try {
                        String string = response.body().string();
                        LogUtil.i(string);
                        JSONObject jsonObject = new JSONObject(string);
                        final int code = jsonObject.optInt("code");
                        final String message = jsonObject.optString("message");
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
                                    videoList.remove(sorted);
                                    videoList2.remove(sorted);
                                    saveVideoData();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
                            dialog.dismiss();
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
}
