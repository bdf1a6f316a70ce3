/*
 * Plays the audio of each Sounds row through one MediaPlayer shared by every row, showing a play
 * button, a seek bar and two time labels per row. A tap in getView either loads the row's path
 * through initMediaPlayer or pauses the playing track through isPlayOrPause. Loading is
 * asynchronous, and the prepared callback calls isPlayOrPause to start playback and a
 * once-a-second Timer that moves the seek bar unless the user is dragging it. The player, timer,
 * saved position and playing path are adapter fields shared across rows. The context must be a
 * LifecycleOwner so the player can be released when its screen is destroyed.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.modle.Sounds;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReportWaitListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Sounds> soundsList;
    /**
     * Ticks every second while playing, copying the player position into the loaded row's seek
     * bar; it is cancelled before each load, before each restart and on destroy.
     */
    private Timer timer;
    /**
     * True while the user drags a seek bar, so the timer does not move the thumb under the finger.
     */
    private boolean isSeekBarChanging;
    /**
     * Millisecond position saved at pause and zeroed after it is used, so 0 means nothing is
     * saved.
     */
    private int currentPosition;
    /**
     * One player for the whole list, created on the first tap and set back to null whenever it is
     * released.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Path last handed to initMediaPlayer; a row's click compares it with its own path to choose
     * between loading and pausing.
     */
    private String playingPath;
    /**
     * Holder last bound by getView; click handlers use their own captured rowHolder, not this
     * field.
     */
    private ViewHolder holder;

    public ReportWaitListAdapter(List<Sounds> soundsList, Context context) {
        this.context = context;
        this.soundsList = soundsList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return soundsList.size();
    }

    @Override
    public Object getItem(int position) {
        return soundsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row keeps its holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_list_item, parent, false);
        }
        holder = (ViewHolder) convertView.getTag();
        // A new holder hides both time labels until a track has been prepared for this row.
        if (holder == null) {
            holder = new ViewHolder();
            holder.current_progress_text_view = convertView.findViewById(R.id.current_progress_text_view);
            holder.current_progress_text_view.setVisibility(View.GONE);
            holder.file_length_text_view = convertView.findViewById(R.id.file_length_text_view);
            holder.file_length_text_view.setVisibility(View.GONE);
            holder.seekbar = convertView.findViewById(R.id.seekbar);
            holder.fab_play = convertView.findViewById(R.id.fab_play);
        }
        final String loaclStorageAudioPath = soundsList.get(position).getHttpPath();
        //播放按钮点击事件
        final ViewHolder rowHolder = holder;
        holder.fab_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initMediaPlayer creates and prepares the player unless it is playing this row's
                // path, and plays it once prepared; a tap while this row's path plays pauses it.
                if (mMediaPlayer == null || !mMediaPlayer.isPlaying() || !loaclStorageAudioPath.equals(playingPath)) {
                    playingPath = loaclStorageAudioPath;
                    initMediaPlayer(loaclStorageAudioPath, rowHolder);
                } else {
                    isPlayOrPause(loaclStorageAudioPath, rowHolder);
                }
            }
        });
        // Stores the holder so the next reuse of this view skips the findViewById lookups.
        convertView.setTag(holder);
        return convertView;
    }

    //初始化音频
    private void initMediaPlayer(String loaclStorageAudioPath, final ViewHolder holder) {
        // The first tap creates the player. Later taps reuse the same instance, resetting it and
        // loading the new path. The last row's progress timer stops while the new path loads.
        if (timer != null) {
            timer.cancel();
        }
        // Only this first-load branch registers the error and lifecycle listeners and makes the
        // labels visible on prepare; the else branch just reloads the existing player.
        if (mMediaPlayer == null) {
            Log.i("Novate", "mediaPlayer 为空");
            mMediaPlayer = new MediaPlayer();
            // A load that fails leaves the player to be reset by the next tap.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> true);
            // The player and its timer are released when the screen showing the list is destroyed.
            ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            });
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(loaclStorageAudioPath);//路径
                // prepareAsync() loads the source off the UI thread. Its callback comes through
                // this thread's looper, so the listener set below hears it, fills the labels and
                // starts playback. On an IOException the player is released and left null.
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                // Total is converted to seconds here, while the current position stays in
                // milliseconds until it is formatted; a 125000 ms track passes 125.
                int totalDuration = mMediaPlayer.getDuration() / 1000;//歌曲总时长s
                int currentDuration = mMediaPlayer.getCurrentPosition();//当前播放位置ms
                holder.current_progress_text_view.setVisibility(View.VISIBLE);
                holder.current_progress_text_view.setText(PWUtils.calculateTime(currentDuration / 1000));
                holder.file_length_text_view.setVisibility(View.VISIBLE);
                holder.file_length_text_view.setText(PWUtils.calculateTime(totalDuration));
                // The freshly prepared player is not playing, so this call takes the resume branch
                // and starts it.
                isPlayOrPause(loaclStorageAudioPath, holder);
            });
            //进度条监听
            holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mMediaPlayer == null) return;
                    int totalDuration = mMediaPlayer.getDuration() / 1000;//歌曲总时长s
                    int currentDuration = mMediaPlayer.getCurrentPosition();//当前播放位置ms
                    //分别为SeekBar所在行的两个文本框
                    holder.current_progress_text_view.setText(PWUtils.calculateTime(currentDuration / 1000));
                    holder.file_length_text_view.setText(PWUtils.calculateTime(totalDuration));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    //开始拖动时不需要进度条自动更新
                    isSeekBarChanging = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    //拖动停止时修改进度条
                    isSeekBarChanging = false;
                    if (mMediaPlayer == null) return;
                    // The seek bar's max is the duration in milliseconds, so its progress goes
                    // straight to seekTo; a thumb at 30000 seeks to 30 s.
                    int dest = seekBar.getProgress();//SeekBar当前位置
                    mMediaPlayer.seekTo(dest);//改变音顺条的进度
                    int currentDuration = mMediaPlayer.getCurrentPosition();//改变进度后获取到的当前进度
                    holder.current_progress_text_view.setText(
                            PWUtils.calculateTime(currentDuration / 1000));
                }
            });
        } else {
            try {
                // reset returns the player to its idle state, so a new source can be set whether
                // it was playing, paused or finished.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(loaclStorageAudioPath);//路径
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }
            // Replaced on every load so the callback captures the new path and the new row's
            // holder.
            mMediaPlayer.setOnPreparedListener(mp -> {
                int totalDuration = mMediaPlayer.getDuration() / 1000;//歌曲总时长s
                int currentDuration = mMediaPlayer.getCurrentPosition();//当前播放位置ms
                holder.current_progress_text_view.setText(PWUtils.calculateTime(currentDuration / 1000));
                holder.file_length_text_view.setText(PWUtils.calculateTime(totalDuration));
                isPlayOrPause(loaclStorageAudioPath, holder);
            });
            //进度条监听
            holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mMediaPlayer == null) return;
                    int totalDuration = mMediaPlayer.getDuration() / 1000;//歌曲总时长s
                    int currentDuration = mMediaPlayer.getCurrentPosition();//当前播放位置ms
                    //分别为SeekBar所在行的两个文本框
                    holder.current_progress_text_view.setText(PWUtils.calculateTime(currentDuration / 1000));
                    holder.file_length_text_view.setText(PWUtils.calculateTime(totalDuration));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    //开始拖动时不需要进度条自动更新
                    isSeekBarChanging = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    //拖动停止时修改进度条
                    isSeekBarChanging = false;
                    if (mMediaPlayer == null) return;
                    int dest = seekBar.getProgress();//SeekBar当前位置
                    mMediaPlayer.seekTo(dest);//改变音顺条的进度
                    int currentDuration = mMediaPlayer.getCurrentPosition();//改变进度后获取到的当前进度
                    holder.current_progress_text_view.setText(PWUtils.calculateTime(currentDuration / 1000));
                }
            });
        }
    }

    //播放暂停切换
    public void isPlayOrPause(final String loaclStorageAudioPath, final ViewHolder holder) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            //音乐文件正在播放，则暂停并改变按钮样式
            Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
            mMediaPlayer.pause();
            currentPosition = mMediaPlayer.getCurrentPosition();//获取当前播放位置
            holder.fab_play.setImageResource(R.drawable.bofang);
        } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
            int i = currentPosition;//重新开始播放的时的位置
            // A tap on a paused row reloads the path through initMediaPlayer, so this saved
            // position brings playback back to where it stopped; paused at 42000 ms, the reloaded
            // track seeks to 42000 before starting.
            if (i > 0) {
                mMediaPlayer.seekTo(i);
                currentPosition = 0;//播放后恢复为0
            }
            mMediaPlayer.start();
            holder.fab_play.setImageResource(R.drawable.zanting);
            int duration = mMediaPlayer.getDuration();//存储文件时长
            // Matches the millisecond positions the timer writes into the bar.
            holder.seekbar.setMax(duration);
            // Keeps at most one timer running; a cancelled Timer cannot be scheduled again, so a
            // new one is made.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // Runs on the Timer's own thread, at once and then every 1000 ms; the null check
            // covers a player released on destroy.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isSeekBarChanging) {
                        if (mMediaPlayer == null) return;
                        holder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                    }
                }
            }, 0, 1000);    // 参数2,3分别为delay和period
        }
        // The player rewinds to 0 and shows the play icon; as it is no longer playing, the next
        // tap reloads the path.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                holder.fab_play.setImageResource(R.drawable.bofang);
            }
        });
    }

    //计算时间
    public String calculateTime(int time) {
        if (time >= 60) {//如果大于60s
            int m = time / 60;
            int s = time % 60;
            if (m >= 0 && m < 10) {//如果小于10分钟，则显示格式为0:获取的分钟（秒钟）：0:获取的秒钟
                if (s >= 0 && s < 10) {
                    return "0" + m + ":0" + s;
                } else {
                    return "0" + m + ":" + s;
                }
            } else {
                if (s >= 0 && s < 10) {
                    return m + ":0" + s;
                } else {
                    return m + ":" + s;
                }
            }
        } else if (time < 60) {//如果小于60s
            if (time >= 0 && time < 10) {
                return "00:0" + time;
            } else {
                return "00:" + time;
            }
        }
        return null;

    }


    /**
     * Views of one row, kept in its tag and captured by the click, prepare, seek and timer
     * callbacks of the load that targets that row.
     */
    class ViewHolder {
        public TextView current_progress_text_view;//进度时间
        public TextView file_length_text_view;//文件时长
        public SeekBar seekbar;//进度条
        public ImageView fab_play;//播放按钮
    }

}
