/*
 * Runs the home screen. A radio group switches among four tab fragments. Each tab change posts a
 * request through NetUtils, or reads an ACache copy when there is no network, and the parsed
 * result goes as a Message to whatever Handler was last passed to setHandler. refreshView builds
 * the whole screen and runs again on pull-to-refresh and on the refresh icon: it opens the
 * per-user xUtils database, reads two pending counts into the badge icons, recreates the
 * fragments, restores the last tab from shared preferences and starts a polling thread. That
 * thread, steered by the shared exit field, re-reads the badge counts every five seconds while the
 * screen is in front. A QR scan claims a task for the checked tab and then fetches that tab's list
 * again, and a left sliding menu plus one click handler open the other activities.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.OSSClient;
import com.android.tu.loadingdialog.LoadingDailog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.CircleImageViewUtil;
import com.dorrano.panwei.xunchabao.MyViews.MySwipeRefreshLayout;
import com.dorrano.panwei.xunchabao.MyViews.NumImageView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseFragment;
import com.dorrano.panwei.xunchabao.fragment.CheckFragment;
import com.dorrano.panwei.xunchabao.fragment.FuHeFragment;
import com.dorrano.panwei.xunchabao.fragment.PingCeFragment;
import com.dorrano.panwei.xunchabao.fragment.ZhengGaiFragment;
import com.dorrano.panwei.xunchabao.modle.Assessment;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.Project;
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.AntiShakeUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.NetworkUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ThreadUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every icon and menu entry it registers, so onClick switches on
 * the view id. All network replies reach the fragments only through the handler field, keyed by
 * the what codes 1, 3, 4, 41, 141 and 151.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Holds the activity itself, so the anonymous network callbacks and runnables below can pass a
     * Context without writing HomeActivity.this each time.
     */
    private Context context = this;
    /**
     * A what code handled by mHandler, which then queues getInfoById on ThreadUtil.
     */
    private static final int GET_PINGCE_INFO_BY_PROJECTID = 10;
    /**
     * The what code that MyThread sends every five seconds. When mHandler receives it, both
     * pending counts are read again from the database and redrawn on the badges.
     */
    private static final int GET_UPDATE_TASK_NUM_CODE = 20;
    /**
     * Static, so it is shared by all instances and outlives this one. initDbUtils replaces it on
     * every refreshView with a database named after the logged-in user, and both count methods
     * skip their work while it is still null.
     */
    public static DbUtils dbUtils;
    // 扫二维码的请求码
    private int REQUEST_CODE_SCAN = 1;
    /**
     * Filled by ButterKnife.bind in refreshView. Binding runs again after each setContentView, so
     * it always points at a view from the current layout.
     */
    @BindView(R.id.layout)
    RelativeLayout layout;
    private ImageView mMine;
    private RadioGroup radioGroup;
    private RadioButton mRadio4;
    private RadioButton mRadio3;
    private RadioButton mRadio2;
    private RadioButton mRadio1;
    /**
     * The order fixes each tab index: 0 is CheckFragment, 1 ZhengGaiFragment, 2 FuHeFragment and 3
     * PingCeFragment, matching radio1 to radio4 and the position values stored in preferences.
     */
    private ArrayList<BaseFragment> fragments; //存储四个fragment的集合
    /**
     * The selected tab index, 0 to 3. It is read from shared preferences in initListener and
     * written back after each user tab change, so a rebuild or a new launch reopens the same tab.
     */
    private int position = 0;
    /**
     * fl_content hosts tabs 0 and 3 and fl_content2 hosts tabs 1 and 2. switchFragment keeps
     * exactly one of the two containers visible.
     */
    private FrameLayout frameLayout;
    private FrameLayout frameLayout2;
    private SlidingMenu menu;
    private ImageView mSaoma;
    /**
     * Check-tab tasks from the last parse. getTask compares a newly claimed taskID against these
     * entries to find a task that is already held.
     */
    private List<Project> projectList;
    /**
     * PingCe-tab tasks from the last parse, used the same way by getPingceTask for its duplicate
     * check.
     */
    private List<Assessment> assessmentList;
    private List<DataIndex> dataIndexList;
    /**
     * The fragment now on screen. switchFragment compares the requested fragment against it and
     * hides it before showing another one.
     */
    private Fragment tempFragment;
    private ImageView refreshView;
    /**
     * The receiver for every tab result, set from outside through setHandler. The sending code
     * calls sendMessage on it without checking it first.
     */
    private Handler handler;
    private MySwipeRefreshLayout refreshLayout;
    private OSSClient oss;
    /**
     * One loading dialog shared by all list and count requests. Each request shows it, and the
     * reply handling dismisses it.
     */
    private LoadingDailog dialog;
    /**
     * Shows the pending evaluation count from getUpdateTaskNum1. mShangchuan below shows the
     * UploadItemInfo count from getUpdateTaskNum.
     */
    private NumImageView mMessage;
    private NumImageView mShangchuan;
    /**
     * The UploadItemInfo rows last read. getUpdateTaskNum1 also uses its size to decide whether
     * polling may stop, so it must have been filled by then.
     */
    private List<UploadItemInfo> list =null;

    /**
     * The result of getUpdateTaskNum1. It is the same list object the query returned, trimmed in
     * place, and its final size is the message badge number.
     */
    private List<PingCeChildEntity> pingCeChildEntityList = null;
    /**
     * The sampleList object from the last getInfoById reply, mapped through fastjson.
     */
    private MonitorSample monitorSample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates, because the same set-up runs again whenever the screen is refreshed.
        super.onCreate(savedInstanceState);
        refreshView();
    }


    /**
     *页面刷新方法
     */
    private void refreshView() {
        // Replacing the content view discards every view found earlier. Every findViewById call
        // and listener below must therefore run again after it on each refresh.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Polling is switched on before the counts are read. getUpdateTaskNum1 switches it off
        // again when both counts are zero, in which case the thread started below returns at once.
        exit = 1;
        // Registers this activity with ActivityUtil, whose exitSystem is what the second back
        // press calls.
        ActivityUtil.getInstance().addActivity(this);
        // The dialog can be closed with back (setCancelable true) but not by touching outside it.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        mMine = findViewById(R.id.mine);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh rebuilds the whole screen, including fragments and data, rather than
        // reloading just the current tab.
        refreshLayout.setOnRefreshListener(() -> {
            refreshView();
        });
        mMine.setOnClickListener(this);
        radioGroup = findViewById(R.id.layout2);
        frameLayout = findViewById(R.id.fl_content);
        frameLayout2 = findViewById(R.id.fl_content2);
        refreshView = findViewById(R.id.refresh_view);
        refreshView.setOnClickListener(this);
        mSaoma = findViewById(R.id.saoma);
        mSaoma.setOnClickListener(this);
        mMessage = findViewById(R.id.message);
        mMessage.setOnClickListener(this);
        mShangchuan = findViewById(R.id.shuangchuan);
        mShangchuan.setOnClickListener(this);
        // Must come before the two count calls, which read dbUtils and skip their work while it is
        // null.
        initDbUtils();
        getUpdateTaskNum();
        // Must follow getUpdateTaskNum, because it reads the size of the list that
        // getUpdateTaskNum just filled.
        getUpdateTaskNum1();
        // initFragment has to run before initListener, since initListener immediately shows the
        // fragment for the saved tab.
        initFragment();
        initListener();
        initSlidingmenu();
        // Started only after both counts ran, so two zero counts have already set exit to 2 and the
        // loop body never runs.
        startPolling();
        initView();
    }

    /**
     * 初始化当前用户的本地数据库
     */
    public void initDbUtils() {
        // There is one database file per user, named by the user name plus "pw.db". For example,
        // user name "u1" gives the file "u1pw.db".
        String pw = SharePreferenceUtils.getInstance(getApplicationContext()).getUserName() + "pw.db";
        dbUtils = DbUtils.create(getApplicationContext(), pw);
        dbUtils.configAllowTransaction(false);//不开启事务
        dbUtils.configDebug(true);//设置调试模式
        try {
            // Both tables are created up front so later findAll calls have a table to read. A
            // DbException is only printed and set-up goes on.
            dbUtils.createTableIfNotExist(UploadItemInfo.class);
            dbUtils.createTableIfNotExist(DataIndexInfo.class);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the number of UploadItemInfo rows on the upload icon. If findAll throws, list keeps
     * its previous value.
     */
    private void getUpdateTaskNum() {
        // With no database yet, the badge keeps its old number.
        if (dbUtils != null) {
            try {
                list = dbUtils.findAll(UploadItemInfo.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            mShangchuan.setNum(list.size());
        }
    }
    /**
     * Counts evaluation items still waiting to go up and shows the number on the message icon. A
     * row counts only when its upladId is "未上传", "上传失败", empty or null, its task is "finish" or
     * has no PingCeTask row, and it has a local_yasuobao value. A zero result while the upload
     * count is zero too sets exit to 2, which stops the polling thread.
     */
    private void getUpdateTaskNum1() {
        if (dbUtils != null) {
            try {
                // The chained or-clauses select any row matching one of the four upladId values.
                // Passing null as the value lets Selector build the null case.
                List<PingCeChildEntity> pingCe_list = dbUtils.findAll(Selector.from(PingCeChildEntity.class)
                        .where("upladId", "=", "未上传")
                        .or("upladId", "=", "上传失败").or("upladId", "=", "")
                        .or("upladId", "=", null));
                // The field and the local variable name the same list, so every removal below also
                // changes the field.
                pingCeChildEntityList = pingCe_list;
                if (pingCe_list != null && pingCe_list.size() > 0) {
                    for (int i = 0; i < pingCeChildEntityList.size(); i++) {
                        String taskReportID = pingCeChildEntityList.get(i).getTaskReportID();
                        // One findFirst lookup per remaining row, keyed by that row's
                        // TaskReportID.
                        PingCeTask task = dbUtils.findFirst((Selector.from(PingCeTask.class).where("TaskReportID", "=", taskReportID)));
                        if (task != null) {
                            if (!task.getType().equals("finish")) {
                                // Removing index i shifts the next row down into i, so i is
                                // stepped back to check that row too. For rows A, B and C where
                                // B's task is not "finish", B is removed at i=1, i drops to 0, the
                                // loop increments it to 1 again and C, now at index 1, is checked.
                                pingCeChildEntityList.remove(i);
                                i--;
                            }
                        }
                    }
                    // Rows with no usable local_yasuobao are gathered first and removed after the
                    // loop, since removing during a for-each would throw
                    // ConcurrentModificationException. For example, three rows where one has an
                    // unfinished task and one has local_yasuobao "null" leave a badge of 1.
                    List<PingCeChildEntity> pingCeChildEntities = new ArrayList<>();
                    if (pingCeChildEntityList.size() > 0) {
                        for (PingCeChildEntity pingCeChildEntity : pingCeChildEntityList) {
                            if (pingCeChildEntity.getLocal_yasuobao() == null || pingCeChildEntity.getLocal_yasuobao().equals("null") || pingCeChildEntity.getLocal_yasuobao().isEmpty()) {
                                pingCeChildEntities.add(pingCeChildEntity);
                            }
                        }
                        pingCeChildEntityList.removeAll(pingCeChildEntities);

                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (pingCeChildEntityList != null) {
                // Polling stops only when both counts are zero. A nonzero count leaves exit as it
                // was, so this method never sets exit back to 1.
                if (pingCeChildEntityList.size() == 0 && list.size() == 0) {
                    exit = 2;
                }
                mMessage.setNum(pingCeChildEntityList.size());
            }
        }
    }


    /**
     * 刷新待上传数量的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_UPDATE_TASK_NUM_CODE: {
                    getUpdateTaskNum();
                    getUpdateTaskNum1();
                    break;
                }
                case GET_PINGCE_INFO_BY_PROJECTID: {
                    try {
                        // Looks up a public no-argument method named getInfoById on the runtime
                        // class and queues it with this activity on ThreadUtil. A
                        // NoSuchMethodException is printed and nothing is queued.
                        ThreadUtil.getInstance().add(HomeActivity.this.getClass().getMethod("getInfoById"), HomeActivity.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 1 keeps every MyThread polling; any other value ends them at their next check. It is set to
     * 2 by onPause and by two zero pending counts, and back to 1 by refreshView and onRestart.
     */
    private int exit = 1;

    /**
     * Kept so that startPolling can tell whether a poller is still running.
     */
    private Thread pollThread;

    /**
     * Starts a poller only when none is alive, so repeated refreshes and restarts do not stack
     * several threads that each post every five seconds.
     */
    private void startPolling() {
        if (pollThread == null || !pollThread.isAlive()) {
            pollThread = new Thread(new MyThread());
            pollThread.start();
        }
    }

    //定时刷新待上传数量的线程
    public class MyThread implements Runnable {
        public void run() {
            // exit is tested only before each sleep. If it turns to 2 during a sleep, one more
            // message is still sent, so the counts are refreshed once more after it changed.
            while (exit==1) {
                try {
                    // The first count refresh arrives 5000 ms after the thread starts, not at
                    // once.
                    Thread.sleep(5000);
                    Message msg = new Message();
                    //msg携带标志,在Handler中接收
                    msg.what = GET_UPDATE_TASK_NUM_CODE;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in front. The running thread ends after its
        // current sleep.
        exit = 2;
    }

    @Override
    protected void onRestart() {
        // Setting exit back to 1 keeps alive a MyThread that has not yet seen the 2. If none is
        // running, a new polling thread is started.
        super.onRestart();
        exit = 1;
        startPolling();
    }

    /**
     * On a rebuild, the old fragments still attached are removed and committed at once, so the
     * manager holds none of them when the new set is added. tempFragment is cleared so
     * switchFragment does not try to hide a fragment that is gone.
     */
    private void initFragment() {
        if (fragments != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (BaseFragment old : fragments) {
                if (old.isAdded()) {
                    ft.remove(old);
                }
            }
            ft.commitNow();
            tempFragment = null;
        }
        fragments = new ArrayList<>();
        fragments.add(new CheckFragment());
        fragments.add(new ZhengGaiFragment());
        fragments.add(new FuHeFragment());
        fragments.add(new PingCeFragment());
    }

    private void initListener() {
        // The saved value must be 0 to 3. Any other value matches no case here, loads nothing, and
        // then makes getFragment index past the list.
        position = SharePreferenceUtils.getInstance(getApplicationContext()).getradioGroupTempPosition();
        switch (position) {
            case 0:
                // check() runs before the listener below is attached, so it fires no callback. The
                // first load for the saved tab is started right here instead.
                radioGroup.check(R.id.radio1);
                if (NetworkUtil.isNetworkConnected(context)) {
                    getTaskList();
                } else {
                    // Offline, the list comes from the copy that getTaskList cached under the
                    // session id. With no copy, only a toast appears and the tab gets no data.
                    JSONObject asJSONObject = MyApplication.acache.getAsJSONObject(SharePreferenceUtils.getInstance(context).getSessionId());
                    if (asJSONObject != null) {
                        analyticData(asJSONObject);
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无网络且无缓存", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                radioGroup.check(R.id.radio2);
                // Tabs 1 and 2 have no cached copy and always request their counts, whether or not
                // a network is present.
                getData();
                break;
            case 2:
                radioGroup.check(R.id.radio3);
                getData_Fuhe();
                break;
            case 3:
                radioGroup.check(R.id.radio4);
                if (NetworkUtil.isNetworkConnected(context)) {
                    getAssessmentTaskList();
                } else {
                    // The PingCe cache key is the session id plus "pingce", the same key
                    // getAssessmentTaskList writes.
                    JSONObject asJSONObject = MyApplication.acache.getAsJSONObject(SharePreferenceUtils.getInstance(context).getSessionId() + "pingce");
                    if (asJSONObject != null) {
                        analyticData_pingce(asJSONObject);
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无网络且无缓存", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        // tempFragment is null here, so nothing is hidden. initFragment clears it on every
        // refresh.
        BaseFragment to = getFragment(position);
        switchFragment(tempFragment, to, position);
        // Each user tab change first starts that tab's load, then saves the index, then swaps
        // fragments. The swap commits synchronously, so it completes before a reply posted through
        // runOnUiThread can be handled.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio1:
                    position = 0;
                    if (NetworkUtil.isNetworkConnected(context)) {
                        getTaskList();
                    } else {
                        JSONObject asJSONObject = MyApplication.acache.getAsJSONObject(SharePreferenceUtils.getInstance(context).getSessionId());
                        if (asJSONObject != null) {
                            analyticData(asJSONObject);
                        } else {
                            Toast.makeText(getApplicationContext(), "暂无网络且无缓存", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.radio2:
                    position = 1;
                    getData();
                    break;
                case R.id.radio3:
                    position = 2;
                    getData_Fuhe();
                    break;
                case R.id.radio4:
                    position = 3;
                    if (NetworkUtil.isNetworkConnected(context)) {
                        getAssessmentTaskList();
                    } else {
                        JSONObject asJSONObject = MyApplication.acache.getAsJSONObject(SharePreferenceUtils.getInstance(context).getSessionId() + "pingce");
                        if (asJSONObject != null) {
                            analyticData_pingce(asJSONObject);
                            LogUtil.i("json" + asJSONObject);
                        } else {
                            Toast.makeText(getApplicationContext(), "暂无网络且无缓存", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Persisted so that the next refreshView or app launch opens this same tab.
            SharePreferenceUtils.getInstance(getApplicationContext()).setradioGroupTempPosition(position);
            BaseFragment to1 = getFragment(position);
            switchFragment(tempFragment, to1, position);
        });
    }

    /**
     * 得到集合中对应position的Fragment
     *
     * @param position
     * @return
     */
    private BaseFragment getFragment(int position) {
        // Returns null only when the list is missing or empty. Otherwise position must be 0 to 3
        // or get throws IndexOutOfBoundsException.
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        }
        return null;
    }


    /**
     * 隐藏旧的Fragment并显示新的Fragment
     *
     * @param from
     * @param to
     * @param position
     */
    private void switchFragment(Fragment from, BaseFragment to, int position) {

        // Asking for the fragment already shown does nothing. tempFragment is updated before the
        // transaction, so the next call compares against the new fragment.
        if (tempFragment != to) {
            tempFragment = to;
            if (to != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // 先判断是否被添加过
                if (!to.isAdded()) {
                    // 先隐藏旧的显示
                    if (from != null) {
                        ft.hide(from);
                    }
                    // 再添加新的显示. Committed at once, so the tab's handler is set before the data
                    // requested just before can arrive.
                    if (position == 1 || position == 2) {
                        ft.add(R.id.fl_content2, to).commitNow();
                        // Only one container stays visible. For example, position 3 shows
                        // fl_content and hides fl_content2, while position 1 does the reverse.
                        frameLayout.setVisibility(View.GONE);
                        frameLayout2.setVisibility(View.VISIBLE);
                    } else {
                        ft.add(R.id.fl_content, to).commitNow();
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout2.setVisibility(View.GONE);
                    }
                } else {
                    // The fragment was added earlier, so it is only hidden or shown rather than
                    // added again; the same container rule follows.
                    if (from != null) {
                        ft.hide(from);
                    }
                    ft.show(to).commitNow();

                    if (position == 1 || position == 2) {
                        frameLayout.setVisibility(View.GONE);
                        frameLayout2.setVisibility(View.VISIBLE);
                    } else {
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void initSlidingmenu() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        double width = (double) wm.getDefaultDisplay().getWidth(); //屏幕宽度
        menu = new SlidingMenu(HomeActivity.this);
        // The menu sits on the left. With touch mode NONE it cannot be swiped open, so it opens
        // only through menu.toggle from the mine icon.
        menu.setMode(SlidingMenu.LEFT);
        //设置触见屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        //设置slidingmenu滑动时的渐变程度
        menu.setFadeDegree(0.35f);
        //使SlidingMenu附加在Activity上
        menu.attachToActivity(HomeActivity.this, SlidingMenu.SLIDING_CONTENT);
        //为侧滑菜单设置布局
        menu.setMenu(R.layout.slidingmenu_layout);

        // getWidth gives the display width in pixels, and the menu takes 0.75 of it. For example,
        // a 1080-pixel screen gives an 810-pixel menu.
        menu.setBehindWidth((int) (width * 0.75)); //设置SlidingMenu菜单的宽度

        //界面的点击事件
        TextView jiancha = this.findViewById(R.id.jiancha);
        jiancha.setOnClickListener(this);
        TextView name = findViewById(R.id.name);
        // The name and phone rows show the stored Chinese name and the stored user name from
        // shared preferences.
        name.setText(SharePreferenceUtils.getInstance(context).getUserChineseName());
        TextView phone = findViewById(R.id.phone);
        phone.setText(SharePreferenceUtils.getInstance(context).getUserName());
        CircleImageViewUtil img = findViewById(R.id.touxiang);
        img.setOnClickListener(this);
        TextView zhenggai = this.findViewById(R.id.zhenggai);
        zhenggai.setOnClickListener(this);
        TextView fuhe = this.findViewById(R.id.fuhe);
        fuhe.setOnClickListener(this);
        TextView pingce = this.findViewById(R.id.pingce);
        pingce.setOnClickListener(this);
        LinearLayout setting = this.findViewById(R.id.layout5);
        setting.setOnClickListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scans started by Zxing, which uses REQUEST_CODE_SCAN, and ended with RESULT_OK are
        // handled. Cancelled scans fall through silently.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {

                // The scanner returns its decoded text under the extra "codedContent".
                String content = data.getStringExtra("codedContent");
                Log.i("1111111111111", content);
                // The regex escapes each asterisk, so the text is cut at each literal "***". For
                // example, "P1***inspect" gives ["P1", "inspect"], with the project id first and
                // the type second.
                String[] split = content.split("\\*\\*\\*");

                if (split != null) {

                    // Text without "***" splits into one element and is rejected as a bad code.
                    if (split.length > 1) {
                        String projectID = split[0];
                        String type = split[1];
                        // The accepted type depends on the checked tab. The check tab takes
                        // "inspect", and the PingCe tab takes "lajizhili" or "assessmentNew",
                        // ignoring case. With tab 1 or 2 checked, a valid code does nothing at
                        // all.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
                            if ("inspect".equalsIgnoreCase(type)) {
                                getTask(projectID);
                            } else {
                                PWUtils.makeToast(getApplicationContext(), "领取失败,请切换到评测页面重新领取!");
                            }
                        } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio4) {
                            if ("lajizhili".equalsIgnoreCase(type) || "assessmentNew".equalsIgnoreCase(type)) {
                                getPingceTask(projectID);
                            } else {
                                PWUtils.makeToast(getApplicationContext(), "领取失败,请切换到检查页面重新领取!");
                            }
                        }
                    } else {
                        PWUtils.makeToast(getApplicationContext(), "二维码有误");

                    }

                } else {
                    PWUtils.makeToast(getApplicationContext(), "二维码有误");
                }


            }
        }

    }

    /**
     * The index in projectList or assessmentList of a task found to be held already. It is written
     * in the network callback and read later inside the runOnUiThread runnable.
     */
    private int samePosition = 0;

    /**
     * Claims a check task by project id. On success it either points the fragment at the existing
     * entry (what 3 with "position") or, for a new task, fetches the list again through
     * getTaskList1.
     */
    private void getTask(String projectID) {
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();

        reqBody.put("projectID", projectID);
        // The session id travels as a ";jsessionid=" path parameter on the URL, while the body
        // carries only "projectID".
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APPTASK+";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // OkHttp's body().string() consumes the response body, so it is read once here and
                // kept in result.
                String result = response.body().string();
                Log.i("111111", "result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 200 counts as success. Any other code shows the server's "message"
                    // text as a long toast.
                    if (jsonObject.optInt("code") == 200) {
                        Project project = new Project();
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        String completeIndexNum = jsonObject1.optString("completeIndexNum");
                        String dataindexNum = jsonObject1.optString("dataindexNum");
                        String description = jsonObject1.optString("description");
                        String startTime = jsonObject1.optString("startTime");
                        String endTime = jsonObject1.optString("endTime");
                        String projectTitle = jsonObject1.optString("projectTitle");
                        String reportItemNum = jsonObject1.optString("reportItemNum");
                        project.setCompleteIndexNum(completeIndexNum);
                        project.setProjectID(projectID);
                        project.setDataindexNum(dataindexNum);
                        project.setDescription(description);
                        project.setEndTime(endTime);
                        project.setProjectTitle(projectTitle);
                        project.setStartTime(startTime);
                        project.setReportItemNum(reportItemNum);
                        project.setTaskid(jsonObject1.optString("taskID"));
                        // Duplicate check: the reply's taskID is compared with each held task's
                        // taskid. When projectList is still null, nothing is compared and no toast
                        // at all is shown.
                        if (projectList != null) {
                            flag = false;
                            for (int i = 0; i < projectList.size(); i++) {
                                if (jsonObject1.optString("taskID").equals(projectList.get(i).getTaskid())) {
                                    flag = true;
                                    samePosition = i;
                                    break;
                                } else {
                                    flag = false;
                                }
                            }
                            if (flag) {
                                runOnUiThread(() -> {
                                    PWUtils.makeToast(context, "该项目已领取");
                                    // The position message goes out only if the check tab is still
                                    // selected when the runnable runs.
                                    if (R.id.radio1 == radioGroup.getCheckedRadioButtonId()) {
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("position", samePosition);
                                        msg.setData(bundle);
                                        msg.what = 3;
                                        handler.sendMessage(msg);
                                    }
                                });
                            } else {
                                runOnUiThread(() -> {
                                    PWUtils.makeToast(context, "领取成功");
                                    if (R.id.radio1 == radioGroup.getCheckedRadioButtonId()) {
                                        // The list is fetched again only while the check tab is
                                        // shown. The current size of projectList is passed along
                                        // as it stands.
                                        getTaskList1(projectList.size());
                                    }

                                });
                                flag = false;
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PWUtils.makeToast(context, e.toString());
                    }
                });

            }
        });
    }

    /**
     * 评测领取方法
     *
     * @param projectID
     */
    private void getPingceTask(String projectID) {
        // The same flow as getTask, for the PingCe tab. The body key is "projectId", and the
        // reply's "taskId" is matched against assessmentList.
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_PINGCE_TASK+";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("111111", "result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        Project project = new Project();
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        String passNum = jsonObject1.optString("passNum");
                        String rejectNum = jsonObject1.optString("rejectNum");
                        String description = jsonObject1.optString("description");
                        String startDate = jsonObject1.optString("startDate");
                        String endDate = jsonObject1.optString("endDate");
                        String projectTitle = jsonObject1.optString("projectTitle");
                        String newNum = jsonObject1.optString("newNum");
                        // passNum fills the complete-index field, rejectNum the data-index field
                        // and newNum the report-item field. startDate and endDate fill the start
                        // and end times.
                        project.setCompleteIndexNum(passNum);
                        project.setProjectID(projectID);
                        project.setDataindexNum(rejectNum);
                        project.setDescription(description);
                        project.setEndTime(endDate);
                        project.setProjectTitle(projectTitle);
                        project.setStartTime(startDate);
                        project.setReportItemNum(newNum);
                        project.setTaskid(jsonObject1.optString("taskId"));
                        if (assessmentList != null) {
                            flag = false;
                            for (int i = 0; i < assessmentList.size(); i++) {
                                if (jsonObject1.optString("taskId").equals(assessmentList.get(i).getTaskId())) {
                                    flag = true;
                                    samePosition = i;
                                    break;
                                } else {
                                    flag = false;
                                }
                            }
                            if (flag) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PWUtils.makeToast(context, "该项目已领取");

                                        // Sent only while the PingCe tab is still selected, using
                                        // the same what 3 and "position" key as the check tab.
                                        if (R.id.radio4 == radioGroup.getCheckedRadioButtonId()) {
                                            Message msg = new Message();
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("position", samePosition);
                                            msg.setData(bundle);
                                            msg.what = 3;
                                            handler.sendMessage(msg);


                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PWUtils.makeToast(context, "领取成功");

                                        if (R.id.radio4 == radioGroup.getCheckedRadioButtonId()) {
                                            // Refetches the PingCe list only while that tab is
                                            // shown.
                                            getTaskList2(assessmentList.size());
                                        }

                                    }
                                });
                                flag = false;
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PWUtils.makeToast(context, e.toString());
                    }
                });
            }
        });

    }

    /**
     * The result of the duplicate scan in getTask and getPingceTask. Each scan resets it to false
     * before looking.
     */
    private boolean flag = false;

    /**
     * Parses a check-list reply, fresh or cached, on a new thread and then hands the list to the
     * handler on the main thread as what 1. It is shared by getTaskList and the offline path in
     * initListener.
     */
    private void analyticData(JSONObject jsonObject) {
        new Thread() {
            @Override
            public void run() {
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                // A new list replaces the field. A reply with no "result" array, or an empty one,
                // therefore leaves the tab with zero tasks.
                projectList = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Project project = new Project();
                        String completeIndexNum = jsonObject1.optString("completeIndexNum");

                        String dataindexNum = jsonObject1.optString("dataindexNum");
                        String description = jsonObject1.optString("description");
                        String startTime = jsonObject1.optString("startTime");
                        String endTime = jsonObject1.optString("endTime");
                        String projectTitle = jsonObject1.optString("projectTitle");
                        String reportItemNum = jsonObject1.optString("reportItemNum");
                        project.setCompleteIndexNum(completeIndexNum);
                        project.setDataindexNum(dataindexNum);
                        project.setDescription(description);
                        project.setEndTime(endTime);
                        project.setProjectTitle(projectTitle);
                        project.setStartTime(startTime);
                        project.setReportItemNum(reportItemNum);
                        project.setProjectID(jsonObject1.optString("projectID"));
                        project.setTaskid(jsonObject1.optString("taskid"));
                        // The media flags are read with optInt, so a missing key gives 0.
                        project.setIsNeedPicture(jsonObject1.optInt("isPhotograph"));
                        project.setIsNeedAudio(jsonObject1.optInt("isAudio"));
                        project.setIsNeedVideo(jsonObject1.optInt("isVideo"));
                        projectList.add(project);

                    }
                }
                // Dismissed on both the online and the offline path. On the offline path the
                // dialog was not shown, so isShowing is false and nothing happens.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable runs. If the user has moved to another tab
                        // meanwhile, the list stays in projectList but is not sent.
                        if (R.id.radio1 == radioGroup.getCheckedRadioButtonId()) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("projectList", (Serializable) projectList);
                            msg.setData(bundle);
                            // what 1 carries the list under "projectList" as a Serializable.
                            msg.what = 1;
                            handler.sendMessage(msg);

                        }
                    }
                });
            }
        }.start();

    }

    /**
     * The PingCe counterpart of analyticData. It rebuilds assessmentList from "result" on a new
     * thread and sends it as what 41 while tab 3 is still selected.
     */
    private void analyticData_pingce(JSONObject jsonObject) {
        new Thread() {
            @Override
            public void run() {
                assessmentList = new ArrayList<>();
                JSONArray result = jsonObject.optJSONArray("result");
                if (result != null && result.length() > 0) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = (JSONObject) result.get(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Assessment assessment = new Assessment();
                        assessment.setDescription(jsonObject1.optString("description"));
                        assessment.setEndDate(jsonObject1.optString("endDate"));
                        assessment.setNewNum(jsonObject1.optString("newNum"));
                        assessment.setStartDate(jsonObject1.optString("startDate"));
                        assessment.setPassNum(jsonObject1.optString("passNum"));
                        assessment.setRejectNum(jsonObject1.optString("rejectNum"));
                        assessment.setProjectTitle(jsonObject1.optString("projectTitle"));
                        assessment.setProjectId(jsonObject1.optString("projectId"));
                        assessment.setTaskId(jsonObject1.optString("taskId"));
                        assessment.setMonitorType(jsonObject1.optString("monitorType"));
                        assessment.setIsNeedPicture(jsonObject1.optInt("isPhotograph"));
                        assessment.setIsNeedAudio(jsonObject1.optInt("isAudio"));
                        assessment.setIsNeedVideo(jsonObject1.optInt("isVideo"));

                        assessmentList.add(assessment);
                    }
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (R.id.radio4 == radioGroup.getCheckedRadioButtonId()) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("assessmentList", (Serializable) assessmentList);
                            msg.setData(bundle);
                            // what 41 marks a list from a fresh or cached full load. getTaskList2
                            // sends the same kind of list as what 4.
                            msg.what = 41;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Loads the check list for tab 0. A 200 reply is handed to analyticData, which dismisses the
     * dialog, and other replies dismiss it here.
     */
    private void getTaskList() {
        dialog.show();
        // Sends the shared reqBody field as the body.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APPTASK_LIST+";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.i("11111111111", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        // Cached before parsing, so the offline path in initListener reads the
                        // latest good reply.
                        MyApplication.acache.put(SharePreferenceUtils.getInstance(HomeActivity.this.context).getSessionId(), jsonObject);
                        analyticData(jsonObject);

                    } else {
                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The error toast appears only if the check tab is still selected.
                                if (R.id.radio1 == radioGroup.getCheckedRadioButtonId()) {
                                    Toast.makeText(HomeActivity.this.context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Refetches the check list after a successful claim and parses it inline in the callback,
     * without writing the cache. The result goes out as what 1.
     */
    private void getTaskList1(int i) {
        dialog.show();
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APPTASK_LIST+";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.i("11111111111", result);


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        // A 200 reply replaces projectList with a new list, so a later duplicate
                        // check compares against fresh data.
                        projectList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Project project = new Project();
                                String completeIndexNum = jsonObject1.optString("completeIndexNum");

                                String dataindexNum = jsonObject1.optString("dataindexNum");
                                String description = jsonObject1.optString("description");
                                String startTime = jsonObject1.optString("startTime");
                                String endTime = jsonObject1.optString("endTime");
                                String projectTitle = jsonObject1.optString("projectTitle");
                                String reportItemNum = jsonObject1.optString("reportItemNum");
                                project.setCompleteIndexNum(completeIndexNum);
                                project.setDataindexNum(dataindexNum);
                                project.setDescription(description);
                                project.setEndTime(endTime);
                                project.setProjectTitle(projectTitle);
                                project.setStartTime(startTime);
                                project.setReportItemNum(reportItemNum);
                                project.setProjectID(jsonObject1.optString("projectID"));
                                project.setTaskid(jsonObject1.optString("taskid"));
                                project.setIsNeedPicture(jsonObject1.optInt("isPhotograph"));
                                project.setIsNeedAudio(jsonObject1.optInt("isAudio"));
                                project.setIsNeedVideo(jsonObject1.optInt("isVideo"));

                                projectList.add(project);
                            }
                        }
                        dialog.dismiss();

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        });
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

                // Runs after every branch, including a non-200 reply or a JSONException. Whatever
                // list projectList holds at that moment is sent as what 1 if tab 0 is still
                // selected.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (R.id.radio1 == radioGroup.getCheckedRadioButtonId()) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("projectList", (Serializable) projectList);
                            msg.setData(bundle);
                            msg.what = 1;
                            handler.sendMessage(msg);

                        }
                    }
                });
            }

            @Override
            public void failed(Call call, IOException e) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The PingCe counterpart of getTaskList1, started after a new PingCe claim. It rebuilds
     * assessmentList inline and sends it as what 4.
     */
    private void getTaskList2(int i) {
        dialog.show();
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APP_ASSESSMENT_TASK_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("11111111111", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        // A 200 reply replaces assessmentList; other replies keep the old one.
                        assessmentList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Assessment assessment = new Assessment();
                                assessment.setDescription(jsonObject1.optString("description"));
                                assessment.setEndDate(jsonObject1.optString("endDate"));
                                assessment.setNewNum(jsonObject1.optString("newNum"));
                                assessment.setStartDate(jsonObject1.optString("startDate"));
                                assessment.setPassNum(jsonObject1.optString("passNum"));
                                assessment.setRejectNum(jsonObject1.optString("rejectNum"));
                                assessment.setProjectTitle(jsonObject1.optString("projectTitle"));
                                assessment.setProjectId(jsonObject1.optString("projectId"));
                                assessment.setTaskId(jsonObject1.optString("taskId"));
                                assessment.setMonitorType(jsonObject1.optString("monitorType"));
                                assessment.setIsNeedPicture(jsonObject1.optInt("isPhotograph"));
                                assessment.setIsNeedAudio(jsonObject1.optInt("isAudio"));
                                assessment.setIsNeedVideo(jsonObject1.optInt("isVideo"));

                                assessmentList.add(assessment);
                            }
                        }
                        dialog.dismiss();

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        });
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
                // Like the check version, this runs after every branch, so the list held at that
                // moment is sent while tab 3 is selected.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (R.id.radio4 == radioGroup.getCheckedRadioButtonId()) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("assessmentList", (Serializable) assessmentList);
                            msg.setData(bundle);
                            msg.what = 4;
                            handler.sendMessage(msg);
                        }
                    }
                });

            }

            @Override
            public void failed(Call call, IOException e) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Loads the PingCe list for tab 3. A 200 reply is cached under the session id plus "pingce"
     * and then parsed by analyticData_pingce, which dismisses the dialog.
     */
    private void getAssessmentTaskList() {
        dialog.show();
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APP_ASSESSMENT_TASK_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.i("11111111111", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {

                        // Cached before parsing, so the offline path in initListener reads the
                        // latest good reply.
                        MyApplication.acache.put(SharePreferenceUtils.getInstance(HomeActivity.this.context).getSessionId() + "pingce", jsonObject);
                        analyticData_pingce(jsonObject);

                    } else {
                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (R.id.radio4 == radioGroup.getCheckedRadioButtonId()) {
                                    Toast.makeText(HomeActivity.this.context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }


                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                dialog.dismiss();
            }
        });

    }

    /**
     * A single slot: whoever calls it last receives every tab result and every claim message that
     * follows.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void initView() {
        mRadio1 = findViewById(R.id.radio1);
        mRadio2 = findViewById(R.id.radio2);
        mRadio3 = findViewById(R.id.radio3);
        mRadio4 = findViewById(R.id.radio4);
    }

    /**
     * The time of the last back press that showed the warning. It starts at 0, so the first press
     * shows the warning.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second press within 5000 ms closes all activities registered with ActivityUtil.
            // For example, a press at 10000 ms warns and stores 10000; a press at 13000 is 3000
            // later and exits; a press at 16000 instead is 6000 later and warns again.
            if ((System.currentTimeMillis() - exitTime) > 5000) {
                Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityUtil.getInstance().exitSystem();
            }
            // Returning true consumes the back key, so the default handling does not close this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click, and each case sets its target class.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.jiancha:
                intent.setClass(context, JianChaActivity.class);
                startActivity(intent);
                break;
            case R.id.zhenggai:
                intent.setClass(context, ZhengGaiActivity.class);
                startActivity(intent);
                break;
            case R.id.fuhe:
                intent.setClass(context, FuHeActivity.class);
                startActivity(intent);
                break;
            case R.id.pingce:
                intent.setClass(context, PingCeActivity.class);
                startActivity(intent);
                break;
            case R.id.layout5:
                // A tap on the settings row that isInvalidClick rejects within the 800 ms window
                // starts nothing.
                if (AntiShakeUtils.isInvalidClick(v, 800)) {
                    return;
                } else {
                    intent.setClass(context, SettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine:
                menu.toggle();
                break;
            case R.id.refresh_view:
                refreshView();
                break;
            case R.id.message:
                intent.setClass(context, MyMessageActivity.class);
                startActivity(intent);
                // These three destinations replace the home screen. finish() removes it, so the
                // polling thread is stopped through onPause.
                finish();
                break;
            case R.id.touxiang:
                intent.setClass(context, UpdatePersonInfoActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.shuangchuan:
                intent.setClass(context, UpdateActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.saoma:
                // Scanning requires a network connection, because a scan claims a task online
                // right away.
                if (NetworkUtil.isNetworkConnected(this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only CAMERA is checked, but three permissions are requested with request
                        // code 3. The request itself does not open the scanner; the next tap with
                        // the camera already granted does.
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                    3);
                        } else {
                            Zxing(intent);
                        }
                    } else {
                        // Below API 23 permissions are granted at install time, so the scanner
                        // opens directly.
                        Zxing(intent);
                    }
                } else {
                    PWUtils.makeToast(getApplicationContext(), "暂无网络,无法领取");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the zxing capture screen with its settings in the "zxingConfig" extra. The decoded
     * text returns to onActivityResult under REQUEST_CODE_SCAN.
     */
    private void Zxing(Intent intent) {
        intent.setClass(context, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);//是否播放扫描声音
        config.setShake(true);//是否震动
        config.setDecodeBarCode(true);//是否扫描条形码
        config.setReactColor(R.color.colorAccent);//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.colorAccent);//设置扫描框边框颜色
        config.setScanLineColor(R.color.colorAccent);//设置扫描线的颜色
        config.setFullScreenScan(false);//是否全屏扫描
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * 通过项目id获取该项目下的所有分项
     *
     * @param projectID
     */
    private void getInfoById(String projectID) {
        // Downloads one project's sample and index data by project id and stores both in ACache
        // for offline use.
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_PINGCE_INFO+";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("111111", "result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        // sampleList arrives as a JSON string inside result. It is parsed with
                        // fastjson and mapped onto MonitorSample.
                        com.alibaba.fastjson.JSONObject sampleList = com.alibaba.fastjson.JSONObject.parseObject(jsonObject1.optString("sampleList"));
                        monitorSample = com.alibaba.fastjson.JSONObject.toJavaObject(sampleList, MonitorSample.class);
                        // Stored under the project id plus "download". The dataIndexList array is
                        // stored under the project id plus "download_dataIndex".
                        MyApplication.acache.put(projectID + "download", monitorSample);
                        JSONArray dataIndexList = jsonObject1.optJSONArray("dataIndexList");
                        MyApplication.acache.put(projectID + "download_dataIndex", dataIndexList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "项目数据下载完成", Toast.LENGTH_LONG).show();

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PWUtils.makeToast(context, e.toString());
                    }
                });

            }
        });

    }

    /**
     * Loads the four status counts for tab 1 and sends them as what 141 while that tab is still
     * selected.
     */
    private void getData() {
        dialog.show();
        // Replaces the shared reqBody field with a new empty map, which the other list requests
        // then send as well.
        reqBody = new ConcurrentSkipListMap<>();
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_ZHENGGAI_STATISTICS + ";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("11111111111", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    if (jsonObject.optInt("code") == 200) {
                        dialog.dismiss();
                        JSONArray data = jsonObject.optJSONArray("data");
                        int wait_num = 0;
                        int waitaudit_num = 0;
                        int done_num = 0;
                        int reject_num = 0;
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = (JSONObject) data.get(i);
                                String statusKey = jsonObject1.optString("statusKey");
                                int type = -1;
                                // The status keys wait, waitaudit, done and reject map to 0 to 3.
                                // Any other key leaves type at -1, which no case matches, so that
                                // entry is skipped.
                                switch (statusKey) {
                                    case "wait":
                                        type = 0;
                                        break;
                                    case "waitaudit":
                                        type = 1;
                                        break;
                                    case "done":
                                        type = 2;
                                        break;
                                    case "reject":
                                        type = 3;
                                        break;
                                    default:
                                        break;
                                }
                                switch (type) {
                                    case 0:
                                        // A repeated key overwrites the earlier count, and a
                                        // missing key keeps 0. For example, [{wait,5},{done,2}]
                                        // gives wait 5, waitaudit 0, done 2 and reject 0.
                                        wait_num = jsonObject1.optInt("countNum");
                                        break;
                                    case 1:
                                        waitaudit_num = jsonObject1.optInt("countNum");
                                        break;
                                    case 2:
                                        done_num = jsonObject1.optInt("countNum");
                                        break;
                                    case 3:
                                        reject_num = jsonObject1.optInt("countNum");
                                        break;

                                }


                            }

                        }
                        // Copied into final locals because the anonymous Runnable can only capture
                        // effectively final variables.
                        int finalWait_num = wait_num;
                        int finalWaitaudit_num = waitaudit_num;
                        int finalDone_num = done_num;
                        int finalReject_num = reject_num;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (R.id.radio2 == radioGroup.getCheckedRadioButtonId()) {
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("wait", finalWait_num);
                                    bundle.putInt("waitaudit", finalWaitaudit_num);
                                    bundle.putInt("done", finalDone_num);
                                    bundle.putInt("reject", finalReject_num);
                                    msg.setData(bundle);
                                    msg.what = 141;
                                    handler.sendMessage(msg);
                                }
                            }
                        });

                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                            }
                        });

                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The FuHe counterpart of getData for tab 2. Status "new" takes the first slot and is sent
     * under key "new" rather than "wait", and the counts go out as what 151.
     */
    private void getData_Fuhe() {
        dialog.show();
        reqBody = new ConcurrentSkipListMap<>();
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_FUHE_STATISTICS + ";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("11111111111", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    if (jsonObject.optInt("code") == 200) {
                        dialog.dismiss();
                        JSONArray data = jsonObject.optJSONArray("data");
                        int wait_num = 0;
                        int waitaudit_num = 0;
                        int done_num = 0;
                        int reject_num = 0;
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = (JSONObject) data.get(i);
                                String statusKey = jsonObject1.optString("statusKey");
                                int type = -1;
                                switch (statusKey) {
                                    case "new":
                                        type = 0;
                                        break;
                                    case "waitaudit":
                                        type = 1;
                                        break;
                                    case "done":
                                        type = 2;
                                        break;
                                    case "reject":
                                        type = 3;
                                        break;
                                    default:
                                        break;
                                }
                                // The same overwrite and default-zero rules as in getData apply to
                                // each status.
                                switch (type) {
                                    case 0:
                                        wait_num = jsonObject1.optInt("countNum");
                                        break;
                                    case 1:
                                        waitaudit_num = jsonObject1.optInt("countNum");
                                        break;
                                    case 2:
                                        done_num = jsonObject1.optInt("countNum");
                                        break;
                                    case 3:
                                        reject_num = jsonObject1.optInt("countNum");
                                        break;

                                }


                            }

                        }
                        int finalWait_num = wait_num;
                        int finalWaitaudit_num = waitaudit_num;
                        int finalDone_num = done_num;
                        int finalReject_num = reject_num;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The counts are sent only if the FuHe tab is still selected;
                                // otherwise they are dropped.
                                if (R.id.radio3 == radioGroup.getCheckedRadioButtonId()) {
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("new", finalWait_num);
                                    bundle.putInt("waitaudit", finalWaitaudit_num);
                                    bundle.putInt("done", finalDone_num);
                                    bundle.putInt("reject", finalReject_num);
                                    msg.setData(bundle);
                                    msg.what = 151;
                                    handler.sendMessage(msg);
                                }
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                            }
                        });
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The request body shared by getTaskList, getTaskList1, getTaskList2 and
     * getAssessmentTaskList. Nothing in this class adds entries to it, so those requests carry
     * only the session id in the URL. It is declared last but initialized when the instance is
     * built, so it is not null when onCreate runs.
     */
    private Map<String, String> reqBody = new ConcurrentSkipListMap<>();
}
