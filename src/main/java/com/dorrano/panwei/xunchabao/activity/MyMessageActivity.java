/*
 * Lists saved evaluation items that still need uploading, uploads each one's local archive to
 * object storage and posts all their data as JSON. getData fills the shared list from the
 * database, drops items that are not ready, and shows either the list with a progress counter or a
 * tip. The upload click starts one storage upload per item and then calls uploadData. Upload
 * results come back as messages to mHandler, which writes each item's status back to the database
 * and, on success, advances count and the progress bar. getData must run, as init does, before the
 * upload click reads list.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCeUploadListAdapter;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Audio;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.TaskReport;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.NetworkUtil;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ToastUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.upload)
    Button upload;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.text_tip)
    TextView textTip;
    /**
     * Created in init by AliyunUtils.initAliyun; onClick passes it mHandler so each upload reports
     * back as a message with what 2 or 3.
     */
    private OssService mService;
    @BindView(R.id.jindu)
    TextView jindu;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.jindu_layout)
    RelativeLayout jinduLayout;

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it is tied
     * to that thread's Looper and handleMessage can touch the views. Both cases find the row whose
     * ali_yasuobao_path equals the "objectkey" bundle entry; if no row matches, only the counter
     * changes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // upload succeeded
                    String objectkey = msg.getData().getString("objectkey");
                    LogUtil.i("" + msg.getData().getString("uploadOssUrl"));
                    try {
                        PingCeChildEntity entity = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectkey));
                        if (entity != null) {
                            entity.setUpladId("上传成功");
                            HomeActivity.dbUtils.update(entity, "upladId");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Only successes are counted. progressbar's max is list.size(), so with 3
                    // items and 2 successes it shows "2/3", and the bar stops short of full if any
                    // upload fails.
                    count++;
                    progressbar.setProgress(count);
                    jindu.setText(count + "/" + list.size());
                    break;
                // A failure shows the "info" text and stores the failed status, which the query in
                // getData includes, so the item is listed again next time. count is not advanced.
                case 3: // upload failed
                    objectkey = msg.getData().getString("objectkey");
                    ToastUtils.showLong("上传失败:" + msg.getData().getString("info"), getApplicationContext());
                    try {
                        PingCeChildEntity entity = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", objectkey));
                        if (entity != null) {
                            entity.setUpladId("上传失败");
                            HomeActivity.dbUtils.update(entity, "upladId");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Created on the first non-empty getData; later calls only call notifyDataSetChanged.
     */
    private PingCeUploadListAdapter uploadListAdapter;
    /**
     * Null until getData runs. Afterwards it holds the items still to upload and is shared by the
     * adapter, onClick, uploadData and the failure callback.
     */
    private List<PingCeChildEntity> list = null;
    /**
     * Successful uploads so far. Only mHandler changes it, and the counter text reads it as
     * "count/list.size()".
     */
    private int count = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void init() {
        // The storage service is set before getData, so it exists whenever the upload button can
        // be shown.
        mService = AliyunUtils.initAliyun(MyMessageActivity.this);

        getData();

    }

    private void getData() {
        try {
            // Picks rows whose upladId is one of three status strings, the empty string or null.
            // Each of these counts as not yet uploaded.
            list = HomeActivity.dbUtils.findAll(Selector.from(PingCeChildEntity.class).where("upladId", "=", "未上传")
                    .or("upladId", "=", "上传失败")
                    .or("upladId", "=", "")
                    .or("upladId", "=", null));
            if (list != null) {
                if (list.size() > 0) {
                    //删除 未完成任务上面没上传的图片
                    for (int i = 0; i < list.size(); i++) {
                        String taskReportID = list.get(i).getTaskReportID();
                        PingCeTask task = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class).where("TaskReportID", "=", taskReportID));
                        if (task != null && !task.getType().equals("finish")) {
                            list.remove(i);
                            i--;
                        }
                    }
                    //删除上传路径为空的
                    List<PingCeChildEntity> removeList = new ArrayList();
                    if (list.size() > 0) {
                        for (PingCeChildEntity entity : list) {
                            if (entity.getLocal_yasuobao() != null && !entity.getLocal_yasuobao().equals("null") && !entity.getLocal_yasuobao().isEmpty() && entity.getLocal_yasuobao().length() > 0) {
                            } else {
                                removeList.add(entity);
                            }
                        }
                        list.removeAll(removeList);
                    }
                    // The counter and bar are reset to the size of the filtered list, so the
                    // upload button only appears when there is something to send.
                    if (list.size() > 0) {
                        jinduLayout.setVisibility(View.VISIBLE);
                        upload.setVisibility(View.VISIBLE);
                        jindu.setText(count + "/" + list.size());
                        progressbar.setMax(list.size());
                        listview.setVisibility(View.VISIBLE);
                        textTip.setVisibility(View.GONE);
                        if (uploadListAdapter == null) {
                            uploadListAdapter = new PingCeUploadListAdapter(list, this);
                            listview.setAdapter(uploadListAdapter);
                        } else {
                            uploadListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        jinduLayout.setVisibility(View.GONE);
                        upload.setVisibility(View.GONE);
                        listview.setVisibility(View.GONE);
                        textTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    jinduLayout.setVisibility(View.GONE);
                    upload.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    textTip.setVisibility(View.VISIBLE);
                }
            } else {
                jinduLayout.setVisibility(View.GONE);
                upload.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                textTip.setVisibility(View.VISIBLE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Back returns to HomeActivity and finishes this screen rather than popping the back stack.
     * The back button in onClick does the same.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.back, R.id.upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;
            case R.id.upload:
                // The button is hidden before any upload starts, so it can't be pressed again for
                // this batch.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    upload.setVisibility(View.GONE);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Each item with a local archive path starts a storage upload to its
                            // ali_yasuobao_path. uploadData runs right after the loop and does not
                            // wait for mHandler's results.
                            if (list.get(i).getLocal_yasuobao() != null && !list.get(i).getLocal_yasuobao().equals("")) {
                                mService.asyncMultipartUpload(list.get(i).getAli_yasuobao_path(), list.get(i).getLocal_yasuobao(), mHandler);
                            }
                        }
                        //上传数据
                        uploadData();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong("暂无网络",getApplicationContext());
                        }
                    });
                }
                break;
        }
    }

    /**
     * 上传数据
     */
    private void uploadData() {
        if (list.size() > 0) {
            // Each entity becomes one map whose keys are the request's field names. All maps are
            // serialized together as one JSON array.
            List<Map<String, Object>> maps = new ArrayList<>();
            Map<String, Object> map;
            for (int i = 0; i < list.size(); i++) {
                PingCeChildEntity entity = list.get(i);
                map = new HashMap<>();

                DataIndex dataIndex = new DataIndex();
                // A null id also passes this check, because "".equals(null) is false, so the map
                // then gets a DataIndex with a null id. Only the empty string leaves dataIndex
                // out.
                if (!"".equals(entity.getDataIndexId())) {
                    dataIndex.setDataIndexID(entity.getDataIndexId());
                    map.put("dataIndex", dataIndex);
                }

                map.put("description", entity.getDescription());
                TaskReport taskReport = new TaskReport();
                taskReport.setTaskReportID(entity.getTaskReportID());
                map.put("taskReport", taskReport);
                MonitorSample monitorSample = new MonitorSample();
                monitorSample.setSampleID(entity.getSampleId());
                map.put("monitorSample", monitorSample);
                map.put("projectId", entity.getProjectID());
                LogUtil.i("projectID" + entity.getProjectID());
                String picuture = entity.getPictures();
                String audio = entity.getAudios();
                String video = entity.getVideos();
                if (picuture != null && !picuture.equals("")) {
                    // Pictures are separated by "&", and each picture's fields by "#". For
                    // "p1.jpg#t#loc#addr#dev&p2.jpg", the first Picture gets all five fields and
                    // the second only its path. A string of only "&" splits into zero parts, so no
                    // list is added.
                    String[] s_pictures = picuture.split("&");
                    if (s_pictures.length > 0) {
                        List<Picture> pictureList = new ArrayList<>();
                        for (int j = 0; j < s_pictures.length; j++) {
                            Picture picture = new Picture();
                            String s_total = s_pictures[j];
                            Log.i("1111111111", "s_total: " + s_total);
                            String[] s_others = s_total.split("#");
                            if (s_others.length >= 5) {
                                picture.setPath(s_others[0]);
                                picture.setCreateTime(s_others[1]);
                                picture.setLocation(s_others[2]);
                                picture.setAddress(s_others[3]);
                                picture.setEquipment(s_others[4]);
                            } else if (s_others.length > 0) {
                                picture.setPath(s_others[0]);
                            }

                            pictureList.add(picture);
                        }
                        map.put("casePictures", pictureList);
                    }
                }
                // When both are present, one caseAudioList holds the audio entries first and then
                // the video entries, each tagged by kind. "a1&a2" with "v1" gives [a1 audio, a2
                // audio, v1 video].
                if (audio != null && !audio.equals("") && video != null && !video.equals("")) {
                    String[] s_audios = audio.split("&");
                    String[] s_videos = video.split("&");
                    List<Audio> audioList = null;
                    if (s_audios.length > 0) {
                        audioList = new ArrayList<>();
                        for (int j = 0; j < s_audios.length; j++) {
                            Audio audio1 = new Audio();
                            audio1.setPath(s_audios[j]);
                            audio1.setKind("audio");
                            audioList.add(audio1);
                        }
                    }

                    if (video.length() > 0) {
                        if (audioList == null) {
                            audioList = new ArrayList<>();
                        }
                        for (int j = 0; j < s_videos.length; j++) {
                            Audio audio1 = new Audio();
                            audio1.setPath(s_videos[j]);
                            audio1.setKind("video");
                            audioList.add(audio1);
                        }
                    }
                    map.put("caseAudioList", audioList);
                } else if (audio != null && !audio.equals("") && (video == null || video.equals(""))) {
                    String[] s_audios = audio.split("&");
                    if (s_audios.length > 0) {
                        List<Audio> audioList = new ArrayList<>();
                        for (int j = 0; j < s_audios.length; j++) {
                            Audio audio1 = new Audio();
                            audio1.setPath(s_audios[j]);
                            audio1.setKind("audio");
                            audioList.add(audio1);
                        }
                        map.put("caseAudioList", audioList);
                    }
                } else if (video != null && !video.equals("") && (audio == null || audio.equals(""))) {
                    String[] s_videos = video.split("&");
                    if (s_videos.length > 0) {
                        List<Audio> audioList = new ArrayList<>();
                        for (int j = 0; j < s_videos.length; j++) {
                            Audio audio1 = new Audio();
                            audio1.setPath(s_videos[j]);
                            audio1.setKind("video");
                            audioList.add(audio1);
                        }
                        map.put("caseAudioList", audioList);
                    }
                }


                // value5 is sent under "dataIndexCodeTwo".
                map.put("reportItemID", entity.getReportItemID());
                map.put("answer", entity.getAnswer());
                map.put("dataIndexCodeTwo", entity.getValue5());//其他
                map.put("createTime", entity.getCreatTime());
                maps.add(map);

            }


            // The session id is sent as a ";jsessionid=" path parameter, not a cookie. The reply
            // is only logged. A failed request is shown and marks every listed item failed, so
            // getData offers them again.
            String s = JSON.toJSONString(maps);
            try {
                NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_REPORT_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), s, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // The reply is read once, just for the log. Success leaves the database
                        // statuses as they are.
                        LogUtil.i(response.body().string());
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // The toast, the walk over list and the database writes run on mHandler's
                        // thread, the same one that handles the upload messages.
                        mHandler.post(() -> {
                            ToastUtils.showLong("上传失败:" + e.getMessage(), getApplicationContext());
                            for (PingCeChildEntity entity : list) {
                                entity.setUpladId("上传失败");
                                try {
                                    HomeActivity.dbUtils.update(entity, "upladId");
                                } catch (DbException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
