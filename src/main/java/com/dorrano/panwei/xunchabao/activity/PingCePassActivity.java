/*
 * Shows a paged, pull-to-refresh list of task report items fetched from the server for one task id
 * and audit status filter. init reads the task id, project id and audit status from
 * SharePreferenceUtils, sets up the list, and then requests page 1. Pulling down requests page 1
 * again, and pulling up requests pageNo + 1. getData posts the query and turns each JSON entry
 * into a PingCeTaskItem. On the UI thread it then creates the adapter, replaces its data or
 * appends to it. pageNo, totaPages and adapter are shared between the refresh listener and the
 * response handler, and pageNo only advances after a page is actually appended.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCePassAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.library.PullToRefreshBase;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PingCeTaskItem;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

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

public class PingCePassActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.listview)
    PullToRefreshListView mPullToRefreshListView;

    @BindView(R.id.text_tip)
    TextView textTip;

    /**
     * Rebuilt on every getData call, so parameters from an earlier request never carry into the
     * next one.
     */
    private Map<String, String> reqBody;
    private LoadingDailog dialog;
    private String taskID;
    private String projectID;
    private String label;
    private ListView mListview;
    private int loading_state = 1001;//上下拉刷新加载标志
    /**
     * Last page number shown in the list. It is reset to 1 whenever a first page is loaded, so a
     * pull-up always asks for pageNo + 1.
     */
    private int pageNo = 1;
    /**
     * Overwritten for each entry parsed in getData, so after a reply it refers to the last entry's
     * picture list.
     */
    private List<Picture> pictureList;
    private PingCePassAdapter adapter;
    /**
     * Page count from the reply's result.pages. A requested page above it is treated as past the
     * end of the list.
     */
    private int totaPages = 0;
    /**
     * Sent unchanged as the auditStatusStr filter with every page request.
     */
    private String auditStatusStr;

    @Override
    protected void init() {
        // Shown at the start of each getData call and dismissed on each completion path. The back
        // key can cancel it, but touching outside cannot.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        taskID = SharePreferenceUtils.getInstance(getApplicationContext()).getTempAssessmentTaskId();
        projectID = SharePreferenceUtils.getInstance(getApplicationContext()).getAssessmentProjectID();
        auditStatusStr= SharePreferenceUtils.getInstance(getApplicationContext()).getauditStatusStr();
        initView();
        // The initial load runs after initView, so the refresh listener and mListview exist before
        // any response arrives.
        getData(1);

    }

    private void initView() {
        // BOTH enables both the pull-down header and the pull-up footer, and the listener tells
        // them apart with isHeaderShown. Scrolling is disabled while a refresh runs, so the list
        // cannot move under a pending load.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mListview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull reloads from the first page, and the handler then replaces the
                // adapter's data.
                if (refreshView.isHeaderShown()) {
                    loading_state = 1000;
                    // Update the LastUpdatedLabel
                    label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    // The last-updated label shows the current time, formatted with abbreviated
                    // date and time.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                    getData(1);
                } else {
                    loading_state = 1000;
                    label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                    // A footer pull asks for the next page without changing pageNo. The handler
                    // increments pageNo only if the page is appended, so a failed or out-of-range
                    // request leaves it as is. Example: with pageNo 2 this requests page 3.
                    getData(pageNo + 1);
                }
            }
        });
        mListview = mPullToRefreshListView.getRefreshableView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK监听是捕获back键触摸事件，可以在此方法中做自己的处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled here: open HomeActivity, finish this screen, and return
            // without calling super, so the default back handling is skipped.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));

            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Posts an asynchronous query for one page and handles the reply in callbacks. page is final
     * so the UI runnables can compare it with 1 and with totaPages. Every path calls
     * onRefreshComplete and dismisses the dialog.
     */
    private void getData(final int page) {
        dialog.show();
        // ConcurrentSkipListMap keeps keys sorted and rejects null values, so put throws
        // NullPointerException if taskID or auditStatusStr is null.
        reqBody = new ConcurrentSkipListMap<String, String>();
        reqBody.put("taskId", taskID);
        reqBody.put("currectPage", String.valueOf(page));
        // Fixed page size of 5 items per request.
        reqBody.put("pageSize", String.valueOf(5));

        reqBody.put("auditStatusStr",auditStatusStr);
        // The stored session id is appended as a ;jsessionid path parameter, which ties the
        // request to the server session.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APPTASK_PINGCE_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is kept in a string for parsing.
                final String string = response.body().string();
                Log.i("11111111111", string);
                try {
                    final JSONObject jsonObject = new JSONObject(string);

                    // optInt returns 0 when code is missing or not numeric, so such replies fall
                    // to the message branch.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        JSONArray mJSONArray = result.optJSONArray("list");
                        // Stored before the UI runnable runs, so the end-of-list check uses this
                        // reply's page count.
                        totaPages = result.optInt("pages");
                        final List<PingCeTaskItem> pingCeTaskList = new ArrayList<PingCeTaskItem>();

                        // Each entry is copied field by field. optString returns an empty string
                        // for missing keys, so absent fields become empty rather than null.
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            JSONObject mJSONObject = (JSONObject) mJSONArray.get(i);
                            PingCeTaskItem mPingceTask = new PingCeTaskItem();
                            mPingceTask.setTaskReportID(mJSONObject.optString("taskReportID"));
                            mPingceTask.setTaskReportName(mJSONObject.optString("taskReportName"));
                            mPingceTask.setTaskReportStatus(mJSONObject.optString("taskReportStatus"));
                            mPingceTask.setProjectTitle(mJSONObject.optString("projectTitle"));
                            mPingceTask.setStartTime(mJSONObject.optString("startTime"));
                            mPingceTask.setEndTime(mJSONObject.optString("endTime"));
                            mPingceTask.setStartLocation(mJSONObject.optString("startLocation"));
                            mPingceTask.setTencentStartLocation(mJSONObject.optString("tencentStartLocation"));
                            mPingceTask.setStartAddress(mJSONObject.optString("startAddress"));
                            mPingceTask.setEndLocation(mJSONObject.optString("endLocation"));
                            mPingceTask.setTencentEndLocation(mJSONObject.optString("tencentEndLocation"));
                            mPingceTask.setEndAddress(mJSONObject.optString("endAddress"));
                            mPingceTask.setNote(mJSONObject.optString("note"));
                            mPingceTask.setAreaAddress(mJSONObject.optString("areaAddress"));
                            mPingceTask.setAreaLocation(mJSONObject.optString("areaLocation"));
                            mPingceTask.setAreaName(mJSONObject.optString("areaName"));
                            mPingceTask.setMonitorType(mJSONObject.optString("monitorType"));
                            mPingceTask.setAreaCode(mJSONObject.optString("areaCode"));
                            mPingceTask.setArea(mJSONObject.optString("area"));
                            mPingceTask.setDataIndexStr(mJSONObject.optString("dataIndexStr"));
                            mPingceTask.setProjectID(mJSONObject.optString("projectID"));
                            mPingceTask.setAuditStatus(mJSONObject.optString("auditStatus"));
                            mPingceTask.setStartAddressDetail(mJSONObject.optString("startAddressDetail"));
                            //指标对象
                            JSONObject jSONdataIndexObject = mJSONObject.optJSONObject("dataIndex");
                            // dataIndex is optional. Without it, the three dataIndex fields of the
                            // item stay unset.
                            if (jSONdataIndexObject != null) {
                                mPingceTask.setDataIndexID(jSONdataIndexObject.optString("dataIndexID"));
                                mPingceTask.setDataIndexName(jSONdataIndexObject.optString("dataIndexName"));
                                mPingceTask.setDataIndexCode(jSONdataIndexObject.optString("dataIndexCode"));
                            }
                            //图片路径
                            pictureList = new ArrayList<Picture>();
                            JSONArray mArray = mJSONObject.optJSONArray("picturesList");
                            // Pictures are set only when the array exists and is non-empty;
                            // otherwise the item keeps the picture list it was constructed with.
                            // Only httpPath is read from each picture.
                            if (mArray != null && mArray.length() > 0) {
                                for (int j = 0; j < mArray.length(); j++) {
                                    JSONObject jsonObject1 = (JSONObject) mArray.get(j);
                                    Picture picture = new Picture();
                                    picture.setPath(jsonObject1.optString("httpPath"));
                                    pictureList.add(picture);
                                }
                                mPingceTask.setPicturesList(pictureList);
                            }
                            pingCeTaskList.add(mPingceTask);
                        }
                        // For a non-empty page, the adapter is created on the first data, replaced
                        // when page 1 was requested, and appended to otherwise.
                        if (pingCeTaskList.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The first non-empty result creates the adapter whatever page
                                    // was requested, and resets pageNo to 1.
                                    if (adapter == null) {
                                        //注册适配器，显示数据
                                        adapter = new PingCePassAdapter(pingCeTaskList, PingCePassActivity.this);
                                        mListview.setAdapter(adapter);
                                        pageNo = 1;
                                    } else {
                                        if (page == 1) {
                                            adapter.setData(pingCeTaskList);
                                            pageNo = 1;
                                        } else {
                                            //判断是否到达最大页数
                                            if (page > totaPages) {
                                                // Example: with totaPages 3 and pageNo 3, a pull-up
                                                // requests page 4. Since 4 > 3, the toast shows,
                                                // nothing is appended, and pageNo stays 3.
                                                Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
                                            } else {
                                                adapter.addAll(pingCeTaskList);
                                                // Moves pageNo in step with the page just appended.
                                                // For example, appending page 2 moves pageNo from 1
                                                // to 2.
                                                pageNo = pageNo + 1;
                                            }
                                        }
                                    }
                                    // Runs on every path; otherwise the pull indicator stays in
                                    // its refreshing state.
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty page 1 installs a fresh empty adapter, which clears
                                    // rows left from earlier loads. An empty later page only shows
                                    // the end toast.
                                    if (page == 1) {
                                        //注册适配器，显示数据
                                        adapter = new PingCePassAdapter(pingCeTaskList, PingCePassActivity.this);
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
                                // For a non-200 code, the server's message field is shown and the
                                // list is left unchanged.
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                mPullToRefreshListView.onRefreshComplete();

                            }
                        });
                    }
                    // Dismissed here for both code branches; the JSONException path dismisses the
                    // dialog separately.
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On malformed JSON the list keeps its current content, and only the pull
                    // indicator is released.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
                    dialog.dismiss();
                }


            }

            @Override
            public void failed(Call call, IOException e) {
                // On a network failure only the refresh indicator and the dialog are reset; pageNo
                // and the list are unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Call onRefreshComplete when the list has been refreshed.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        // Same navigation as the back key: open HomeActivity and close this screen.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));

        finish();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the back, listview and text_tip views that
        // PingCePassActivity_ViewBinding requires, or binding throws.
        return R.layout.activity_ping_ce_pass;
    }
}
