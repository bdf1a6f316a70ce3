/*
 * Shows a paged list of evaluation task reports with audit status "pass" for one task, with
 * pull-down refresh and pull-up loading of more pages. init reads the project and task ids, builds
 * the loading dialog, sets up the pull-to-refresh list and requests page 1. getData posts the task
 * id, the page number and a fixed page size of 5. The success callback maps each JSON item to a
 * PingCeTaskItem, including an optional data index and picture list. On the UI thread it then
 * creates the adapter, replaces its data or appends to it. pageNo and totaPages track paging
 * across requests, and each outcome ends the refresh animation.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PersonalPingCePassAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.library.PullToRefreshBase;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PingCeTaskItem;
import com.dorrano.panwei.xunchabao.modle.ReportItem;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPingCePassActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.listview)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.text_tip)
    TextView textTip;
    private LoadingDailog dialog;
    private Map<String, String> reqBody;
    private List<ReportItem> reportItemList;
    private PersonalPingCePassAdapter adapter;
    /**
     * The plain ListView inside the pull-to-refresh wrapper, which receives the adapter.
     */
    private ListView mListview;
    private String projectID;
    private String taskID;

    /**
     * Reassigned for every parsed item, so each item gets its own picture list.
     */
    private List<Picture> pictureList;
    private String label;

    //当前显示页
    private int pageNo = 1;
    /**
     * The "pages" value from the latest successful response. The UI code compares it with the
     * requested page.
     */
    private int totaPages = 0;
    private int loading_state = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_ping_ce_pass;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);


        projectID = getIntent().getStringExtra("projectID");
        taskID = getIntent().getStringExtra("taskid");
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        initView();
        getData(1);
    }

    private void initView() {
        // Mode.BOTH enables both the header pull (refresh) and the footer pull (load more).
        // Scrolling is blocked while a refresh is running.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mListview = mPullToRefreshListView.getRefreshableView();
        // A header pull reloads page 1, and a footer pull asks for the page after pageNo. Only the
        // labels differ between the two branches.
        mPullToRefreshListView.setOnRefreshListener(base -> {
            if (base.isHeaderShown()) {
                loading_state = 1000;
                // Shows the time of this pull as the "last loaded" label.
                label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                base.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                getData(1);
            } else {
                loading_state = 1000;
                label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                base.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                // For example, pageNo 2 requests page 3. pageNo advances only when that page is
                // actually appended, so a failed load leaves it unchanged.
                getData(pageNo + 1);
            }

        });
        mListview = mPullToRefreshListView.getRefreshableView();
    }

    private void getData(final int page) {
        // The dialog is shown for every request, including pull refreshes.
        dialog.show();
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("taskId", taskID);
        // The page number is sent as a string under the key "currectPage", and the page size is
        // fixed at 5.
        reqBody.put("currectPage", String.valueOf(page));
        reqBody.put("pageSize", String.valueOf(5));
        reqBody.put("auditStatusStr", "pass");
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APPTASK_PINGCE_LIST + ";" + "jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("11111111111", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is absent, so such a response shows the message
                    // toast.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject object = jsonObject.optJSONObject("result");
                        JSONArray list = object.optJSONArray("list");
                        // totaPages is updated before the UI branch below reads it.
                        totaPages = object.optInt("pages");
                        final List<PingCeTaskItem> pingCeTaskList = new ArrayList<>();
                        for (int j = 0; j < list.length(); j++) {
                            JSONObject jsonObject1 = (JSONObject) list.get(j);
                            PingCeTaskItem pingCeTaskItem = new PingCeTaskItem();
                            pingCeTaskItem.setTaskReportID(jsonObject1.optString("taskReportID"));
                            pingCeTaskItem.setTaskReportName(jsonObject1.optString("taskReportName"));
                            pingCeTaskItem.setTaskReportStatus(jsonObject1.optString("taskReportStatus"));
                            pingCeTaskItem.setProjectTitle(jsonObject1.optString("projectTitle"));
                            pingCeTaskItem.setStartTime(jsonObject1.optString("startTime"));
                            pingCeTaskItem.setEndTime(jsonObject1.optString("endTime"));
                            pingCeTaskItem.setStartLocation(jsonObject1.optString("startLocation"));
                            pingCeTaskItem.setTencentStartLocation(jsonObject1.optString("tencentStartLocation"));
                            pingCeTaskItem.setStartAddress(jsonObject1.optString("startAddress"));
                            pingCeTaskItem.setEndLocation(jsonObject1.optString("endLocation"));
                            pingCeTaskItem.setTencentEndLocation(jsonObject1.optString("tencentEndLocation"));
                            pingCeTaskItem.setEndAddress(jsonObject1.optString("endAddress"));
                            pingCeTaskItem.setNote(jsonObject1.optString("note"));
                            pingCeTaskItem.setAreaAddress(jsonObject1.optString("areaAddress"));
                            pingCeTaskItem.setAreaLocation(jsonObject1.optString("areaLocation"));
                            pingCeTaskItem.setAreaName(jsonObject1.optString("areaName"));
                            pingCeTaskItem.setMonitorType(jsonObject1.optString("monitorType"));
                            pingCeTaskItem.setAreaCode(jsonObject1.optString("areaCode"));
                            pingCeTaskItem.setArea(jsonObject1.optString("area"));
                            pingCeTaskItem.setDataIndexStr(jsonObject1.optString("dataIndexStr"));
                            pingCeTaskItem.setProjectID(jsonObject1.optString("projectID"));
                            pingCeTaskItem.setAuditStatus(jsonObject1.optString("auditStatus"));
                            pingCeTaskItem.setStartAddressDetail(jsonObject1.optString("startAddressDetail"));
                            // The data index fields stay unset when "dataIndex" is absent.
                            JSONObject dataIndex = jsonObject1.optJSONObject("dataIndex");
                            if (dataIndex != null) {
                                pingCeTaskItem.setDataIndexID(dataIndex.optString("dataIndexID"));
                                pingCeTaskItem.setDataIndexName(dataIndex.optString("dataIndexName"));
                                pingCeTaskItem.setDataIndexCode(dataIndex.optString("dataIndexCode"));
                            }
                            // setPicturesList is called only when at least one picture exists.
                            // Otherwise the item keeps its own default.
                            pictureList = new ArrayList<>();
                            JSONArray array = jsonObject1.optJSONArray("picturesList");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject pictureObject = (JSONObject) array.get(i);
                                    Picture picture = new Picture();
                                    picture.setPath(pictureObject.optString("httpPath"));
                                    pictureList.add(picture);
                                }
                                pingCeTaskItem.setPicturesList(pictureList);
                            }
                            pingCeTaskList.add(pingCeTaskItem);
                        }
                        if (pingCeTaskList.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The first response with rows always creates the adapter and
                                    // resets pageNo to 1, whatever page was requested.
                                    if (adapter == null) {
                                        adapter = new PersonalPingCePassAdapter(pingCeTaskList, PersonalPingCePassActivity.this);
                                        mListview.setAdapter(adapter);
                                        pageNo = 1;
                                    } else {
                                        // Page 1 replaces the data. A page beyond totaPages only
                                        // shows a toast. Any other page is appended and pageNo
                                        // grows by one. For example, with totaPages 3 and pageNo
                                        // 2, a pull up requests 3; since 3 > 3 is false, the rows
                                        // are appended and pageNo becomes 3.
                                        if (page == 1) {
                                            adapter.setData(pingCeTaskList);
                                            pageNo = 1;
                                        } else if (page > totaPages) {
                                            Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            adapter.addAll(pingCeTaskList);
                                            pageNo++;
                                        }
                                    }
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty page 1 installs a new empty adapter, which clears
                                    // the list. An empty later page shows only the "end reached"
                                    // toast, and pageNo stays the same.
                                    if (page == 1) {
                                        adapter = new PersonalPingCePassAdapter(pingCeTaskList, PersonalPingCePassActivity.this);
                                        adapter.notifyDataSetChanged();
                                        mListview.setAdapter(adapter);
                                    }
                                    Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                    // The dialog is dismissed after any parsed response, whether or not the code
                    // was 200.
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error ends the refresh without telling the user.
                    runOnUiThread(() -> mPullToRefreshListView.onRefreshComplete());
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure also ends the refresh silently, leaving the current list as it
                // was.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });

                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
