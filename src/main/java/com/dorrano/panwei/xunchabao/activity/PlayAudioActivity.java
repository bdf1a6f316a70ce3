/*
 * Plays one audio file, whose path comes from the intent extra "path", with a MediaPlayer and
 * shows elapsed time, total time and a seek bar. After asynchronous preparation, the prepared
 * callback fills both labels, starts playback through isPlayOrPause and makes the play button call
 * it to toggle between pause and resume. Each start replaces a Timer that copies the player's
 * position in milliseconds into the seek bar every second unless the user is dragging it.
 * Releasing the drag seeks the player to the bar's value, and onDestroy stops the timer and
 * releases the player.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayAudioActivity extends BaseActivity {


    @BindView(R.id.current_progress_text_view)
    TextView currentProgressTextView;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.file_length_text_view)
    TextView fileLengthTextView;
    @BindView(R.id.rll)
    RelativeLayout rll;
    @BindView(R.id.fab_play)
    ImageView fabPlay;

    private MediaPlayer mMediaPlayer;//播放器类
    private String path;
    /**
     * Milliseconds saved at pause; the next start seeks back to it and then resets it to 0.
     */
    private int currentPosition;// 当前的位置
    private boolean isSeekBarChanging;//互斥变量，防止定时器与SeekBar拖动时进度冲突
    /**
     * At most one is kept: isPlayOrPause cancels the old one before scheduling a new one, and
     * onDestroy cancels the last.
     */
    private Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_audio;
    }

    /**
     * The player must be prepared before isPlayOrPause runs, so initMediaPlayer calls it, and sets
     * the button's toggle, once the player is prepared. That call then finds a stopped player and
     * starts it.
     */
    @Override
    protected void init() {
        //获取路径
        path = getIntent().getStringExtra("path");
        //初始化播放器
        initMediaPlayer(path);


        //监听seekbar
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动中
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for timer updates as well as drags. The labels take the player's real
                // position, not the progress argument, so during a drag they keep showing where
                // playback is.
                if (mMediaPlayer != null) {
                    // Milliseconds to whole seconds for the label, e.g. 185000 ms gives 185.
                    int duration = mMediaPlayer.getDuration()/1000;// 总时长
                    int currentPosition = mMediaPlayer.getCurrentPosition();
                    int time = currentPosition / 1000;// 当前时长

                    currentProgressTextView.setText(PWUtils.calculateTime(time));
                    fileLengthTextView.setText(PWUtils.calculateTime(duration));

                }
            }

            //开始拖动
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = true;
            }

            //停止拖动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = false;
                if (mMediaPlayer != null) {
                    // Progress is in milliseconds because isPlayOrPause sets the bar's max to the
                    // duration in milliseconds.
                    mMediaPlayer.seekTo(seekBar.getProgress());
                    int time = mMediaPlayer.getCurrentPosition() / 1000;// 当前时长
                    currentProgressTextView.setText(PWUtils.calculateTime(time));
                }

            }
        });

    }

    //初始化播放
    private void initMediaPlayer(String path) {
        // Both branches run reset, setDataSource and prepareAsync, which loads the source off the
        // UI thread. Its callback comes through this thread's looper, so the listener set after
        // it hears it: then the labels are filled, playback starts and the button toggles it.
        if (mMediaPlayer == null) {
            Log.i("Novate", "mediaPlayer 为空");
            mMediaPlayer = new MediaPlayer();
            // A load that fails leaves the player unprepared and the button without a toggle.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> true);
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();//准备（异步的）
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }

            mMediaPlayer.setOnPreparedListener(mp -> {
                int duration = mMediaPlayer.getDuration() / 1000;// 总时长
                int currentPosition = mMediaPlayer.getCurrentPosition();
                int time = currentPosition / 1000;// 当前时长
                currentProgressTextView.setText(PWUtils.calculateTime(time));
                fileLengthTextView.setText(PWUtils.calculateTime(duration));
                //根据播放情况，来设置播放按钮样式
                isPlayOrPause(path);
                fabPlay.setOnClickListener(v -> isPlayOrPause(path));
            });
        } else {
            try {
                // Reuses the existing player: reset returns it to the idle state that
                // setDataSource requires.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);//设置播放的音乐文件路径
                mMediaPlayer.prepareAsync();//准备（异步的）

            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }

            mMediaPlayer.setOnPreparedListener(mp -> {
                int duration = mMediaPlayer.getDuration() / 1000;// 总时长
                int currentPosition = mMediaPlayer.getCurrentPosition();
                int time = currentPosition / 1000;// 当前时长
                currentProgressTextView.setText(PWUtils.calculateTime(time));
                fileLengthTextView.setText(PWUtils.calculateTime(duration));
                isPlayOrPause(path);
                fabPlay.setOnClickListener(v -> isPlayOrPause(path));
            });
        }


    }

    /**
     * Toggles playback. A playing player is paused and its position saved; otherwise playback
     * resumes from the saved position, the seek bar's range is set to the duration and the
     * progress timer is restarted. Returns at once while no player exists.
     */
    public void isPlayOrPause(String path) {
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer != null && (mMediaPlayer.isPlaying())) {
            Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
            mMediaPlayer.pause();//暂停
            currentPosition = mMediaPlayer.getCurrentPosition();//获取音乐当前播放的位置
            fabPlay.setImageResource(R.drawable.bofang);
        } else if (mMediaPlayer != null && (!mMediaPlayer.isPlaying())) {
            Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
            // A saved position of 0 means nothing to restore, so no seek is made; after completion
            // the player has already been sought back to 0.
            if (currentPosition > 0) {
                mMediaPlayer.seekTo(currentPosition);//播放音乐，并指定开始播放的位置
                //将保存的记录清0
                currentPosition = 0;
            }
            mMediaPlayer.start();
            fabPlay.setImageResource(R.drawable.zanting);
            int duration = mMediaPlayer.getDuration();// 获取音频的时间
            // With max equal to the duration in milliseconds, bar progress and player positions
            // share one unit, e.g. 185000 for a file of 3:05.
            seekbar.setMax(duration);// 把音频时间总长度赋给SeekBar

            //使用timer定时器控制SeekBar进度
            if (timer != null) {
                // A pause leaves the old timer running, so it is cancelled here to keep only one
                // task updating the bar.
                timer.cancel();
            }
            timer = new Timer();
            //第一个参数：TimerTask | Timer控制的任务
            //第二个参数：delay：执行之前延迟的时间（单位：毫秒）
            //第三个参数：period
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread; skipping while isSeekBarChanging is set
                    // leaves the bar under the user's finger.
                    if (!isSeekBarChanging && mMediaPlayer != null) {
                        seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                    }
                }
            }, 0, 1000);//每隔1秒异步调用一次
        }
        // Set again on every call with the same effect. On completion the player rewinds to 0 and
        // shows the play icon, so the next toggle starts from the beginning.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //完成后，从哪个点播放，刷新成原始状态
                mediaPlayer.seekTo(0);
                fabPlay.setImageResource(R.drawable.bofang);
            }
        });
    }

    /**
     * 根据传递的时间，输出时长
     *
     * @param currentTimer 秒数
     * @return mm:ss 格式的时长
     */
    public String calculateTime(int currentTimer) {

        // Worked examples: 125 gives minute 2 and second 5, so "02:05"; 45 gives "00:45" and 7
        // gives "00:07".
        if (currentTimer >= 60) {
            int minute = currentTimer / 60;
            int second = currentTimer % 60;

            // Minutes under 10 get a leading zero; 10 minutes or more print as is, so 3725 gives
            // "62:05".
            if (minute >= 0 && minute < 10) {
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {

                if (second >= 0 && second < 10) {
                    return minute + ":0" + second;
                } else {
                    return minute + ":" + second;
                }

            }

        } else if (currentTimer < 60) {

            if (currentTimer >= 0 && currentTimer < 10) {
                return "00:0" + currentTimer;
            } else {
                return "00:" + currentTimer;
            }

        }
        return null;

    }

    @Override
    protected void onDestroy() {
        // Cancelled before the release so that no new timer runs start once the player is gone;
        // the task also checks for null.
        if (timer != null) {
            timer.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

}
