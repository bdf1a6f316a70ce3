/*
 * Loads the evaluation items of one data index in a task report, saves every item to the local
 * PingCeEntityUpdate table, and lists only the items whose type is "no". init sets the status bar
 * and builds a loading dialog. It then calls initDb to empty the table and initData to read the
 * intent extras. A request is posted only when the report id, project id and index code are all
 * present. The network callback builds the entities on the callback thread and hands only the
 * adapter creation to the UI thread. The back and shangbao views both just close the screen.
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
import com.dorrano.panwei.xunchabao.adapter.PersonalPingCeCardAdapter7;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntityUpdate;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;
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

public class PersonalPingCeCardPassActivity extends BaseActivity {
    /**
     * The three view fields are filled by PersonalPingCeCardPassActivity_ViewBinding, so they are
     * null until binding has run.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.shangbao)
    Button shangbao;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Holds only the rows whose type equals "no", ignoring case. It is rebuilt on each successful
     * response and handed directly to the adapter.
     */
    private List<PingCeEntityUpdate> zhiBiaoCardList;
    /**
     * ConcurrentSkipListMap keeps the request parameters sorted by key name.
     */
    private Map<String, String> reqBody;
    private LoadingDailog dialog;
    private PersonalPingCeCardAdapter7 adapter;
    private String taskReportId;
    private String dataIndexCode;
    private String projectID;
    /**
     * Selects the intent key for the report id: 1 reads "task_report_id" and any other value reads
     * "taskReportId". Its field default is 0, and this class only reads it.
     */
    private int flag;
    private String taskId;
    private String monitorType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_ping_ce_card_pass;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        // The back key can cancel the dialog, but a touch outside it cannot.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // initDb must run before the request, because the success callback saves rows into the
        // table it recreates.
        initDb();
        initData();
    }

    private void initDb() {
        try {
            // Dropping and recreating the table removes rows from earlier openings. A DbException
            // is only printed, so the table stays in whatever state it reached.
            HomeActivity.dbUtils.dropTable(PingCeEntityUpdate.class);
            HomeActivity.dbUtils.createTableIfNotExist(PingCeEntityUpdate.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
        if (flag == 1) {
            taskReportId = getIntent().getStringExtra("task_report_id");
        } else {
            taskReportId = getIntent().getStringExtra("taskReportId");
        }
        dataIndexCode = getIntent().getStringExtra("dataIndexCode");
        projectID = getIntent().getStringExtra("projectID");
        taskId = getIntent().getStringExtra("taskId");
        // The non-short-circuit & still evaluates all three tests. If any value is null, no
        // request is sent, the dialog is never shown and the list stays empty.
        if (taskReportId != null & projectID != null & dataIndexCode != null) {
            getSelectDataIndex();
        }
    }

    private void getSelectDataIndex() {
        dialog.show();
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        reqBody.put("taskReportId", taskReportId);
        reqBody.put("dataIndexCode",dataIndexCode);
        // The session id is added as a ";jsessionid=" path parameter rather than as a cookie.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APP_SELECT_DATAINDEX + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // This throws NullPointerException when the response has no body. The body
                    // string can be read only once, so it is kept in a local.
                    String string = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(string);
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt returns 0 when "code" is missing, so such a response takes the error
                    // branch.
                    if (jsonObject.optInt("code") == 200) {
                        dialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                            // If "result" is missing or not an array, nothing is shown. If it is
                            // an empty array, the list is created but no adapter is set.
                            if (jsonArray != null) {
                                zhiBiaoCardList = new ArrayList<>();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = null;
                                        try {
                                            jsonObject1 = (JSONObject) jsonArray.get(i);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        PingCeEntityUpdate pingCeEntity = new PingCeEntityUpdate();
                                        pingCeEntity.setId(jsonObject1.optString("id"));
                                        pingCeEntity.setAnswer_num(jsonObject1.optInt("answer_num"));
                                        pingCeEntity.setQuestion_type(jsonObject1.optString("question_type"));
                                        pingCeEntity.setName(jsonObject1.optString("name"));
                                        pingCeEntity.setQuestion_option(jsonObject1.optString("question_option"));
                                        pingCeEntity.setCode(jsonObject1.optString("code"));
                                        // Every row is saved, but only type "no" is listed. For
                                        // example, types "no", "yes" and "NO" save three rows and
                                        // list the first and the third.
                                        String type = jsonObject1.optString("type");
                                        pingCeEntity.setType(type);
                                        pingCeEntity.setTask_report_id(jsonObject1.optString("task_report_id"));
                                        // The entity's taskId is filled with projectID, not with
                                        // the taskId extra.
                                        pingCeEntity.setTaskId(projectID);
                                        try {
                                            // A failed save is only printed, and the row can still
                                            // be added to the visible list.
                                            HomeActivity.dbUtils.save(pingCeEntity);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        if ("no".equalsIgnoreCase(type)) {
                                            zhiBiaoCardList.add(pingCeEntity);
                                        }

                                    }
                                    // The adapter is set on the UI thread after the loop, so it
                                    // receives the finished list.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter = new PersonalPingCeCardAdapter7(zhiBiaoCardList, PersonalPingCeCardPassActivity.this,monitorType);
                                            listview.setAdapter(adapter);
                                        }
                                    });


                                }
                            }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the server's "message" text for any code other than 200.
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialog.dismiss();
                    }

                } catch (JSONException e) {
                    // A parse failure shows the exception text and closes the dialog, leaving the
                    // list unchanged.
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
        switch (view.getId()) {
            // Both cases fall through to finish, so shangbao behaves like back.
            case R.id.back:
            case R.id.shangbao:
                finish();
                break;
        }
    }
}
