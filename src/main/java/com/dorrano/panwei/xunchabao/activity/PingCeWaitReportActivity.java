/*
 * Lists the current assessment project's PingCeTask rows of one type, either drafts ("caogao") or
 * rows waiting to be reported ("waitReport"), and queues the waiting ones for background upload.
 * The radio group picks the type: initData stores the choice in SharePreferenceUtils as 1 or 2,
 * sets the type field, reloads rows from HomeActivity.dbUtils, sorts them newest first and
 * rebuilds the PingCeWaitAdapter. The handler runs the same query again for message 3 and switches
 * to the waiting tab for message 6, and it is handed to every adapter built here. The upload
 * button reads the rows again, queues those whose value3 status needs sending with the
 * application's PhotoUploadController and then starts the upload service.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCeWaitAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.upload.PhotoUpload;
import com.dorrano.panwei.xunchabao.upload.PhotoUploadController;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetworkUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PingCeWaitReportActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.caogao)
    RadioButton caogao;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.waitReport)
    RadioButton waitReport;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.upload)
    Button upload;
    /**
     * Rows shown by the list; replaced on each reload and handed to the adapter built from them.
     */
    private List<PingCeTask> pingCeTaskList;
    private PingCeWaitAdapter adapter;
    /**
     * Created while the activity object is built on the main thread, so its messages run on the UI
     * thread and may touch the views directly. It leaves this class only through the
     * PingCeWaitAdapter constructor.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // reload the list for the current type
                case 3:
                    // Uses the type field, so it reloads whichever tab initData last loaded.
                    try {
                        pingCeTaskList = HomeActivity.dbUtils.findAll(Selector.from(PingCeTask.class).where("projectID", "=", SharePreferenceUtils.getInstance(getApplicationContext()).getAssessmentProjectID()).and("type", "=", type));
                        // An empty result still gets a new adapter below, so old rows vanish and
                        // the toast text follows the current type.
                        if (pingCeTaskList.size() > 0) {
                            // Orders rows newest first: each creation time is parsed as yyyy/MM/dd
                            // HH:mm into epoch milliseconds, turned into a decimal string, and the
                            // strings are compared with o2 first. For digit strings of equal
                            // length this matches numeric order. A time that fails to parse stays
                            // the empty string, which is less than any other, so such a row sorts
                            // after the parsed ones.
                            Collections.sort(pingCeTaskList, new Comparator<PingCeTask>() {
                                @Override
                                public int compare(PingCeTask o1, PingCeTask o2) {
                                    // The pattern has to match how creation times are stored, down
                                    // to the minute, or the parse fails and the row sorts last.
                                    SimpleDateFormat dff = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    String d1 = "";
                                    String d2 = "";
                                    try {
                                        d1 = dff.parse(o1.getCreatTime()).getTime() + "";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        d2 = dff.parse(o2.getCreatTime()).getTime() + "";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return d2.compareTo(d1);
                                }
                            });
                            // The activity goes in twice, as two different constructor parameters,
                            // along with the three media config flags read in init.
                            adapter = new PingCeWaitAdapter(pingCeTaskList, PingCeWaitReportActivity.this, mHandler, PingCeWaitReportActivity.this, isNeedPicture, isNeedausio, isNeedvideo);
                            listview.setAdapter(adapter);
                        } else {
                            PWUtils.makeToast(getApplicationContext(), "caogao".equals(type) ? "暂无草稿箱数据" : "暂无待上报数据");
                            adapter = new PingCeWaitAdapter(pingCeTaskList, PingCeWaitReportActivity.this, mHandler, PingCeWaitReportActivity.this, isNeedPicture, isNeedausio, isNeedvideo);
                            listview.setAdapter(adapter);
                        }

                    } catch (DbException e2) {
                        e2.printStackTrace();
                    }
                    break;

                // switch to the wait-report tab
                case 6:
                    // If waitReport was not already checked, this fires the group's listener,
                    // which calls initData and loads the waitReport rows.
                    waitReport.setChecked(true);

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Selects which rows every query loads; only initData changes it, and it stays "caogao" until
     * that runs.
     */
    private String type = "caogao";
    /**
     * Media config flags read once in init from SharePreferenceUtils and passed unchanged to each
     * adapter.
     */
    private int isNeedPicture;
    private int isNeedausio;
    private int isNeedvideo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_ce_wait;
    }

    @Override
    protected void init() {
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
        // Restores the last chosen tab: initData stores 2 for waitReport and 1 for drafts, and any
        // other stored value falls back to drafts.
        if (SharePreferenceUtils.getInstance(getApplicationContext()).getRadioButtonId() == 2) {
            waitReport.setChecked(true);
        } else {
            caogao.setChecked(true);
        }
        // Called directly because the checks above happen before the listener exists, so on their
        // own they load nothing.
        initData();
        // From here on every tab change, including the one made by handler message 6, reloads the
        // list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initData();
            }
        });
    }

    /**
     * Loads the tab that is checked in the radio group; if none is checked, no case matches and
     * nothing changes. Both cases run the same query, sort and adapter steps. They differ only in
     * the stored tab number, the type string, the upload button's visibility and the empty-list
     * toast.
     */
    private void initData() {
        int i = radioGroup.getCheckedRadioButtonId();
        switch (i) {
            case R.id.caogao:
                SharePreferenceUtils.getInstance(getApplicationContext()).setRadioButtonId(1);
                type = "caogao";
                // Drafts cannot be uploaded from here; INVISIBLE keeps the button's space in the
                // layout while it takes no clicks.
                upload.setVisibility(View.INVISIBLE);
                try {
                    pingCeTaskList = HomeActivity.dbUtils.findAll(Selector.from(PingCeTask.class).where("projectID", "=", SharePreferenceUtils.getInstance(getApplicationContext()).getAssessmentProjectID()).and("type", "=", type));
                    // A null result skips the adapter update, so the list keeps whatever it showed
                    // before.
                    if (pingCeTaskList != null) {
                        if (pingCeTaskList.size() > 0) {
                            Collections.sort(pingCeTaskList, new Comparator<PingCeTask>() {
                                @Override
                                public int compare(PingCeTask o1, PingCeTask o2) {
                                    SimpleDateFormat dff = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    String d1 = "";
                                    String d2 = "";
                                    try {
                                        d1 = dff.parse(o1.getCreatTime()).getTime() + "";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        d2 = dff.parse(o2.getCreatTime()).getTime() + "";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return d2.compareTo(d1);
                                }
                            });
                            adapter = new PingCeWaitAdapter(pingCeTaskList, this, mHandler, this, isNeedPicture, isNeedausio, isNeedvideo);
                            listview.setAdapter(adapter);
                        } else {
                            // The adapter is still replaced so rows from the other tab do not stay
                            // on screen.
                            PWUtils.makeToast(getApplicationContext(), "暂无草稿箱数据");
                            adapter = new PingCeWaitAdapter(pingCeTaskList, PingCeWaitReportActivity.this, mHandler, PingCeWaitReportActivity.this, isNeedPicture, isNeedausio, isNeedvideo);
                            listview.setAdapter(adapter);
                        }

                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.waitReport:
                SharePreferenceUtils.getInstance(getApplicationContext()).setRadioButtonId(2);
                type = "waitReport";
                // The button becomes visible only in this case, right after type is set to
                // waitReport, so a click on it after this point queries waitReport rows.
                upload.setVisibility(View.VISIBLE);
                try {
                    pingCeTaskList = HomeActivity.dbUtils.findAll(Selector.from(PingCeTask.class).where("projectID", "=", SharePreferenceUtils.getInstance(getApplicationContext()).getAssessmentProjectID()).and("type", "=", type));
                    if (pingCeTaskList != null) {
                        if (pingCeTaskList.size() > 0) {
                            Collections.sort(pingCeTaskList, new Comparator<PingCeTask>() {
                                @Override
                                public int compare(PingCeTask o1, PingCeTask o2) {
                                    SimpleDateFormat dff = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    String d1 = "";
                                    String d2 = "";
                                    try {
                                        d1 = dff.parse(o1.getCreatTime()).getTime() + "";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        d2 = dff.parse(o2.getCreatTime()).getTime() + "";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return d2.compareTo(d1);
                                }
                            });
                            adapter = new PingCeWaitAdapter(pingCeTaskList, this, mHandler, this, isNeedPicture, isNeedausio, isNeedvideo);
                            listview.setAdapter(adapter);
                        } else {
                            PWUtils.makeToast(getApplicationContext(), "暂无待上报数据");
                            adapter = new PingCeWaitAdapter(pingCeTaskList, this, mHandler, this, isNeedPicture, isNeedausio, isNeedvideo);
                            listview.setAdapter(adapter);
                        }

                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Back starts HomeActivity and finishes this screen instead of popping the back stack. super
     * is not called for that key, so the default back handling does not run; other keys go to the
     * superclass.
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

    /**
     * Both views reach this method through the view binding's debouncing click listener.
     */
    @OnClick({R.id.back, R.id.upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;
            case R.id.upload:
                // Connectivity is checked only at click time; the uploads themselves run later in
                // the service.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    // The controller is held by the application object, not by this screen.
                    PhotoUploadController photoUploadController = ((MyApplication) getApplication()).getPhotoUploadController();
                    try {
                        // Fresh rows go into a local list that shadows the field, so the data the
                        // displayed adapter holds is not changed.
                        List<PingCeTask> pingCeTaskList = HomeActivity.dbUtils.findAll(Selector.from(PingCeTask.class).where("projectID", "=", SharePreferenceUtils.getInstance(getApplicationContext()).getAssessmentProjectID()).and("type", "=", type));
                        if (pingCeTaskList != null && pingCeTaskList.size() > 0) {
                            for (int i = 0; i < pingCeTaskList.size(); i++) {
                                PingCeTask pingCeTask = pingCeTaskList.get(i);


                                // value3 holds an upload status. Rows never uploaded or whose
                                // upload failed are queued with pingceIsSuess false, rows whose
                                // case upload failed are queued with it true, and rows with any
                                // other status are skipped.
                                if ("未上传".equalsIgnoreCase(pingCeTask.getValue3()) || "上传失败".equalsIgnoreCase(pingCeTask.getValue3())) {
                                    PhotoUpload u = new PhotoUpload();
                                    u.setName(pingCeTask.getTaskReportName());
                                    u.setTaskReportId(pingCeTask.getTaskReportID());//任务ID
                                    u.setType("pingce");
                                    u.setActivity(PingCeWaitReportActivity.this);
                                    u.setPingCeTask(pingCeTask);//测评任务
                                    u.setPingceIsSuess(false);
                                    photoUploadController.addUpload(u);
                                    continue;
                                } else if ("案件上传失败".equalsIgnoreCase(pingCeTask.getValue3())) {
                                    LogUtil.i("pingCeTask.getValue3()" + pingCeTask.getValue3());
                                    PhotoUpload u = new PhotoUpload();
                                    u.setName(pingCeTask.getTaskReportName());
                                    u.setTaskReportId(pingCeTask.getTaskReportID());//任务ID
                                    u.setType("pingce");
                                    u.setActivity(PingCeWaitReportActivity.this);
                                    u.setPingCeTask(pingCeTask);//测评任务
                                    u.setPingceIsSuess(true);
                                    photoUploadController.addUpload(u);
                                    continue;
                                }


                            }
                            // The service starts once after the loop whenever the query found
                            // rows, even if no row had a status that queued an upload.
                            Intent intent = new Intent("INTENT_SERVICE_UPLOAD_ALL");
                            startService(MyApplication.createExplicitFromImplicitIntent(getApplicationContext(), intent));
                            Toast.makeText(getApplicationContext(), "任务继续在后台执行...",
                                    Toast.LENGTH_LONG).show();
                            // HomeActivity is started but this activity is not finished here,
                            // unlike on the back paths.
                            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        } else {
                            // Reached when the query returns null or no rows.
                            PWUtils.makeToast(getApplicationContext(), "暂无可上传任务");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    PWUtils.makeToast(getApplicationContext(), "暂无网络");
                }
                break;
        }
    }
}
