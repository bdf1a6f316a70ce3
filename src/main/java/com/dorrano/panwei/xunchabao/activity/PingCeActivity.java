/*
 * Loads the user's evaluation task list once when the screen starts, with a loading dialog shown
 * while the request runs. It posts an empty form to the task-list endpoint under the saved
 * session. The reply's "result" array is mapped field by field into Project objects on the
 * callback thread. The finished list is given to PingCeListAdapter on the UI thread. The tip view
 * appears when the list is empty or the reply cannot be parsed. A non-200 code only shows the
 * server's message and leaves the list and tip as they were.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PingCeListAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Project;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评测 in the side menu: the user's evaluation tasks with their report counts. A row opens
 * PersonalPingCePassActivity for that project and task.
 */
public class PingCeActivity extends BaseActivity {
    private ListView listview;
    private TextView textTip;
    private LoadingDailog dialog;
    /**
     * Replaced on each successful load. It is filled completely on the network thread before the
     * UI task that reads it is posted.
     */
    private List<Project> projectList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_ce;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        listview = findViewById(R.id.listview);
        textTip = findViewById(R.id.text_tip);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Created once here and shown and dismissed around each request in getData.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // The only load; the screen has no refresh path, so reopening it is the way to reload.
        getData();
    }

    private void getData() {
        dialog.show();
        // The empty map sends a form with no fields; the request is identified by the session in
        // the URL alone.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_GET_EVALUATE_TASK_LIST + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), new ConcurrentSkipListMap<>(), new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Logs the whole raw reply for inspection.
                Log.i("11111111111", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        // Evaluation fields go into Project the way HomeActivity.getPingceTask
                        // stores them: newNum as reportItemNum, passNum as completeIndexNum.
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        projectList = new ArrayList<>();
                        // A missing "result" array leaves the list empty, so the tip is shown
                        // instead of rows.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Project project = new Project();
                                project.setCompleteIndexNum(jsonObject1.optString("passNum"));
                                project.setEndTime(jsonObject1.optString("endDate"));
                                project.setProjectTitle(jsonObject1.optString("projectTitle"));
                                project.setStartTime(jsonObject1.optString("startDate"));
                                project.setReportItemNum(jsonObject1.optString("newNum"));
                                project.setProjectID(jsonObject1.optString("projectId"));
                                project.setTaskid(jsonObject1.optString("taskId"));
                                // The three media flags use optInt, so a missing flag is stored as
                                // 0.
                                project.setIsNeedPicture(jsonObject1.optInt("isPhotograph"));
                                project.setIsNeedAudio(jsonObject1.optInt("isAudio"));
                                project.setIsNeedVideo(jsonObject1.optInt("isVideo"));
                                projectList.add(project);
                            }
                        }
                        runOnUiThread(() -> {
                            // The adapter starts its screen with NEW_TASK, as from a non-activity
                            // context.
                            listview.setAdapter(new PingCeListAdapter(projectList, getApplicationContext()));
                            // For example, a "result" of [] gives size 0 and shows the tip, while
                            // one task hides it.
                            textTip.setVisibility(projectList.size() == 0 ? View.VISIBLE : View.GONE);
                        });
                    } else {
                        // Only a toast; the adapter and tip are left untouched, so the screen
                        // stays blank.
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        // The tip is shown on a parse error as well, so the user sees the empty
                        // state instead of a blank list.
                        textTip.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    });
                }
                // Reached after every parse outcome, including non-200 replies and JSON errors, so
                // the dialog never stays up once success runs.
                dialog.dismiss();
            }

            @Override
            public void failed(Call call, IOException e) {
                // On transport failure the dialog is closed before the error toast is posted.
                dialog.dismiss();
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
            }
        });
    }
}
