/*
 * Lets the user edit one spot-check sub-task by filling a form from the PingCeTaskItem passed in
 * the Intent and loading the project's area tree, either from a cache keyed by project ID or from
 * the server. The user walks that tree in a dialog, one level at a time, down to a leaf area. The
 * leaf sets sampleID and the underscore-joined path in tempTotalAreaName. Pressing next posts
 * those two values with the note and detailed address as JSON, and a reply with code 200 reopens
 * PingCeWaitCheckActivity. The area dialog only has entries once monitorSample has been loaded,
 * and both back paths also reopen the list screen and finish.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PopListViewAdapter2;
import com.dorrano.panwei.xunchabao.adapter.ReportWaitGridAdapter;
import com.dorrano.panwei.xunchabao.dialog.SelectDialog;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.PingCeTaskItem;
import com.dorrano.panwei.xunchabao.modle.TempSampleInfo;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.NetworkUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//修改子任务页面
public class PingCeWaitCheckInfoUpdateActivity extends AppCompatActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and after the binding is unbound.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.jinru1)
    ImageView jinru1;
    @BindView(R.id.areaName)
    TextView areaName;
    @BindView(R.id.layout_areaname)
    RelativeLayout layoutAreaname;
    @BindView(R.id.leixing)
    TextView leixing;
    @BindView(R.id.jinru2)
    ImageView jinru2;
    @BindView(R.id.dataIndexName)
    TextView dataIndexName;
    @BindView(R.id.layout_dataIndexName)
    RelativeLayout layoutDataIndexName;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.layout_location)
    LinearLayout layoutLocation;
    @BindView(R.id.addresss)
    EditText addresss;
    @BindView(R.id.release_gridview)
    MyGridView releaseGridview;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.tv_mengtouzhao)
    TextView tvMengtouzhao;
    @BindView(R.id.layout_mengtouzhao)
    LinearLayout layoutMengtouzhao;
    /**
     * Static, so a value written by initData stays for every later instance in the process until
     * it is overwritten; it starts at 9.
     */
    private static int MAX_SELECT_COUNT = 9;

    /**
     * initData reads this with no null check, so the "PingCeTaskItem" extra must be present when
     * the activity starts.
     */
    private PingCeTaskItem pingCeTaskItem;   // 页面传入的参数
    private ReportWaitGridAdapter adapter;

    /**
     * Sorted map of request parameters for the area request; the only key put is "projectId".
     */
    private Map<String, String> reqBody;
    // 区域树
    private List<MonitorSample> monitorSampleList;
    /**
     * Root of the area tree, built by analyticData. It stays null until cache or server data
     * arrives, and until then showSelectDialog1 opens a dialog with no list.
     */
    private MonitorSample monitorSample;
    private SelectDialog selectDialog;
    private TempSampleInfo lastSampleInfo;    // 最后一级区域的信息，也就是抽查子任务的区域信息
    private String tempTotalAreaName;                       // 完整区域名称，提交时使用
    private LoadingDailog dialog;// 加载显示框


    /**
     * No message codes are matched, so every message goes straight to the default Handler
     * handling.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
            }
            super.handleMessage(msg);
        };
    };
    /**
     * The picture setting: 0 hides the picture section, and any other value shows it and becomes
     * MAX_SELECT_COUNT.
     */
    private int isNeedPicture = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the bindings look up views in
        // the inflated layout.
        setContentView(R.layout.activity_ping_ce_wait_check_info_update);
        ButterKnife.bind(this);
        ActivityUtil.getInstance().addActivity(this);
        // The loading dialog is built before initData, which may call analyticData or
        // getSampleAndDataIndex, and both of those use it.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        pingCeTaskItem = (PingCeTaskItem) intent.getSerializableExtra("PingCeTaskItem");

        //根据设置显示/隐藏蒙头罩  0：隐藏，否则为最多可选图片数
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        if(isNeedPicture==0){
            tvMengtouzhao.setVisibility(View.GONE);
            layoutMengtouzhao.setVisibility(View.GONE);
        }else{
            tvMengtouzhao.setVisibility(View.VISIBLE);
            layoutMengtouzhao.setVisibility(View.VISIBLE);
            MAX_SELECT_COUNT = isNeedPicture;
        }


        //显示已选择的地点
        tempTotalAreaName = pingCeTaskItem.getTaskReportName();
        sampleID = pingCeTaskItem.getSampleId();
        // tempTotalAreaName and sampleID start as the saved ones, so saving without picking a new
        // area resends them unchanged.
        addresss.setText(pingCeTaskItem.getStartAddressDetail());
        address.setText(pingCeTaskItem.getStartAddress());
        areaName.setText(pingCeTaskItem.getTaskReportName());
        dataIndexName.setText(pingCeTaskItem.getDataIndexName());
        description.setText(pingCeTaskItem.getNote());
        //显示图片
        if (pingCeTaskItem.getPicturesList() != null) {
            adapter = new ReportWaitGridAdapter(pingCeTaskItem.getPicturesList(),PingCeWaitCheckInfoUpdateActivity.this);
            releaseGridview.setAdapter(adapter);
        } else {
            adapter = new ReportWaitGridAdapter(new ArrayList<>(), PingCeWaitCheckInfoUpdateActivity.this);
            releaseGridview.setAdapter(adapter);
        }

        //请求网络获取区域、检测项
        if(NetworkUtil.isNetworkConnected(getApplicationContext())){
            //先去缓存中找
            JSONObject cache = MyApplication.acache.getAsJSONObject(pingCeTaskItem.getProjectID());
            if(cache==null){
                getSampleAndDataIndex();   //网络请求获取区域、检测项
            }else{
                analyticData(cache);    //使用缓存中数据
                LogUtil.i("从缓存中取");
            }
        }else{
            //先去缓存中找
            JSONObject cache = MyApplication.acache.getAsJSONObject(pingCeTaskItem.getProjectID());
            if(cache==null){
                LogUtil.i("暂无网络且无缓存");
            }else{
                analyticData(cache);    //使用缓存中数据
                LogUtil.i("从缓存中取");
            }
        }

    }

    /**
     * Reads the "sampleList" field of the result as a string and parses it with fastjson into a
     * single MonitorSample root; its getChildList is the first level the dialog shows. It also
     * dismisses the spinner shown by getSampleAndDataIndex.
     */
    private void analyticData(JSONObject result){
        //区域
        monitorSample = com.alibaba.fastjson.JSONObject.toJavaObject(
                com.alibaba.fastjson.JSONObject.parseObject(result.optString("sampleList")),
                MonitorSample.class
        );
        dialog.dismiss();
    }

    //通过项目id，请求网络获取区域、检测项
    private void getSampleAndDataIndex() {
        // The spinner is dismissed on every outcome: by analyticData on code 200, and by the toast
        // runnables on any other code, a JSON error or a network failure.
        dialog.show();
        //依据项目id获取项目所包含的区域、和检测项
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId",pingCeTaskItem.getProjectID());
        // The session id is appended to the URL after ";jsessionid=", so it travels in the request
        // path.
        NetUtils.getInstance().
                postDataAsynToNet(Contant.BASE_URL+ Contant.GET_APP_SAMPLE_AND_DATAINDEX+";jsessionid="
                                +SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId()
                        , reqBody, new NetUtils.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String responseText = Objects.requireNonNull(response.body()).string();
                                    LogUtil.i(responseText);
                                    JSONObject result = new JSONObject(responseText);
                                    // On code 200 the "result" object is cached under the project
                                    // ID before it is parsed, so the next time this screen opens
                                    // for the same project, initData uses the cache and makes no
                                    // request. Any other code shows the server's "message".
                                    if (result.optInt("code") == 200) {
                                        //缓存
                                        JSONObject asJSONObject = result.optJSONObject("result");
                                        MyApplication.acache.put(pingCeTaskItem.getProjectID(),asJSONObject);

                                        analyticData(asJSONObject);
                                    }else{
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(),result.optString("message"),Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON is printed, shown to the user, and
                                    // the loading dialog is dismissed.
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
    }

    //显示可用的区域列表
    private void showSelectDialog1() {

        //这里是第一层级，直接显示弹窗
        selectDialog = new SelectDialog(this, R.style.CustomDialogStyle);
        // Clears any path left by a walk that was abandoned before reaching a leaf, which would
        // otherwise become the prefix of the next path.
        stringBuffer.setLength(0);
        selectDialog.showDialog();
        // With the tree not yet loaded, the dialog is shown without a list.
        if(monitorSample!=null){
            monitorSampleList = monitorSample.getChildList();
            initList1(monitorSampleList);
        }
    }

    // 多级动态展示数据
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Shows one level of the tree. Each call replaces the adapter and the click listener, so the
     * listener's list is always the level on screen. An empty top level leaves the new dialog's
     * list without an adapter.
     */
    private void initList1(final List<MonitorSample> list) {
        if (list.size() > 0) {
            PopListViewAdapter2 ada = new PopListViewAdapter2(list, this);
            selectDialog.listView.setAdapter(ada);
            selectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The first name is added without a separator, and each later name is added
                    // with a leading "_".
                    if(stringBuffer.length()==0){
                        stringBuffer.append(list.get(position).getAreaName());
                    }else{
                        stringBuffer.append("_"+list.get(position).getAreaName());
                    }

                    selectDialog.textView.setText(stringBuffer);

                    //判断是否还有下一级区域，
                    // 否：设置区域name，弹窗消失，
                    // 是：刷新弹窗列表为新的区域
                    if (list.get(position).getChildList().size() > 0) {
                        initList1(list.get(position).getChildList());
                    } else {
                        //当点击的那一级，再没有下级的情况下，关闭选择地点的dialog
                        if (selectDialog.isShowing()) {
                            selectDialog.dismiss();

                            lastSampleInfo = new TempSampleInfo();
                            lastSampleInfo.setId(list.get(position).getSampleID());
                            lastSampleInfo.setName(list.get(position).getAreaName());

                            //临时区域名称
                            tempTotalAreaName = stringBuffer.toString();
                            LogUtil.i(tempTotalAreaName);
                            // The buffer is cleared here, at a leaf, and again whenever the
                            // dialog opens.
                            int i = stringBuffer.length();
                            if(i>0)
                                stringBuffer.delete(0,i);  // 清空临时记录，否则下次选择会被累加


                            //修改页面显示
                            areaName.setText(list.get(position).getAreaName());
                            sampleID = list.get(position).getSampleID();
                        }
                    }
                }
            });
        }
    }

    /**
     * The saved sample until a leaf is picked.
     */
    private String sampleID = "";
    /**
     * Handles three clicks: back reopens the list screen, next sends the edit, and the area row
     * opens the area dialog.
     */
    @OnClick({R.id.back, R.id.next, R.id.layout_areaname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The list screen is started again rather than returned to, and this activity is
                // then finished.
                Intent intent1 = new Intent(getApplicationContext(), PingCeWaitCheckActivity.class);
                this.startActivity(intent1);
                finish();
                break;
            case R.id.next:
                // The body keys are taskReportID, note, taskReportName, monitorSample and
                // startAddressDetail, and only the sampleID is set on the nested sample. If no
                // leaf was picked, the saved sampleID and name are sent.
                Map<String,Object> obj = new HashMap<>();
                obj.put("taskReportID",pingCeTaskItem.getTaskReportID());
                // Concatenating with "" turns the Editable text into a String.
                obj.put("note",description.getText()+"");
                obj.put("taskReportName",tempTotalAreaName);

                MonitorSample monitorSample1 = new MonitorSample();
                monitorSample1.setSampleID(sampleID);
                obj.put("monitorSample",monitorSample1);

                obj.put("startAddressDetail",addresss.getText()+"");

                String s = JSON.toJSONString(obj);
                try {
                    // No loading dialog is shown for this request. An IOException thrown by post
                    // itself is only printed, with no message to the user.
                    NetUtils.getInstance().post(Contant.BASE_URL+ Contant.APP_MODIFY_PINGCE_INFO+";jsessionid="
                                    +SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(),
                            s, new NetUtils.MyNetCall() {
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    String responseText = response.body().string();
                                    LogUtil.i(responseText);
                                    try {
                                        JSONObject result = new JSONObject(responseText);
                                        // Code 200 shows a toast, reopens the list screen and
                                        // finishes. Any other code shows the server's "message",
                                        // and a body that is not JSON shows the parse error text.
                                        if (result.optInt("code") == 200) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On success the list screen is opened and this
                                                    // activity is finished.
                                                    PWUtils.makeToast(getApplicationContext(),"修改成功");
                                                    //修改成功之后回到抽查列表的activity
                                                    Intent intent = new Intent(getApplicationContext(), PingCeWaitCheckActivity.class);
                                                    PingCeWaitCheckInfoUpdateActivity.this.startActivity(intent);
                                                    finish();
                                                }
                                            });
                                        }else{
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PWUtils.makeToast(getApplicationContext(),result.optString("message"));
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PWUtils.makeToast(getApplicationContext(),e.toString());
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PWUtils.makeToast(getApplicationContext(),e.toString());
                                        }
                                    });
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Opening the area dialog needs monitorSample to be loaded; otherwise the dialog opens
            // empty.
            case R.id.layout_areaname:
                showSelectDialog1();
                break;
        }
    }


    //物理按键：返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是返回键
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key does the same as the back button: it reopens the list screen,
            // finishes this activity and returns false. All other keys get the default handling.
            Intent intent = new Intent(getApplicationContext(), PingCeWaitCheckActivity.class);
            this.startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
