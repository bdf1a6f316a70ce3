/*
 * Shows the details of one report item. onCreate reads the item ID from the intent, shows a
 * loading dialog, lays out empty picture slots according to stored media settings, and posts a
 * request for the item. On code 200 the reply is cached under the item ID and passed to
 * analyticData. That method parses it and, on the UI thread, fills the text fields, builds
 * custom-attribute rows, loads pictures and video thumbnails into slots chosen by each file's
 * sorted value, and lists the recordings. Slot taps look the sort value up again to open the full
 * image or the video player. Play-button taps go through onClick to one shared MediaPlayer, whose
 * state lives in fields and is released on back or destroy.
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
import android.view.ViewGroup;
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
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCaseDetailActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so initView must
     * come after it.
     */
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
    @BindView(R.id.detial)
    TextView detial;
    @BindView(R.id.layout_image_container)
    WarpLinearLayout layoutImageContainer;
    @BindView(R.id.listview)
    RecyclerView listview;
    /**
     * Request parameters for the item fetch, filled in initData with the item ID as the only key.
     */
    private Map<String, String> reqBody;
    /**
     * Custom attributes from the reply; each becomes a name/value block in layoutContainer.
     */
    private List<ReportItemAttrObj> attrObjList = null;
    /**
     * Parsed item, set in analyticData on the reply's thread before the view work is posted to the
     * UI thread.
     */
    private ReportItemInfo reportItem;
    /**
     * Case pictures from the reply; a picture's sorted value is its 1-based slot number, used both
     * when loading and when a slot is tapped.
     */
    private List<Picture> casePictures;

    /**
     * Receives one block plus one divider per custom attribute.
     */
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    /**
     * Fixed video thumbnails: image5 to image8 hold videos with sort 1 to 4. The visibility of
     * each matching bofang icon doubles as the flag that the slot holds a video.
     */
    @BindView(R.id.item_grida_image5)
    ImageView itemGridaImage5;
    @BindView(R.id.bofang5)
    ImageView bofang5;
    @BindView(R.id.item_grida_delete5)
    ImageView itemGridaDelete5;
    @BindView(R.id.item_grida_image6)
    ImageView itemGridaImage6;
    @BindView(R.id.bofang6)
    ImageView bofang6;
    @BindView(R.id.item_grida_delete6)
    ImageView itemGridaDelete6;
    @BindView(R.id.item_grida_image7)
    ImageView itemGridaImage7;
    @BindView(R.id.bofang7)
    ImageView bofang7;
    @BindView(R.id.item_grida_delete7)
    ImageView itemGridaDelete7;
    @BindView(R.id.item_grida_image8)
    ImageView itemGridaImage8;
    @BindView(R.id.bofang8)
    ImageView bofang8;
    @BindView(R.id.item_grida_delete8)
    ImageView itemGridaDelete8;
    @BindView(R.id.zidingyiti)
    TextView zidingyiti;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_picture)
    TextView tvPicture;
    @BindView(R.id.image_layout)
    LinearLayout imageLayout;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.video_layout)
    LinearLayout videoLayout;
    @BindView(R.id.tv_luyinDescription)
    TextView tvLuyinDescription;
    /**
     * Recordings shown in the list; a row's adapter position is also its index here, which onClick
     * relies on.
     */
    private List<File> audioList;
    /**
     * Videos from the reply; only sorted values 1 to 4 reach a thumbnail.
     */
    private List<File> videoInfoList;
    private UploadItemInfo uploadItemInfo;
    /**
     * One player shared by all recording rows, created lazily in initMediaPlayer and stopped,
     * released and nulled on back or destroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Playback position in milliseconds saved on pause; the next resume seeks to it and clears it,
     * and loading another recording resets it to 0.
     */
    private int currentPosition;
    /**
     * Drives the seek bar of the row being played. Each new start cancels the previous timer, so
     * at most one keeps ticking.
     */
    private Timer timer;
    private String reportItemID;
    /**
     * Holder of the row last tapped; the prepared listener, the timer task and the completion
     * listener all update this row.
     */
    private RecordRecycleAdapter2.ViewHolder viewHolder;
    /**
     * Shown in onCreate and dismissed once the reply has code 200 and again after the views are
     * filled.
     */
    private LoadingDailog dialog;
    private LoadingDailog.Builder loadBuilder;
    /**
     * Number of picture slots: 9 by default, or the stored picture setting when that is non-zero,
     * e.g. a setting of 6 gives six slots.
     */
    private int MAX_SIZE = 9;
    /**
     * Stored media settings read in initView; 0 hides the matching section at startup.
     */
    private int isNeedPicture = 0;
    private int isNeedRadio = 0;
    private int isNeedVideo = 0;
    private String from;

    /**
     * Order matters here: views must be bound before initView touches them, and the dialog must
     * exist before initData, whose reply dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_case_detail);
        ButterKnife.bind(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        ActivityUtil.getInstance().addActivity(this);
        // The ID is the request parameter, the text shown as the case number and the key of the
        // cached reply.
        reportItemID = getIntent().getStringExtra("reportItemID");
        loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false);
        dialog = loadBuilder.create();
        dialog.show();

        initView();
        initData(reportItemID);
    }

    /**
     * Each stored setting of 0 hides its section; a non-zero picture value also sets the slot
     * count. Example: picture 4, audio 0, video 1 gives four picture slots, no recording area and
     * the video row. analyticData can later show or hide the picture and video sections again
     * based on what the reply holds.
     */
    private void initView() {
         isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_picture_congig();
         isNeedRadio = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_audio_congig();
         isNeedVideo = SharePreferenceUtils.getInstance(getApplicationContext()).getJianCha_temp_video_congig();
        if (isNeedPicture == 0) {
            imageLayout.setVisibility(View.GONE);
            tvPicture.setVisibility(View.GONE);
        }else {
            imageLayout.setVisibility(View.VISIBLE);
            tvPicture.setVisibility(View.VISIBLE);
            MAX_SIZE = isNeedPicture;
        }

        if (isNeedRadio == 0) {
            llContainer.setVisibility(View.GONE);
            tvLuyinDescription.setVisibility(View.GONE);
        }else {
            llContainer.setVisibility(View.VISIBLE);
            tvLuyinDescription.setVisibility(View.VISIBLE);
        }
        if (isNeedVideo == 0) {
            tvVideo.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }else {
            tvVideo.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
        }

        // Slots are built even when the picture section is hidden; in that case MAX_SIZE stays at
        // 9.
        createImageView();
    }

    /**
     * Adds MAX_SIZE square slots, each a fifth of the real screen width (a 1080 px wide display
     * gives 216 by 216 px), each showing the camera drawable until analyticData loads a picture
     * into it.
     */
    private void createImageView() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, system bars included, so slot size does not
        // depend on the bars.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        for (int i = 0; i < MAX_SIZE; i++) {
            DeleteImageView imageView = new DeleteImageView(PersonalCaseDetailActivity.this.getApplicationContext());
            imageView.getImg().setImageResource(R.drawable.camera);
            imageView.setPadding(10, 10, 10, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
            imageView.setLayoutParams(layoutParams);
            // Slot i gets view ID i+1 and opens picture sort i+1, so child index sort-1 in
            // analyticData is the same slot.
            imageView.setId(i+1);
            final int finalI = i;
            imageView.getImg().setOnClickListener(v -> {
                showImageToBig(finalI+1);
            });
            layoutImageContainer.addView(imageView);

        }
    }

    //--------------------------------------------------------------------------------------解析数据
    private void analyticData(JSONObject result) {
        // fastjson reads the org.json text back into a ReportItemInfo. This runs on the thread
        // that delivered the reply, and only the view work below is posted to the UI thread.
        reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ReportItemInfo.class);
        PersonalCaseDetailActivity.this.runOnUiThread(() -> {
            // A reply that comes after the screen was closed is dropped: Glide cannot load into a
            // destroyed activity.
            if (isDestroyed()) {
                return;
            }
            // From here on, every field read from reportItem is expected in the reply; the lists
            // below are used without their own null checks, except casePictures.
            caseid.setText(reportItemID);
            areaName.setText(reportItem.getAreaName());
            areaName.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Keeps scrolling inside the text: on down and move the parent is told not to take
            // over the gesture, and on up it may again. Returning false leaves the event to the
            // TextView's own scrolling movement.
            areaName.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            });

            dataIndexName.setText(reportItem.getDataIndexName());
            dataIndexName.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Same parent-intercept handling as areaName, written as an anonymous class.
            dataIndexName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
            address.setText(reportItem.getAddress());
            // A null detail leaves the field empty and shows a sample address as a hint instead.
            if (reportItem.getAddressDetail() == null) {
                addresss.setHint("例:5号楼3层201室");
            } else {
                addresss.setText(reportItem.getAddressDetail());
            }

            description.setText(reportItem.getDescription());
            casePictures = reportItem.getCasePictures();

            attrObjList = reportItem.getReportItemAttrObjList();
            // Each attribute becomes a vertical block with the name in black over the value in
            // gray, followed by a 1 px divider in the line color. layoutParams1 is shared by both
            // texts, so both carry the same 30/20 margins.
            if (attrObjList.size() > 0) {
                zidingyiti.setVisibility(View.VISIBLE);
                for (int i = 0; i < attrObjList.size(); i++) {
                    LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(20, 0, 20, 0);
                    linearLayout.setLayoutParams(layoutParams);
                    TextView attrname = new TextView(getApplicationContext());
                    attrname.setText(attrObjList.get(i).getAttrName());
                    attrname.setTextColor(Color.BLACK);
                    attrname.setGravity(Gravity.CENTER_VERTICAL);
                    TextView fengexian = new TextView(getApplicationContext());
                    fengexian.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    fengexian.setBackgroundColor(getResources().getColor(R.color.line));
                    layoutParams1.setMargins(30, 20, 30, 20);
                    attrname.setLayoutParams(layoutParams1);
                    linearLayout.addView(attrname);

                    TextView attrValue = new TextView(getApplicationContext());
                    attrValue.setText(attrObjList.get(i).getAttrValue());
                    attrValue.setTextColor(Color.GRAY);
                    layoutParams1.setMargins(30, 20, 30, 20);
                    attrValue.setLayoutParams(layoutParams1);
                    linearLayout.addView(attrValue);
                    layoutContainer.addView(linearLayout);
                    layoutContainer.addView(fengexian);
                }
            } else {
                zidingyiti.setVisibility(View.GONE);
            }

                // A non-empty picture list shows the picture section even if initView hid it; an
                // empty one hides it; a null list leaves initView's choice in place.
                if (casePictures != null ) {
                    //找出裸数(sort属性的值)
                    if (casePictures.size() > 0) {
                        tvPicture.setVisibility(View.VISIBLE);
                        imageLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < casePictures.size(); i++) {
                            if (casePictures.get(i).getSorted() != null && !casePictures.get(i).getSorted().isEmpty()) {
                                // Only sorted values of one to three characters are parsed, and
                                // only those up to MAX_SIZE reach a slot. Example: "3" loads into
                                // child 2, the slot whose ID and click both use 3; "12" with nine
                                // slots is skipped.
                                if (casePictures.get(i).getSorted().length() < 4) {
                                    int sort = Integer.valueOf(casePictures.get(i).getSorted());
                                    if (sort <= MAX_SIZE){
                                        String httpPath = casePictures.get(i).getHttpPath();
                                        DeleteImageView imageView =  (DeleteImageView)layoutImageContainer.getChildAt(sort -1);
                                        // Glide is tied to this activity, which is why the
                                        // isDestroyed check above must come first.
                                        Glide.with(PersonalCaseDetailActivity.this).load(httpPath).apply(MyApplication.requestOptions).into(imageView.getImg());
                                    }

                                }
                            }
                        }
                    }else {
                        tvPicture.setVisibility(View.GONE);
                        imageLayout.setVisibility(View.GONE);
                    }
                }


            audioList = reportItem.getCaseAudioList();
            videoInfoList = reportItem.getCaseVideoList();

            // A non-empty list shows the video section even if initView hid it. Video sort 1 to 4
            // fills thumbnail 5 to 8 and shows its play icon, which onViewClicked checks before
            // opening the player; any other sort value is ignored.
            if (videoInfoList.size() > 0) {
                tvVideo.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < videoInfoList.size(); i++) {
                    int sort1 = Integer.valueOf(videoInfoList.get(i).getSorted());
                    String url = videoInfoList.get(i).getHttpPath();
                    switch (sort1) {
                        case 1:
                            PWUtils.loadVideoScreenshot(this, url, itemGridaImage5, 1000000);
                            bofang5.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            PWUtils.loadVideoScreenshot(this, url, itemGridaImage6, 1000000);
                            bofang6.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            PWUtils.loadVideoScreenshot(this, url, itemGridaImage7, 1000000);
                            bofang7.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            PWUtils.loadVideoScreenshot(this, url, itemGridaImage8, 1000000);
                            bofang8.setVisibility(View.VISIBLE);
                            break;
                    }

                }
            }else {
                tvVideo.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            }

                // A non-empty list sets up the recording list with this activity as the click
                // handler, so each play button reaches onClick. Only the label is toggled here,
                // not llContainer.
                if (audioList.size() > 0) {
                    tvLuyinDescription.setVisibility(View.VISIBLE);
                    RecordRecycleAdapter2 recordRecycleAdapter = new RecordRecycleAdapter2(audioList,getApplicationContext());
                    recordRecycleAdapter.setOnClick(PersonalCaseDetailActivity.this::onClick);
                    listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    listview.setAdapter(recordRecycleAdapter);
                }else {
                    tvLuyinDescription.setVisibility(View.GONE);
                }

            // Closes the dialog again once the views are filled.
            dialog.dismiss();
        });
    }
//---------------------------------------------------------------------------------------请求网络
    private void initData(String reportItemID) {
        // The only request parameter is the item ID.
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("reportItemID", reportItemID);
        // The session ID from preferences is carried in the URL as a ;jsessionid= path parameter,
        // so the request is tied to the stored login session.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL+Contant.APP_REPORT_INFO+";jsessionid="+SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so the text is kept and parsed below.
                String result = response.body().string();
                Log.i("11111111111", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // On code 200 the result object is cached in MyApplication.acache under the
                    // item ID before it is parsed. Any other code shows the server's message in a
                    // toast on the UI thread. A body that is not valid JSON is only logged, and
                    // the loading dialog stays up.
                    if (code == 200) {
                        dialog.dismiss();
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        MyApplication.acache.put(reportItemID,jsonObject1);
                        analyticData(jsonObject1);
                    } else {
                        PersonalCaseDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PersonalCaseDetailActivity.this.getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing on screen.
            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * Finds the first video whose sorted value equals sort and opens PlayVideoActivity with its
     * URL and a title built from sort. It is only reached when that thumbnail's play icon is
     * visible, which analyticData sets only for a listed video with that sort.
     */
    private void showVideo(int sort) {
        String httpPath = null;
        if (videoInfoList.size() > 0) {
            for (int j = 0; j < videoInfoList.size(); j++) {
                int sort1 = Integer.valueOf(videoInfoList.get(j).getSorted());
                if (sort == sort1) {
                    httpPath = videoInfoList.get(j).getHttpPath();
                    break;
                }
            }
        }
        Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
        intent.putExtra("path", httpPath);
        intent.putExtra("name", "视频" + sort);
        startActivity(intent);
    }

    /**
     * Maps a slot's 1-based number back to the picture with that sorted value, e.g. the third slot
     * looks for "3". On a match, ImageToBigActivity opens the URL with type 2; otherwise a toast
     * says there is no picture to view, as happens for slots still showing the camera drawable.
     */
    private void showImageToBig(int sort) {
        //http路径
        String httpPath = null;
        if (casePictures != null && casePictures.size() > 0) {
            for (int i = 0; i < casePictures.size(); i++) {
                // A picture without a sort value fills no slot in analyticData, so it is skipped.
                if (casePictures.get(i).getSorted() == null || casePictures.get(i).getSorted().isEmpty()) {
                    continue;
                }
                int sort1 = Integer.valueOf(casePictures.get(i).getSorted());
                if (sort == sort1) {
                    httpPath = casePictures.get(i).getHttpPath();
                    break;
                }
            }
        }

        if (httpPath != null) {
            Intent intent = new Intent(getApplicationContext(), ImageToBigActivity.class);
            intent.putExtra("path", httpPath);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),"没有可查看图片",Toast.LENGTH_SHORT).show();
        }
    }

    //初始化MediaPlayer
    private void initMediaPlayer(String path) {
        // While the recording loads, taps on it and the last one's progress timer keep off the
        // player.
        isPrepared = false;
        if (timer != null) {
            timer.cancel();
        }
        // The player is created once and then kept; later recordings reuse it through reset(), and
        // the error listener set here stays attached.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // A load that fails is forgotten, so the next tap on its row loads it again.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playerPath = null;
                return true;
            });
            try {
                // reset() returns the player to its idle state, which setDataSource needs whether
                // the player is new, playing, paused or finished.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                // prepareAsync() loads the source off the UI thread. Its callback comes through
                // this thread's looper, so the listener set below hears it, reads the duration and
                // starts playback.
                mMediaPlayer.prepareAsync();
            }catch (IOException e){
                e.printStackTrace();
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                // getDuration is in milliseconds, so dividing by 1000 gives whole seconds, e.g.
                // 125400 ms becomes 125 for calculateTime. The position is 0 right after
                // preparing. Since the player is not yet playing, isPlayOrPause then takes its
                // start branch.
                int duration = mMediaPlayer.getDuration() / 1000;
                int currentPos = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPos / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));
                isPlayOrPause(path);
            });
        } else {
            // Same steps as above for a reused player; stopping the previous recording happens
            // through reset().
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                int duration = mMediaPlayer.getDuration() / 1000;
                int currentPos = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPos / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));
                isPlayOrPause(path);
            });

        }
    }

    /**
     * The recording loaded into the player.
     */
    private String playerPath;
    /** Whether the recording loaded into the player is prepared and can be played. */
    private boolean isPrepared;
    /**
     * Set by the seek bar listener in onClick for the length of a drag; the timer task reads it on
     * the timer's own thread.
     */
    private boolean isSeekBarChanging;//互斥变量，防止定时器与SeekBar拖动时进度冲突


    /**
     * Toggles the shared player. When it is playing, it pauses, saves the millisecond position and
     * shows the play icon. Otherwise it seeks once to any saved position, clears it, starts, and
     * shows the pause icon. The seek bar range is set to the duration in milliseconds, so bar
     * progress and player position use the same unit.
     */
    public void isPlayOrPause(String path) {
        if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
            Log.i("1111111111111","音乐文件正在播放，则暂停并改变按钮样式");
            mMediaPlayer.pause();
            currentPosition = mMediaPlayer.getCurrentPosition();
            viewHolder.fab_play.setImageResource(R.drawable.bofang);
        }else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {//如果为暂停状态则继续播放，同时改变按钮样式
            Log.i("1111111111111","如果为暂停状态则继续播放，同时改变按钮样式");
            if (currentPosition > 0) {
                mMediaPlayer.seekTo(currentPosition);
                currentPosition = 0;
            }
            mMediaPlayer.start();
            viewHolder.fab_play.setImageResource(R.drawable.zanting);
            //开启线程，监听音乐播放进度

            int duration = mMediaPlayer.getDuration();
            viewHolder.seekbar.setMax(duration);
            // Each second the timer pushes the playback position into the seek bar, but not while
            // the user is dragging it. The timer of an earlier resume is cancelled first.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs every 1000 ms from the moment it is scheduled. Example: 3.5 s into a
                    // 125400 ms recording, the bar shows 3500 of 125400.
                    if (!isSeekBarChanging && mMediaPlayer != null) {
                        viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                    }
                }
            }, 0, 1000);//每隔1秒获得当前播放进度
        }
        //播放完，重置
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            }
        });

    }


    /**
     * The back key stops and releases the player and cancels the timer before finishing. The
     * fields are nulled, so the same checks in onDestroy then find nothing to release. Returning
     * false reports the key as unhandled, but finish() has already been called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mMediaPlayer!=null){
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            if(timer!=null){
                timer.cancel();
                timer=null;
            }

            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Only play buttons tagged with an Integer row position act here; other views do nothing.
        if (R.id.fab_play == view.getId()) {
            if (tag instanceof Integer) {
                int childAdapterPsoition = (Integer) tag;
                // The tag is the row position. It is used both as the RecyclerView adapter position
                // and as the index into audioList.
                viewHolder = (RecordRecycleAdapter2.ViewHolder) (listview.findViewHolderForAdapterPosition(childAdapterPsoition));
                // The existence check uses the recording's path, while the player loads its
                // httpPath. If the check fails, a toast reports the file as damaged and nothing
                // plays.
                boolean isFielExit = AliyunUtils.doesFileExist(PersonalCaseDetailActivity.this, audioList.get(childAdapterPsoition).getPath());
                if (isFielExit) {
                    // A tap on another row loads its recording into the player, from its start,
                    // and plays it once prepared; a tap on the loaded one pauses or resumes it.
                    if (!audioList.get(childAdapterPsoition).getHttpPath().equals(playerPath)) {
                        playerPath = audioList.get(childAdapterPsoition).getHttpPath();
                        currentPosition = 0;
                        initMediaPlayer(playerPath);
                    } else if (isPrepared) {
                        isPlayOrPause(audioList.get(childAdapterPsoition).getHttpPath());
                    }
                    // The listener is attached to the tapped row's seek bar on every tap and works
                    // on the shared player and the current viewHolder.
                    viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            //音乐进度改变监听器
                            if (mMediaPlayer != null) {
                                int duration = mMediaPlayer.getDuration() / 1000;
                                int currentPos = mMediaPlayer.getCurrentPosition();
                                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPos / 1000));
                                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            isSeekBarChanging = true;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Ending a drag seeks to the bar's progress, which is in milliseconds
                            // because the bar's max is the duration. Example: dropping it at 60000
                            // of 125400 seeks to one minute and shows 60 through calculateTime.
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
     * Releases the player and the timer if neither back path has done so already. A reply arriving
     * after this point is dropped by the isDestroyed check in analyticData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }


    /**
     * ButterKnife wires these IDs during bind(). Back releases the player and timer just as the
     * back key does. Thumbnails 5 to 8 open videos with sort 1 to 4, but only when analyticData
     * has shown that thumbnail's play icon; otherwise a toast says there is no video to play.
     */
    @OnClick({R.id.back, R.id.item_grida_image5, R.id.item_grida_image6, R.id.item_grida_image7, R.id.item_grida_image8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                if(timer!=null){
                    timer.cancel();
                    timer=null;
                }

                finish();
                break;
            case R.id.item_grida_image5:
                if (bofang5.getVisibility() == View.VISIBLE){
                    showVideo(1);
                }else {
                    Toast.makeText(PersonalCaseDetailActivity.this.getApplicationContext(), "没有可播放视频", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.item_grida_image6:
                if (bofang6.getVisibility() == View.VISIBLE){
                    showVideo(2);
                }else {
                    Toast.makeText(PersonalCaseDetailActivity.this.getApplicationContext(), "没有可播放视频", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.item_grida_image7:
                if (bofang7.getVisibility() == View.VISIBLE){
                    showVideo(3);
                }else {
                    Toast.makeText(PersonalCaseDetailActivity.this.getApplicationContext(), "没有可播放视频", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.item_grida_image8:
                if (bofang8.getVisibility() == View.VISIBLE){
                    showVideo(4);
                }else {
                    Toast.makeText(PersonalCaseDetailActivity.this.getApplicationContext(), "没有可播放视频", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }
}
