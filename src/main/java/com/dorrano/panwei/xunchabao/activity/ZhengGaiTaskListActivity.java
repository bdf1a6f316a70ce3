package com.dorrano.panwei.xunchabao.activity;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.ZhengGaiWaitAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.library.PullToRefreshBase;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待整改列表: the list view of the rectification map (its shangbao button). The problems of one
 * rectificationStatu, five per page; pull down reloads page 1 and pull up loads the next page.
 * A row expands on tap, and its buttons navigate to the problem or open ZhengGaiReportActivity.
 * The twin lists of report items by status (FuheTaskListActivity, ZhengGaiDaiShenHeListActivity)
 * extend it with their own layout, status names, address and adapter.
 */
public class ZhengGaiTaskListActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListview;
    private TextView textTip;
    private LoadingDailog dialog;
    private BaseAdapter adapter;
    /** The rows the adapter shows; later pages are added to them. */
    private List<ReportItemInfo> rows;
    protected String status;
    /** Last page merged into the adapter. */
    private int pageNo = 1;
    private int totalPages = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zheng_gai_task_list;
    }

    @Override
    protected void init() {
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // The map stays open under this list, so back returns to it.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        textTip = findViewById(R.id.text_tip);
        pullToRefreshListView = findViewById(R.id.listview);
        status = getIntent().getStringExtra(statusExtra());

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mListview = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(refreshView -> {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + DateUtils.formatDateTime(getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
            //下拉刷新 / 上拉加载
            getRectificationList(refreshView.isHeaderShown() ? 1 : pageNo + 1);
        });
        getRectificationList(1);
    }

    /** The intent extra that names the status. */
    protected String statusExtra() {
        return "rectificationStatu";
    }

    /** The request key of the status. */
    protected String statusKey() {
        return "rectificationStatu";
    }

    /** The list's address. The keys are those of the review list (APP_FUHE__SELECT_CHECK_LIST). */
    protected String listUrl() {
        return Contant.APP_SELECT_RECTIFICATION;
    }

    protected BaseAdapter newAdapter(List<ReportItemInfo> rows) {
        return new ZhengGaiWaitAdapter(rows, this, status);
    }

    /** Requests one 1-based page of the status. */
    private void getRectificationList(final int currectPage) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        dialog.show();
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put(statusKey(), status);
        reqBody.put("currectPage", String.valueOf(currectPage));
        reqBody.put("pageSize", String.valueOf(5));
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + listUrl() + ";jsessionid="
                + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String string = Objects.requireNonNull(response.body()).string();
                Log.i("11111111111", string);
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.optInt("code") == 200) {
                        // count rows make ceil(count / 5) pages.
                        totalPages = (json.optInt("count") + 4) / 5;
                        JSONArray array = json.optJSONArray("data");
                        List<ReportItemInfo> list = array == null ? null : JSON.parseArray(array.toString(), ReportItemInfo.class);
                        runOnUiThread(() -> showPage(currectPage, list));
                    } else {
                        String msg = json.optString("msg");
                        runOnUiThread(() -> {
                            PWUtils.makeToast(getApplicationContext(), msg);
                            pullToRefreshListView.onRefreshComplete();
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        PWUtils.makeToast(getApplicationContext(), e.toString());
                        pullToRefreshListView.onRefreshComplete();
                    });
                }
                dialog.dismiss();
            }

            @Override
            public void failed(Call call, IOException e) {
                dialog.dismiss();
                runOnUiThread(() -> {
                    PWUtils.makeToast(getApplicationContext(), e.toString());
                    pullToRefreshListView.onRefreshComplete();
                });
            }
        });
    }

    /**
     * Page 1 (or the first page that arrives) replaces the rows; a later page is appended, or
     * "已经到底了！" when there is none. Without "data" the rows stay as they are.
     */
    private void showPage(int currectPage, List<ReportItemInfo> list) {
        if (list != null) {
            if (currectPage == 1 || adapter == null) {
                rows = list;
                adapter = newAdapter(rows);
                mListview.setAdapter(adapter);
                pageNo = currectPage;
            } else if (list.isEmpty() || totalPages < currectPage) {
                Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
            } else {
                rows.addAll(list);
                adapter.notifyDataSetChanged();
                pageNo = currectPage;
            }
        }
        textTip.setVisibility(adapter == null || adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }
}
