/*
 * Shows the indicator cards of one evaluation report, fetched by the project id, report id and
 * indicator code that arrive as intent extras. At start the local PingCeEntityUpdate table is
 * dropped and recreated. The request then saves every returned card into it, each tagged with this
 * screen's project id. Only after the save loop does the UI thread receive the filtered list,
 * bound to PingCeCardAdapter7 along with the stored monitor type. If any of the three extras is
 * missing, no request is sent and the list stays empty.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCeCardAdapter7;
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

/**
 * The indicator cards of one passed or failed evaluation report (from PingCePassAdapter). Every
 * card the server returns is stored in the local PingCeEntityUpdate table, where PingCeCardAdapter7
 * looks up each card's indicators; the cards whose type is "no" are listed.
 */
public class PingCeCardPassActivity extends BaseActivity {
    private ListView listview;
    private TextView textTip;
    /**
     * Built anew per response; it holds only the cards kept by the type filter, while the table
     * holds them all.
     */
    private List<PingCeEntityUpdate> zhiBiaoCardList;
    private LoadingDailog dialog;
    /**
     * The next three fields are read from the intent in init and all three must be present for a
     * request.
     */
    private String taskReportId;
    private String dataIndexCode;
    private String projectID;
    /**
     * Read from preferences and passed to the adapter unchanged.
     */
    private String monitorType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_ce_card_pass;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        listview = findViewById(R.id.listview);
        textTip = findViewById(R.id.text_tip);
        // Both only close the screen; nothing is sent from here.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.shangbao).setOnClickListener(v -> finish());
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // The table is emptied first, because every card of the response is saved into it.
        try {
            // Both calls share one try, so if the drop throws, the create is skipped and the error
            // is only printed.
            HomeActivity.dbUtils.dropTable(PingCeEntityUpdate.class);
            HomeActivity.dbUtils.createTableIfNotExist(PingCeEntityUpdate.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The extras are read after the table reset, so the reset happens even when no request
        // follows.
        monitorType = SharePreferenceUtils.getInstance(getApplicationContext()).getMonitorType();
        taskReportId = getIntent().getStringExtra("taskReportId");
        dataIndexCode = getIntent().getStringExtra("dataIndexCode");
        projectID = getIntent().getStringExtra("projectID");
        // With any extra missing, the dialog is never shown and the list keeps no adapter.
        if (taskReportId != null && projectID != null && dataIndexCode != null) {
            getSelectDataIndex();
        }
    }

    private void getSelectDataIndex() {
        dialog.show();
        // The three fields go out in key order: dataIndexCode, projectId, taskReportId.
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        reqBody.put("taskReportId", taskReportId);
        reqBody.put("dataIndexCode", dataIndexCode);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APP_SELECT_DATAINDEX + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String string = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(string);
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        zhiBiaoCardList = new ArrayList<>();
                        // The null check sits in the loop condition, so a missing array skips the
                        // loop and gives an empty list and the tip.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            PingCeEntityUpdate pingCeEntity = new PingCeEntityUpdate();
                            pingCeEntity.setId(jsonObject1.optString("id"));
                            // A missing answer count is stored as 0.
                            pingCeEntity.setAnswer_num(jsonObject1.optInt("answer_num"));
                            pingCeEntity.setQuestion_type(jsonObject1.optString("question_type"));
                            pingCeEntity.setName(jsonObject1.optString("name"));
                            pingCeEntity.setQuestion_option(jsonObject1.optString("question_option"));
                            pingCeEntity.setCode(jsonObject1.optString("code"));
                            String type = jsonObject1.optString("type");
                            pingCeEntity.setType(type);
                            pingCeEntity.setTask_report_id(jsonObject1.optString("task_report_id"));
                            // The indicator rows carry the project id as taskId, which
                            // ZhiBiaoReportRecordActivity receives as "projectId".
                            pingCeEntity.setTaskId(projectID);
                            // A failed save is printed and the loop moves on; the card is still
                            // checked by the filter below.
                            try {
                                HomeActivity.dbUtils.save(pingCeEntity);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            // Case-insensitive, so "NO" and "No" also match; an absent type (an
                            // empty string) never does.
                            if ("no".equalsIgnoreCase(type)) {
                                zhiBiaoCardList.add(pingCeEntity);
                            }
                        }
                        runOnUiThread(() -> {
                            // The activity itself is passed as the context, not the application
                            // context.
                            listview.setAdapter(new PingCeCardAdapter7(zhiBiaoCardList, PingCeCardPassActivity.this, monitorType));
                            textTip.setVisibility(zhiBiaoCardList.isEmpty() ? View.VISIBLE : View.GONE);
                        });
                    } else {
                        // This screen uses short toasts for every error.
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show());
                }
                // Closes the dialog after every parse outcome, including non-200 replies.
                dialog.dismiss();
            }

            @Override
            public void failed(Call call, IOException e) {
                // Closed before the error toast is posted.
                dialog.dismiss();
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show());
            }
        });
    }
}
