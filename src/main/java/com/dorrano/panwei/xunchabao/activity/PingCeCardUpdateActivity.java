/*
 * Shows a list of indicator cards for one report. On start it empties the local PingCeEntityUpdate
 * table, reads media flags and a monitor type from preferences and IDs from the launching intent,
 * then posts the project, report and index code to the select-data-index endpoint. Each item in a
 * successful response is saved to the local table, and items whose type is "no" feed a
 * PingCeCardAdapter5 on the list view. The loading dialog opens before the request and is closed
 * on the success, error-code, bad-JSON and network-failure paths, with errors shown as toasts.
 * init must run initDb before initData so the table is empty before any response writes to it.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCeCardAdapter5;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntityUpdate;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.exception.DbException;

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

public class PingCeCardUpdateActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.shangbao)
    Button shangbao;
    @BindView(R.id.listview)
    ListView listview;
    private LoadingDailog dialog;
    /**
     * Request parameters, rebuilt on every call to getSelectDataIndex.
     */
    private Map<String, String> reqBody;
    /**
     * Cards shown in the list: only the "no" typed items of the latest response; null until a
     * response with a result array arrives.
     */
    private List<PingCeEntityUpdate> zhiBiaoCardList;
    private PingCeCardAdapter5 adapter;
    private String taskReportId;
    private String sampleID;
    private String dataIndexCode;
    private String projectID;
    private String taskId;
    private int flag;
    /**
     * Media flags read from preferences in initData and passed unchanged to the adapter together
     * with monitorType.
     */
    private int isNeedPicture;
    private int isNeedausio;
    private int isNeedvideo;
    private String  monitorType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_ce_card_update;
    }

    @Override
    protected void init() {
        // Created once here and reused by getSelectDataIndex, so init must run before any request.
        dialog = new LoadingDailog.Builder(this).setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // Clearing the table first means rows saved by the response handler are the only ones
        // present for this screen.
        initDb();
        initData();
    }

    private void initDb() {
        try {
            // Dropping and recreating the table wipes rows from earlier visits; a DbException is
            // only printed, so later saves may run against a table that was not recreated.
            HomeActivity.dbUtils.dropTable(PingCeEntityUpdate.class);
            HomeActivity.dbUtils.createTableIfNotExist(PingCeEntityUpdate.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Values are read from preferences each time initData runs, so changes made elsewhere show
        // up the next time this screen opens.
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        isNeedausio = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_audio_congig();
        isNeedvideo = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_video_congig();
        monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
        if (flag == 1) {
            taskReportId = getIntent().getStringExtra("task_report_id");
        } else
            taskReportId = getIntent().getStringExtra("taskReportId");


        // getStringExtra returns null for an absent extra, and the guard below checks only three
        // of these values.
        sampleID = getIntent().getStringExtra("sampleID");
        dataIndexCode = getIntent().getStringExtra("dataIndexCode");
        projectID = getIntent().getStringExtra("projectID");//工程id
        taskId = getIntent().getStringExtra("taskId");//任务的id


        // The non-short-circuit & still evaluates every operand; the request is sent only when
        // report, project and index code are all non-null, otherwise no dialog appears and the
        // list stays empty.
        if (taskReportId != null & projectID != null & dataIndexCode != null)
            getSelectDataIndex();
    }

    private void getSelectDataIndex() {
        dialog.show();

        // ConcurrentSkipListMap keeps keys sorted and throws NullPointerException on a null value,
        // which the guard in initData rules out for these three entries.
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        reqBody.put("taskReportId", taskReportId);
        reqBody.put("dataIndexCode", dataIndexCode);


        // The stored session id is appended as a ";jsessionid=" path parameter so the server can
        // match the request to the session; the callback handles both outcomes.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APP_SELECT_DATAINDEX + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {

                try {
                    // requireNonNull turns a missing body into a NullPointerException, which the
                    // JSONException handler below does not catch.
                    String result = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(result);
                    final JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is absent, so such a reply takes the error
                    // branch; optString then shows an empty message.
                    if (jsonObject.optInt("code") == 200) {
                        dialog.dismiss();
                        JSONArray result1 = jsonObject.optJSONArray("result");
                        // A missing or non-array "result" leaves the list and adapter unchanged,
                        // although the dialog is already closed.
                        if (result1 != null) {
                            zhiBiaoCardList = new ArrayList<>();
                            // An empty array creates an empty list but does not replace the
                            // adapter, so earlier cards stay visible.
                            if (result1.length() > 0) {
                                for (int i = 0; i < result1.length(); i++) {
                                    JSONObject object = null;
                                    try {
                                        object = (JSONObject) result1.get(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    PingCeEntityUpdate pingCeEntityTemp = new PingCeEntityUpdate();
                                    // The opt getters give "" or 0 for absent keys, so a partial
                                    // item still becomes an entity.
                                    pingCeEntityTemp.setId(object.optString("id"));
                                    pingCeEntityTemp.setAnswer_num(object.optInt("answer_num"));
                                    pingCeEntityTemp.setQuestion_type(object.optString("question_type"));
                                    pingCeEntityTemp.setName(object.optString("name"));
                                    pingCeEntityTemp.setQuestion_option(object.optString("question_option"));
                                    pingCeEntityTemp.setCode(object.optString("code"));
                                    String type = object.optString("type");
                                    pingCeEntityTemp.setType(type);
                                    pingCeEntityTemp.setTask_report_id(object.optString("task_report_id"));
                                    pingCeEntityTemp.setTaskId(projectID);
                                    pingCeEntityTemp.setSampleId(sampleID);

                                    try {
                                        // Every item is stored whatever its type; a failed save is
                                        // only printed and the item can still reach the list.
                                        HomeActivity.dbUtils.save(pingCeEntityTemp);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                    // Example: items typed "no", "NO" and "yes" are all saved, but
                                    // only the first two are shown.
                                    if ("no".equalsIgnoreCase(type))
                                        zhiBiaoCardList.add(pingCeEntityTemp);

                                }


                                // View work is posted to the UI thread, and the adapter is rebuilt
                                // from the whole list on each successful response.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter = new PingCeCardAdapter5(zhiBiaoCardList, PingCeCardUpdateActivity.this, monitorType,isNeedPicture,isNeedausio,isNeedvideo);
                                        listview.setAdapter(adapter);
                                    }
                                });

                            }
                        }

                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // jsonObject is final so this runnable can read the server's
                                // message after the callback has moved on.
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialog.dismiss();
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON is printed and its error text is shown.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.dismiss();
                }

            }

            @Override
            public void failed(Call call, IOException e) {

                // A network failure shows the exception text and closes the dialog; nothing is
                // retried.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.dismiss();

            }
        });
    }

    @OnClick({R.id.back, R.id.shangbao})
    public void onViewClicked(View view) {
        // Both ids simply finish the activity; the shangbao button sends nothing from here.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shangbao:
                finish();
                break;
        }
    }
}
