/*
 * Shows a pull-to-refresh list of task items fetched from the server five per page, for a task ID
 * and audit status read from shared preferences in init. Pulling down reloads page 1 and pulling
 * up asks for pageNo + 1. getData posts the request and parses each JSON item into a
 * PingCeTaskItem inside the network callback, then uses runOnUiThread to create, replace or extend
 * the adapter and end the refresh. pageNo counts the pages merged so far and changes only inside
 * those runOnUiThread blocks. Both the back key and the back button open HomeActivity and finish
 * this screen.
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
import com.dorrano.panwei.xunchabao.adapter.PingCeWaitCheckAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.library.PullToRefreshBase;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PingCeTaskItem;
import com.dorrano.panwei.xunchabao.modle.Sounds;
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

public class PingCeWaitCheckActivity extends BaseActivity {


    /**
     * Rebuilt on every getData call; the skip-list map keeps keys sorted and rejects null values,
     * so a null taskID or auditStatusStr makes put throw NullPointerException.
     */
    private Map<String, String> reqBody;
    private LoadingDailog dialog;
    /**
     * Starts at 1001 and is set to 1000 whenever a pull starts, in either direction.
     */
    private int loading_state = 1001;
    /**
     * Formatted date and time of the latest pull, shown as the last-updated label.
     */
    private String label;
    private PingCeWaitCheckAdapter adapter;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.listview)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.text_tip)
    TextView textTip;

    private ListView mListview;

    /**
     * Highest page merged into the adapter: any page-1 result or first adapter creation resets it
     * to 1, and each appended page raises it by one, so the next pull-up asks for pageNo + 1.
     */
    private int pageNo = 1;// 第一页开始
    /**
     * Taken from result.pages of the latest successful response; a requested page above it shows
     * the end-of-list toast instead of being appended.
     */
    private int totaPages = 0; // 总页数
    private String auditStatusStr;
    /**
     * The three media flags are read once in init and copied onto every parsed item.
     */
    private int isNeedPicture;
    private int isNeedausio;
    private int isNeedvideo;
    /**
     * Reassigned for every parsed item, so after a response they hold only the last item's lists.
     */
    private List<Picture> pictureList;
    private List<Sounds> soundsList;
    private String taskID;
    private String projectID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_ce_wait_check;
    }

    @Override
    protected void init() {

        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // All of these values come from shared preferences, so they must be saved before this
        // screen is opened; they are not reread on later refreshes.
        taskID = SharePreferenceUtils.getInstance(getApplicationContext()).getTempAssessmentTaskId();
        projectID = SharePreferenceUtils.getInstance(getApplicationContext()).getAssessmentProjectID();
        auditStatusStr = SharePreferenceUtils.getInstance(getApplicationContext()).getauditStatusStr();
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
        // initView must come first so that mListview is set before any response tries to attach an
        // adapter to it.
        initView();
        getData(1);
    }

    private void initView() {
        // BOTH enables pull-down at the header and pull-up at the footer; the list cannot scroll
        // while a refresh is running.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mListview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A visible header means a pull-down; otherwise the pull came from the footer.
                if (refreshView.isHeaderShown()) {
                    loading_state = 1000;
                    // 下拉刷新
                    label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    // Labels are set at each pull so the shared loading layout shows pull-down
                    // wording here and pull-up wording in the other branch.
                    mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    // 设置的是显示在刷新栏 的最后一次更新时间
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                    // 下拉刷新需要做的操作
                    getData(1);
                } else {
                    // Pull-up: with pageNo 3 this requests page 4, and pageNo only advances if
                    // that page comes back with items.
                    loading_state = 1000;
                    label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    // 设置的是显示在刷新时 的最后一次更新时间
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                    // 上拉加载更多需要做的操作
                    getData(pageNo + 1);
                }
            }
        });
        mListview = mPullToRefreshListView.getRefreshableView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns false instead of passing the back key to the superclass; other keys take
                // the default handling.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the loading dialog, then posts taskId, currectPage, pageSize 5 and auditStatusStr,
     * with the session ID appended to the URL as ;jsessionid=. The page argument is what the
     * response handlers compare against 1 and totaPages.
     */
    private void getData(final int page) {
        dialog.show();
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("taskId", taskID);
        reqBody.put("currectPage", String.valueOf(page));
        reqBody.put("pageSize", String.valueOf(5));
        reqBody.put("auditStatusStr", auditStatusStr);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APPTASK_PINGCE_LIST + ";jsessionid="
                + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read once into a string; an OkHttp response body cannot be read a
                // second time.
                String json = response.body().string();
                Log.i("11111111111", json);
                try {
                    final JSONObject jsonObject = new JSONObject(json);
                    // Only code 200 is parsed; any other code shows the server's message field as
                    // a long toast.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject contentJson = jsonObject.optJSONObject("result");
                        JSONArray list = contentJson.optJSONArray("list");
                        // Updated before the UI block runs, so the page > totaPages check uses
                        // this response's count.
                        totaPages = contentJson.optInt("pages");
                        final List<PingCeTaskItem> pingCeTaskList = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonItem = (JSONObject) list.get(i);
                            PingCeTaskItem item = new PingCeTaskItem();
                            // optString gives an empty string for missing keys, so absent fields
                            // never leave the item with nulls here.
                            item.setTaskReportID(jsonItem.optString("taskReportID"));
                            item.setTaskReportName(jsonItem.optString("taskReportName"));
                            item.setTaskReportStatus(jsonItem.optString("taskReportStatus"));
                            item.setProjectTitle(jsonItem.optString("projectTitle"));
                            item.setStartTime(jsonItem.optString("startTime"));
                            item.setEndTime(jsonItem.optString("endTime"));
                            item.setStartLocation(jsonItem.optString("startLocation"));
                            item.setTencentStartLocation(jsonItem.optString("tencentStartLocation"));
                            item.setStartAddress(jsonItem.optString("startAddress"));
                            item.setEndLocation(jsonItem.optString("endLocation"));
                            item.setTencentEndLocation(jsonItem.optString("tencentEndLocation"));
                            item.setEndAddress(jsonItem.optString("endAddress"));
                            item.setNote(jsonItem.optString("note"));
                            item.setAreaAddress(jsonItem.optString("areaAddress"));
                            item.setAreaLocation(jsonItem.optString("areaLocation"));
                            item.setAreaName(jsonItem.optString("areaName"));
                            item.setMonitorType(jsonItem.optString("monitorType"));
                            item.setAreaCode(jsonItem.optString("areaCode"));
                            item.setArea(jsonItem.optString("area"));
                            item.setDataIndexStr(jsonItem.optString("dataIndexStr"));
                            item.setProjectID(jsonItem.optString("projectID"));
                            item.setAuditStatus(jsonItem.optString("auditStatus"));//审核状态
                            item.setReviewReason(jsonItem.optString("reviewReason"));//审核不通过备注
                            item.setStartAddressDetail(jsonItem.optString("startAddressDetail"));//开始地址详情
                            // Media flags come from the screen's settings, not from the item JSON.
                            item.setIsNeedPicture(isNeedPicture);
                            item.setIsNeedaudio(isNeedausio);
                            item.setIsNeedVideo(isNeedvideo);
                            // dataIndex and monitorSample are optional nested objects; when
                            // absent, their fields stay unset on the item.
                            JSONObject dataIndex = jsonItem.optJSONObject("dataIndex");
                            if (dataIndex != null) {
                                item.setDataIndexID(dataIndex.optString("dataIndexID"));
                                item.setDataIndexName(dataIndex.optString("dataIndexName"));
                                item.setDataIndexCode(dataIndex.optString("dataIndexCode"));
                            }
                            JSONObject monitorSample = jsonItem.optJSONObject("monitorSample");
                            if (monitorSample != null) {
                                item.setSampleId(monitorSample.optString("sampleID"));

                            }
                            // Only httpPath is kept from each picture entry; an item whose
                            // picturesList is missing or empty gets no list set.
                            pictureList = new ArrayList<>();
                            JSONArray picturesList = jsonItem.optJSONArray("picturesList");
                            if (picturesList != null && picturesList.length() > 0) {
                                for (int j = 0; j < picturesList.length(); j++) {
                                    JSONObject pictureItem = (JSONObject) picturesList.get(j);
                                    Picture picture = new Picture();
                                    picture.setPath(pictureItem.optString("httpPath"));
                                    pictureList.add(picture);
                                }
                                item.setPicturesList(pictureList);
                            }
                            // Sound entries come from fileList and keep all six fields; as with
                            // pictures, a missing or empty array leaves the item's list unset.
                            soundsList = new ArrayList<>();
                            JSONArray fileList = jsonItem.optJSONArray("fileList");
                            if (fileList != null && fileList.length() > 0) {
                                for (int j = 0; j < fileList.length(); j++) {
                                    JSONObject soundsItem = (JSONObject) fileList.get(j);
                                    Sounds sounds = new Sounds();
                                    sounds.setPath(soundsItem.optString("path"));
                                    sounds.setHttpPath(soundsItem.optString("httpPath"));
                                    sounds.setFileId(soundsItem.optString("fileId"));
                                    sounds.setObjectId(soundsItem.optString("objectId"));
                                    sounds.setCreateTime(soundsItem.optString("createTime"));
                                    sounds.setSorted(soundsItem.optString("sorted"));
                                    soundsList.add(sounds);
                                }
                                item.setSoundsList(soundsList);
                            }
                            pingCeTaskList.add(item);
                        }
                        // Non-empty page: the first response creates the adapter, after which page
                        // 1 replaces the data, a page beyond totaPages only shows the toast, and
                        // any other page is appended and raises pageNo. Example: pageNo 2,
                        // totaPages 4, pull-up asks for page 3, items are appended, pageNo becomes
                        // 3.
                        if (pingCeTaskList.size() > 0) {
                            PingCeWaitCheckActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter == null) {
                                        adapter = new PingCeWaitCheckAdapter(pingCeTaskList, PingCeWaitCheckActivity.this);
                                        mListview.setAdapter(adapter);
                                        pageNo = 1;
                                    } else {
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
                                    // Ends the pull in every branch so the header or footer
                                    // retracts; the same call closes the error and failure paths
                                    // below.
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });

                        } else {
                            PingCeWaitCheckActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For page 1, an adapter over the empty list replaces the old
                                    // one so the list clears; every empty result, any page, shows
                                    // the end-of-list toast and leaves pageNo unchanged.
                                    if (page == 1) {
                                        adapter = new PingCeWaitCheckAdapter(pingCeTaskList, PingCeWaitCheckActivity.this);
                                        adapter.notifyDataSetChanged();
                                        mListview.setAdapter(adapter);
                                    }
                                    Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
                                    mPullToRefreshListView.onRefreshComplete();

                                }
                            });

                        }

                    } else {
                        PingCeWaitCheckActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });

                    }
                    // Dismissed after the UI work has been queued, so the dialog may close before
                    // the list updates.
                    dialog.dismiss();
                } catch (
                        JSONException e) {
                    // A malformed response only ends the refresh and hides the dialog; no message
                    // is shown and pageNo is unchanged.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
                    dialog.dismiss();
                }
            }

            // On a network failure pageNo stays as it was, so the next pull-up asks for the same
            // page again.
            @Override
            public void failed(Call call, IOException e) {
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

    /**
     * Same effect as the back key: opens HomeActivity and finishes this screen.
     */
    @OnClick(R.id.back)
    public void onClick() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
