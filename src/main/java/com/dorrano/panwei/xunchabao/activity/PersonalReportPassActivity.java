/*
 * Shows a paged, pull-to-refresh list of passed task reports for one project, fetched from the
 * server five at a time. init reads the project id, builds the loading dialog and the list, then
 * requests page 1. Pulling down reloads page 1 and pulling up requests the page after pageNo. Each
 * reply is parsed in the network callback into ReportItem objects with their picture paths, and
 * list changes, pageNo and the adapter are updated inside runOnUiThread. The dialog and the
 * refresh indicator are closed after a success, a server error code, bad JSON or a network
 * failure.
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
import com.dorrano.panwei.xunchabao.adapter.PersonalReportPassAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.library.PullToRefreshBase;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;
import com.dorrano.panwei.xunchabao.modle.Picture;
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

/**
 * 通过的任务
 */
public class PersonalReportPassActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.listview)
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Created on the first non-empty reply and null until then, which is how the first load is
     * told apart from later ones; an empty page 1 also replaces it.
     */
    private PersonalReportPassAdapter adapter;
    private ListView mListview;

    /**
     * Rebuilt from scratch for each reply, so it holds only the items of the last page parsed.
     */
    private List<ReportItem> reportItemList;
    /**
     * Rebuilt for each report item while parsing, so every item with pictures gets its own list.
     */
    private List<Picture> pictureList;
    private LoadingDailog dialog;
    /**
     * Request parameters; a ConcurrentSkipListMap keeps them ordered by key.
     */
    private Map<String, String> reqBody;
    private int loading_state = 1001;
    /**
     * Last load time text shown in the header or footer.
     */
    private String label;
    private String projectID;
    @BindView(R.id.text_tip)
    TextView textTip;
    /**
     * Highest page shown so far. It starts at 1 and only moves up when a later page is appended,
     * so a failed or empty load retries the same next page.
     */
    private int pageNo = 1;
    /**
     * Page count reported by the server in result.pages; it is set before the UI step compares the
     * requested page with it.
     */
    private int totaPages = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_peport_pass;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        // Must be set before getData(1) below, since it is sent as projectId.
        projectID = getIntent().getStringExtra("projectID");
        // The dialog has to exist before getData, which shows it first thing.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // initView runs before the first request because the reply handler uses mListview and the
        // refresh view.
        initView();
        getData(1);//开始第一页
    }

    private void initView() {
        /**
         * 上下拉刷新的设置
         */
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);  //在刷新的时候禁止列表的滚动
        mListview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {//如果是下拉刷新，page从一页数据开始
                    loading_state = 1000;
                    label = DateUtils.formatDateTime(
                            getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL
                            // 设置刷新时间的显示格式
                    );
                    mPullToRefreshListView.getLoadingLayoutProxy()
                            .setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy()
                            .setPullLabel("下拉刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy()
                            .setReleaseLabel("释放开始刷新");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                    // Page 1 replaces the adapter's rows and resets pageNo to 1 in the reply
                    // handler.
                    getData(1);
                } else {
                    loading_state = 1000;
                    label = DateUtils.formatDateTime(
                            getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL
                            // 设置刷新时间的显示格式
                    );
                    mPullToRefreshListView.getLoadingLayoutProxy()
                            .setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy()
                            .setPullLabel("上拉加载更多");
                    mPullToRefreshListView.getLoadingLayoutProxy()
                            .setReleaseLabel("释放开始加载");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                    // Asks for the page after the last one shown. For example, with pageNo 2 this
                    // requests page 3, and pageNo only becomes 3 once that page is appended.
                    getData(pageNo + 1);
                }
            }
        });
        mListview = mPullToRefreshListView.getRefreshableView();
    }

    /**
     * Posts the page request with the session id in the URL and handles the reply in a callback;
     * page 1 means replace the rows, any higher page means append.
     */
    private void getData(int page) {
        dialog.show();
        reqBody = new ConcurrentSkipListMap<>();
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        reqBody.put("currectPage", String.valueOf(page));
        // Pages hold 5 items each.
        reqBody.put("pageSize", String.valueOf(5));
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APPTASK_PASS_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // Parsing happens here in the callback; every view change below is posted with
                // runOnUiThread.
                String s = response.body().string();
                Log.i("11111111111", s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200) { //表示返回的code是正常的
                        JSONObject resultJson = jsonObject.optJSONObject("result");
                        JSONArray array = resultJson.optJSONArray("list");//获取到的list
                        totaPages = resultJson.optInt("pages");
                        reportItemList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject reportJson = (JSONObject) array.get(i);
                            ReportItem reportItem = new ReportItem();
                            reportItem.setAddress(reportJson.optString("address"));
                            reportItem.setAreaName(reportJson.optString("areaName"));
                            reportItem.setDataIndexName(reportJson.optString("dataIndexName"));
                            reportItem.setReportTime(reportJson.optString("reportTime"));
                            reportItem.setDescription(reportJson.optString("description"));
                            reportItem.setReportStatus(reportJson.optString("reportStatus"));
                            reportItem.setReportItemID(reportJson.optString("reportItemID"));
                            // The JSON items carry no project id, so the one from the intent is
                            // stored on every item.
                            reportItem.setProjectId(projectID);
                            pictureList = new ArrayList<>();
                            JSONArray pictureArray = reportJson.optJSONArray("casePictures");
                            // Pictures are set on the item only when casePictures has entries;
                            // otherwise the item's picture list is left as ReportItem leaves it.
                            if (pictureArray.length() > 0) {
                                for (int j = 0; j < pictureArray.length(); j++) {
                                    JSONObject pictureJson = (JSONObject) pictureArray.get(j);
                                    Picture picture = new Picture();
                                    picture.setPath(pictureJson.optString("httpPath"));
                                    pictureList.add(picture);
                                }
                                reportItem.setCasePictures(pictureList);
                            }
                            reportItemList.add(reportItem);
                        }
                        // For a non-empty page, choose between first display, replacement and
                        // append.
                        if (reportItemList.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter == null) {
                                        adapter = new PersonalReportPassAdapter(reportItemList, PersonalReportPassActivity.this);
                                        mListview.setAdapter(adapter);
                                        // The first adapter creation always counts as page 1,
                                        // whatever page was requested.
                                        pageNo = 1;
                                    } else {
                                        if (page == 1) {
                                            adapter.setData(reportItemList);
                                            pageNo = 1;
                                        } else {
                                            // A non-empty page beyond the server's page count is
                                            // not added. For example, with totaPages 3 and page 4
                                            // only the bottom toast shows and pageNo stays 3.
                                            if (page > totaPages) {
                                                Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Append and advance. For example, with pageNo 2 and
                                                // page 3 and totaPages 3, the rows are added and
                                                // pageNo becomes 3.
                                                adapter.addAll(reportItemList);
                                                pageNo++;
                                            }
                                        }
                                    }
                                    // Ends the spinner in every branch of this case so the list
                                    // can be pulled again.
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                        } else {
                            // For an empty page 1, the list is reset to an empty adapter so old
                            // rows vanish. For later pages only the toast shows and pageNo stays.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (page == 1) {
                                        adapter = new PersonalReportPassAdapter(reportItemList,PersonalReportPassActivity.this);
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
                            public void run() {//如果返回的错误，就应该提示
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                    // Runs right after the UI work is posted, not inside it, so the posted
                    // Runnables may still be pending.
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply still ends the refresh and closes the dialog, leaving the
                    // list and pageNo as they were.
                    runOnUiThread(() -> mPullToRefreshListView.onRefreshComplete());
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // On a network failure the dialog closes and the refresh ends. The list and pageNo
                // are unchanged.
                runOnUiThread(() -> mPullToRefreshListView.onRefreshComplete());
                dialog.dismiss();
            }
        });
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
