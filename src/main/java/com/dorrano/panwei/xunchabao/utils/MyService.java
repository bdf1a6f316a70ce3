/*
 * A started service that records microphone audio to an AMR-WB file while a Timer shows the
 * elapsed time in ImageViewWithText.mTextView. Each command carries a Control value under the
 * extra "Key". PLAY resets the save flag, restarts the timer and starts recording. PAUSE and STOP
 * both stop the recording and the timer, but only PAUSE also hides the window view and stops the
 * service. stopRecord turns the finished recording into a RecordPingCe2 saved through
 * HomeActivity.dbUtils, using the state that PLAY and startRecord left in taskReportID,
 * audioName_mp3 and isSave.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.ImageViewWithText;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe2;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MyService extends Service {
    private final String TAG = "111111111111";
    /**
     * Non-null only between a successful startRecord and the next stopRecord. While it is set,
     * startRecord does nothing, so a repeated PLAY restarts the timer but keeps the current
     * recording.
     */
    private MediaRecorder mr = null;
    // 音频文件名
    private String audioName_amr;
    /**
     * Shares the UUID base of the .amr file and is used only to build the remote path. The local
     * file is the .amr one. If stopRecord runs before any startRecord, string concatenation puts
     * "null" into the path.
     */
    private String audioName_mp3;
    /**
     * Incremented on every stopRecord call, including calls that do not save, and stored as the
     * record's sort order.
     */
    int count = 0;
    private MediaPlayer mediaPlayer;
    /**
     * Reset to false by PLAY and set to true after a save or after a failed prepare, so each PLAY
     * saves at most one record and saves none when recording never started.
     */
    private boolean isSave = false;// --》最后保存到数据库
    private Timer timer;
    private TimerTask timerTask;
    private int startId;
    private String taskReportID;

    public enum Control {
        PLAY, PAUSE, STOP
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        Log.e(TAG, "onStartCommand---startId: " + startId);
        // A null intent, missing extras or a missing "Key" all fall through to the default return
        // with no state change.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle == null)
            return super.onStartCommand(intent, flags, startId);
        Control control = (Control) bundle.getSerializable("Key");
        if (control==null)
            return super.onStartCommand(intent, flags, startId);
        switch (control) {
            case PLAY:
                isSave = false;
                taskReportID=bundle.getString("taskReportId");
                LogUtils.i("taskReportId"+taskReportID);
                // 定时器
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // 创建任务
                timerTask = new TimerTask() {
                    // Each PLAY builds a new TimerTask, so the displayed time restarts from 0.
                    int cnt = 0;
                    @Override
                    public void run() {
                        // 运行在主线程
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageViewWithText.mTextView.setText(PWUtils.getStringTime(cnt++));
                            }
                        });
                    }
                };
                // 开始任务
                timer.schedule(timerTask, 0, 1000);
                startRecord();
                LogUtils.i("play");
                break;
            case PAUSE:
                stopRecord();
                WindowUtils.hideWindowView();
                stopSelf();
                LogUtils.i("stop");
                // The null check covers a PAUSE or STOP that arrives before any PLAY.
                if (timerTask != null&&timer!=null) {
                    timerTask.cancel();
                    timer.cancel();
                }
                break;
            case STOP:
                stopRecord();
                LogUtils.i("stop");
                if (timerTask != null&&timer!=null) {
                    timerTask.cancel();
                    timer.cancel();
                }
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");

        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    // 录音
    private void startRecord() {
        // 开始录音
        if (mr == null) {
            // The target directory is the external storage root itself, because the appended
            // segment is empty.
            File target = new File(Environment.getExternalStorageDirectory() + "/"
                    + "");
            if (!target.exists()) {
                target.mkdirs();
            }
            // A dashless UUID gives both file names one shared 32-character base.
            String path = UUID.randomUUID().toString().replaceAll("-", "");
            audioName_amr = path + ".amr";
            audioName_mp3 = path + ".mp3";
            File file = new File(target, audioName_amr);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mr = new MediaRecorder();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            mr.setOutputFile(file.getAbsolutePath());
            try {
                mr.prepare();
                mr.start();
                Log.i("1111111111", "startRecord: " + file.getAbsolutePath());
                // The path is stored only after start() succeeds, and stopRecord reads it back as
                // the record's local path.
                SharePreferenceUtils.getInstance(getApplicationContext()).settempAudioPath(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                mr.release();
                mr = null;
                // Setting isSave to true here stops stopRecord from saving a record for a
                // recording that never started.
                isSave = true;
            }
        }

    }


    private final class UploadTask implements Runnable {

        @Override
        public void run() {
        }
    }

    /**
     * 停止录音并保存录音记录
     */
    private void stopRecord() {
        // 停止录音
        if (mr != null) {
            mr.stop();
            mr.release();
            mr = null;
        }
        //停止音频并且保存
        LogUtils.i(SharePreferenceUtils.getInstance(getApplicationContext()).gettempAudioPath());
        count++;
        // For example, taskReportID "abc" and audioName_mp3 "x.mp3" give
        // "appfiles/reportItem/abc/case/audio/x.mp3".
        String aliyunpath = "appfiles/reportItem/" + taskReportID + "/case/audio/" + audioName_mp3;
        RecordPingCe2 recordPingCe = new RecordPingCe2();
        recordPingCe.setLocalPath(SharePreferenceUtils.getInstance(getApplicationContext()).
                gettempAudioPath());
        recordPingCe.setTaskReportId(taskReportID);
        recordPingCe.setAliyunpath(aliyunpath);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dateTime = formatter.format(curDate);
        // The stop time, formatted with the device's default time zone, is stored in the record's
        // picInfo field.
        recordPingCe.setPicInfo(dateTime);
        recordPingCe.setSorted(count);
        if (!isSave){
            try {
                HomeActivity.dbUtils.save(recordPingCe);
            } catch (DbException e) {
                e.printStackTrace();
            }
            isSave = true;
        }
    }

}
