/*
 * Shows the report records for one data index of one task report, fetched once when the screen
 * opens. init reads projectId, taskReportId and dataIndexId from the intent and then posts them.
 * The reply is parsed into PingCeReportRecordItem objects in the network callback. Inside
 * runOnUiThread the record count is shown, the records are sorted newest first by creation time,
 * and a new adapter is set on the list. There is no paging or refresh, so each opening does a
 * single load.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PersonalZhiBiaoRecordAdapter2;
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

public class PersonalZhiBiaoRepotRecordActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.listview)
    ListView listview;


    private PersonalZhiBiaoRecordAdapter2 adapter;
    private String projectId;
    /**
     * Built fresh for each successful reply and handed to a new adapter each time.
     */
    private List<PingCeReportRecordItem> pingCeReportRecordItemList;
    private Map<String, String> reqBody;
    private String taskReportId;
    private String dataIndexId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_zhi_biao_repot_record;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        // initData must run first, because getData sends the three ids it reads.
        initData();
        getData();
    }

    private void getData() {
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectId);
        reqBody.put("taskReportId", taskReportId);
        reqBody.put("dataIndexId", dataIndexId);
        // The session id travels in the URL as a jsessionid path parameter.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_SELECT_REPORTITEM_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // requireNonNull turns a missing body into a NullPointerException instead of a
                    // silent empty parse.
                    String s = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(s);
                    final JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200) {
                        // Here result is an array. A missing or empty array leaves the screen
                        // unchanged, with no toast and the count untouched.
                        JSONArray array = jsonObject.optJSONArray("result");
                        if (array != null && array.length() > 0) {
                            pingCeReportRecordItemList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject reportJson = (JSONObject) array.get(i);
                                PingCeReportRecordItem recordItem = new PingCeReportRecordItem();
                                recordItem.setAnswer(reportJson.optString("answer"));
                                recordItem.setDescription(reportJson.optString("description"));
                                recordItem.setDataIndexName(reportJson.optString("dataIndexName"));
                                recordItem.setReportItemId(reportJson.optString("reportItemId"));
                                recordItem.setCreatTime(reportJson.optString("createTime"));
                                // Every item gets a non-null picture list: the paths from
                                // casePictureList, or an empty list when the key is missing or
                                // empty.
                                JSONArray pictureArray = reportJson.optJSONArray("casePictureList");
                                if (pictureArray != null) {
                                    if (pictureArray.length() > 0) {
                                        List<String> pictureList = new ArrayList<>();
                                        for (int j = 0; j < pictureArray.length(); j++) {
                                            JSONObject pictureJson = (JSONObject) pictureArray.get(j);
                                            pictureList.add(pictureJson.optString("httpPath"));
                                        }
                                        recordItem.setPictureList(pictureList);
                                    } else {
                                        recordItem.setPictureList(new ArrayList<>());
                                    }
                                } else {
                                    recordItem.setPictureList(new ArrayList<>());
                                }
                                pingCeReportRecordItemList.add(recordItem);
                            }
                            runOnUiThread(() -> {
                                // The count is the number of records in this reply.
                                number.setText(array.length() + "");
                                // Sorts newest first. Each createTime is parsed as yy/MM/dd
                                // HH:mm:ss, its millisecond value is turned into a decimal string,
                                // and the strings are compared in reverse (time2 against time1).
                                // For strings of equal length this matches numeric order, so
                                // 1700000005000 sorts before 1700000001000. A time that fails to
                                // parse stays an empty string, which is smaller than any number
                                // string, so such records end up last.
                                Collections.sort(pingCeReportRecordItemList, (o1, o2) -> {
                                    // A new formatter is made for each comparison, so nothing is
                                    // shared between calls.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
                                    String time1 = "";
                                    String time2 = "";
                                    try {
                                        time1 = (dateFormat.parse(o1.getCreatTime()).getTime()) + "";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        time2 = (dateFormat.parse(o2.getCreatTime()).getTime()) + "";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return time2.compareTo(time1);
                                });
                                // A new adapter replaces any earlier one rather than updating it.
                                adapter = new PersonalZhiBiaoRecordAdapter2(pingCeReportRecordItemList, PersonalZhiBiaoRepotRecordActivity.this);
                                listview.setAdapter(adapter);
                            });
                        }
                    } else {
                        // For a non-200 code the server's message is shown and the list stays as
                        // it was.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Bad JSON is only logged, so the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network errors show the exception's own text.
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Reads the ids that getData sends; it must run before getData.
     */
    private void initData() {
        projectId = getIntent().getStringExtra("projectId");
        taskReportId = getIntent().getStringExtra("taskReportId");
        dataIndexId = getIntent().getStringExtra("dataIndexId");
    }

    /**
     * Bound to both back and shangbao, but only back has a case, so a click on any other id falls
     * through and does nothing.
     */
    @OnClick({R.id.back, R.id.shangbao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
