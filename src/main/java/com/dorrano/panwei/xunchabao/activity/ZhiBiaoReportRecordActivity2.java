/*
 * Lists the server's answers for one indicator as ZhiBiaoReportRecordActivity does, but fetches
 * from onResume instead of init and stamps each parsed item with the indicator's picture, audio
 * and video limits before handing the list to ZhiBiaoRecordAdapter3. init only gathers the ids and
 * limits; getData sends the request, reuses ZhiBiaoReportRecordActivity.parseRecords and posts
 * every view update back to the UI thread.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.ZhiBiaoRecordAdapter3;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeReportRecordItem;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单独指标回显: the answers already on the server of one indicator of a submitted evaluation (from
 * PingCeCardAdapter5 or PingCeReportActivity3), newest first. A row opens
 * PingCeReportRecordDetailActivity; its menu opens PingCeReportRecordUpdateActivity with the
 * indicator's isNeed* limits. The list is reloaded each time the screen shows, so an edit appears.
 */
public class ZhiBiaoReportRecordActivity2 extends BaseActivity {
    private TextView number;
    private TextView textTip;
    private ListView listview;
    private String projectId;
    private String taskReportId;
    private String dataIndexId;
    /**
     * The three limits carried into each record item; they are read once in init, so a preference
     * change made while this screen is open is not picked up.
     */
    private int isNeedPicture, isNeedAudio, isNeedVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhi_biao_report_record2;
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
        // PingCeReportActivity3 sends no limits; it takes them from the same preferences.
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(getApplicationContext());
        // An intent value wins; when the extra is absent the stored preference is used, e.g. no
        // isNeedPicture extra means the saved picture setting.
        isNeedPicture = getIntent().getIntExtra("isNeedPicture", prefs.getPingCe_temp_picture_congig());
        isNeedAudio = getIntent().getIntExtra("isNeedAudio", prefs.getPingCe_temp_audio_congig());
        isNeedVideo = getIntent().getIntExtra("isNeedVideo", prefs.getPingCe_temp_video_congig());
    }

    @Override
    protected void onResume() {
        // Runs on the first show and on each return, e.g. after PingCeReportRecordUpdateActivity
        // closes, which is why init does not load data itself.
        super.onResume();
        getData();
    }

    private void getData() {
        // Same request as ZhiBiaoReportRecordActivity.getData; each successful response sets a new
        // adapter, discarding the previous list.
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectId);
        reqBody.put("taskReportId", taskReportId);
        reqBody.put("dataIndexId", dataIndexId);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_SELECT_REPORTITEM_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String s = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(s);
                    final JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200) {
                        // Parsing and sorting happen on the callback thread, off the UI thread; a
                        // malformed entry throws JSONException and only the toast below appears.
                        List<PingCeReportRecordItem> list = ZhiBiaoReportRecordActivity.parseRecords(jsonObject.optJSONArray("result"));
                        // Every item gets the same three limits, since all the answers belong to
                        // one indicator.
                        for (PingCeReportRecordItem recordItem : list) {
                            recordItem.setIsNeedPicture(isNeedPicture);
                            recordItem.setIsNeedAudio(isNeedAudio);
                            recordItem.setIsNeedVideo(isNeedVideo);
                        }
                        runOnUiThread(() -> {
                            number.setText(list.size() + "");
                            textTip.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            listview.setAdapter(new ZhiBiaoRecordAdapter3(list, ZhiBiaoReportRecordActivity2.this));
                        });
                    } else {
                        // A non-200 code keeps the current list on screen and only toasts the
                        // message.
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure likewise leaves the last loaded list in place.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show());
            }
        });
    }
}
