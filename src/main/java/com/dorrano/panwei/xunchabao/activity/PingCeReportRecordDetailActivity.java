/*
 * Shows the details of one report item and plays its audio clips. onCreate binds the views and
 * calls initData, which posts the item id to the report-info endpoint with the session id, caches
 * the returned result under that id and passes it to analyticData. analyticData maps the JSON into
 * a ReportItemInfo and, on the UI thread, fills the text fields and shows or hides the scene
 * question, picture grid, video grid and audio list according to their content. Taps on an audio
 * row's play button arrive in onClick, which drives one shared MediaPlayer through initMediaPlayer
 * and isPlayOrPause, while a Timer copies the play position into that row's seek bar. The back key
 * and onDestroy release the player and the timer.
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
 * Implements View.OnClickListener so the audio row adapter can send its play-button clicks here
 * through setOnClick(this::onClick).
 */
public class PingCeReportRecordDetailActivity extends AppCompatActivity implements View.OnClickListener {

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
    private PingCeWaitGridAdapter adapter;
    private ReportItemInfo reportItem;
    /**
     * Form fields for the report request; the ConcurrentSkipListMap keeps its keys in sorted
     * order.
     */
    private Map<String, String> reqBody;
    private String reportItemId;

    private RecordRecycleAdapter2 recordRecycleAdapter;
    private List<RecordingItem> records;
    /**
     * Case audio files from the report; onClick indexes this list by the row's Integer tag, so the
     * adapter's rows must follow this list's order.
     */
    List<File> audioList;
    List<File> videoInfoList;
    List<RecordingItem> list;
    private PingCeRecordVideoAdapter videoAdapter;
    /**
     * One player shared by all rows. It is created in initMediaPlayer and set back to null by the
     * back key or onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private Timer timer;
    /**
     * Position in milliseconds saved on pause and sought to on the next resume; 0 means resume
     * without seeking.
     */
    private int currentPosition;
    /**
     * The row tapped last. The prepared, progress, timer and completion callbacks all write to
     * this holder, so tapping another row sends them to that row.
     */
    private com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2.ViewHolder viewHolder;
    /**
     * True while the user drags the seek bar, so the timer does not move the thumb under the
     * finger.
     */
    private boolean isSeekBarChanging;
    /**
     * isFirst forces a load on the first tap. playingPath is the http path loaded in the player
     * and is cleared on load errors so the next tap reloads. isPrepared is set only by the
     * prepared listener and gates toggling and stop().
     */
    private boolean isFirst = true;
    private String playingPath;
    private boolean isPrepared;
    List<Picture> casePictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind because the binding looks views up in
        // the window's decor view, and initData runs last so the fields exist before its callback
        // touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_ce_report_record_detail);
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);
        initData();

    }
    /**
     * Called on the network callback thread. The org.json object is converted to fastjson through
     * its string form and then mapped to ReportItemInfo; all view work is posted with
     * runOnUiThread.
     */
    private void analyticData(JSONObject jsonObject) {
        reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString()), ReportItemInfo.class);
        runOnUiThread(() -> {
            description.setText(reportItem.getDescription());
            name.setText(reportItem.getDataIndex().getDataIndexName());
            answer.setText(reportItem.getAnswer());
            casePictures = reportItem.getCasePictures();
            /**
             * 将场景的问题和答案填值
             */
            String title = reportItem.getDataIndexCodeTwoName();
            // The literal "null" is handled as missing too, so a title of "null", "" or null hides
            // both scene views.
            if (title == null || title.equals("") || title.equals("null")) {
                tvChangjingwenti.setVisibility(View.GONE);
                layoutChangjing.setVisibility(View.GONE);
            } else {
                tvChangjingwenti.setVisibility(View.VISIBLE);
                layoutChangjing.setVisibility(View.VISIBLE);
                changjingdaan.setText(title);
            }
            // When casePictures is null, neither branch runs and the picture views keep their
            // layout visibility.
            if (casePictures != null) {
                if (casePictures.size() > 0) {
                    tvChangjingzhaopian.setVisibility(View.VISIBLE);
                    layoutPicture.setVisibility(View.VISIBLE);
                    List<String> list = new ArrayList<>();
                    // Builds the String[] of http paths that the grid adapter takes; with size() >
                    // 0, paths is never empty here.
                    for (int i = 0; i < casePictures.size(); i++) {
                        Picture picture = reportItem.getCasePictures().get(i);
                        list.add(picture.getHttpPath());
                    }
                    String[] paths = new String[list.size()];
                    list.toArray(paths);
                    if (paths.length > 0) {
                        adapter = new PingCeWaitGridAdapter(paths, getApplicationContext());
                        imageGridview.setAdapter(adapter);
                    }
                } else {
                    tvChangjingzhaopian.setVisibility(View.GONE);
                    layoutPicture.setVisibility(View.GONE);
                }
            }

            // Both lists are read without a null check, so the response is expected to carry them,
            // even when they are empty.
            audioList = reportItem.getCaseAudioList();
            videoInfoList = reportItem.getCaseVideoList();
            LogUtil.i("videoInfoList" + videoInfoList.size());
            if (videoInfoList.size() > 0) {
                tvChangjingshipin.setVisibility(View.VISIBLE);
                layoutShipin.setVisibility(View.VISIBLE);
                List<String> videoList = new ArrayList<>();
                for (int i = 0; i < videoInfoList.size(); i++) {
                    File data = reportItem.getCaseVideoList().get(i);
                    videoList.add(data.getHttpPath());
                }
                LogUtil.i("videoList" + videoList.size());
                String[] videoPaths = new String[videoList.size()];
                LogUtil.i("videoPaths" + videoPaths.length);
                videoList.toArray(videoPaths);
                if (videoPaths.length > 0) {
                    videoAdapter = new PingCeRecordVideoAdapter(videoPaths, getApplicationContext());
                    videoGridview.setAdapter(videoAdapter);
                }
            } else {
                tvChangjingshipin.setVisibility(View.GONE);
                layoutShipin.setVisibility(View.GONE);
            }
            if (audioList.size() > 0) {
                tvLuyin.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.VISIBLE);
                // This row adapter comes from the adapter package, not the imported audio one; it
                // gets the same audioList that onClick indexes.
                com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2 recycleAdapter = new com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2(audioList, getApplicationContext());

                recycleAdapter.setOnClick(this::onClick);
                listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                listview.setAdapter(recycleAdapter);
            } else {
                tvLuyin.setVisibility(View.GONE);
                llContainer.setVisibility(View.GONE);
            }
        });
    }

    private void initData(){
        // The intent extra is "reportItemId" but the request field is "reportItemID".
        reportItemId = getIntent().getStringExtra("reportItemId");
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("reportItemID", reportItemId);
        // The session id is sent as a ";jsessionid=" path parameter appended to the URL, not as a
        // cookie.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_REPORT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // Runs off the UI thread, so every toast and view update below goes through
                // runOnUiThread; the body can be read only once.
                String json = response.body().string();
                Log.i("11111111111", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The status checked is the JSON "code" field, not the HTTP status. On 200 the
                    // result is cached in MyApplication.acache under the item id before it is
                    // rendered; any other code shows the server's "message".
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        MyApplication.acache.put(reportItemId, result);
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
                    // A malformed body lands here and shows a toast instead of rendering.
                    e.printStackTrace();
                    runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), "数据解析失败"));
                }
            }

            // Network failure shows a message, and the screen keeps its layout defaults.
            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), "网络请求失败"));
            }
        });
    }


    @OnClick({R.id.back, R.id.shangbao, R.id.layout_container, R.id.ll_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.shangbao:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object tag = v.getTag();
        switch (id) {
            case R.id.fab_play:
                if (tag != null && tag instanceof Integer) {

                    int position = (int) tag;

                    // The row is looked up by adapter position, so it matches the tag even after
                    // rows have scrolled off screen.
                    viewHolder = (com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2.ViewHolder)
                            listview.findViewHolderForAdapterPosition(position);
                    // Existence is checked on the item's path through AliyunUtils, while playback
                    // loads its http path; if the check fails, a toast is shown and the player is
                    // left alone.
                    if (AliyunUtils.doesFileExist(this,audioList.get(position).getPath())==true) {
                        // initMediaPlayer runs on the first tap and whenever another row is tapped;
                        // it starts playback once prepared. Later taps on the same row toggle it.
                        String path = audioList.get(position).getHttpPath();
                        if (isFirst || !path.equals(playingPath)) {
                            isFirst = false;
                            playingPath = path;
                            currentPosition = 0;
                            initMediaPlayer(path);
                        } else if (isPrepared) {
                            isPlayOrPause(path);
                        }
                        // The listener is attached again on every tap so it reports to the row
                        // just tapped. Progress values are milliseconds because the seek bar max
                        // is set to getDuration(); for a 125000 ms clip, total is 125 and the
                        // label reads "02:05".
                        viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                                if (mMediaPlayer != null) {
                                    int total = mMediaPlayer.getDuration() / 1000;   //获取总的播放时间
                                    int currentPosition = mMediaPlayer.getCurrentPosition();  //获取当前播放时间
                                    viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPosition / 1000));
                                    viewHolder.file_length_text_view.setText(PWUtils.calculateTime(total));
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                isSeekBarChanging = true;   //按着seekbar时取消跟随seekbar实时更新进度条
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                isSeekBarChanging = false;  //松开seekbar时恢复跟随实时更新进度条
                                if (mMediaPlayer != null) {
                                    // The progress is passed to seekTo unchanged because the seek
                                    // bar and the player both count in milliseconds.
                                    mMediaPlayer.seekTo(seekBar.getProgress());//实现用户拖动滚动条时音乐随之而变化进度
                                    int currentPosition = mMediaPlayer.getCurrentPosition();  //获取当前播放时间
                                    viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPosition / 1000));
                                }
                            }
                        });
                    } else {
                        PWUtils.makeToast(getApplicationContext(), "此文件损坏");
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * The player is made on first use. Each call resets it, sets the source and calls
     * prepareAsync(), so an http path is loaded off the UI thread. The duration is read and playback starts once the player is prepared.
     */
    private void initMediaPlayer(String path) {
        // Returning true from the error listener marks the error as handled, so MediaPlayer does
        // not go on to call the completion listener.
        if (mMediaPlayer == null) {
            Log.i("Novate", "mediaPlayer 为空");
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playingPath = null;
                PWUtils.makeToast(getApplicationContext(), "音频加载失败");
                return true;
            });
        }
        try {
            // reset() returns a reused player to the idle state, where setDataSource is allowed
            // again; isPrepared stays false until the prepared callback runs.
            mMediaPlayer.reset();
            isPrepared = false;
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                int total = mp.getDuration() / 1000;   //获取总的播放时间
                int currentPosition = mp.getCurrentPosition();  //获取当前播放时间
                // A newly prepared player is not playing, so the isPlayOrPause call below takes
                // the start branch and begins playback.
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPosition / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(total));
                isPlayOrPause(path);
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            playingPath = null;
            PWUtils.makeToast(getApplicationContext(), "音频加载失败");
        }
    }

    /**
     * Toggles the shared player. If it is playing, it pauses, saves the position and shows the
     * play icon. Otherwise it seeks to any saved position, starts, shows the pause icon and
     * restarts the progress timer.
     */
    public void isPlayOrPause(String path) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {

            Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");

            mMediaPlayer.pause();
            // Saved in milliseconds for the next resume, for example 42000 after pausing at 0:42.
            currentPosition = mMediaPlayer.getCurrentPosition();
            viewHolder.fab_play.setImageResource(R.drawable.bofang);
        } else if (mMediaPlayer != null) {
            if (!(mMediaPlayer.isPlaying())) {
                Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
                // Resuming from 42000 calls seekTo(42000) and clears the saved value, so a fresh
                // start does not seek.
                if (currentPosition > 0) {
                    mMediaPlayer.seekTo(currentPosition);
                    currentPosition = 0;
                }
                mMediaPlayer.start();
                viewHolder.fab_play.setImageResource(R.drawable.zanting);
                int total = mMediaPlayer.getDuration();//获取音频文件的总时间
                // The max is the duration in milliseconds, the same unit the timer feeds in
                // through getCurrentPosition().
                viewHolder.seekbar.setMax(total);

                // A new Timer is created on every resume after the previous one is cancelled. It
                // fires immediately and then every 1000 ms, reads the player on the UI thread, and
                // skips while the user drags so the thumb does not jump.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();//需要获取当前音乐文件的播放进度
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                            if (isSeekBarChanging == false && mMediaPlayer != null) {
                                viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                            }
                        });
                    }
                }, 0, 1000);
            }
        }
        // Set on every toggle. When a clip ends, the player rewinds to 0 and the row shows the
        // play icon again, so the next tap starts from the beginning.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            }
        });
    }
    /**
     * Formats whole seconds as mm:ss with zero padding: 125 gives minute 2 and second 5, so
     * "02:05"; 45 gives "00:45"; 7 gives "00:07"; 600 gives "10:00". Minutes are not capped, so
     * 6000 gives "100:00".
     */
    public String calculateTime(int time) {
        if (time >= 60) {
            int minute = time / 60;
            int second = time % 60;
            if (minute >= 0  && minute < 10) {
                if (second >= 0  && second < 10) {
                    return "0" + minute + ":0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if (second >= 0  && second < 10) {
                    return minute + ":0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            if (time >= 0  && time < 10) {
                return "00:0" + time;
            } else {
                return "00:" + time;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMediaPlayer!=null){
                Log.i("11111111111", "onKeyDown: laiguo");
                if (isPrepared) mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer=null;
            }
            if (timer != null) {
                timer.cancel();
                timer =null;
            }
            finish();
            return false;
        }
            return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the player is released so no further task is scheduled to
        // read a released player.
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
