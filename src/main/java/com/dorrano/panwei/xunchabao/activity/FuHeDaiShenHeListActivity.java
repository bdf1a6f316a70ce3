/*
 * Shows a paged list of report items, filtered by a status string from the launching intent,
 * fetched five at a time from a server endpoint. init builds the loading dialog, sets the title
 * from the status and installs a pull listener, then requests page 1. Pulling down requests page 1
 * again, and pulling up requests the page after pageNo. getSelectReportItemList posts the status,
 * page and size, maps each JSON item to a ReportItemInfo, and on the UI thread creates, replaces
 * or extends the adapter's data. The pull listener and the response callback share pageNo,
 * totalPages and adapter, so pageNo only moves forward once a later page has been appended.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.text.TextUtils;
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
import com.dorrano.panwei.xunchabao.adapter.FuHeDaiShenHeAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.library.PullToRefreshBase;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuHeDaiShenHeListActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.biaoti)
    TextView biaoti;
    @BindView(R.id.listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.text_tip)
    TextView textTip;

    /**
     * Status key from the intent: it picks the title, is sent as the request filter and is handed
     * to every adapter created here.
     */
    private String checkStatus;
    private LoadingDailog dialog;
    private FuHeDaiShenHeAdapter adapter;
    /**
     * Request parameters, rebuilt on every call; ConcurrentSkipListMap keeps the keys in sorted
     * order.
     */
    private Map<String, String> reqBody;
    private ReportItemInfo reportItem;

    /**
     * Last page shown. A pull-up asks for pageNo + 1, and only the append branch increments it,
     * after that page's items are added.
     */
    private int pageNo = 1;
    private List<ReportItemInfo> reportItemInfoList = null;
    /**
     * Page count derived from the server's count with page size 5, compared against the requested
     * page to detect the end of the list.
     */
    private int totalPages = 0;
    private int loading_state;
    private String label;
    private ListView mListview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_he_dai_shen_he_list;
    }

    @Override
    protected void init() {
        initView();
        getSelectReportItemList(1);
    }

    private void initView() {
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        // The title is set only for "done", "waitaudit" and "reject"; any other value leaves the
        // layout's default text.
        checkStatus = getIntent().getStringExtra("checkStatus");
        switch (checkStatus) {
            case "done":

                biaoti.setText("已完成点位");
                break;
            case "waitaudit":

                biaoti.setText("待审核点位");
                break;

            case "reject":

                biaoti.setText("被驳回点位");
                break;

            default:
                break;
        }

        // BOTH enables the header (refresh) and footer (load more) gestures; disabling scrolling
        // while refreshing keeps the list still while a request is outstanding.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mListview = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(refreshView -> {
            // isHeaderShown tells a pull-down from a pull-up. Both branches reset the label texts
            // and stamp the current time into the last-updated label before requesting.
            if (refreshView.isHeaderShown()) {
                //下拉刷新
                loading_state = 1000;
                label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                //设置刷新顶部拉动文字
                pullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                pullToRefreshListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                pullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:"+label);
                // A refresh always restarts from page 1, so the response replaces the adapter data
                // instead of appending to it.
                getSelectReportItemList(1);

            } else {
                //上拉加载
                loading_state = 1000;
                label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                pullToRefreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                pullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:"+label);
                // Requests one past the last shown page; pageNo itself stays unchanged until the
                // response is appended.
                getSelectReportItemList(pageNo + 1);
            }

        });
    }


    /**
     * Posts the status, page number and fixed page size 5 to the list endpoint, passing the
     * session id in the URL as ";jsessionid=", and handles the JSON reply in the callback. Every
     * branch of the callback ends the pull animation with onRefreshComplete and dismisses the
     * dialog.
     */
    private void getSelectReportItemList(int currectPage) {
        dialog.show();

        // A fresh map is built on each call, so parameters from a previous request never carry
        // over.
        reqBody = new ConcurrentSkipListMap<>();
        if (checkStatus == null||TextUtils.isEmpty(checkStatus)){
            return;
        }else{
            reqBody.put("checkStatu", checkStatus);
            reqBody.put("currectPage", String.valueOf(currectPage));
            reqBody.put("pageSize", String.valueOf(5));
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_FUHE__SELECT_CHECK_LIST + ";jsessionid="
                            + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody,
                    new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // A response body can be read only once, so it is captured as a string
                            // before it is logged and parsed.
                            String string = Objects.requireNonNull(response.body()).string();
                            Log.i("11111111111", string);
                            try {
                                JSONObject json = new JSONObject(string);
                                final String msg = json.optString("msg");
                                // Only code 200 counts as success; any other code shows the
                                // server's msg as a toast.
                                if (json.optInt("code") == 200) {
                                    dialog.dismiss();
                                    int count = json.optInt("count");
                                    // Ceiling division by the page size. Count 12 gives 12 % 5 =
                                    // 2, so 12 / 5 + 1 = 3 pages; count 10 gives exactly 2; count
                                    // 0 gives 0.
                                    if (count % 5 > 0){
                                        //既有整除又有余数
                                        totalPages = count / 5 + 1;
                                    }else {
                                        //只有整除
                                        totalPages = count / 5;
                                    }

                                    JSONArray array = json.optJSONArray("data");
                                    if (array != null) {
                                        reportItemInfoList = new ArrayList<ReportItemInfo>();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = (JSONObject) array.get(i);
                                            // Each item goes through its JSON text so fastjson can
                                            // bind the fields onto ReportItemInfo. A non-object
                                            // element makes the cast above throw
                                            // ClassCastException, which the catch below handles.
                                            com.alibaba.fastjson.JSONObject parse = com.alibaba.fastjson.JSONObject.parseObject((obj).toString());
                                            reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(parse, ReportItemInfo.class);

                                            reportItemInfoList.add(reportItem);

                                        }

                                        if (reportItemInfoList.size() > 0) {
                                            runOnUiThread(() -> {
                                                // The first successful response creates the adapter
                                                // whatever the page. Later page-1 responses replace
                                                // its data. A page beyond totalPages only shows the
                                                // end toast, and anything else is appended and
                                                // advances pageNo. Example: count 12 gives
                                                // totalPages 3; with pageNo 3, a pull-up asks for 4,
                                                // 3 < 4, so nothing is appended.
                                                if (adapter == null) {
                                                    adapter = new FuHeDaiShenHeAdapter(reportItemInfoList, FuHeDaiShenHeListActivity.this,checkStatus);
                                                    mListview.setAdapter(adapter);
                                                    pageNo = 1;
                                                } else if (1 == currectPage) { //下拉刷新
                                                    adapter.setData(reportItemInfoList);
                                                    pageNo = 1;
                                                } else if (totalPages < currectPage) {
                                                    Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
                                                } else { //上拉加载
                                                    adapter.addAll(reportItemInfoList);
                                                    pageNo++;
                                                }
                                                /*调用PullToRefreshListView的方法,结束下拉刷新或上拉加载更多的动作,不然它将一直显示顶部或底部*/
                                                pullToRefreshListView.onRefreshComplete();
                                            });
                                        } else {
                                            runOnUiThread(() -> {
                                                // Only page 1 resets the adapter, to the empty list.
                                                // An empty later page keeps the rows already shown
                                                // and just toasts.
                                                if (currectPage == 1){
                                                    //为了解决没有数据时清除列表
                                                    adapter = new FuHeDaiShenHeAdapter(reportItemInfoList, FuHeDaiShenHeListActivity.this,checkStatus);
                                                    adapter.notifyDataSetChanged();
                                                    mListview.setAdapter(adapter);
                                                }

                                                Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_SHORT).show();
                                                pullToRefreshListView.onRefreshComplete();
                                            });
                                        }
                                    } else {
                                        // A reply without a data array leaves the list unchanged
                                        // and only ends the refresh animation.
                                        runOnUiThread(() -> pullToRefreshListView.onRefreshComplete());
                                    }

                                } else {
                                    runOnUiThread(() -> {
                                        PWUtils.makeToast(getApplicationContext(), msg);
                                        pullToRefreshListView.onRefreshComplete();
                                    });
                                    dialog.dismiss();

                                }
                            } catch (JSONException | ClassCastException e) {
                                e.printStackTrace();
                                runOnUiThread(() -> {
                                    PWUtils.makeToast(getApplicationContext(), e.toString());
                                    pullToRefreshListView.onRefreshComplete();
                                });
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            runOnUiThread(() -> {
                                PWUtils.makeToast(getApplicationContext(), e.toString());
                                pullToRefreshListView.onRefreshComplete();
                            });
                            dialog.dismiss();
                        }
                    });

        }


    }


    /**
     * Back opens HomeActivity and finishes this screen instead of only closing it.
     */
    @OnClick(R.id.back)
    public void onClick() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        this.finish();
    }

}
