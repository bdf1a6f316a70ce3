/*
 * Shows the rectification points for one status on a Baidu map, opens a detail dialog when a
 * point's label is tapped, and plays the audio clips attached to that point. init reads the status
 * extra and a stored reject count, then getSelectLocations posts the status and turns each
 * returned entry into a LocationInfo with a labelled InfoWindow. A label tap runs
 * getReportItemInfo, which caches the item's JSON and passes it to analyticData to fill the
 * dialog. Audio rows in the dialog route play taps to onClick, which drives initMediaPlayer and
 * isPlayOrPause through the shared player, timer, viewHolder and currentAudioPath fields. View
 * updates from the network callbacks are posted with runOnUiThread.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.MyGridViewAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyGridViewAdapter2;
import com.dorrano.panwei.xunchabao.adapter.RecordRecycleAdapter2;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.dialog.ReportItemInfoDialog;
import com.dorrano.panwei.xunchabao.modle.File;
import com.dorrano.panwei.xunchabao.modle.LocationInfo;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PopupWindowUtils;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * Implements View.OnClickListener so that the audio list adapter can send play taps to onClick
 * through a method reference.
 */
public class ZhengGaiTaskDituActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Hosts the info windows. Its lifecycle is forwarded from onResume, onPause and onDestroy.
     */
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.shangbao)
    TextView shangbao;
    /**
     * Shows the length of the returned data array, which also counts entries later skipped for a
     * bad location.
     */
    @BindView(R.id.number)
    TextView number;
    /**
     * Shows reject_num as read from preferences in init.
     */
    @BindView(R.id.number1)
    TextView number1;

    /**
     * Shown before each request and dismissed on each response path, failure path and parse-error
     * path.
     */
    private LoadingDailog dialog;
    /**
     * Replaced with a new ConcurrentSkipListMap for every request, so its parameters are kept
     * sorted by key and no key from the previous request carries over.
     */
    private Map<String, String> reqBody;
    /**
     * Rebuilt on each successful list response. Both lists receive one element per accepted entry
     * in the same iteration, so their indexes line up.
     */
    private List<LocationInfo> locationInfoList=null;
    private List<InfoWindow> infoWindowList=null;
    /**
     * reportItemId is first set to the last parsed entry's id while the list loads, then
     * overwritten with the tapped point's id in getReportItemInfo. It is later passed to the
     * report screen. rectificationStatu comes from the intent and filters the list request.
     */
    private String reportItemId, rectificationStatu;
    private ReportItemInfoDialog reportItemInfoDialog;
    private ReportItemInfo reportItem;
    /**
     * Read once in init and only displayed, never changed here.
     */
    private int reject_num = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zheng_gai_task_ditu;
    }

    @Override
    protected void init() {
        // The loading dialog can be closed with back but not by touching outside it.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        rectificationStatu = getIntent().getStringExtra("rectificationStatu");
        reject_num = SharePreferenceUtils.getInstance(getApplicationContext()).gettemp_reject_num();
        // Must run after the dialog is built, because getSelectLocations calls dialog.show()
        // first.
        getSelectLocations();
    }

    //请求整改点列表
    private void getSelectLocations() {
        dialog.show();
        reqBody = new ConcurrentSkipListMap<>();
        // With no status there is nothing to filter by, so no request is sent and no markers
        // appear.
        if (rectificationStatu == null || rectificationStatu.isEmpty() || TextUtils.isEmpty(rectificationStatu)) {
            return;
        }
        reqBody.put("rectificationStatu", rectificationStatu);
        // The session id is carried in the URL path as ";jsessionid=…", with the status sent as a
        // form field.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_SELECT_LOCATION + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read into a string once, since an OkHttp response body can only be
                // consumed a single time.
                String json = response.body().string();
                Log.i("11111111111", json);
                try {
                    JSONObject object = new JSONObject(json);
                    final String message = object.optString("msg");
                    //请求成功
                    if (object.optInt("code") == 200) {
                        dialog.dismiss();
                        final JSONArray dataArr = object.optJSONArray("data");
                        locationInfoList = new ArrayList<>();
                        infoWindowList = new ArrayList<>();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread because TextViews may only be changed
                                // there.
                                number.setText(String.valueOf(dataArr != null ? dataArr.length() : 0));

                                number1.setText(String.valueOf(reject_num));
                            }
                        });
                        if (dataArr != null && dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                // A non-object element throws ClassCastException, which the catch
                                // below handles; this ends the loop and no windows are shown.
                                JSONObject dataObject = (JSONObject) dataArr.get(i);
                                String location = dataObject.optString("location");
                                if (location == null || location.isEmpty() || TextUtils.isEmpty(location)) {
                                    continue;
                                }
                                // Location arrives as "longitude,latitude". For example
                                // "116.40,39.91" gives latitude 39.91 and longitude 116.40.
                                // Strings with fewer than two parts are skipped.
                                String[] split = location.split(",");
                                if (split.length < 2) {
                                    continue;
                                }
                                double latitude = Double.parseDouble(split[1]);
                                double longitude = Double.parseDouble(split[0]);
                                LogUtil.i(latitude + "" + "//////////" + longitude);

                                // 定义信息窗坐标点
                                LatLng point = new LatLng(latitude, longitude);

                                final LocationInfo locationInfo = new LocationInfo();

                                String report_item_id = dataObject.optString("report_item_id");
                                if (report_item_id == null || report_item_id.isEmpty() || TextUtils.isEmpty
                                        (report_item_id)) {
                                    locationInfo.setName("");
                                    locationInfo.setReportItemId("");
                                } else {
                                    // The id field has the form "id--name". For example "42--Gate"
                                    // gives report item id "42" and label "Gate". An empty field
                                    // gives an unlabelled window with an empty id.
                                    final String[] split1 = report_item_id.split("--");
                                    locationInfo.setName(split1[1]);
                                    reportItemId = split1[0];
                                    locationInfo.setReportItemId(split1[0]);
                                }

                                // The label button is the window's view, drawn with a y offset of
                                // -100 from the point.
                                final Button button = new Button(getApplicationContext());
                                button.setBackgroundResource(R.drawable.bt_shape6);
                                button.setText(locationInfo.getName());
                                button.setTextColor(Color.BLACK);
                                final InfoWindow infoWindow = new InfoWindow(button, point, -100);
                                locationInfo.setInfoWindow(infoWindow);

                                locationInfoList.add(locationInfo);
                                infoWindowList.add(infoWindow);
                                // Each listener captures its own locationInfo, so a tap requests
                                // the detail of that entry only.
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getReportItemInfo(locationInfo.getReportItemId());
                                    }
                                });
                            }
                            // All windows are added to the map in one showInfoWindows call after
                            // the loop, and only when the array is non-empty.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bmapView.getMap().showInfoWindows(infoWindowList);
                                    LogUtil.i("dataArr" + dataArr.length() + "shengxia" + bmapView.getMap().getAllInfoWindows().size() + "点位个数" + infoWindowList.size());
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PWUtils.makeToast(getApplicationContext(), message);
                            }
                        });
                        dialog.dismiss();
                    }
                } catch (final JSONException | ClassCastException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PWUtils.makeToast(getApplicationContext(), e.toString());
                        }
                    });
                }
            }

            @Override
            public void failed(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PWUtils.makeToast(getApplicationContext(), e.toString());
                    }
                });
                dialog.dismiss();
            }
        });


    }

    //请求整改点详情
    private void getReportItemInfo(final String reportItemId) {
        // 记住当前点选的整改点，供上报时使用
        this.reportItemId = reportItemId;
        // The same loader and a fresh reqBody are used, so this request does not share parameters
        // with the list request.
        dialog.show();
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("reportItemID", reportItemId);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_REPORT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i("11111111111", json);
                try {
                    final JSONObject jsonObject = new JSONObject(json);

                    //请求成功
                    if (jsonObject.optInt("code") == 200) {
                        dialog.dismiss();
                        // The raw result object is cached in MyApplication.acache under the report
                        // item id before it is parsed.
                        JSONObject result = jsonObject.optJSONObject("result");
                        MyApplication.acache.put(reportItemId, result);
                        analyticData(result);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed detail request reads its text from "message", while the
                                // list request reads "msg".
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        });
                        dialog.dismiss();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void failed(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                });
                dialog.dismiss();
            }
        });
    }

    private void analyticData(JSONObject jsonObject) {
        // Converts the org.json object to fastjson by way of its string form, then binds it to
        // ReportItemInfo.
        reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString()), ReportItemInfo.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is made on every tap and replaces the field. onClick therefore
                // looks up audio rows in the most recent dialog.
                reportItemInfoDialog = new ReportItemInfoDialog(ZhengGaiTaskDituActivity.this, R.style.CustomDialogStyle);
                reportItemInfoDialog.showDialog();
                reportItemInfoDialog.title.setText("(" + reportItem.getAreaName() + ")" + reportItem.getDataIndexName());
                reportItemInfoDialog.beizhu.setText(reportItem.getDescription());
                reportItemInfoDialog.address.setText(reportItem.getAddress());
                reportItemInfoDialog.time.setText(reportItem.getCreateTime());
                reportItemInfoDialog.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportItemInfoDialog.dismiss();
                    }
                });
                String expirationData = reportItem.getExpirationData();
                String expirationreSidueTime = reportItem.getExpirationreSidueTime();
                // The countdown is filled only when both values are non-empty. For example, total
                // "30" and residue "-2" clamp the remainder to 0, so the label reads "共30天,剩余0天"
                // and the bar gets max 30 and progress 0.
                if (expirationData!=null&&!expirationData.isEmpty()&&expirationreSidueTime!=null&&!expirationreSidueTime.isEmpty()) {
                    int max = Integer.parseInt(expirationData);
                    int remainingDays = 0;
                    if (Integer.parseInt(expirationreSidueTime) > 0) {
                        remainingDays = Integer.parseInt(expirationreSidueTime);
                    }else{
                        remainingDays=0;
                    }

                    reportItemInfoDialog.mTimes.setText("共" + expirationData + "天,剩余" + remainingDays + "天");
                    reportItemInfoDialog.progressBar.setMax(max);
                    reportItemInfoDialog.progressBar.setProgress(remainingDays);
                }
                final String location = reportItem.getLocation();
                final String address = reportItem.getAddress();
                if (location == null || location.isEmpty() || TextUtils.isEmpty(location)) {
                    reportItemInfoDialog.distance.setText("" + 0 + "m");

                } else {
                    // Uses the same "longitude,latitude" order as the list. The distance is
                    // measured from the latitude and longitude stored in preferences.
                    String[] split = location.split(",");
                    if (split.length > 1) {
                        final double latitude = Double.parseDouble(split[1]);
                        final double longitude = Double.parseDouble(split[0]);

                        final Double distance1 = DistanceUtil.getDistance(new LatLng(SharePreferenceUtils.getInstance(getApplicationContext()).gettemplatitude(), SharePreferenceUtils.getInstance(getApplicationContext()).gettemplongitude()), new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
                        // DistanceUtil returns metres as a Double. intValue truncates, so 153.8 m
                        // shows as "153m".
                        final int distance = distance1.intValue();
                        reportItemInfoDialog.distance.setText("" + distance + "m");
                        // The navigation button is wired only when the location parses. It closes
                        // the dialog and opens PopupWindowUtils anchored on the map with the
                        // target coordinates and address.
                        reportItemInfoDialog.daohang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportItemInfoDialog.dismiss();

                                new PopupWindowUtils(ZhengGaiTaskDituActivity.this, bmapView, latitude, longitude, address);
                            }
                        });
                    } else {
                        reportItemInfoDialog.distance.setText("" + 0 + "m");
                    }
                }
                // soundList, pictureList and videoList are fields, overwritten for each detail, so
                // onClick indexes the audio of the item currently shown.
                soundList = reportItem.getCaseAudioList();
                if (soundList != null && soundList.size() > 0) {
                    reportItemInfoDialog.myListview.setVisibility(View.VISIBLE);
                    RecordRecycleAdapter2 recordRecycleAdapter = new RecordRecycleAdapter2(soundList, getApplicationContext());
                    // Row taps reach onClick, where the view tag carries the row's adapter
                    // position.
                    recordRecycleAdapter.setOnClick(ZhengGaiTaskDituActivity.this::onClick);
                    reportItemInfoDialog.myListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    reportItemInfoDialog.myListview.setAdapter(recordRecycleAdapter);
                }

                pictureList = reportItem.getCasePictures();
                if (pictureList != null && pictureList.size() > 0) {
                    // Pictures are sorted in place, in ascending getSorted order, before they are
                    // bound, so pictureList keeps that order.
                    Collections.sort(pictureList, new Comparator<Picture>() {
                        @Override
                        public int compare(Picture o1, Picture o2) {
                            return o1.getSorted().compareTo(o2.getSorted());
                        }
                    });
                    reportItemInfoDialog.gridview_pic.setVisibility(View.VISIBLE);
                    MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(ZhengGaiTaskDituActivity.this, pictureList);
                    reportItemInfoDialog.gridview_pic.setAdapter(gridViewAdapter);
                }

                videoList = reportItem.getCaseVideoList();
                if (videoList != null && videoList.size() > 0) {
                    reportItemInfoDialog.gridview_video.setVisibility(View.VISIBLE);
                    MyGridViewAdapter2 gridViewAdapter = new MyGridViewAdapter2(ZhengGaiTaskDituActivity.this, videoList);
                    reportItemInfoDialog.gridview_video.setAdapter(gridViewAdapter);
                }

                // Opens the report screen with the reportItemId field and the project id, then
                // closes both the dialog and this activity.
                reportItemInfoDialog.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ZhengGaiTaskDituActivity.this, ZhengGaiReportActivity.class);
                        intent.putExtra("reportItemId", reportItemId);
                        intent.putExtra("projectId", reportItem.getProjectId());
                        startActivity(intent);
                        reportItemInfoDialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }


    /**
     * back returns to HomeActivity explicitly and finishes. shangbao opens the list screen with
     * the same status filter and keeps this activity.
     */
    @OnClick({R.id.back, R.id.shangbao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;
            case R.id.shangbao:
                Intent intent = new Intent(getApplicationContext(), ZhengGaiTaskListActivity.class);
                intent.putExtra("rectificationStatu", rectificationStatu);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        bmapView.onDestroy();
        // The player and progress timer are freed with the activity, so playback and timer ticks
        // stop when the screen closes.
        releaseMediaPlayer();
    }

    /**
     * Filled by analyticData for the dialog currently shown.
     */
    private List<File> soundList = null;
    private List<File> videoList = null;
    private List<Picture> pictureList = null;

    /***********************************************************************************************
     *
     *###########################问题详情里的音频播放
     *
     ************************************************************************************************/
    private MediaPlayer mMediaPlayer;
    /**
     * One Timer per playback start. It pushes the player position into the seekbar every 1000 ms
     * and is cancelled before being replaced.
     */
    private Timer timer;
    private boolean isSeekBarChanging;//互斥变量，防止进度条与定时器冲突。
    /**
     * The position in ms at which playback was paused. It is used once to seek on resume, then
     * reset to 0. It is also zeroed when another clip is chosen.
     */
    private int currentPosition;
    /**
     * Row of the clip last tapped. Every label, icon and seekbar update goes to this holder.
     */
    private RecordRecycleAdapter2.ViewHolder viewHolder;
    /**
     * initMediaPlayer runs on the first play tap and whenever a different clip is chosen. Other
     * taps go straight to isPlayOrPause once the player is prepared.
     */
    private boolean isFist=true;
    /**
     * HTTP path of the clip loaded into the player. onClick compares it to decide whether to
     * reload. It is cleared on release and on load error.
     */
    private String currentAudioPath;
    /** Whether the clip loaded into the player is prepared and can be played. */
    private boolean isPrepared;

    /**
     * Cancels the timer, releases the player and forgets the path. The next tap then builds a
     * fresh player through initMediaPlayer. It is called from onDestroy and when setting the
     * source fails.
     */
    private void releaseMediaPlayer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        currentAudioPath = null;
    }
    /**
     * Both branches reset the player, set the source and prepare it with prepareAsync(), off the
     * UI thread. Its callback comes through this thread's looper, so the listener set after it
     * hears it: then the labels are filled and playback starts. Durations come in milliseconds
     * and are divided by 1000 for the labels. While the clip loads, taps on it and the last one's
     * progress timer keep off the player.
     */
    private void initMediaPlayer(String audioPath) {
        // Cleared first so that repeated taps on the same clip are ignored until the prepared
        // listener sets it again.
        isPrepared = false;
        // Cancelling here stops the previous clip's ticks. isPlayOrPause creates the replacement
        // timer once playback starts.
        if (timer != null) {
            timer.cancel();
        }
        if (mMediaPlayer == null) {
            Log.i("Novate", "mediaPlayer 为空");
            mMediaPlayer = new MediaPlayer();
            // A clip that fails to load is forgotten, so the next tap on it loads it again.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                currentAudioPath = null;
                // Returning true marks the error as handled, so MediaPlayer does not then call the
                // completion listener.
                return true;
            });
            try {
                mMediaPlayer.reset();
                String filePath = audioPath;
                mMediaPlayer.setDataSource(filePath);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                releaseMediaPlayer();
                PWUtils.makeToast(getApplicationContext(), e.toString());
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                // getDuration is in ms. For example 125000 ms becomes 125 seconds before it is
                // formatted by calculateTime.
                int duration = mMediaPlayer.getDuration() / 1000;
                int position = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(position / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));
                // A freshly prepared player is not playing, so this call takes the start branch
                // and begins playback.
                isPlayOrPause(audioPath);
            });
        } else {
            try {
                mMediaPlayer.reset();
                String filePath = audioPath;//获取该语音文件的网络地址
                mMediaPlayer.setDataSource(filePath);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                releaseMediaPlayer();
                PWUtils.makeToast(getApplicationContext(), e.toString());
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                int duration = mMediaPlayer.getDuration() / 1000;
                int position = mMediaPlayer.getCurrentPosition();
                viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(position / 1000));
                viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));
                isPlayOrPause(audioPath);
            });
        }
    }

    public void isPlayOrPause(String audioPath) {
        // Toggles on isPlaying. A pause stores the position and shows the play icon. Otherwise
        // playback resumes and shows the pause icon.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "音乐文件正在播放，则暂停并改变按钮样式");
            mMediaPlayer.pause();
            currentPosition = mMediaPlayer.getCurrentPosition();
            viewHolder.fab_play.setImageResource(R.drawable.bofang);
        } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            Log.i("1111111111111", "如果为暂停状态则继续播放，同时改变按钮样式");
            // Resuming after a pause at 40500 ms seeks to 40500 and then clears the saved value,
            // so a later fresh start begins at 0.
            if (currentPosition > 0) {
                mMediaPlayer.seekTo(currentPosition);
                currentPosition = 0;
            }
            mMediaPlayer.start();
            viewHolder.fab_play.setImageResource(R.drawable.zanting);
            int audioTotalTime = mMediaPlayer.getDuration();
            // The seekbar max is the duration in ms, so the timer can put getCurrentPosition
            // straight into progress with no scaling.
            viewHolder.seekbar.setMax(audioTotalTime);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // Runs on the Timer's own thread, starting at once and repeating every 1000 ms. Ticks
            // are skipped while the user drags the bar.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isSeekBarChanging && mMediaPlayer != null) {
                        viewHolder.seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                    }
                }
            }, 0, 1000);
        }
        // Set again on each call. At the end of a clip it rewinds to 0 and shows the play icon, so
        // the next tap starts over.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            //播放完成监听，播放完成时
            @Override
            public void onCompletion(MediaPlayer player) {
                // 设置为播放结束的状态
                player.seekTo(0);//重置位置，让用户重新播放
                viewHolder.fab_play.setImageResource(R.drawable.bofang);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The tag is the row's adapter position. A null or non-Integer tag is ignored.
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.fab_play:
                if (tag != null) {
                    if (tag instanceof Integer) {
                        int position = (int) tag;
                        // The holder is looked up in the current dialog's RecyclerView and becomes
                        // the target of all later playback updates.
                        RecordRecycleAdapter2.ViewHolder holder = (RecordRecycleAdapter2.ViewHolder) reportItemInfoDialog.myListview.findViewHolderForAdapterPosition(position);
                        viewHolder = holder;
                        String audioPath = soundList.get(position).getHttpPath();
                        // Loads when this is the first tap, there is no player, or the clip
                        // differs. For example, tap clip A and then clip B: the paths differ, the
                        // saved position resets and B loads. Tapping B again before it is prepared
                        // does nothing, because isPrepared is false.
                        if (isFist || mMediaPlayer == null || !TextUtils.equals(audioPath, currentAudioPath)) {
                            isFist = false;
                            currentPosition = 0;
                            currentAudioPath = audioPath;
                            initMediaPlayer(audioPath);
                            // initMediaPlayer releases and nulls the player if setting the source
                            // fails. Breaking here skips wiring the seekbar.
                            if (mMediaPlayer == null) {
                                break;
                            }
                        } else if (isPrepared) {
                            isPlayOrPause(soundList.get(position).getHttpPath());
                        }

                        // Reattached on every tap so that the listener belongs to the row just
                        // tapped.
                        holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The labels are refreshed from the player's actual position
                                // rather than from the progress argument, so timer ticks and drags
                                // both show the played time.
                                if (mMediaPlayer != null) {
                                    int duration = mMediaPlayer.getDuration() / 1000;
                                    int position = mMediaPlayer.getCurrentPosition();
                                    viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(position / 1000));
                                    viewHolder.file_length_text_view.setText(PWUtils.calculateTime(duration));
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                isSeekBarChanging=true;
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // Clearing the flag lets timer ticks resume. The drop point is in
                                // ms, because the max is the duration in ms: progress 60000 seeks
                                // to 60 s.
                                isSeekBarChanging=false;
                                if (mMediaPlayer != null) {
                                    mMediaPlayer.seekTo(seekBar.getProgress());
                                    viewHolder.current_progress_text_view.setText(PWUtils.calculateTime(mMediaPlayer.getCurrentPosition()/1000));
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    //手机返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back behaves like the on-screen back button: it opens HomeActivity and
        // finishes. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
