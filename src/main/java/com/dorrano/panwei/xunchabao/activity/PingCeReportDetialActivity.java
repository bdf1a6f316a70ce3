/*
 * Shows one saved evaluation record passed in through the intent: its text fields, a picture grid,
 * a video grid and a list of audio clips, with each of the three media sections hidden when its
 * '&'-separated path string is null or empty. Taps on audio rows reach onClick, which loads the
 * tapped clip into one shared MediaPlayer through initMediaPlayer and then toggles it through
 * isPlayOrPause. A Timer moves that row's seek bar once a second unless a drag flag holds it off.
 * For one stored monitor type, a local database query fills a scene question label. On destroy,
 * releasePlayer stops the timer and frees the player.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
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

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCeRecordVideoAdapter;
import com.dorrano.panwei.xunchabao.adapter.PingCeWaitGridAdapter;
import com.dorrano.panwei.xunchabao.audio.RecordRecycleAdapter2;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PingCeReportDetialActivity extends AppCompatActivity implements View.OnClickListener {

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

    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;

    @BindView(R.id.changjingwenti)
    TextView changjingwenti;
    @BindView(R.id.changjingwentidaan)
    TextView changjingwentidaan;
    @BindView(R.id.img_luyin)
    ImageView imgLuyin;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.time)
    TextView time;

    private PingCeWaitGridAdapter adapter;

    private PingCeRecordVideoAdapter videoAdapter;

    /**
     * Built from the audio path string in initData; onClick indexes it with the row tag, so its
     * order must match the adapter rows.
     */
    private List<RecordingItem> records;
    private MediaPlayer mMediaPlayer; //播放对象
    private RecordRecycleAdapter2 recordRecycleAdapter;
    private PingCeChildEntity pingCeChildEntity;
    private List<DataIndexInfo> dataIndexInfoList;

    private Timer timer;
    /**
     * Holder of the row tapped last; the player, the timer task, the seek bar listener and the
     * completion listener all write their updates to this row.
     */
    private RecordRecycleAdapter2.ViewHolder viewHolder;
    /**
     * Pause point in milliseconds, saved on pause and restored before the next start; it is set to
     * 0 when a different clip is loaded so an old pause point is not applied to the new file.
     */
    private int currentPosition;
    /**
     * The first play tap, or a tap on a different clip, loads that file into the player. A tap on
     * the clip already loaded toggles play and pause on the prepared source.
     */
    private boolean isFist = true; //标记是否第一次播放
    /**
     * Path currently loaded in the player; null after releasePlayer.
     */
    private String playingPath;
    private boolean isSeekBarChanging;//互斥变量，防止定时器与SeekBar拖动时进度冲突
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_ce_report_detial);
        // Must run before initData, which writes into the bound views.
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);
        initData();

    }

    @Override
    protected void onDestroy() {
        // Runs before super so the timer and player are freed while the activity still exists.
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (timer != null) {
            // Cancelling and nulling the timer stops ticks that would otherwise read a released
            // player.
            timer.cancel();
            timer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // With playingPath null, the next tap's equals test fails, so that tap reloads the file
        // instead of toggling a released player.
        playingPath = null;
    }

    private void initData() {
        // The record arrives serialized under the key "pingCeChildEntity", and every section below
        // reads from it.
        pingCeChildEntity = (PingCeChildEntity) getIntent().getSerializableExtra("pingCeChildEntity");
        name.setText(pingCeChildEntity.getName());

        answer.setText(pingCeChildEntity.getAnswer());

        description.setText(pingCeChildEntity.getDescription());

        String localPath_pic = pingCeChildEntity.getLocalPath_pic();
        if (localPath_pic != null && !localPath_pic.equals("")) {
            tvChangjingzhaopian.setVisibility(View.VISIBLE);
            layoutPicture.setVisibility(View.VISIBLE);
            // Paths are joined by '&'; for example "a.jpg&b.jpg" gives two grid items.
            String[] img_paths = localPath_pic.split("&");
            adapter = new PingCeWaitGridAdapter(img_paths, this);
            imageGridview.setAdapter(adapter);

        } else {
            tvChangjingzhaopian.setVisibility(View.GONE);
            layoutPicture.setVisibility(View.GONE);
        }
        String localPath_video = pingCeChildEntity.getLocalPath_video();
        if (localPath_video != null && !localPath_video.equals("")) {
            tvChangjingshipin.setVisibility(View.VISIBLE);
            layoutShipin.setVisibility(View.VISIBLE);
            String[] video_paths = localPath_video.split("&");
            videoAdapter = new PingCeRecordVideoAdapter(video_paths, this);
            videoGridview.setAdapter(videoAdapter);
        } else {
            tvChangjingshipin.setVisibility(View.GONE);
            layoutShipin.setVisibility(View.GONE);
        }
        String localPath_audio = pingCeChildEntity.getLocalPath_audio();
        if (localPath_audio != null && !localPath_audio.equals("")) {
            tvLuyin.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
            String[] audio_paths = localPath_audio.split("&");
            // A string of only separators such as "&" splits to an empty array, so no adapter is
            // set even though the section stays visible.
            if (audio_paths.length > 0) {
                records = new ArrayList<>();
                for (int i = 0; i < audio_paths.length; i++) {
                    RecordingItem record = new RecordingItem();
                    record.setFilePath(audio_paths[i]);
                    records.add(record);
                }
                recordRecycleAdapter = new RecordRecycleAdapter2(records, getApplicationContext());
                listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // Play button taps in the adapter are routed to this activity's onClick.
                recordRecycleAdapter.setOnClick(PingCeReportDetialActivity.this::onClick);
                listview.setAdapter(recordRecycleAdapter);
            }
        } else {
            tvLuyin.setVisibility(View.GONE);
            llContainer.setVisibility(View.GONE);
        }

        String monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
        LogUtil.i(monitorType);
        // Calling equalsIgnoreCase on the literal keeps a null monitor type from throwing; a null
        // or unmatched type leaves both question labels as the layout defines them.
        if ("assessmentNew".equalsIgnoreCase(monitorType)) {
            changjingwenti.setVisibility(View.GONE);
            changjingwentidaan.setVisibility(View.GONE);
        } else if ("lajizhili".equalsIgnoreCase(monitorType)) {
            try {
                // Selects index entries whose code starts with "02" and whose project id equals
                // the record's value4.
                dataIndexInfoList = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).
                        where("dataIndexCode", "like", "02%").and("projectId", "=", pingCeChildEntity.getValue4()));
                LogUtil.i(pingCeChildEntity.getValue4());
                if (dataIndexInfoList.size() > 0) {
                    changjingwenti.setVisibility(View.VISIBLE);
                    changjingwentidaan.setVisibility(View.VISIBLE);
                    changjingwentidaan.setText(pingCeChildEntity.getDataIndexCodeTwo());
                    for (int i = 0; i < dataIndexInfoList.size(); i++) {
                        // The entry with a two-character code is treated as the top-level
                        // question: its name becomes the label and it is removed. The loop breaks
                        // right after the removal, so the shifted indexes are never read.
                        if (dataIndexInfoList.get(i).getDataIndexCode().length() == 2) {
                            changjingwenti.setText("场景题:" + "(" + dataIndexInfoList.get(i).getDataIndexName() + ")");
                            dataIndexInfoList.remove(i);
                            break;
                        }
                    }
                    if (dataIndexInfoList.size() > 0) {
                        String[] dataIndexNames = new String[dataIndexInfoList.size()];
                        String[] dataIndexCodes = new String[dataIndexInfoList.size()];
                        for (int j = 0; j < dataIndexInfoList.size(); j++) {

                            dataIndexNames[j] = dataIndexInfoList.get(j).getDataIndexName();

                            dataIndexCodes[j] = dataIndexInfoList.get(j).getDataIndexCode();
                            LogUtil.i("name" + dataIndexInfoList.get(j).getDataIndexName() + "code" + dataIndexInfoList.get(j).getDataIndexCode());
                        }
                    }
                } else {
                    changjingwenti.setVisibility(View.GONE);
                    changjingwentidaan.setVisibility(View.GONE);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Four views are routed here, but only the back case has a branch, and it closes the screen.
     */
    @OnClick({R.id.back, R.id.shangbao, R.id.ll_container, R.id.layout_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // The adapter stores the row's adapter position as the tag of the play button.
        Object tag = view.getTag();
        switch (view.getId()) {
            case R.id.fab_play:
                if (tag != null) {
                    if (tag instanceof Integer) {

                        int index = (int) tag;

                        // The holder is looked up by adapter position, so the tag index matches
                        // it wherever the list is scrolled.
                        viewHolder = (RecordRecycleAdapter2.ViewHolder) listview.findViewHolderForAdapterPosition(index);

                        // A clip is reloaded on the first tap, or when the tapped path differs
                        // from the loaded one. For example, tapping row 1 while row 0 is loaded
                        // resets the pause point and prepares row 1's file.
                        if (isFist || !records.get(index).getFilePath().equals(playingPath)) {
                            isFist = false;
                            playingPath = records.get(index).getFilePath();
                            currentPosition = 0;
                            initMediaPlayer(records.get(index).getFilePath());
                        }
                        // A freshly prepared player is not playing, so this call starts it; a
                        // second tap on the same row pauses it.
                        isPlayOrPause(records.get(index).getFilePath());
                        // The listener is replaced on every tap so that it updates the row just
                        // tapped.
                        viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                if (mMediaPlayer == null) return;
                                int musicLength = mMediaPlayer.getDuration();
                                // The duration is in milliseconds and is shown in seconds; for
                                // example, 95000 gives 95, which is shown as "01:35".
                                int time1 = musicLength / 1000;
                                int currentPosition = mMediaPlayer.getCurrentPosition();
                                viewHolder.current_progress_text_view.setText(calculateTime(currentPosition / 1000));
                                viewHolder.file_length_text_view.setText(calculateTime(time1));

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                // While this flag is set, the timer task skips its update so it
                                // does not fight the user's drag.
                                isSeekBarChanging = true;
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                isSeekBarChanging = false;
                                if (mMediaPlayer == null) return;
                                //跳转到手动拖动到的进度
                                mMediaPlayer.seekTo(seekBar.getProgress());
                                viewHolder.current_progress_text_view.setText(calculateTime(mMediaPlayer.getCurrentPosition() / 1000));
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Loads the file into the shared player and shows 0 and the duration on the tapped row. A
     * missing file loads nothing; isPlayOrPause then shows the not-found toast.
     */
    private void initMediaPlayer(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {

            if (mMediaPlayer == null) {
                Log.i("11111111111111", "mediaPlayer 为空");
                mMediaPlayer = new MediaPlayer();

                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    // prepare is synchronous, so the duration can be read right after it.
                    mMediaPlayer.prepare();   //准备播放

                } catch (IOException e) {
                    e.printStackTrace();
                    // On a load failure, the player and timer are freed and playingPath is
                    // cleared; the following isPlayOrPause call then finds no player and does
                    // nothing.
                    releasePlayer();
                    return;
                }
                int time = mMediaPlayer.getDuration() / 1000;
                int currentPosition = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(calculateTime(currentPosition / 1000));
                viewHolder.file_length_text_view.setText(calculateTime(time));

            } else {

                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    mMediaPlayer.prepare();  //准备播放
                } catch (IOException e) {
                    e.printStackTrace();
                    releasePlayer();
                    return;
                }
                int time = mMediaPlayer.getDuration() / 1000;
                int currentPosition = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(calculateTime(currentPosition / 1000));
                viewHolder.file_length_text_view.setText(calculateTime(time));
            }

        }
    }

    /**
     * 判断播放还是暂停
     */
    public void isPlayOrPause(String file_path) {

        // Re-checks the file so that a tap on a missing file shows a toast instead of playing the
        // previous clip.
        File file = new File(file_path);
        if (file.exists()) {
            if ((mMediaPlayer != null) && mMediaPlayer.isPlaying()) {
                Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
                mMediaPlayer.pause();
                if (timer != null) {
                    timer.cancel();
                }
                // Saves the pause point so the next start resumes there.
                currentPosition = mMediaPlayer.getCurrentPosition();
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            } else if ((mMediaPlayer != null) && !mMediaPlayer.isPlaying()) {
                Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
                // Resumes from the saved point once, then clears it so a later start does not seek
                // again.
                if (currentPosition > 0) {
                    mMediaPlayer.seekTo(currentPosition);
                    currentPosition = 0;
                }
                mMediaPlayer.start();
                viewHolder.fab_play.setImageResource(R.drawable.zanting);
                int time1 = mMediaPlayer.getDuration();
                // The seek bar max is set to the duration in milliseconds so that the timer can
                // pass the player position straight to setProgress.
                viewHolder.seekbar.setMax(time1);
                if (timer != null) {
                    timer.cancel();
                }
                // A cancelled java.util.Timer cannot be scheduled again, so each start creates a
                // new one.
                timer = new Timer();
                // The task runs on the Timer's own thread with no initial delay and a period of
                // 1000 ms.
                timer.schedule(new TimerTask() {// 开启定时更新滑动条进度任务
                    @Override
                    public void run() {
                        if (!isSeekBarChanging && mMediaPlayer != null) {
                            viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                        }
                    }
                }, 0, 1000);// 每一秒的刷新频率
            }

            if (mMediaPlayer != null) mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion, the player rewinds to the start and the row shows the play
                    // icon, so the next tap plays the clip from the beginning.
                    mp.seekTo(0);
                    viewHolder.fab_play.setImageResource(R.drawable.bofang);
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "您要播放的文件不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Formats whole seconds as mm:ss with zero padding. For example, 45 gives "00:45", 125 gives 2
     * minutes and 5 seconds, shown as "02:05", and 605 gives "10:05".
     */
    public String calculateTime(int seconds) {
        int minute;
        if (seconds >= 60) {
            minute = seconds / 60;

            if (minute >= 0 && minute < 10) {
                if (seconds % 60 >= 0 && seconds % 60 < 10) {
                    return "0" + minute + ":" + "0" + seconds % 60;
                } else {
                    return "0" + minute + ":" + "" + seconds % 60;
                }
            } else {
                if (seconds % 60 >= 0 && seconds % 60 < 10) {
                    return "" + minute + ":" + "0" + seconds % 60;
                } else {
                    return "" + minute + ":" + "" + seconds % 60;
                }
            }
        } else if (seconds < 60) {
            if (seconds >= 0 && seconds < 10) {
                return "00" + ":" + "0" + seconds;
            } else {
                return "00" + ":" + "" + seconds;
            }
        }
        return null;
    }


}
