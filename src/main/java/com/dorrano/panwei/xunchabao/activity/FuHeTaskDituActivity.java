/*
 * Shows a Baidu map with one clickable label per location returned by a review-task query,
 * filtered by the checkStatus passed in the Intent. init builds the loading dialog, reads
 * checkStatus and a stored reject count, then calls getSelectLocations. That method parses each
 * entry's coordinates and "id--name" string, builds an InfoWindow for it and shows all windows at
 * once. Tapping a label calls getReportItemInfo, which feeds the detail JSON to analyticData;
 * analyticData fills a ReportItemInfoDialog whose button opens FuHeReportActivity. Both network
 * methods replace the shared reqBody, and they make their view changes through runOnUiThread.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.MyGridViewAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.dialog.ReportItemInfoDialog;
import com.dorrano.panwei.xunchabao.modle.LocationInfo;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuHeTaskDituActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.shangbao)
    TextView shangbao;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.number1)
    TextView number1;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    /**
     * Rebuilt on every successful location response; one LocationInfo is added per entry that has
     * a non-empty location, in the same order as infoWindowList.
     */
    private List<LocationInfo> locationInfoList = null;
    /**
     * The whole list is handed to showInfoWindows in one call, so it must be complete before that
     * call.
     */
    private List<InfoWindow> infoWindowList = null;
    private LoadingDailog dialog;
    private Map<String, String> reqBody;
    /**
     * Overwritten by each parsed entry, so after a load it holds the id of the last entry with
     * both a location and a report_item_id.
     */
    private String reportItemId;
    private ReportItemInfoDialog reportItemInfoDialog;
    private ReportItemInfo reportItem;
    /**
     * Comes from shared preferences in init and is shown unchanged in number1 once the location
     * response arrives.
     */
    private int reject_num = 0;
    private String checkStatus;
    private List<Picture> pictureList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_he_task_ditu;
    }


    @Override
    protected void init() {
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false).create();

        // When this extra is missing or empty, getSelectLocations shows the loading dialog but
        // sends no request.
        checkStatus = getIntent().getStringExtra("checkStatus");
        reject_num = SharePreferenceUtils.getInstance(getApplicationContext()).gettemp_reject_num_fuhe();
        getSelectLocations();
    }


    /**
     * 获取位置信息
     */
    private void getSelectLocations() {
        dialog.show();
        // A new map is made per request because getReportItemInfo also reassigns this field;
        // ConcurrentSkipListMap keeps the keys in sorted order.
        reqBody = new ConcurrentSkipListMap<>();
        if (checkStatus != null && !TextUtils.isEmpty(checkStatus)) {
            reqBody.put("checkStatus", checkStatus);

            // The stored session id travels as a ";jsessionid=" path parameter on the URL rather
            // than as a cookie.
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_FUHE_SELECT_LOCATION + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    Log.i("11111111111", res);
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String msg = jsonObject.optString("msg");
                        // Only code 200 is treated as success; any other code shows the server's
                        // "msg" field as a toast.
                        if (jsonObject.optInt("code") == 200) {
                            JSONArray array = jsonObject.optJSONArray("data");

                            locationInfoList = new ArrayList<>();
                            infoWindowList = new ArrayList<>();

                            runOnUiThread(() -> {
                                // Counts every entry in data, including entries skipped later for
                                // a blank location. For example, 5 entries with 2 blank locations
                                // show 5 here but put only 3 labels on the map.
                                number.setText(String.valueOf(array == null ? 0 : array.length()));
                                number1.setText(String.valueOf(reject_num));
                            });

                            // A null or empty array leaves the map untouched, although the
                            // counters are still updated.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) array.get(i);
                                    String location = jsonObject1.optString("location");

                                    if (location != null && !TextUtils.isEmpty(location)) {
                                        //经纬度位置
                                        String[] split = location.split(",");
                                        double latitude = Double.parseDouble(split[1]);
                                        double longitude = Double.parseDouble(split[0]);

                                        LatLng latLng = new LatLng(latitude, longitude);

                                        LocationInfo locationInfo = new LocationInfo();
                                        String report_item_id = jsonObject1.optString("report_item_id");

                                        if (report_item_id != null && !TextUtils.isEmpty(report_item_id)) {
                                            // The text before "--" is the item id and the text
                                            // after it is the label, so "42--Pump" gives id "42"
                                            // and name "Pump".
                                            String[] split1 = report_item_id.split("--");
                                            locationInfo.setName(split1[1]);
                                            reportItemId = split1[0];
                                            locationInfo.setReportItemId(split1[0]);
                                        } else {
                                            locationInfo.setName("");
                                            locationInfo.setReportItemId("");
                                        }


                                        //构造信息窗口
                                        Button textView = new Button(getApplicationContext());
                                        textView.setBackgroundResource(R.drawable.bt_shape6);
                                        textView.setText(locationInfo.getName());
                                        textView.setTextColor(Color.BLACK);
                                        InfoWindow mInfoWindow = new InfoWindow(textView, latLng, -100);

                                        locationInfo.setInfoWindow(mInfoWindow);

                                        locationInfoList.add(locationInfo);
                                        infoWindowList.add(mInfoWindow);


                                        // The lambda captures this entry's LocationInfo, so each
                                        // label requests its own item rather than the shared
                                        // reportItemId field.
                                        textView.setOnClickListener(v -> {
                                            getReportItemInfo(locationInfo.getReportItemId());
                                        });
                                    }
                                }
                                // All windows are shown together after the loop, so they appear
                                // only once every entry has been parsed.
                                runOnUiThread(() -> {
                                    bmapView.getMap().showInfoWindows(infoWindowList);
                                });
                            }
                            dialog.dismiss();
                        } else {
                            runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), msg));
                            dialog.dismiss();
                        }


                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), e.toString()));
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * 获取问题详情
     */
    private void getReportItemInfo(String reportItemId) {
        // Posts reportItemID and passes the "result" object to analyticData on code 200. Otherwise
        // it toasts the "message" field; the location endpoint uses "msg" for this instead.
        dialog.show();
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("reportItemID", reportItemId);

        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_FUHE_CHECK_DETAIL + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.i("11111111111", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);

                    if (jsonObject.optInt("code") == 200) {
                        dialog.dismiss();
                        JSONObject result = jsonObject.optJSONObject("result");

                        analyticData(result);
                    } else {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show());
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                dialog.dismiss();
            }
        });
    }

    /**
     * 问题详情
     */
    private void analyticData(JSONObject result) {
        // Converts the org.json object to fastjson text, then maps it onto ReportItemInfo by field
        // name.
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(result.toString());
        reportItem = com.alibaba.fastjson.JSONObject.toJavaObject(object, ReportItemInfo.class);

        // Runs on the UI thread because it builds and fills a dialog; reportItem is read here,
        // after it has been assigned above.
        runOnUiThread(() -> {
            reportItemInfoDialog = new ReportItemInfoDialog(FuHeTaskDituActivity.this, R.style.CustomDialogStyle);
            reportItemInfoDialog.showDialog();
            reportItemInfoDialog.button.setText("复核");
            reportItemInfoDialog.title.setText("(" + reportItem.getAreaName() + ")" + reportItem.getDataIndexName());
            reportItemInfoDialog.beizhu.setText(reportItem.getRectificationResult());
            reportItemInfoDialog.address.setText(reportItem.getRectificationAddress());
            reportItemInfoDialog.type.setText("待复核");
            reportItemInfoDialog.time.setText(reportItem.getRectificationTime());
            reportItemInfoDialog.close.setOnClickListener(v -> reportItemInfoDialog.dismiss());

            // layout1 is hidden for every item shown in this screen.
            reportItemInfoDialog.layout1.setVisibility(View.GONE);

            pictureList = reportItem.getMaintainPictures();

            if (pictureList != null && pictureList.size() > 0) {
                // Pictures are ordered ascending by getSorted, so the grid follows that order; the
                // grid is made visible only when at least one picture exists.
                Collections.sort(pictureList, (o1, o2) -> o1.getSorted().compareTo(o2.getSorted()));
                reportItemInfoDialog.gridview_pic.setVisibility(View.VISIBLE);
                MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(FuHeTaskDituActivity.this, pictureList);
                reportItemInfoDialog.gridview_pic.setAdapter(myGridViewAdapter);
            }

            reportItemInfoDialog.button.setOnClickListener(v -> {
                Intent intent = new Intent(FuHeTaskDituActivity.this, FuHeReportActivity.class);
                // putExtra requires ReportItemInfo to be Serializable or Parcelable; the receiving
                // screen reads it under the key "reportItem".
                intent.putExtra("reportItem", reportItem);
                startActivity(intent);

                reportItemInfoDialog.dismiss();
            });
        });

    }


    /**
     * back returns to HomeActivity and finishes this screen. shangbao opens the task list with the
     * same checkStatus and keeps this screen on the stack.
     */
    @OnClick({R.id.back, R.id.shangbao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                Intent intent1 = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.shangbao:
                Intent intent = new Intent(getApplicationContext(), FuheTaskListActivity.class);
                intent.putExtra("checkStatus", checkStatus);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it; onResume, onPause and
        // onDestroy each do this after the superclass call.
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bmapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key behaves like the back icon. Returning false after finish means the
        // default back handling is not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
