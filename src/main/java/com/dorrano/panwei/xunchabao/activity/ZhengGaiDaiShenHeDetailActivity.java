/*
 * Shows one rectification report item for reading and plays its audio clips. onCreate binds the
 * views and calls initView, which reads a ReportItemInfo and a status string from the launching
 * Intent, fills the text fields and the picture, video and audio lists, and shows the edit button
 * unless the status is "done". A tap on a clip's play button reaches onClick, which finds that
 * row's view holder and stores it in viewHolder for the shared MediaPlayer to write through.
 * initMediaPlayer loads the file, and isPlayOrPause switches between playing and paused and runs a
 * Timer that moves the row's seek bar once a second. onDestroy stops the timer and releases the
 * player.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.MyGridViewAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyGridViewAdapter2;
import com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2;
import com.dorrano.panwei.xunchabao.modle.File;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZhengGaiDaiShenHeDetailActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.xiugai)
    Button xiugai;
    @BindView(R.id.result1)
    TextView result1;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.et_description)
    TextView etDescription;
    @BindView(R.id.gridview_pic)
    MyGridView gridviewPic;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.reason)
    TextView reason;

    /**
     * Item passed in under "reportItem". It is also sent on unchanged to the edit screen.
     */
    private ReportItemInfo reportItemInfo;
    /**
     * Holds whichever picture adapter was built last, so the case-picture adapter replaces the
     * maintenance one here.
     */
    private MyGridViewAdapter adapter;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.beizhu)
    TextView beizhu;
    @BindView(R.id.gridview_picture)
    MyGridView gridviewPicture;
    @BindView(R.id.gridview_video)
    MyGridView gridviewVideo;
    @BindView(R.id.listview)
    RecyclerView listview;
    /**
     * Case audio files; the integer tag on a row's play button indexes into this list.
     */
    private List<File> soundList;
    /**
     * The running timer is cancelled before a new one is made, so at most one of them ticks at a
     * time.
     */
    private Timer timer;

    private boolean isSeekBarChanging;//互斥变量，防止进度条与定时器冲突。
    /**
     * Milliseconds saved by the pause branch; set back to 0 once it has been sought to on resume.
     */
    private int currentPosition;//当前音乐播放的进度

    /**
     * One player shared by all audio rows. It is null until the first tap, and again after an
     * IOException or onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Row most recently tapped. The prepared, completion and seek-bar callbacks and the timer all
     * write through this field, so they update whichever row was tapped last.
     */
    private RecordRecycleAdapter2.ViewHolder viewHolder;

    /**
     * Stays true until the first play tap has been handled.
     */
    private boolean isFirst = true;
    /**
     * Status from the Intent; it sets the edit button's visibility and is sent on to the edit
     * screen.
     */
    private String rectificationStatu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the layout already inflated, and initView relies on the fields it
        // binds.
        setContentView(R.layout.activity_zheng_gai_dai_shen_he_detail);
        ButterKnife.bind(this);

        ActivityUtil.getInstance().addActivity(this);
        initView();
    }

    private void initView() {

        reportItemInfo = (ReportItemInfo) getIntent().getSerializableExtra("reportItem");

        rectificationStatu = getIntent().getStringExtra("rectificationStatu");

        // A status outside these four cases leaves the edit button as the layout defines it.
        switch (rectificationStatu) {//wait待整改，reject未通过，waitaudit待审核，done已完成
            case "wait"://待整改
            case "waitaudit"://待审核
            case "reject"://未通过
                xiugai.setVisibility(View.VISIBLE);
                break;
            case "done"://已完成
                xiugai.setVisibility(View.GONE);
                break;
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no item in the Intent, nothing below runs: the fields keep their layout text and
        // the edit button gets no click listener.
        if (reportItemInfo != null) {

            result.setText(reportItemInfo.getRectificationWay());
            etDescription.setText(reportItemInfo.getRectificationResult());
            List<Picture> maintainPictures = reportItemInfo.getMaintainPictures();
            if (maintainPictures != null) {
                if (maintainPictures.size() > 0) {
                    //对存储图片的集合进行升序排序
                    Collections.sort(maintainPictures, new Comparator<Picture>() {
                        @Override
                        public int compare(Picture o1, Picture o2) {
                            return o1.getSorted().compareTo(o2.getSorted());//升序
                        }
                    });
                    adapter = new MyGridViewAdapter(ZhengGaiDaiShenHeDetailActivity.this, maintainPictures);//详情界面需要传
                    gridviewPic.setAdapter(adapter);
                } else {
                    // An empty or absent picture list still gets an empty adapter, so the grid
                    // always has one.
                    gridviewPic.setAdapter(new MyGridViewAdapter(ZhengGaiDaiShenHeDetailActivity.this, new ArrayList<>()));
                }
            } else {
                gridviewPic.setAdapter(new MyGridViewAdapter(ZhengGaiDaiShenHeDetailActivity.this, new ArrayList<>()));
            }

            // Area name in brackets before the index name: area "A" and index "B" give "(A)B".
            title.setText("(" + reportItemInfo.getAreaName() + ")" + reportItemInfo.getDataIndexName());
            address.setText(reportItemInfo.getAddress());
            beizhu.setText(reportItemInfo.getDescription());
            List<Picture> list = reportItemInfo.getCasePictures();
            if (list != null) {
                if (list.size() > 0) {
                    adapter = new MyGridViewAdapter(ZhengGaiDaiShenHeDetailActivity.this, list);//详情界面需要传
                    gridviewPicture.setAdapter(adapter);
                } else {
                    gridviewPicture.setAdapter(new MyGridViewAdapter(ZhengGaiDaiShenHeDetailActivity.this, new ArrayList()));
                }
            } else {
                gridviewPicture.setAdapter(new MyGridViewAdapter(ZhengGaiDaiShenHeDetailActivity.this, new ArrayList()));
            }
            soundList = reportItemInfo.getCaseAudioList();
            // Unlike the grids, a missing or empty audio list leaves the RecyclerView at its
            // layout visibility and with no adapter.
            if (soundList != null) {
                if (soundList.size() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    RecordRecycleAdapter2 adapter = new RecordRecycleAdapter2(soundList, getApplicationContext());
                    // Taps on the play button in each row are routed back to this activity's
                    // onClick.
                    adapter.setOnClick(this::onClick);
                    listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    listview.setAdapter(adapter);
                }
            }

            List<File> fileList = reportItemInfo.getCaseVideoList();
            if (fileList != null) {
                if (fileList.size() > 0) {
                    // The video grid is made visible in all three branches; with no videos it gets
                    // an empty adapter.
                    gridviewVideo.setVisibility(View.VISIBLE);
                    MyGridViewAdapter2 adapter2 = new MyGridViewAdapter2(ZhengGaiDaiShenHeDetailActivity.this, fileList);

                    gridviewVideo.setAdapter(adapter2);
                } else {
                    gridviewVideo.setVisibility(View.VISIBLE);
                    MyGridViewAdapter2 adapter2 = new MyGridViewAdapter2(ZhengGaiDaiShenHeDetailActivity.this, new ArrayList());
                    gridviewVideo.setAdapter(adapter2);
                }
            } else {
                gridviewVideo.setVisibility(View.VISIBLE);
                MyGridViewAdapter2 adapter2 = new MyGridViewAdapter2(ZhengGaiDaiShenHeDetailActivity.this, new ArrayList());
                gridviewVideo.setAdapter(adapter2);
            }
            xiugai.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) {
                // Sends the item and its status to ZhengGaiUpdateActivity, then finishes this
                // screen so it is no longer on the back stack.
                Intent intent = new Intent(ZhengGaiDaiShenHeDetailActivity.this, ZhengGaiUpdateActivity.class);
                intent.putExtra("reportItem", reportItemInfo);
                intent.putExtra("rectificationStatu", rectificationStatu);
                startActivity(intent);
                finish();
            }
            });
        }

    }

    /**
     * Creates the shared player on first use and otherwise resets it. In both cases the player is
     * loaded with path. prepareAsync() loads the source off the UI thread; its callback comes
     * through this thread's looper, so the listener set after it hears it, fills the labels and
     * starts playback. On an IOException the player is released and set to null. viewHolder must
     * already be set, because the labels are written through it.
     */
    private void initMediaPlayer(String path) {
        if (mMediaPlayer == null) {
            Log.i("Novate", "mediaPlayer 为空");
            mMediaPlayer = new MediaPlayer();
            // A load that fails leaves the player to be reset by the next tap.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> true);
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                // getDuration is in milliseconds and calculateTime takes seconds, so 95000 ms
                // becomes 95.
                int duration = mMediaPlayer.getDuration() / 1000;
                int currentPosition = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPosition / 1000));// 当前时长播放时长
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));//文件时长
                // The player is prepared but not yet started, so isPlayOrPause takes its start
                // branch.
                isPlayOrPause();
            });
        } else {
            try {

                // reset returns the player to its idle state, so a new source can be set even if
                // another clip was loaded or playing.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                int duration = mMediaPlayer.getDuration() / 1000;
                int currentPosition = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPosition / 1000));// 当前时长播放时长
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));//文件时长
                isPlayOrPause();
            });
        }

    }

    //播放与暂停
    public void isPlayOrPause() {
        // Returns if the player has not been created yet or was released after a failed load.
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
            mMediaPlayer.pause();
            // Saves the pause point in milliseconds so the resume branch can seek back to it.
            currentPosition = mMediaPlayer.getCurrentPosition();
            if (timer != null) {
                timer.cancel();
            }
            viewHolder.fab_play.setImageResource(R.drawable.bofang);
        } else if (mMediaPlayer != null && (!mMediaPlayer.isPlaying())) {

            Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
            // A position saved by the pause branch is sought to once and then cleared.
            if (currentPosition > 0) {
                //如果音乐不是从头播放
                mMediaPlayer.seekTo(currentPosition);
                currentPosition = 0;
            }

            mMediaPlayer.start();// 如果为暂停状态则继续播放
            viewHolder.fab_play.setImageResource(R.drawable.zanting);
            int audioLength = mMediaPlayer.getDuration();
            // The seek bar's max is the duration in milliseconds, so its progress uses the same
            // units as getCurrentPosition and seekTo.
            viewHolder.seekbar.setMax(audioLength);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // The timer runs on its own thread, first after 0 ms and then every 1000 ms, until a
            // pause, a restart or onDestroy cancels it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isSeekBarChanging && mMediaPlayer != null) {//用户未拖动进度条时同步播放进度
                        viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                    }
                }
            }, 0, 1000);
        }

        //设置监听
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The play button's tag holds the row index. Views with no Integer tag are ignored.
        Object viewTag = v.getTag();
        switch (v.getId()) {
            case R.id.fab_play:
                if (viewTag != null && viewTag instanceof Integer) {
                    final int currentPosition = (int) viewTag;
                    // The tag is a row index, used to find the row's view holder by adapter
                    // position.
                    viewHolder = (RecordRecycleAdapter2.ViewHolder) listview.findViewHolderForAdapterPosition(currentPosition);
                    // Unless the player is playing, a tap loads the tapped row's file into the one
                    // shared player, which plays it once prepared; a tap while it plays pauses it.
                    // On the first tap it is loaded twice.
                    if (isFirst) {
                        isFirst = false;
                        initMediaPlayer(soundList.get(currentPosition).getHttpPath());
                    }
                    // Also true after a failed load has left the player null, so the next tap
                    // tries the load again.
                    if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
                        initMediaPlayer(soundList.get(currentPosition).getHttpPath());
                    } else {
                        //播放与暂停
                        isPlayOrPause();
                    }

                    // Set again on every tap, on the tapped row's seek bar, replacing any earlier
                    // listener on that bar.
                    viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Runs for timer updates as well as for drags, and refreshes both
                            // labels from the player, not from the progress value.
                            if (mMediaPlayer != null) {
                                int duration = mMediaPlayer.getDuration() / 1000;
                                int currentPosition = mMediaPlayer.getCurrentPosition();

                                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(currentPosition / 1000));// 当前时长播放时长
                                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));//文件时长
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {//开始拖动
                            isSeekBarChanging = true;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {//拖动结束
                            isSeekBarChanging = false;
                            //当拖动语音播放的滚动条时,播放器执行到响应位置
                            if (mMediaPlayer != null) {
                                // The progress value is in milliseconds, because the max was set
                                // to the duration in milliseconds.
                                mMediaPlayer.seekTo(seekBar.getProgress());
                                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(mMediaPlayer.getCurrentPosition() / 1000));//这个是文本进度的代码
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer ticks before the player is released. Both checks cover a screen closed
        // before any audio was played.
        if (timer != null) {
            timer.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    //点击物理导航键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens HomeActivity and finishes this screen, instead of returning to whatever
        // opened it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
