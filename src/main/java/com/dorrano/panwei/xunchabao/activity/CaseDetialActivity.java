/*
 * Shows one inspection report read-only: its id, area, indicator, address, description and custom
 * attributes, picture slots, four video slots and a list of playable recordings. onCreate first
 * builds empty picture slots from the saved media settings. It then takes the report from one of
 * three sources: a saved upload row passed in the intent, the application cache, or a POST to the
 * server whose result is cached. Each successful source ends in analyticData, which fills the
 * views on the UI thread and dismisses the loading dialog. Recording taps pass through onClick,
 * initMediaPlayer and isPlayOrPause, which share one MediaPlayer, the progress timer, the tapped
 * row's holder and the path, position and prepared fields.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.MyViews.WarpLinearLayout;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.modle.File;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemAttrObj;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the recordings adapter can route its play-button taps to
 * onClick; picture and video slots are clicked through their own listeners.
 */
public class CaseDetialActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.caseid)
    TextView caseid;
    @BindView(R.id.areaName)
    TextView areaName;
    @BindView(R.id.dataIndexName)
    TextView dataIndexName;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.addresss)
    TextView addresss;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.layout_image_container)
    WarpLinearLayout layoutImageContainer;
    @BindView(R.id.image_layout)
    LinearLayout imageLayout;
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.item_grida_image5)
    ImageView itemGridaImage5;
    @BindView(R.id.item_grida_delete5)
    ImageView itemGridaDelete5;
    @BindView(R.id.bofang5)
    ImageView bofang5;
    @BindView(R.id.item_grida_image6)
    ImageView itemGridaImage6;
    @BindView(R.id.item_grida_delete6)
    ImageView itemGridaDelete6;
    @BindView(R.id.bofang6)
    ImageView bofang6;
    @BindView(R.id.item_grida_image7)
    ImageView itemGridaImage7;
    @BindView(R.id.item_grida_delete7)
    ImageView itemGridaDelete7;
    @BindView(R.id.bofang7)
    ImageView bofang7;
    @BindView(R.id.item_grida_image8)
    ImageView itemGridaImage8;
    @BindView(R.id.item_grida_delete8)
    ImageView itemGridaDelete8;
    @BindView(R.id.bofang8)
    ImageView bofang8;
    @BindView(R.id.detial)
    TextView detial;
    @BindView(R.id.zidingyiti)
    TextView zidingyiti;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_picture)
    TextView tvPicture;
    @BindView(R.id.tv_luyinDescription)
    TextView tvLuyinDescription;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.video_layout)
    LinearLayout videoLayout;

    /**
     * Id of the report shown. It keys the application cache and the server request, and in the
     * upload-list case it is replaced by the saved row's id.
     */
    private String reportItemID;
    private String from;
    private LoadingDailog dialog;
    private ReportItemInfo reportItem;
    private List<ReportItemAttrObj> attrObjList = null;
    /**
     * Pictures of the report, read again by showImageToBig; the list may be null, and both of its
     * readers check for that.
     */
    private List<Picture> casePictures;
    /**
     * Recordings and videos of the report; onClick reads recordings by list position and showVideo
     * reads videos by sort number.
     */
    private List<File> audioList;
    private List<File> videoInfoList;
    /**
     * One player shared by all recordings. It is created on the first tap and is released and set
     * to null when the screen is left by any path.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Millisecond position stored at pause and sought to on the next start; 0 means start from
     * where the player stands, and loading another recording sets it to 0.
     */
    private int currentPosition;
    private boolean isSeekBarChanging;//互斥变量，防止定时器与SeekBar拖动时进度冲突
    /** Whether the recording loaded into the player is prepared and can be played. */
    private boolean isPrepared;
    private Timer timer;
    /**
     * Row of the recording last tapped; the prepared callback, the progress timer, the seek-bar
     * listener and the completion listener all write to its views.
     */
    private RecordRecycleAdapter2.ViewHolder viewHolder;
    private Map<String, String> reqBody;
    private LoadingDailog.Builder loadBuilder;
    /**
     * Number of picture slots built by createImageView: 9, unless the picture setting is non-zero,
     * in which case the setting's value.
     */
    private int MAX_SIZE = 9;
    /**
     * Media settings read in initView; a value of 0 hides that section.
     */
    private int isNeedPicture = 0;
    private int isNeedRadio = 0;
    private int isNeedVideo = 0;
    /**
     * HTTP path of the recording in the player, compared on each tap. It is null when none is
     * loaded or the last load failed, so the next tap loads one.
     */
    private String playerPath;
    private UploadItemInfo uploadItemInfo;


    /**
     * initView runs before any source is read, so the picture slots exist when analyticData places
     * pictures into them. The loading dialog is shown first and is dismissed at the end of
     * analyticData or on a load failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_detial);
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        reportItemID = getIntent().getStringExtra("reportItemID");

        loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false);
        dialog = loadBuilder.create();
        dialog.show();
        initView();
        // Calling equalsIgnoreCase on the literal also covers a missing "from" extra, which takes
        // the cache-or-server branch.
        if ("upload_list".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
            uploadItemInfo = (UploadItemInfo) getIntent().getSerializableExtra("uploadInfo");
            // The saved row is shown in the shape of the server's report. ReportTaskActivity.save()
            // writes its description as "text#createTime#indicator#area" and its attributes as
            // "attrId#attriName#value#projectId" joined by "&"; the indicator and area are read
            // from the end, as a "#" typed in the text adds fields. Its media are only upload keys
            // inside the zip, so none are shown.
            reportItemID = uploadItemInfo.getReportItemID();
            // The -1 limit keeps trailing empty fields, so the last field is still the area when
            // it is empty: "leak#t#idx#" gives four fields, indicator "idx" and an empty area.
            String[] desc = uploadItemInfo.getDescription().split("#", -1);
            try {
                JSONArray attrs = new JSONArray();
                for (String attr : uploadItemInfo.getAttrItems().split("&")) {
                    String[] field = attr.split("#");
                    // An entry with fewer than four fields adds no row, for example the single
                    // empty field that an empty attribute string gives.
                    if (field.length >= 4) {
                        attrs.put(new JSONObject().put("attrName", field[1]).put("attrValue", field[2]));
                    }
                }
                // Empty audio and video arrays are supplied because analyticData reads the sizes
                // of both lists without a null check. No pictures are given, and analyticData
                // checks that list for null.
                analyticData(new JSONObject().put("description", desc[0]).put("dataIndexName", desc[desc.length - 2])
                        .put("areaName", desc[desc.length - 1]).put("address", uploadItemInfo.getAddress())
                        .put("addressDetail", uploadItemInfo.getAddressDetail()).put("reportItemAttrObjList", attrs)
                        .put("caseAudioList", new JSONArray()).put("caseVideoList", new JSONArray()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A report stored in the cache by an earlier successful initData is shown without a
            // request.
            JSONObject acacheJsonObject = MyApplication.acache.getAsJSONObject(reportItemID);
            if (acacheJsonObject == null) {
                initData(reportItemID);
            } else {
                analyticData(acacheJsonObject);
            }
        }
    }

    /**
     * Sets section visibility from the three settings before any report arrives; analyticData may
     * later show or hide the same sections from the report's own media.
     */
    private void initView() {
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_picture_congig();
        isNeedRadio = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_audio_congig();
        isNeedVideo = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_video_congig();
        if (isNeedPicture == 0) {
            imageLayout.setVisibility(View.GONE);
            tvPicture.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            tvPicture.setVisibility(View.VISIBLE);
            MAX_SIZE = isNeedPicture;
        }
        if (isNeedRadio == 0) {
            llContainer.setVisibility(View.GONE);
            tvLuyinDescription.setVisibility(View.GONE);
        } else {
            llContainer.setVisibility(View.VISIBLE);
            tvLuyinDescription.setVisibility(View.VISIBLE);
        }
        if (isNeedVideo == 0) {
            tvVideo.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        } else {
            tvVideo.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
        }
        // The slots are built even when pictures are off, then with the default 9, inside the
        // hidden layout. This lets analyticData still place a report's pictures and make the
        // layout visible.
        createImageView();


    }


    /**
     * Adds MAX_SIZE square placeholder slots, each a fifth of the real screen width, e.g. 216 px
     * on a 1080 px wide screen. Slot k, counted from 0, gets id k + 1 and opens the picture whose
     * sort value is k + 1; analyticData finds the same slot as child sorted - 1.
     */
    private void createImageView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int deviceWidth = metrics.widthPixels;
        for (int i = 0; i < MAX_SIZE; i++) {
            DeleteImageView imageView = new DeleteImageView(getApplicationContext());
            imageView.getImg().setImageResource(R.drawable.camera);
            imageView.setPadding(10, 10, 10, 10);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth / 5, deviceWidth / 5));
            imageView.setId(i + 1);
            // A copy is needed because the lambda can only capture an effectively final variable.
            int finalI = i;
            imageView.getImg().setOnClickListener(v -> showImageToBig(finalI + 1));
            layoutImageContainer.addView(imageView);
        }
    }

    /**
     * Converts the org.json object to text, parses it with fastjson and maps it onto
     * ReportItemInfo on the calling thread, which is the network thread when called from initData.
     * All view work is then posted to the UI thread.
     */
    private void analyticData(JSONObject acacheJsonObject) {
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(acacheJsonObject.toString());
        reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(jsonObject, ReportItemInfo.class);
        runOnUiThread(() -> {
            // A reply that comes after the screen was closed is dropped: Glide cannot load into a
            // destroyed activity.
            if (isDestroyed()) {
                return;
            }
            caseid.setText(reportItemID);
            areaName.setText(reportItem.getAreaName());
            areaName.setMovementMethod(ScrollingMovementMethod.getInstance());
            // While a finger is down or moving, the parent is asked not to intercept, so a long
            // area name scrolls inside its own text view and not the page; lifting the finger
            // hands touches back. Returning false lets the text view still handle each event.
            areaName.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {   //当手指松开时.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            });
            dataIndexName.setText(reportItem.getDataIndexName());
            dataIndexName.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Same touch handling as for the area name.
            dataIndexName.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {   //当手指松开时.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            });
            address.setText(reportItem.getAddress());
            // Without a detail address, an example address is shown as a hint instead of empty
            // text.
            if (reportItem.getAddressDetail() == null) {
                addresss.setHint("例:5号楼3层201室");
            } else {
                addresss.setText(reportItem.getAddressDetail());
            }
            description.setText(reportItem.getDescription());
            casePictures = reportItem.getCasePictures();
            attrObjList = reportItem.getReportItemAttrObjList();
            // Each attribute becomes a vertical row with its name in black over its value in gray,
            // followed by a 1-pixel divider; both text views share one margin object.
            if (attrObjList.size() > 0) {
                zidingyiti.setVisibility(View.VISIBLE);
                for (int i = 0; i < attrObjList.size(); i++) {
                    LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(20, 0, 20, 0);
                    linearLayout.setLayoutParams(params);
                    TextView tv = new TextView(getApplicationContext());
                    tv.setText(attrObjList.get(i).getAttrName());
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    TextView line = new TextView(getApplicationContext());
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundColor(getResources().getColor(R.color.line));
                    params1.setMargins(30, 20, 30, 20);
                    tv.setLayoutParams(params1);
                    linearLayout.addView(tv);
                    TextView value = new TextView(getApplicationContext());
                    value.setText(attrObjList.get(i).getAttrValue());
                    value.setTextColor(Color.GRAY);
                    params1.setMargins(30, 20, 30, 20);
                    value.setLayoutParams(params1);
                    linearLayout.addView(value);
                    layoutContainer.addView(linearLayout);
                    layoutContainer.addView(line);
                }
            } else {
                zidingyiti.setVisibility(View.GONE);
            }
            // A null picture list leaves the sections as initView set them, while an empty list
            // hides them.
            if (casePictures != null) {
                if (casePictures.size() > 0) {
                    tvPicture.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < casePictures.size(); i++) {
                        if (casePictures.get(i).getSorted() != null) {
                            // Only a non-empty sort value of at most three characters is parsed,
                            // and only one not above MAX_SIZE fills a slot: "3" loads into the
                            // child at index 2, while "12" with 9 slots is skipped.
                            if (!casePictures.get(i).getSorted().isEmpty() && casePictures.get(i).getSorted().length() < 4) {
                                int size = Integer.valueOf(casePictures.get(i).getSorted());
                                String path = casePictures.get(i).getHttpPath();
                                if (size <= MAX_SIZE) {
                                    DeleteImageView imageView = (DeleteImageView) layoutImageContainer.getChildAt(size - 1);
                                    Glide.with(this)
                                            .load(path)
                                            .apply(MyApplication.requestOptions)
                                            .into(imageView.getImg());
                                }
                            }
                        }
                    }
                } else {
                    tvPicture.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                }
            }

            audioList = reportItem.getCaseAudioList();
            videoInfoList = reportItem.getCaseVideoList();
            // Videos with sort values 1 to 4 fill the four fixed slots with a frame from the video
            // and show that slot's play icon; any other value is ignored. onViewClicked later uses
            // the visible play icon to decide whether a slot has a video.
            if (videoInfoList.size() > 0) {
                tvVideo.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < videoInfoList.size(); i++) {
                    int sorted = Integer.valueOf(videoInfoList.get(i).getSorted());
                    String path = videoInfoList.get(i).getHttpPath();
                    switch (sorted) {
                        case 1:
                            PWUtils.loadVideoScreenshot(this, path, itemGridaImage5, 1000000);
                            bofang5.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            PWUtils.loadVideoScreenshot(this, path, itemGridaImage6, 1000000);
                            bofang6.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            PWUtils.loadVideoScreenshot(this, path, itemGridaImage7, 1000000);
                            bofang7.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            PWUtils.loadVideoScreenshot(this, path, itemGridaImage8, 1000000);
                            bofang8.setVisibility(View.VISIBLE);
                            break;
                    }
                }

            } else {
                tvVideo.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            }

            // The adapter passes its play-button clicks to this activity's onClick.
            if (audioList.size() > 0) {
                tvLuyinDescription.setVisibility(View.VISIBLE);
                RecordRecycleAdapter2 mAdapter = new RecordRecycleAdapter2(audioList, getApplicationContext());
                mAdapter.setOnClick(this::onClick);
                listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                listview.setAdapter(mAdapter);
            } else {
                tvLuyinDescription.setVisibility(View.GONE);
            }
            // This is where the dialog closes on the cache and upload-list paths.
            dialog.dismiss();
        });
    }

    /**
     * Posts the id, with the stored session id added to the URL as a ;jsessionid parameter. The
     * callback methods post their toasts to the UI thread through runOnUiThread.
     */
    private void initData(String reportItemID) {
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("reportItemID", reportItemID);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_REPORT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(this.getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String str = response.body().string();
                Log.i("11111111111", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // On code 200 the result is cached under the id before it is shown, so
                    // reopening this report skips the request. Any other code shows the server's
                    // message.
                    if (jsonObject.optInt("code") == 200) {
                        dialog.dismiss();
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        MyApplication.acache.put(reportItemID, jsonObject1);
                        analyticData(jsonObject1);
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
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
                    });
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
                });
            }
        });
    }


    /**
     * Finds the first video with the given sort number and opens it in PlayVideoActivity, titled
     * with that number, e.g. 视频2 for slot 2. Its callers reach it only when the slot's play icon
     * is visible, which analyticData sets for a video with that number.
     */
    private void showVideo(int sorted) {
        String path = null;
        if (videoInfoList.size() > 0) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                int xuhao = Integer.parseInt(videoInfoList.get(i).getSorted());
                if (sorted == xuhao) {
                    path = videoInfoList.get(i).getHttpPath();
                    break;
                }
            }
        }
        Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("name", "视频" + sorted);
        startActivity(intent);
    }


    /**
     * Opens the first picture whose sort value equals the slot number in ImageToBigActivity with
     * type 2. If no picture has that number, only a toast is shown.
     */
    private void showImageToBig(int sorted) {
        String path = null;
        if (casePictures != null && casePictures.size() > 0) {
            for (int i = 0; i < casePictures.size(); i++) {
                // A picture without a sort value fills no slot in analyticData, so it is skipped.
                if (casePictures.get(i).getSorted() == null || casePictures.get(i).getSorted().isEmpty()) {
                    continue;
                }
                if (sorted == Integer.valueOf(casePictures.get(i).getSorted())) {
                    path = casePictures.get(i).getHttpPath();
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
     * Both branches reset the player, set the source and prepare it with prepareAsync(), off the
     * UI thread. Its callback comes through this thread's looper, so the listener set after it
     * hears it: then the labels are filled and playback starts. The duration is in milliseconds
     * and is divided down to seconds, for example 95000 ms gives 95. While the recording loads,
     * taps on it and the last one's progress timer keep off the player.
     */
    private void initMediaPlayer(String httpPath) {
        isPrepared = false;
        if (timer != null) {
            timer.cancel();
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // A load that fails is reported like a damaged file and forgotten, so a tap loads it
            // again.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playerPath = null;
                PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                return true;
            });
            try {
                // reset() returns a used player to the idle state, the only state in which
                // setDataSource is allowed.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(httpPath);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                playerPath = null;
                PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                int allTime = mMediaPlayer.getDuration() / 1000;
                int currentTime = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentTime / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(allTime));
                isPlayOrPause();
            });
        } else {
            // Same steps as above for a player that already exists; its error listener was set
            // when it was created.
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(httpPath);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                playerPath = null;
                PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                int allTime = mMediaPlayer.getDuration() / 1000;
                int currentTime = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentTime / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(allTime));
                isPlayOrPause();
            });
        }
    }

    /**
     * 播放或者暂停录音
     */
    public void isPlayOrPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            //当前音样在播放，让它暂停
            mMediaPlayer.pause();
            //记住暂停时的位置
            currentPosition = mMediaPlayer.getCurrentPosition();
            viewHolder.fab_play.setImageResource(R.drawable.bofang);
        } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            //开始播放
            if (currentPosition > 0) {
                mMediaPlayer.seekTo(currentPosition);
                //重置为0
                currentPosition = 0;
            }
            mMediaPlayer.start();
            viewHolder.fab_play.setImageResource(R.drawable.zanting);
            int allTime = mMediaPlayer.getDuration();
            viewHolder.seekbar.setMax(allTime);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The field is read once into a local, so a release that nulls it between the
                    // check and the call cannot cause a NullPointerException. A player that is
                    // released but not yet nulled throws IllegalStateException instead, which is
                    // caught.
                    MediaPlayer player = mMediaPlayer;
                    if (!isSeekBarChanging && player != null) {
                        try {
                            viewHolder.seekbar.setProgress(player.getCurrentPosition());
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 0, 1000);
        }
        // At the end the player seeks to 0 and the icon returns to play. currentPosition is
        // already 0 after the start, so the next toggle plays from the beginning.
        mMediaPlayer.setOnCompletionListener(mp -> {
            mMediaPlayer.seekTo(0);
            viewHolder.fab_play.setImageResource(R.drawable.bofang);
        });
    }

    /**
     * Back stops and releases the player and cancels the timer before finishing, so neither sound
     * nor timer outlives the screen. Returning false reports the key as not consumed, and other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMediaPlayer != null) {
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
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles play-button taps from the recordings adapter. The button's Integer tag serves both
     * as the position in audioList and as the child index in the RecyclerView that yields the
     * row's holder.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (v.getId() == R.id.fab_play) {//播放
            if (tag != null && tag instanceof Integer) {
                int i = ((Integer) tag).intValue();
                viewHolder = (RecordRecycleAdapter2.ViewHolder) listview.getChildViewHolder(listview.getChildAt(i));
                // The recording is played only when doesFileExist accepts its stored path;
                // otherwise the damaged-file toast is shown.
                if (AliyunUtils.doesFileExist(this, audioList.get(i).getPath())) {
                    // A tap on another recording loads it into the player, from its start, and
                    // plays it once prepared; a tap on the loaded one toggles its playback.
                    if (!audioList.get(i).getHttpPath().equals(playerPath)) {
                        playerPath = audioList.get(i).getHttpPath();
                        currentPosition = 0;
                        initMediaPlayer(playerPath);
                        // initMediaPlayer sets playerPath to null when setDataSource fails, and in
                        // that case no seek-bar listener is set.
                        if (playerPath == null) {
                            return;
                        }
                    } else if (isPrepared) {
                        isPlayOrPause();
                    }
                    // The listener is set again on each tap so that it writes to the row just
                    // tapped. The labels follow the player's position, not the bar's value. While
                    // the bar is dragged the flag holds the timer off, and on release the player
                    // seeks to the bar's value, in milliseconds because the bar's maximum is the
                    // duration.
                    viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (mMediaPlayer != null) {
                                int allTime = mMediaPlayer.getDuration() / 1000;
                                int currentTime = mMediaPlayer.getCurrentPosition();
                                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentTime / 1000));
                                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(allTime));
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
    }

    /**
     * Releases the player and timer however the screen goes away; the null checks skip whatever a
     * back handler already released.
     */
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
            timer = null;
        }
    }

    /**
     * Back releases the player and timer as onKeyDown does. A video slot opens its video only when
     * its play icon is visible, meaning analyticData found a video with that number; otherwise it
     * shows a no-video toast.
     */
    @OnClick({R.id.back, R.id.item_grida_image5, R.id.item_grida_image6, R.id.item_grida_image7, R.id.item_grida_image8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                finish();
                break;
            case R.id.item_grida_image5:
                if (bofang5.getVisibility() == View.VISIBLE) {
                    showVideo(1);
                } else {
                    Toast.makeText(getApplicationContext(), "没有可播放视频", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.item_grida_image6:
                if (bofang6.getVisibility() == View.VISIBLE) {
                    showVideo(2);
                } else {
                    Toast.makeText(getApplicationContext(), "没有可播放视频", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.item_grida_image7:
                if (bofang7.getVisibility() == View.VISIBLE) {
                    showVideo(3);
                } else {
                    Toast.makeText(getApplicationContext(), "没有可播放视频", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.item_grida_image8:
                if (bofang8.getVisibility() == View.VISIBLE) {
                    showVideo(4);
                } else {
                    Toast.makeText(getApplicationContext(), "没有可播放视频", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
