/*
 * Shows the details of one report item and plays its attached audio. onCreate binds the views and
 * calls initData, which posts the intent's "reportItemId" with the stored session id. On a 200
 * reply, the result is cached and handed to analyticData. analyticData parses it into a
 * ReportItemInfo and, on the UI thread, fills the texts and shows or hides the scenario, picture,
 * video and audio sections. Audio row clicks reach onClick, which shares one MediaPlayer, one
 * Timer and the last clicked row's viewHolder with initMediaPlayer and isPlayOrPause. The hardware
 * back key and onDestroy release the player and timer.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCeRecordVideoAdapter;
import com.dorrano.panwei.xunchabao.adapter.PingCeWaitGridAdapter;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.audio.RecordRecycleAdapter2;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
import com.dorrano.panwei.xunchabao.modle.File;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the audio adapter can forward its play-button clicks to
 * onClick through setOnClick(this::onClick).
 */
public class PersonalPingCeReportRecordDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.shangbao)
    Button shangbao;

    @BindView(R.id.image_gridview)
    MyGridView imageGridview;
    @BindView(R.id.video_gridview)
    MyGridView videoGridview;
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.answer)
    TextView answer;

    @BindView(R.id.tv_changjingzhaopian)
    TextView tvChangjingzhaopian;
    @BindView(R.id.layout_picture)
    LinearLayout layoutPicture;

    @BindView(R.id.tv_changjingshipin)
    TextView tvChangjingshipin;
    @BindView(R.id.layout_shipin)
    LinearLayout layoutShipin;
    @BindView(R.id.tv_luyin)
    TextView tvLuyin;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_changjingwenti)
    TextView tvChangjingwenti;
    @BindView(R.id.changjingdaan)
    TextView changjingdaan;
    @BindView(R.id.layout_changjing)
    LinearLayout layoutChangjing;
    @BindView(R.id.img_luyin)
    ImageView imgLuyin;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.time)
    TextView time;
    /**
     * Read from the intent extra "reportItemId"; it is sent as "reportItemID" in the request and
     * is also the cache key for the result.
     */
    private String reportItemId;
    private ReportItemInfo reportItem;
    private Map<String, String> reqBody;
    private PingCeWaitGridAdapter adapter;
    private RecordRecycleAdapter2 recordRecycleAdapter;
    private List<RecordingItem> records;
    private PingCeRecordVideoAdapter videoAdapter;
    List<Picture> casePictures;
    List<RecordingItem> list;
    List<File> videoInfoList;
    List<File> audioList;
    /**
     * The row whose play button was clicked last. The prepared listener, the timer task and the
     * completion listener all write into whatever row this holds when they run.
     */
    private com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2.ViewHolder viewHolder;
    /**
     * One player is shared by all audio rows. It is created lazily in initMediaPlayer and released
     * and set to null on back or destroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Stays true until the first play click, which forces initMediaPlayer even if the clicked path
     * matches playingPath.
     */
    private boolean isFirst = true;
    /**
     * Position in milliseconds saved on pause and restored on the next resume; 0 means resume from
     * wherever the player already is.
     */
    private int currentPosition;
    private Timer timer;
    /**
     * True while the user drags the seekbar, so the timer does not overwrite the thumb position
     * mid-drag.
     */
    private boolean isSeekBarChanging;
    /**
     * Set only in the prepared listener and cleared on reload or error, so a non-null value means
     * the player holds a prepared source for this path.
     */
    private String playingPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_ping_ce_report_record_detail);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        // Binding must happen before the network reply arrives, because analyticData writes
        // straight into these fields.
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);

        initData();

    }


    private void analyticData(JSONObject result) {
        // The org.json result is serialized to text and re-parsed by fastjson to map it onto
        // ReportItemInfo. This runs on the network callback thread, so all view work below is
        // posted with runOnUiThread.
        reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(
                com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ReportItemInfo.class);

        runOnUiThread(() -> {
            description.setText(reportItem.getDescription());
            name.setText(reportItem.getDataIndex().getDataIndexName());
            answer.setText(reportItem.getAnswer());
            casePictures = reportItem.getCasePictures();
            String dataIndexCodeTwoName = reportItem.getDataIndexCodeTwoName();
            // A null, empty or literal "null" text all count as no scenario answer, and the
            // scenario label and layout are hidden.
            if (dataIndexCodeTwoName != null && !dataIndexCodeTwoName.equals("") && !dataIndexCodeTwoName.equals("null")) {
                tvChangjingwenti.setVisibility(View.VISIBLE);
                layoutChangjing.setVisibility(View.VISIBLE);
                changjingdaan.setText(dataIndexCodeTwoName);
            } else {
                tvChangjingwenti.setVisibility(View.GONE);
                layoutChangjing.setVisibility(View.GONE);
            }

            // When the list is null nothing here runs, and the picture section keeps whatever
            // visibility the layout gives it.
            if (casePictures != null) {
                if (casePictures.size() > 0) {
                    tvChangjingzhaopian.setVisibility(View.VISIBLE);
                    layoutPicture.setVisibility(View.VISIBLE);
                    // Collects each picture's httpPath into a String array, which is the form
                    // PingCeWaitGridAdapter takes.
                    List<String> picList = new ArrayList<>();
                    for (int i = 0; i < casePictures.size(); i++) {
                        picList.add(reportItem.getCasePictures().get(i).getHttpPath());
                    }
                    int size = picList.size();
                    String[] photoPaths = new String[size];
                    picList.toArray(photoPaths);

                    if (size > 0) {
                        adapter = new PingCeWaitGridAdapter(photoPaths, getApplicationContext());
                        imageGridview.setAdapter(adapter);
                    }
                } else {
                    tvChangjingzhaopian.setVisibility(View.GONE);
                    layoutPicture.setVisibility(View.GONE);
                }

            }
            // Kept in a field because onClick looks up the clicked row in this list by its adapter
            // position.
            audioList = reportItem.getCaseAudioList();

            videoInfoList = reportItem.getCaseVideoList();
            LogUtil.i("videoInfoList" + videoInfoList.size());
            if (videoInfoList.size() > 0) {
                tvChangjingshipin.setVisibility(View.VISIBLE);
                layoutShipin.setVisibility(View.VISIBLE);
                List<String> videoList = new ArrayList<>();
                for (int i = 0; i < videoInfoList.size(); i++) {
                    videoList.add(reportItem.getCaseVideoList().get(i).getHttpPath());
                }
                LogUtil.i("videoList" + videoList.size());
                int size = videoList.size();
                String[] videoPaths = new String[size];
                LogUtil.i("videoPaths" + size);
                videoList.toArray(videoPaths);
                if (size > 0) {
                    videoAdapter = new PingCeRecordVideoAdapter(videoPaths, getApplicationContext());
                    videoGridview.setAdapter(videoAdapter);
                }
            } else {
                tvChangjingshipin.setVisibility(View.GONE);
                layoutShipin.setVisibility(View.GONE);
            }

            // Audio rows are shown in a vertical RecyclerView. Their clicks come back to onClick
            // with the row position as the view tag.
            if (audioList.size() > 0) {
                tvLuyin.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.VISIBLE);
                com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2 recordRecycleAdapter =
                        new com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2(audioList, getApplicationContext());
                recordRecycleAdapter.setOnClick(this::onClick);
                listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                listview.setAdapter(recordRecycleAdapter);
            } else {
                tvLuyin.setVisibility(View.GONE);
                llContainer.setVisibility(View.GONE);
            }

        });
    }

    private void initData() {
        reportItemId = getIntent().getStringExtra("reportItemId");
        // The request body is a sorted map holding the single key "reportItemID".
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("reportItemID", reportItemId);
        // The session id is appended to the URL as a ";jsessionid=" path parameter rather than
        // sent as a cookie.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL +
                        Contant.APP_REPORT_INFO + ";jsessionid="
                        + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(),
                reqBody, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept as a string and parsed
                        // from that.
                        String responseEntity = response.body().string();
                        Log.i("11111111111", responseEntity);
                        try {
                            JSONObject jsonObject = new JSONObject(responseEntity);
                            // Only code 200 is treated as success. Any other code shows the
                            // server's "message" as a long toast on the UI thread.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject result = jsonObject.optJSONObject("result");
                                // The raw result JSON is stored in the application-wide cache
                                // under the item id before it is parsed for display.
                                MyApplication.acache.put(reportItemId, result);
                                analyticData(result);
                            } else {
                                runOnUiThread(() -> Toast.makeText(getApplicationContext(),
                                        jsonObject.optString("message"), Toast.LENGTH_LONG).show());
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


    @OnClick({R.id.back, R.id.shangbao, R.id.layout_container,R.id.ll_container})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_container:

                break;
            case R.id.layout_container:
                break;
            case R.id.back:
                // The back arrow and the shangbao button both just finish the screen. Player and
                // timer cleanup is then left to onDestroy.
                finish();
                break;
            case R.id.shangbao:
                finish();
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // The audio adapter stores the row position as an Integer tag on the play button. Any
        // other tag is ignored.
        Object tag = view.getTag();
        switch (view.getId()) {
            case R.id.fab_play:
                if (null != tag && tag instanceof Integer) {
                    int i = (int) tag;
                    viewHolder = (com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2.ViewHolder)
                            listview.findViewHolderForAdapterPosition(i);
                    // Playback is attempted only when AliyunUtils.doesFileExist accepts the item's
                    // path, but the player streams the item's httpPath. Otherwise a toast is
                    // shown.
                    if (AliyunUtils.doesFileExist(this, audioList.get(i).getPath())) {
                        // initMediaPlayer runs on the first click and whenever a row other than
                        // the loaded one is clicked; playback starts once the source is prepared.
                        // Clicks on the loaded row only toggle play/pause.
                        if (isFirst || !audioList.get(i).getHttpPath().equals(playingPath)) {
                            isFirst = false;
                            currentPosition = 0;
                            initMediaPlayer(audioList.get(i).getHttpPath());
                        } else {
                            isPlayOrPause(audioList.get(i).getHttpPath());
                        }
                        // A new listener is installed on the clicked row's seekbar on every click,
                        // replacing that seekbar's previous one.
                        viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                if (null != mMediaPlayer && playingPath != null) {
                                    // Duration is converted to whole seconds, while
                                    // getCurrentPosition is in milliseconds and divided here. For
                                    // example, 95400 ms gives 95 seconds for the label.
                                    int duration = mMediaPlayer.getDuration() / 1000; // 总时长
                                    int currentP = mMediaPlayer.getCurrentPosition(); // 已播放时间
                                    viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentP / 1000));
                                    viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));
                                }

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                isSeekBarChanging = true;
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                isSeekBarChanging = false;
                                if (null != mMediaPlayer && playingPath != null) {
                                    // Progress is in milliseconds, because isPlayOrPause sets the
                                    // seekbar max to getDuration(), so it can go straight to
                                    // seekTo.
                                    mMediaPlayer.seekTo(seekBar.getProgress());  //从拖动位置播放
                                    int currentTime = mMediaPlayer.getCurrentPosition(); // 已播放时间
                                    viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentTime / 1000));
                                }
                            }
                        });
                    } else {
                        PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                    }

                }
                break;
        }
    }

    /**
     * Points the shared player at a new source and fills in the row's time labels. reset() brings
     * the player back to the idle state, which setDataSource requires. prepareAsync() loads the
     * source in the background; once prepared, the labels are filled in and playback starts.
     */
    private void initMediaPlayer(String path) {
        // Cleared first so that the seekbar listener and timer stop querying the player until the
        // new source is prepared.
        playingPath = null;
        if (null == mMediaPlayer) {
            Log.i("Novate", "mediaPlayer 为空");
            mMediaPlayer = new MediaPlayer();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener. The reset leaves the player idle and ready for the next
            // initMediaPlayer.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                playingPath = null;
                return true;
            });
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            // Registered before prepareAsync so that the callback cannot be missed.
            mMediaPlayer.setOnPreparedListener(mp -> {
                playingPath = path;
                int duration = mMediaPlayer.getDuration() / 1000; // 总时长
                int currentPosition = mMediaPlayer.getCurrentPosition(); // 已播放时间
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPosition / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));
                // The player is prepared but not playing here, so isPlayOrPause takes its start
                // branch. onClick has already set currentPosition to 0, so playback starts from
                // the beginning.
                isPlayOrPause(path);
            });
            mMediaPlayer.prepareAsync();  // 准备
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the shared player. Pausing saves the position; resuming seeks back to it and then
     * clears it. Every resume replaces any earlier Timer with a new one that pushes the position in
     * milliseconds to the seekbar once a second on the UI thread, unless the user is dragging.
     */
    public void isPlayOrPause(String httpPath) {
        // Playing leads to pause, and prepared-but-not-playing leads to start. A null player skips
        // both branches.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
            mMediaPlayer.pause();
            // The position is saved in milliseconds. For example, a pause at 42000 ms is seeked
            // back to 42000 on the next resume, and currentPosition then returns to 0.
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
            int duration = mMediaPlayer.getDuration(); // 总时长
            // Sets the seekbar scale to milliseconds, so progress and seekTo values match
            // directly.
            viewHolder.seekbar.setMax(duration);
            // Cancelling the old Timer keeps only one task pushing progress, even after many
            // resumes or row switches.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        if (!isSeekBarChanging) {
                            if (null != mMediaPlayer && playingPath != null) {
                                // The check runs inside the UI-thread post, so a player released
                                // after the tick was queued is seen as null and skipped.
                                viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
        // Re-registered on every toggle. At the end of a track it rewinds to 0 and shows the play
        // icon, so the next click on the same row starts again from the beginning.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(0);
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            }
        });
    }

    /**
     * @param currentTime 当前播放的时间（秒）
     * @return 返回格式化的时间
     */
    public String calculateTime(int currentTime) {
        String time;
        // Formats seconds as mm:ss, padding minutes and seconds under 10 with a zero. For example,
        // 125 gives "02:05", 600 gives "10:00" and 7 gives "00:07". The whole-minute and other
        // branches build the same strings.
        if (currentTime >= 60) {
            //整分钟
            if (currentTime % 60 == 0) {
                //如果分钟小于10 就在前面拼接“0”
                if (currentTime / 60 >= 0 && currentTime / 60 < 10) {
                    //如果秒钟小于10  就在前面拼接"0"
                    if (currentTime % 60 >= 0 && currentTime % 60 < 10) {
                        time = "0" + (currentTime / 60) + ":0" + (currentTime % 60);
                    } else {
                        time = "0" + (currentTime / 60) + ":" + (currentTime % 60);
                    }
                } else {
                    //如果秒钟小于10  就在前面拼接"0"
                    if (currentTime % 60 >= 0 && currentTime % 60 < 10) {
                        time = (currentTime / 60) + ":0" + (currentTime % 60);
                    } else {
                        time = (currentTime / 60) + ":" + (currentTime % 60);
                    }
                }
            } else {
                //如果分钟小于10 就在前面拼接“0”
                if (currentTime / 60 >= 0 && currentTime / 60 < 10) {
                    //如果秒钟小于10  就在前面拼接"0"
                    if (currentTime % 60 >= 0 && currentTime % 60 < 10) {
                        time = "0" + (currentTime / 60) + ":0" + (currentTime % 60);
                    } else {
                        time = "0" + (currentTime / 60) + ":" + (currentTime % 60);
                    }
                } else {
                    //如果秒钟小于10  就在前面拼接"0"
                    if (currentTime % 60 >= 0 && currentTime % 60 < 10) {
                        time = (currentTime / 60) + ":0" + (currentTime % 60);
                    } else {
                        time = (currentTime / 60) + ":" + (currentTime % 60);
                    }
                }
            }
            return time;
        }
        //如果时间小于60
        if (currentTime < 60) {
            //如果时间小于10
            if (currentTime >= 0 && currentTime < 10) {
                time = "00:0" + currentTime;
            } else {
                time = "00:" + currentTime;
            }
            return time;
        }
        return null;
    }

    //监听回退按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is handled here. Every other key goes to the default handling.
        switch (keyCode) {

            // The hardware back key stops and releases the player and cancels the timer before
            // finishing. onViewClicked finishes and leaves this to onDestroy.
            case KeyEvent.KEYCODE_BACK:
                if (mMediaPlayer != null) {
                    Log.i("11111111111", "onKeyDown: laiguo");
                    if (playingPath != null) {
                        // stop() is called only once a source has been prepared. After a reset or
                        // an error the player is idle, and stop() is not a valid call in that
                        // state.
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;

                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                finish();
                return false;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and the player is released and set to null. Any tick already
        // posted then finds a null player and does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
