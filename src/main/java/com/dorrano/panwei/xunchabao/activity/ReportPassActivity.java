/*
 * Shows a paged list of one project's returned reports. init reads the project id from
 * preferences, sets up a pull-to-refresh list and loads page 1. getData posts one page request,
 * turns the reply into ReportItem objects and hands them to the UI thread. A page-1 reply replaces
 * the adapter and a later page is appended, and pageNo tracks the last page added so the next
 * pull-up asks for the one after it.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.ReportPassAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.library.PullToRefreshBase;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItem;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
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

/**
 * 被退回: the returned reports of the inspection project chosen on the home card, five a page.
 * The card stores the project in preferences before opening this screen.
 */
public class ReportPassActivity extends BaseActivity {

    private PullToRefreshListView mPullToRefreshListView;
    private TextView textTip;
    private ReportPassAdapter adapter;
    private ListView mListview;
    private LoadingDailog dialog;
    private String projectID;
    /**
     * Last page shown in the list. It only moves after a page is appended, so a failed or empty
     * pull-up asks for the same next page again.
     */
    private int pageNo = 1;
    /**
     * Page count from the latest reply, overwritten by every reply including page 1; it stays 0
     * until the first reply arrives.
     */
    private int totaPages = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_pass;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        projectID = SharePreferenceUtils.getInstance(getApplicationContext()).getprojectID();
        dialog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true).setCancelOutside(false).create();
        findViewById(R.id.back).setOnClickListener(v -> finish());
        textTip = findViewById(R.id.text_tip);
        mPullToRefreshListView = findViewById(R.id.listview);
        // BOTH enables the pull-down header and the pull-up footer, and onRefresh tells them apart
        // through isHeaderShown.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mListview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label records when the list was last requested, as an abbreviated local date
                // and time.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                // A pull-down starts again from page 1, a pull-up asks for the next page.
                if (refreshView.isHeaderShown()) {
                    getData(1);
                } else {
                    getData(pageNo + 1);
                }
            }
        });
        getData(1);
    }

    private void getData(final int page) {
        dialog.show();
        // Five reports a page, and page numbers start at 1.
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        reqBody.put("currectPage", String.valueOf(page));
        reqBody.put("pageSize", String.valueOf(5));
        // The login session is carried in the URL path as ;jsessionid=, read from preferences on
        // every request.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APPTASK_PASS_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The reply is read and parsed inside the callback; every view change below is
                // posted with runOnUiThread.
                String s = response.body().string();
                LogUtil.i(s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    // Only code 200 counts as success; any other code shows the server's message
                    // and stops the refresh animation, leaving the list as it was.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject resultJson = jsonObject.optJSONObject("result");
                        JSONArray array = resultJson.optJSONArray("list");
                        // totaPages is taken from every successful reply before the page is shown,
                        // so the append check below uses the newest count.
                        totaPages = resultJson.optInt("pages");
                        final List<ReportItem> reportItemList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject reportJson = array.getJSONObject(i);
                            ReportItem reportItem = new ReportItem();
                            reportItem.setAddress(reportJson.optString("address"));
                            reportItem.setAreaName(reportJson.optString("areaName"));
                            reportItem.setDataIndexName(reportJson.optString("dataIndexName"));
                            reportItem.setReportTime(reportJson.optString("reportTime"));
                            reportItem.setDescription(reportJson.optString("description"));
                            reportItem.setReportFallbackReason(reportJson.optString("reportFallbackReason"));
                            reportItem.setReportStatus(reportJson.optString("reportStatus"));
                            reportItem.setReportItemID(reportJson.optString("reportItemID"));
                            // The project id is not read from the reply but copied from this
                            // screen's own value.
                            reportItem.setProjectId(projectID);
                            // casePictures may be missing or empty; then the item gets no picture
                            // list. For each picture, only its httpPath is kept.
                            JSONArray pictureArray = reportJson.optJSONArray("casePictures");
                            if (pictureArray != null && pictureArray.length() > 0) {
                                List<Picture> pictureList = new ArrayList<>();
                                for (int j = 0; j < pictureArray.length(); j++) {
                                    Picture picture = new Picture();
                                    picture.setPath(pictureArray.getJSONObject(j).optString("httpPath"));
                                    pictureList.add(picture);
                                }
                                reportItem.setCasePictures(pictureList);
                            }
                            reportItemList.add(reportItem);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 (the first load or a pull-down) replaces the adapter and
                                // resets pageNo, and the empty tip shows only when no report came
                                // back.
                                if (page == 1) {
                                    adapter = new ReportPassAdapter(reportItemList, ReportPassActivity.this);
                                    mListview.setAdapter(adapter);
                                    pageNo = 1;
                                    textTip.setVisibility(reportItemList.size() > 0 ? View.GONE : View.VISIBLE);
                                } else if (reportItemList.size() > 0 && page <= totaPages) {
                                    // A later page is appended only if it has rows and lies within
                                    // totaPages. For example, with totaPages 3 and pageNo 3, a
                                    // pull-up asks for page 4, fails the check and shows the end
                                    // toast, and pageNo stays 3.
                                    adapter.addAll(reportItemList);
                                    pageNo++;
                                } else {
                                    Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
                                }
                                // onRefreshComplete is called on every path, including the error
                                // branches, so the header or footer always stops spinning.
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed reply shows the parser's error text; the list keeps what it
                    // already had.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
                }
                // The dialog is closed after either branch, whether or not the reply parsed.
                dialog.dismiss();
            }

            // A network failure leaves pageNo and the list unchanged, so pulling again repeats the
            // same request.
            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
                dialog.dismiss();
            }
        });
    }
}
