/*
 * Shows the answers the server holds for one indicator of a report: init reads projectId,
 * taskReportId and dataIndexId from the intent and calls getData, which posts them with the
 * session id to the report-item address and, on code 200, turns the result array through
 * parseRecords into a list for the count, the empty tip and ZhiBiaoRecordAdapter2. Network
 * callbacks run off the UI thread, so every view change is posted with runOnUiThread. parseRecords
 * is static and is reused by ZhiBiaoReportRecordActivity2.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.ZhiBiaoRecordAdapter2;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeReportRecordItem;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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
 * The answers on the server of one indicator of a passed or failed report (from
 * PingCeCardAdapter7), newest first, with their count. A row opens PingCeReportRecordDetailActivity.
 */
public class ZhiBiaoReportRecordActivity extends BaseActivity {
    private TextView number;
    private TextView textTip;
    private ListView listview;
    /**
     * Set once in init and sent as the request keys of the same names.
     */
    private String projectId;
    private String taskReportId;
    private String dataIndexId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhi_biao_report_record;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        number = findViewById(R.id.number);
        textTip = findViewById(R.id.text_tip);
        listview = findViewById(R.id.listview);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        projectId = getIntent().getStringExtra("projectId");
        taskReportId = getIntent().getStringExtra("taskReportId");
        dataIndexId = getIntent().getStringExtra("dataIndexId");
        getData();
    }

    /**
     * Loads all answers in one request, as PersonalZhiBiaoRepotRecordActivity does.
     */
    private void getData() {
        // A ConcurrentSkipListMap rejects null keys and values, so each of the three extras has to
        // be present or put throws.
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectId);
        reqBody.put("taskReportId", taskReportId);
        reqBody.put("dataIndexId", dataIndexId);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_SELECT_REPORTITEM_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // The whole body is read here on the callback thread; a body that is not a
                    // JSON object lands in the JSONException branch and is shown as a toast.
                    String s = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(s);
                    final JSONObject jsonObject = new JSONObject(s);
                    // Any other code, or none at all, shows the server's message field as a toast
                    // and leaves the list as it was.
                    if (jsonObject.optInt("code") == 200) {
                        List<PingCeReportRecordItem> list = parseRecords(jsonObject.optJSONArray("result"));
                        runOnUiThread(() -> {
                            // The count is the number of parsed answers, e.g. three entries in
                            // result show 3, and zero also shows the empty tip.
                            number.setText(list.size() + "");
                            textTip.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            listview.setAdapter(new ZhiBiaoRecordAdapter2(list, ZhiBiaoReportRecordActivity.this));
                        });
                    } else {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * One PingCeReportRecordItem per answer (casePictureList[].httpPath becomes its picture list),
     * sorted newest first by createTime ("yy/MM/dd HH:mm:ss"). A missing array gives an empty list.
     */
    static List<PingCeReportRecordItem> parseRecords(JSONArray array) throws JSONException {
        List<PingCeReportRecordItem> list = new ArrayList<>();
        // getJSONObject throws when an entry is not an object, which aborts the whole parse and
        // reaches the caller's JSONException toast.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject reportJson = array.getJSONObject(i);
            PingCeReportRecordItem recordItem = new PingCeReportRecordItem();
            recordItem.setAnswer(reportJson.optString("answer"));
            recordItem.setDescription(reportJson.optString("description"));
            recordItem.setDataIndexName(reportJson.optString("dataIndexName"));
            recordItem.setReportItemId(reportJson.optString("reportItemId"));
            recordItem.setCreatTime(reportJson.optString("createTime"));
            List<String> pictureList = new ArrayList<>();
            JSONArray pictureArray = reportJson.optJSONArray("casePictureList");
            for (int j = 0; pictureArray != null && j < pictureArray.length(); j++) {
                // optString never returns null, so each picture object adds exactly one entry,
                // even one without httpPath.
                pictureList.add(pictureArray.getJSONObject(j).optString("httpPath"));
            }
            recordItem.setPictureList(pictureList);
            list.add(recordItem);
        }
        Collections.sort(list, (o1, o2) -> {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            try {
                // Comparing o2 to o1 reverses the natural order, e.g. an answer created a day
                // later sorts ahead of the earlier one.
                return dateFormat.parse(o2.getCreatTime()).compareTo(dateFormat.parse(o1.getCreatTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                // A time that does not fit the pattern compares as equal, so the sort leaves such
                // a pair in its relative order.
                return 0;
            }
        });
        return list;
    }
}
