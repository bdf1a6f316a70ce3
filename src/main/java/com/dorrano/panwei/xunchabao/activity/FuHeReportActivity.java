/*
 * Shows one report item to be re-checked (area, address, rectification notes, maintenance pictures
 * and attributes) and collects the checker's verdict, note, custom attribute answers and new
 * photos, then posts them as JSON. When the screen opens, the custom attributes are copied into
 * the local ProjectAttributeInfo table. Each input widget writes its answer back to that table,
 * and the submit handler reads the table to check required fields and build the attribute list.
 * Photos picked in the gallery are kept in three index-aligned lists, with an OSS upload call for
 * each, while the project setting fetched from the server caps how many may be picked. Background
 * work goes through mHandler: message 302 schedules initAddress and 300 schedules uploadData, both
 * found by name through reflection.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CustomizeListAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyGridViewAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyPictureGridViewAdapter;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Item;
import com.dorrano.panwei.xunchabao.modle.MonitorProject;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PictureInfo;
import com.dorrano.panwei.xunchabao.modle.ProjectAttributeInfo;
import com.dorrano.panwei.xunchabao.modle.ReportItemAttrObj;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.ImageUtil;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.ThreadUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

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

public class FuHeReportActivity extends BaseActivity {
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.result1)
    TextView result1;
    @BindView(R.id.imag_layout)
    LinearLayout imagLayout;
    @BindView(R.id.zhenggaiResult)
    TextView zhenggaiResult;
    @BindView(R.id.beizhu)
    TextView beizhu;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tv_zidingyiti)
    TextView tvZidingyiti;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.layout_container1)
    LinearLayout layoutContainer1;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_picture)
    TextView tvPicture;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.gridview_picture)
    MyGridView gridviewPicture;
    @BindView(R.id.tijiao)
    Button tijiao;
    /**
     * Built in init with cancel-by-back allowed and outside touches ignored; message 2 dismisses
     * it once the count of handled pictures reaches image_list's size.
     */
    private LoadingDailog dialog;
    /**
     * Rebuilt by initAdapter on every tap in the multi-select popup, so it always reflects the
     * current ticked states in itemList.
     */
    private MyAdapter adapter;
    /**
     * Options ticked in the multi-select popup, in option order. init creates it once and
     * initAdapter recomputes it after each tap; the popup's finish button joins it into the stored
     * answer.
     */
    private List<String> data;
    /**
     * One Item per option of the multi-select popup now open, holding its ticked status. It is
     * shared by every checkbox attribute and reset to all unticked whenever a popup opens.
     */
    private List<Item> itemList;
    private OssService mService;
    /**
     * Counts message-2 events since the last gallery result; onActivityResult resets it to 0 so
     * each new selection is counted from scratch.
     */
    private int count;
    /**
     * Editable attributes of the check, taken from the intent extra. initView copies them into the
     * ProjectAttributeInfo table and initAttrView draws an input for each.
     */
    private List<ReportItemAttrObj> reportCheckItemAttrObjList;
    /**
     * Path relative to the external storage root, shaped xunchabao/<millis>/case/pic; it stays
     * null until initView or the first picker tap creates the folders.
     */
    private String dir_pic;
    private ReportItemInfo reportItemInfo;
    private String reportItemId;
    private String projectId;
    /**
     * Picture limit from the project setting: 0 hides the picture section, and any other value
     * becomes MAX_SIZE. A reply without the key gives 1.
     */
    private int isPhotograph;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_he_report;
    }

    /**
     * Builds the loading dialog, finds the picture grid, fills the screen, creates the OSS service
     * and queues message 302 for the address lookup. mMyGridView must be found before initView
     * runs, because initView calls getImageData straight away when the report has no project id,
     * and that sets an adapter on the grid.
     */
    @Override
    protected void init() {

        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false).create();
        mMyGridView = findViewById(R.id.gridView);
        initView();
        mService = AliyunUtils.initAliyun(this);
        mHandler.sendEmptyMessage(302);
    }

    /**
     * Public because message 302 finds it with getMethod, which only sees public methods; renaming
     * it or narrowing its access turns the lookup into a NoSuchMethodException that is only
     * printed. On API 23 and later, location permission is requested with code 5 only when both
     * coarse and fine location are denied. If either is granted, or on older versions, the map
     * setup runs with a throwaway TextView built from the application context.
     */
    public void initAddress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            } else {
                PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
            }
        } else {
            PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
        }
    }

    /**
     * Rebuilds the picture grid adapter from pictureList with MAX_SIZE as its limit and rewires
     * the tap handler. It is called after every change to the picture lists so the grid shows
     * them. With MAX_SIZE at 0 the whole body is skipped, so the grid keeps whatever adapter it
     * had.
     */
    private void saveImageData() {
        if (MAX_SIZE > 0) {
            myGridViewAdapter = new MyPictureGridViewAdapter(pictureList, this, MAX_SIZE, mHandler);
            mMyGridView.setAdapter(myGridViewAdapter);
            mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转到相册选择活动Activity
                    if (position == pictureList.size()) {
                        // Only a tap on index pictureList.size(), the slot just past the last
                        // picture, gets here; taps on existing pictures do nothing in this
                        // listener. The picker is started with request code 188, which
                        // onActivityResult handles, and receives the storage root plus dir_pic as
                        // its folder argument.
                        if (dir_pic == null) {
                            dir_picture = "xunchabao/picture";
                            dir_pic = "xunchabao/" + System.currentTimeMillis() + "/case/pic";
                            FileUtils fileUtils = new FileUtils();
                            fileUtils.createFiles(dir_pic);
                            fileUtils.createFiles(dir_picture);
                        }
                        //Environment.getExternalStorageDirectory() 为内存卡的根目录
                        ImageUtil.selectPictureWithCompress(FuHeReportActivity.this, true, 2, MAX_SIZE,
                                mSelectPictures, 188, Environment.getExternalStorageDirectory() + "/" + dir_pic);
                    }
                }
            });
        }
    }

    /**
     * Empties all three picture lists and redraws the grid. It runs once the picture limit is
     * known: after the server reply or its failure, or at once when there is no project id.
     */
    private void getImageData() {
        image_list.clear();
        mSelectPictures.clear();
        pictureList.clear();
        saveImageData();
    }

    /**
     * Drops and recreates the ProjectAttributeInfo table so that it holds only this report's
     * attributes, since the submit handler reads the whole table. The starting intent must carry a
     * ReportItemInfo under reportItem whose getReportItemAttrObjList is non-null; if either is
     * null, a NullPointerException is thrown.
     */
    private void initView() {
        try {
            HomeActivity.dbUtils.dropTable(ProjectAttributeInfo.class);

            HomeActivity.dbUtils.createTableIfNotExist(ProjectAttributeInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        reportItemInfo = (ReportItemInfo) getIntent().getSerializableExtra("reportItem");
        reportItemId = reportItemInfo.getReportItemID();
        projectId = reportItemInfo.getProjectId();
        reportCheckItemAttrObjList = reportItemInfo.getReportCheckItemAttrObjList();
        if (reportCheckItemAttrObjList != null && reportCheckItemAttrObjList.size() > 0) {
            for (int i = 0; i < reportCheckItemAttrObjList.size(); i++) {
                ReportItemAttrObj attrObj = reportCheckItemAttrObjList.get(i);
                // Each attribute becomes one row marked with type meitian, the unanswered marker
                // the submit check looks for. The option titles are stored in attriOrder and the
                // project id comes from the report item, not from the attribute.
                ProjectAttributeInfo projectAttributeInfo = new ProjectAttributeInfo();
                projectAttributeInfo.setAttrId(attrObj.getProjectAttrId());
                projectAttributeInfo.setReportItemId(attrObj.getReportItemId());
                projectAttributeInfo.setAttriName(attrObj.getAttrName());
                projectAttributeInfo.setAttriType(attrObj.getAttrType());
                projectAttributeInfo.setAttriValue(attrObj.getAttrValue());
                projectAttributeInfo.setAttriOrder(attrObj.getAttrOptionTitle());
                projectAttributeInfo.setIsMust(attrObj.getIsMust());
                projectAttributeInfo.setProjectId(reportItemInfo.getProjectId());
                projectAttributeInfo.setType("meitian");
                try {
                    // A failed save is only printed, so that attribute then has no row, and the
                    // widget lookups by attrId find nothing for it.
                    HomeActivity.dbUtils.save(projectAttributeInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            initAttrView();
        }
        // With a project id, the picture grid waits for the server's picture limit. Without one,
        // it is built at once with the default MAX_SIZE of 9.
        if (projectId != null && !projectId.isEmpty()) {
            getViewSetting(projectId);
        } else {
            getImageData();
        }

        // dir_pic and dir_picture are set only when storage permission is already granted, or when
        // the API level is below 23. A grant that comes back from the request below does not set
        // them here; the picker sets them on first use instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                // The folder name uses the current time in milliseconds, so each opening of the
                // screen gets its own pic folder under xunchabao, while xunchabao/picture is
                // shared.
                String time = System.currentTimeMillis() + "";
                dir_picture = "xunchabao/picture";
                dir_pic = "xunchabao/" + time + "/case/pic";
                FileUtils fileUtils = new FileUtils();
                fileUtils.createFiles(dir_pic);
                fileUtils.createFiles(dir_picture);
            }
        } else {
            String time = System.currentTimeMillis() + "";
            dir_picture = "xunchabao/picture";
            dir_pic = "xunchabao/" + time + "/case/pic";
            FileUtils fileUtils = new FileUtils();
            fileUtils.createFiles(dir_pic);
            fileUtils.createFiles(dir_picture);
        }
        // The title reads (area)name; for example, area A1 and index Door give (A1)Door.
        title.setText(String.format("(%s)%s", reportItemInfo.getAreaName(), reportItemInfo.getDataIndexName()));
        address.setText(reportItemInfo.getRectificationAddress());
        beizhu.setText(String.format("整改备注:%s", reportItemInfo.getRectificationResult()));
        zhenggaiResult.setText(String.format("整改结果:%s", reportItemInfo.getRectificationWay()));
        time.setText(reportItemInfo.getRectificationTime());
        // Maintenance pictures are shown read-only. A null or empty list gets an adapter over a
        // new empty list, so the grid still has an adapter.
        List<Picture> reportPictureAttrObjList = reportItemInfo.getMaintainPictures();
        if (reportPictureAttrObjList != null) {
            if (reportPictureAttrObjList.size() > 0) {
                adapter1 = new MyGridViewAdapter(this, reportPictureAttrObjList);
                gridviewPicture.setAdapter(adapter1);
            } else {
                gridviewPicture.setAdapter(new MyGridViewAdapter(this, new ArrayList<>()));
            }
        } else {
            gridviewPicture.setAdapter(new MyGridViewAdapter(this, new ArrayList<>()));
        }
        List<ReportItemAttrObj> reportItemAttrObjList = reportItemInfo.getReportItemAttrObjList();

        // Read-only report attributes: each one adds a vertical block with a black name and a gray
        // value, followed by a 1px divider. Both TextViews share paramsForViewTextView, so they
        // get the same 30/20 pixel margins.
        if (reportItemAttrObjList.size() > 0) {
            layoutContainer1.setVisibility(View.VISIBLE);
            for (int i = 0; i < reportItemAttrObjList.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams paramsForViewTextView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(layoutParams);
                TextView textTextViewTitle = new TextView(getApplicationContext());
                textTextViewTitle.setText(reportItemAttrObjList.get(i).getAttrName());
                textTextViewTitle.setTextColor(Color.BLACK);
                textTextViewTitle.setGravity(Gravity.CENTER_VERTICAL);
                //分隔线，宽是父控件宽度，高是1px
                TextView textView1 = new TextView(getApplicationContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                textView1.setLayoutParams(params);
                textView1.setBackgroundColor(getResources().getColor(R.color.line));

                paramsForViewTextView.setMargins(30, 20, 30, 20);

                textTextViewTitle.setLayoutParams(paramsForViewTextView);
                linearLayout.addView(textTextViewTitle);
                TextView textTextViewValue = new TextView(getApplicationContext());
                textTextViewValue.setText(reportItemAttrObjList.get(i).getAttrValue());
                textTextViewValue.setTextColor(Color.GRAY);
                paramsForViewTextView.setMargins(30, 20, 30, 20);
                textTextViewValue.setLayoutParams(paramsForViewTextView);
                linearLayout.addView(textTextViewValue);
                layoutContainer1.addView(linearLayout);
                layoutContainer1.addView(textView1);
            }
        } else {
            layoutContainer1.setVisibility(View.GONE);
        }
    }

    /**
     * Result opens the verdict list from strArray. Back, and a submit that passes the checks, both
     * open FuHeTaskDituActivity with checkStatus new and close this screen.
     */
    @OnClick({R.id.result, R.id.back, R.id.tijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result:
                PWUtils.showPopwindow(strArray, result, this);
                break;
            case R.id.back: {
                Intent intent = new Intent(this, FuHeTaskDituActivity.class);
                intent.putExtra("checkStatus", "new");
                startActivity(intent);
                finish();
                break;
            }
            case R.id.tijiao:
                // A new map is made on each tap and read later by uploadData, which message 300
                // schedules, so every key must be in place before that message is sent.
                map = new HashMap<>();
                map.put("reportItemID", reportItemId);
                MonitorProject project = new MonitorProject();
                project.setProjectID(projectId);
                map.put("monitorProject", project);
                // Concatenating with an empty string turns the CharSequence into a String, so
                // fastjson writes plain text values.
                map.put("checkOpinion", result.getText() + "");
                map.put("checkNote", etDescription.getText() + "");
                map.put("checkAddress", SharePreferenceUtils.getInstance(getApplicationContext()).gettempBaiDuAddres());
                // Sent as latitude,longitude from the temporary values in shared preferences.
                map.put("checkLocation", SharePreferenceUtils.getInstance(getApplicationContext()).gettemplatitude() + "," + SharePreferenceUtils.getInstance(getApplicationContext()).gettemplongitude());

                List<Picture> pictures = new ArrayList<>();
                // Pictures are added only when at least one was picked. Sorted is 1-based, so the
                // third picture gets 3, and the path is the same OSS key used for its upload.
                if (image_list.size() > 0) {
                    for (int i = 0; i < image_list.size(); i++) {
                        PictureInfo pictureInfo = image_list.get(i);
                        Picture picture = new Picture();

                        picture.setPath(pictureInfo.getAliyunpath());
                        picture.setReportItemID(reportItemId);
                        picture.setPictureType("check");
                        picture.setSorted(String.valueOf((i + 1)));
                        // picInfo holds fields separated by #. With four or more parts, the first
                        // four fill create time, location, address and equipment, as in
                        // t#loc#addr#dev. String.split drops trailing empty fields, so t#loc##
                        // gives two parts and none of them are set.
                        String[] split2 = pictureInfo.getPicInfo().split("#");
                        LogUtil.i("time_address" + pictureInfo.getPicInfo() + split2.length);
                        if (split2.length >= 4) {
                            picture.setCreateTime(split2[0]);
                            picture.setLocation(split2[1]);
                            picture.setAddress(split2[2]);
                            picture.setEquipment(split2[3]);
                        }

                        pictures.add(picture);
                    }
                    map.put("checkPictures", pictures);
                }
                // Attributes come from the local table rather than from
                // reportCheckItemAttrObjList, so the answers the widgets saved are what get sent;
                // a read error leaves the list null.
                List<ProjectAttributeInfo> projectAttributeInfos = null;
                try {
                    projectAttributeInfos = HomeActivity.dbUtils.findAll(ProjectAttributeInfo.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (projectAttributeInfos != null) {
                    if (projectAttributeInfos.size() > 0) {
                        boolean flag = true;
                        for (int i = 0; i < projectAttributeInfos.size(); i++) {
                            // A required field blocks submission while its row still has type
                            // "meitian", meaning it was never edited, or while its value is empty.
                            // The check stops at the first such field it finds.
                            if ("yes".equalsIgnoreCase(projectAttributeInfos.get(i).getIsMust()) && ("meitian".equalsIgnoreCase(projectAttributeInfos.get(i).getType()) || TextUtils.isEmpty(projectAttributeInfos.get(i).getAttriValue()))) {
                                flag = false;
                                Toast.makeText(getApplicationContext(), projectAttributeInfos.get(i).getAttriName() + "为必填项!", Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                        // Every row is converted, answered or not. Rows edited through a widget
                        // carry a null projectId, because the widgets clear it when they save.
                        if (flag) {
                            projectAttributes.clear();
                            for (int i = 0; i < projectAttributeInfos.size(); i++) {
                                ReportItemAttrObj projectAttributeInfo = new ReportItemAttrObj();
                                projectAttributeInfo.setProjectId(projectAttributeInfos.get(i).getProjectId());
                                projectAttributeInfo.setProjectAttrId(projectAttributeInfos.get(i).getAttrId());
                                projectAttributeInfo.setAttrValue(projectAttributeInfos.get(i).getAttriValue());
                                projectAttributeInfo.setAttrName(projectAttributeInfos.get(i).getAttriName());
                                projectAttributes.add(projectAttributeInfo);
                            }
                            map.put("reportItemAttrObjList", projectAttributes);

                            // The upload is scheduled and this screen is then finished without
                            // waiting for it; uploadData shows its result toasts with the
                            // application context.
                            mHandler.sendEmptyMessage(300);
                            Intent intent = new Intent(this, FuHeTaskDituActivity.class);
                            intent.putExtra("checkStatus", "new");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // An empty table skips the required-field check and submits without
                        // reportItemAttrObjList.
                        mHandler.sendEmptyMessage(300);
                        Intent intent = new Intent(this, FuHeTaskDituActivity.class);
                        intent.putExtra("checkStatus", "new");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A table that could not be read is treated like an empty one: the data is
                    // submitted without the attribute list.
                    mHandler.sendEmptyMessage(300);
                    Intent intent = new Intent(this, FuHeTaskDituActivity.class);
                    intent.putExtra("checkStatus", "new");
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Adds one input block per editable attribute to layoutContainer, chosen by attrType ignoring
     * case: text and number get an EditText, radio and select a single-choice popup, and checkbox
     * a multi-choice popup. Any other type builds a block with a title, but that block is not
     * added to the screen. Attributes whose isMust is exactly yes get the xing1 icon before their
     * name; this match is case-sensitive.
     */
    private void initAttrView() {
        if (reportCheckItemAttrObjList.size() > 0) {
            tvZidingyiti.setVisibility(View.VISIBLE);
            layoutContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < reportCheckItemAttrObjList.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The value rows of popup and number attributes use this fixed dp_45 height; text
                // attributes share params1 with the title instead.
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) FuHeReportActivity.this.getResources().getDimension(R.dimen.dp_45));
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(layoutParams);
                TextView textTextViewTitle = new TextView(getApplicationContext());
                textTextViewTitle.setText(reportCheckItemAttrObjList.get(i).getAttrName());
                if ("yes".equals(reportCheckItemAttrObjList.get(i).getIsMust())) {
                    Drawable drawable = FuHeReportActivity.this.getResources().getDrawable(R.drawable.xing1);
                    textTextViewTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    textTextViewTitle.setCompoundDrawablePadding(5);
                }
                textTextViewTitle.setTextColor(Color.BLACK);
                textTextViewTitle.setGravity(Gravity.CENTER_VERTICAL);
                //分隔线，宽是父控件宽度，高是1px
                TextView textView1 = new TextView(getApplicationContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                textView1.setLayoutParams(params);
                textView1.setBackgroundColor(getResources().getColor(R.color.line));
                params1.setMargins(30, 20, 30, 20);
                textTextViewTitle.setLayoutParams(params1);
                linearLayout.addView(textTextViewTitle);
                // Each widget finds its table row by this id, so two attributes with the same id
                // would update the same row.
                final String attrId = reportCheckItemAttrObjList.get(i).getProjectAttrId();
                if ("text".equalsIgnoreCase(reportCheckItemAttrObjList.get(i).getAttrType())) {
                    //如果类型是文本框，则添加EditText
                    EditText editText = new EditText(getApplicationContext());
                    editText.setHint("请填写:");
                    editText.setTextSize(14);
                    editText.setHintTextColor(Color.GRAY);
                    editText.setTextColor(Color.BLACK);
                    params1.setMargins(30, 20, 30, 20);
                    editText.setLayoutParams(params1);
                    editText.setMinLines(2);
                    editText.setBackground(FuHeReportActivity.this.getResources().getDrawable(R.drawable.bt_shape6));
                    // A one-element array so the anonymous key listener can change the counter.
                    final int[] j = {0};
                    editText.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Every DEL key event is consumed, but only odd-numbered ones (1st,
                            // 3rd, ...) cut the last character and move the cursor to the end. For
                            // example, with abc the first event leaves ab and the second changes
                            // nothing.
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                j[0]++;
                                if (j[0] % 2 != 0) {
                                    String data = editText.getText().toString();
                                    if (!TextUtils.isEmpty(data)) {
                                        editText.setText(data.substring(0, (data.length() - 1)) + "");
                                        editText.setSelection(editText.getText().length());
                                    }
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            //每隔一秒才更新一次
                            mHandler.removeCallbacks(mRunnable);
                            // Removing before posting cancels the pending run, so mRunnable fires
                            // only after 1000 ms with no change.
                            mHandler.postDelayed(mRunnable, 1000);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            try {

                                // On every change the text is written to the matching row, which
                                // is marked tianle so the required check no longer counts it as
                                // untouched. An empty text still fails that check. When no row
                                // matches, the edit is not stored.
                                List<ProjectAttributeInfo> projectAttributeInfos = HomeActivity.dbUtils.findAll(Selector.from(ProjectAttributeInfo.class).where("attrId", "=", attrId));
                                if (projectAttributeInfos.size() > 0) {
                                    ProjectAttributeInfo projectAttributeInfo = projectAttributeInfos.get(0);
                                    projectAttributeInfo.setAttriValue(s.toString());
                                    projectAttributeInfo.setType("tianle");
                                    projectAttributeInfo.setProjectId(null);
                                    HomeActivity.dbUtils.update(projectAttributeInfo);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    linearLayout.addView(editText);

                    layoutContainer.addView(linearLayout);
                    layoutContainer.addView(textView1);
                } else if ("radio".equalsIgnoreCase(reportCheckItemAttrObjList.get(i).getAttrType()) || "select".equalsIgnoreCase(reportCheckItemAttrObjList.get(i).getAttrType())) {
                    TextView textTextViewValue = new TextView(getApplicationContext());
                    //设置单行显示
                    textTextViewValue.setSingleLine(true);
                    //设置超出的部分用省略号表示
                    textTextViewValue.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    textTextViewValue.setTextColor(Color.GRAY);
                    textTextViewValue.setGravity(Gravity.CENTER_VERTICAL);
                    params3.setMargins(30, 20, 30, 20);
                    textTextViewValue.setLayoutParams(params3);
                    textTextViewValue.setBackground(FuHeReportActivity.this.getResources().getDrawable(R.drawable.bt_shape6));
                    //将TextView添加到自定义布局中
                    linearLayout.addView(textTextViewValue);

                    layoutContainer.addView(linearLayout);
                    layoutContainer.addView(textView1);
                    // Options are separated by ***; for example, Yes***No gives Yes and No. The
                    // asterisks are escaped because split takes a regular expression.
                    String[] split = reportCheckItemAttrObjList.get(i).getAttrOptionTitle().split("\\*\\*\\*");
                    textTextViewValue.setText("请选择(单选)");
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is looked up again on each tap. If there is no row, a new
                            // unsaved ProjectAttributeInfo is passed on; if the database throws,
                            // null is passed.
                            ProjectAttributeInfo projectAttributeInfoItem = null;
                            try {
                                List<ProjectAttributeInfo> projectAttributeInfos = HomeActivity.dbUtils.findAll(Selector.from(ProjectAttributeInfo.class).where("attrId", "=", attrId));
                                if (projectAttributeInfos.size() > 0) {
                                    projectAttributeInfoItem = projectAttributeInfos.get(0);
                                } else {
                                    projectAttributeInfoItem = new ProjectAttributeInfo();
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            showPopwindow(split, textTextViewValue, projectAttributeInfoItem);
                        }
                    });
                } else if ("checkbox".equalsIgnoreCase(reportCheckItemAttrObjList.get(i).getAttrType())) {

                    TextView textTextViewValue = new TextView(getApplicationContext());
                    textTextViewValue.setText("请选择(多选)");
                    textTextViewValue.setTextColor(Color.GRAY);
                    //设置单行显示
                    textTextViewValue.setSingleLine(true);
                    //设置超出的部分用省略号表示
                    textTextViewValue.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    textTextViewValue.setGravity(Gravity.CENTER_VERTICAL);
                    params3.setMargins(30, 20, 30, 20);
                    textTextViewValue.setLayoutParams(params3);
                    //为自定义TextView设置背景样式
                    textTextViewValue.setBackground(FuHeReportActivity.this.getResources().getDrawable(R.drawable.bt_shape6));
                    //将TextView添加到自定义布局中
                    linearLayout.addView(textTextViewValue);
                    layoutContainer.addView(linearLayout);
                    layoutContainer.addView(textView1);
                    // Same *** option format as the single-choice case; the array is captured once
                    // when the block is built.
                    String[] split = reportCheckItemAttrObjList.get(i).getAttrOptionTitle().split("\\*\\*\\*");
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same lookup as the single-choice block: an existing row, a new empty
                            // object, or null after a database error.
                            ProjectAttributeInfo projectAttributeInfoItem = null;
                            try {
                                List<ProjectAttributeInfo> projectAttributeInfos = HomeActivity.dbUtils.findAll(Selector.from(ProjectAttributeInfo.class).where("attrId", "=", attrId));
                                if (projectAttributeInfos.size() > 0) {
                                    projectAttributeInfoItem = projectAttributeInfos.get(0);
                                } else {
                                    projectAttributeInfoItem = new ProjectAttributeInfo();
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            showPopwindow2(split, textTextViewValue, projectAttributeInfoItem);

                        }
                    });
                } else if ("number".equalsIgnoreCase(reportCheckItemAttrObjList.get(i).getAttrType())) {
                    //如果类型是数字框，则添加EditText
                    EditText editText = new EditText(getApplicationContext());
                    editText.setHint("请填写(数字):");
                    editText.setTextSize(14);
                    // TYPE_CLASS_NUMBER gives a digit keyboard; the answer is still stored as the
                    // typed string.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);//限制仅输入数字
                    editText.setHintTextColor(Color.GRAY);
                    editText.setTextColor(Color.BLACK);
                    params3.setMargins(30, 20, 30, 20);
                    editText.setLayoutParams(params3);
                    editText.setBackground(FuHeReportActivity.this.getResources().getDrawable(R.drawable.bt_shape6));
                    final int[] j = {0};
                    editText.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                j[0]++;
                                if (j[0] % 2 != 0) {
                                    String data = editText.getText().toString();
                                    if (!TextUtils.isEmpty(data)) {
                                        // Same every-other-DEL trimming as the text field, using
                                        // its own counter j.
                                        editText.setText(String.format("%s", data.substring(0, (data.length() - 1))));
                                        editText.setSelection(editText.getText().length());
                                    }
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            //每隔一秒才更新一次
                            mHandler.removeCallbacks(mRunnable);
                            mHandler.postDelayed(mRunnable, 1000);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            try {
                                // Identical write-back to the text field: value stored, type set
                                // to tianle, projectId cleared.
                                List<ProjectAttributeInfo> projectAttributeInfos = HomeActivity.dbUtils.findAll(Selector.from(ProjectAttributeInfo.class).where("attrId", "=", attrId));
                                if (projectAttributeInfos.size() > 0) {
                                    ProjectAttributeInfo projectAttributeInfo = projectAttributeInfos.get(0);
                                    projectAttributeInfo.setAttriValue(s.toString());
                                    projectAttributeInfo.setType("tianle");
                                    projectAttributeInfo.setProjectId(null);
                                    HomeActivity.dbUtils.update(projectAttributeInfo);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    linearLayout.addView(editText);

                    layoutContainer.addView(linearLayout);
                    layoutContainer.addView(textView1);
                }
            }
        } else {
            tvZidingyiti.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a full-screen single-choice popup over the activity's root view. Tapping an option
     * shows it in textView, stores it in the given row with type tianle and a cleared projectId,
     * then closes the popup. The row must be non-null by then, since only DbException is caught
     * around the update.
     */
    private void showPopwindow(String[] strArray, TextView textView, ProjectAttributeInfo projectAttributeInfoItem) {
        View source = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //加载弹窗布局
        View view = View.inflate(this, R.layout.customize_list, null);
        int width = FuHeReportActivity.this.getResources().getDisplayMetrics().widthPixels;
        int height = FuHeReportActivity.this.getResources().getDisplayMetrics().heightPixels;
        PopupWindow popup = new PopupWindow(view, width, height);

        popup.setFocusable(true);//设置pop获得焦点     否则按返回键不回退
        popup.setOutsideTouchable(false);//设置pop之外的区域不可点击
        // The ARGB colour has alpha 0x30, which dims the screen behind the list.
        popup.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popup.showAtLocation(source, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        ListView listView = view.findViewById(R.id.listview);
        CustomizeListAdapter customizeListAdapter = new CustomizeListAdapter(strArray, FuHeReportActivity.this.getApplicationContext());
        listView.setAdapter(customizeListAdapter);
        //设置ListView中Item事件，即点击选项自动填充到输入框中并隐藏弹窗
        listView.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(strArray[position]);
                try {
                    projectAttributeInfoItem.setAttriValue(strArray[position]);
                    projectAttributeInfoItem.setType("tianle");
                    projectAttributeInfoItem.setProjectId(null);
                    HomeActivity.dbUtils.update(projectAttributeInfoItem);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                popup.dismiss();

            }

        }));

    }

    /**
     * Multi-choice popup: a tap on an option toggles its Item.status and rebuilds the list, cancel
     * closes without saving, and finish stores the ticked options in the row. init runs last and
     * resets itemList, so each opening starts with nothing ticked, whatever was saved before.
     */
    private void showPopwindow2(String[] strArray, TextView textView, ProjectAttributeInfo projectAttributeInfoItem) {
        View source = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //加载弹窗布局
        View view = View.inflate(this, R.layout.customize_list2, null);
        int width = FuHeReportActivity.this.getResources().getDisplayMetrics().widthPixels;
        int height = FuHeReportActivity.this.getResources().getDisplayMetrics().heightPixels;
        PopupWindow popup = new PopupWindow(view, width, height);

        popup.setFocusable(true);//设置pop获得焦点     否则按返回键不回退
        popup.setOutsideTouchable(false);//设置pop之外的区域不可点击
        popup.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popup.showAtLocation(source, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        ImageView cancle = view.findViewById(R.id.cancle);
        TextView finish = view.findViewById(R.id.finish);
        ListView listView = view.findViewById(R.id.listview);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ticked options with a comma after each; for example, A and C give
                // A,C,. With none ticked, a toast asks for at least one and the popup stays open.
                if (data != null) {
                    if (data.size() > 0) {
                        StringBuffer stringBuffer = null;
                        for (int i = 0; i < data.size(); i++) {
                            if (stringBuffer == null) {
                                stringBuffer = new StringBuffer();
                                stringBuffer.append(data.get(i) + "");
                                stringBuffer.append(",");
                            } else {
                                stringBuffer.append(data.get(i) + "");
                                stringBuffer.append(",");
                            }
                        }
                        textView.setText(stringBuffer);
                        try {
                            projectAttributeInfoItem.setAttriValue(stringBuffer.toString());
                            projectAttributeInfoItem.setType("tianle");
                            projectAttributeInfoItem.setProjectId(null);
                            HomeActivity.dbUtils.update(projectAttributeInfoItem);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        popup.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //点击选项切换选中状态并刷新列表
        listView.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes itemList, which init filled in the same order as strArray.
                itemList.get(position).status = !itemList.get(position).status;
                initAdapter(listView, strArray);

            }

        }));

        init(strArray, listView);
    }

    /**
     * Sets a fresh adapter over itemList, then rebuilds data from the statuses: data is cleared
     * and each ticked option is added in list order. itemList and strArray must be the same
     * length, or strArray[i] goes out of range.
     */
    public void initAdapter(ListView listView, String[] strArray) {
        adapter = new MyAdapter(itemList, getApplicationContext());
        listView.setAdapter(adapter);
        int size = itemList.size();
        data.clear();
        for (int i = 0; i < size; i++) {
            if (itemList.get(i).status) {
                data.add(strArray[i]);
            } else {
                data.remove(strArray[i]);

            }
        }
    }

    /**
     * Resets itemList to one unticked Item per option and creates data on first use, then draws
     * the list through initAdapter.
     */
    private void init(String[] strArray, ListView listView) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else {
            itemList.clear();
        }
        if (data == null) {
            data = new ArrayList<String>();
        }
        for (String str : strArray) {
            itemList.add(new Item(str, false));
        }
        initAdapter(listView, strArray);
    }

    /**
     * Request body for submission, built by onClick and serialized by uploadData; it is null until
     * the first submit tap.
     */
    private Map<String, Object> map = null;
    /**
     * Form fields for the project setting request; the skip-list map keeps its keys sorted.
     */
    private Map<String, String> reqBody;

    /**
     * Posts the project id, with the session id appended to the URL as ;jsessionid=, and builds
     * the picture grid on the UI thread whatever the outcome.
     */
    private void getViewSetting(String projectId) {

        reqBody = new ConcurrentSkipListMap<String, String>();
        reqBody.put("projectId", projectId);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MONITOR_PROJECT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {

                try {
                    String body = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(body);
                    JSONObject JSON = new JSONObject(body);
                    // A reply with code 200 builds the picture grid with the project's limit. Other
                    // codes, JSON errors and a failed call build it with the default limit.
                    if (JSON.optInt("code") == 200) {
                        JSONObject jsonObject = JSON.optJSONObject("result");
                        // A value of 3, for example, shows the picture section and caps the
                        // selection at 3.
                        isPhotograph = jsonObject.optInt("isPhotograph",1);
                        FuHeReportActivity.this.runOnUiThread(() -> {
                            if (isPhotograph == 0) {
                                tvPicture.setVisibility(View.GONE);
                                imagLayout.setVisibility(View.GONE);
                                MAX_SIZE = 0;
                            } else {
                                tvPicture.setVisibility(View.VISIBLE);
                                imagLayout.setVisibility(View.VISIBLE);
                                MAX_SIZE = isPhotograph;
                            }
                            getImageData();
                        });
                    } else {
                        FuHeReportActivity.this.runOnUiThread(() -> getImageData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FuHeReportActivity.this.runOnUiThread(() -> getImageData());
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                FuHeReportActivity.this.runOnUiThread(() -> getImageData());
            }
        });
    }


    /**
     * Public so that message 300 can find it by name, like initAddress. It serializes map with
     * fastjson and posts it. Code 200 shows a success toast, other codes show the reply's message,
     * and parse or network errors show the exception text, each on the UI thread.
     */
    public void uploadData() {
        //将实体类利用json对象转换
        String json = JSON.toJSONString(map);
        try {
            NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_FUHE__CHECK_REPORT + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), json, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {

                    String result = response.body().string();
                    LogUtil.i(result);
                    try {
                        JSONObject JSON = new JSONObject(result);

                        if (JSON.optInt("code") == 200) {
                            FuHeReportActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), "提交成功"));
                        } else {
                            FuHeReportActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), JSON.optString("message")));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        FuHeReportActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), e.toString()));
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    FuHeReportActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), e.toString()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends message 200 to mHandler. The text watchers repost it, so it runs once typing pauses
     * for a second.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(200);
        }
    };
    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. It is the one place where background scheduling, upload counting and picture
     * removal meet.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 302:
                    try {
                        // ThreadUtil receives the Method and this activity to invoke it on; the
                        // lookup works only while initAddress stays public.
                        ThreadUtil.getInstance().add(FuHeReportActivity.this.getClass().getMethod("initAddress"), FuHeReportActivity.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
                // When the count of these messages equals the number of picked pictures, the grid
                // is redrawn and the loading dialog closed; a count that overshoots the size does
                // neither.
                case 2:
                    count++;
                    if (count == image_list.size()) {
                        saveImageData();
                        dialog.dismiss();
                    }
                    break;
                case 3:
                    PWUtils.makeToast(getApplicationContext(), "图片上传失败");
                    break;
                // The index to remove is read from the message bundle under position, defaulting
                // to 0. It is removed from all three lists, which stay aligned because
                // onActivityResult fills them together.
                case 10:
                    int position = msg.getData().getInt("position", 0);
                    pictureList.remove(position);
                    mSelectPictures.remove(position);
                    image_list.remove(position);
                    saveImageData();
                    break;
                case 300:
                    try {
                        // Same reflective scheduling as message 302, here for the submit upload;
                        // map must already be built.
                        ThreadUtil.getInstance().add(FuHeReportActivity.this.getClass().getMethod("uploadData"), FuHeReportActivity.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private MyGridViewAdapter adapter1;

    /**
     * Picture limit passed to the grid adapter and the picker: 9 until the project setting
     * replaces it, while 0 turns the picture section off.
     */
    private int MAX_SIZE = 9;
    private MyPictureGridViewAdapter myGridViewAdapter;
    /**
     * Local file paths shown in the grid; index i matches mSelectPictures and image_list.
     */
    private List<String> pictureList = new ArrayList<>();
    private static final int SELECT_IMAGE_REQUEST = 17;
    private Uri fileUri;
    private String dir_picture;
    /**
     * The picker's last result, also handed back to the picker when it is opened again.
     */
    private ArrayList<LocalMedia> mSelectPictures = new ArrayList();
    private MyGridView mMyGridView;

    /**
     * Anything but RESULT_OK is ignored, so a cancelled picker leaves the current pictures as they
     * were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 10111:
                // The OSS settings built here (15-second timeouts, one request at a time, two
                // retries) are local to this block.
                if (data != null) {
                    String url = data.getStringExtra("url");
                    String endpoint = data.getStringExtra("endpoint");
                    String bucketName = data.getStringExtra("bucketName");
                    OSSAuthCredentialsProvider authCredentialsProvider = new OSSAuthCredentialsProvider(url);
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
                    conf.setSocketTimeout(15 * 1000); // socket超时，15秒
                    conf.setMaxConcurrentRequest(1); // 最大并发请求数
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                }
                break;

            case 188: {
                // A new picker result replaces the previous selection completely: all three lists
                // and the upload count are cleared before the new items go in. An empty result
                // shows a failure toast and leaves the lists empty.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                mSelectPictures.clear();
                pictureList.clear();
                image_list.clear();
                count = 0;
                mSelectPictures.addAll(result);
                if (mSelectPictures.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                for (int i = 0; i < mSelectPictures.size(); i++) {
                    // time_address is overwritten for each picture and copied into its
                    // PictureInfo, so after the loop it holds the info of the last one.
                    time_address = PWUtils.getPhotoLocation(mSelectPictures.get(i).getPath(), getApplicationContext(), "selectPic");
                    String path;
                    // The compressed copy is used when there is one; otherwise the original file
                    // path is used.
                    if (mSelectPictures.get(i).isCompressed())
                        path = mSelectPictures.get(i).getCompressPath();

                    else
                        path = mSelectPictures.get(i).getRealPath();

                    pictureList.add(path);
                    // Redrawn inside the loop, so the grid grows by one picture per iteration.
                    saveImageData();
                    PictureInfo pictureInfo = new PictureInfo();
                    pictureInfo.setLocalPath(path);
                    // The OSS key is built from the report id and the file name; for example,
                    // /sdcard/x/img1.jpg becomes appfiles/reportItem/<id>/case/pic/img1.jpg. The
                    // same key is stored here and used for the upload, so the submitted path
                    // matches it.
                    pictureInfo.setAliyunpath("appfiles/reportItem/" + reportItemId + "/case/pic/" + path.substring(path.lastIndexOf("/") + 1));
                    pictureInfo.setPicInfo(time_address);
                    image_list.add(pictureInfo);
                    // Copied into a local variable because the Runnable below needs a value that
                    // does not change, and path is reassigned on each iteration.
                    String picturePath = path;
                    // The upload call gets mHandler so that results can come back to the message
                    // cases above.
                    FuHeReportActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mService.asyncMultipartUpload("appfiles/reportItem/" + reportItemId + "/case/pic/" + picturePath.substring(
                                    picturePath.lastIndexOf("/") + 1), picturePath, mHandler);
                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * #-separated picture info from the last photo read; the submit handler splits it again.
     */
    private String time_address = "";
    /**
     * One PictureInfo per picked photo, with its local path, OSS key and info string; submit turns
     * each into a check Picture.
     */
    private List<PictureInfo> image_list = new ArrayList<PictureInfo>();
    /**
     * Reused between submits and cleared before it is refilled, so it holds only the latest table
     * contents.
     */
    private List<ReportItemAttrObj> projectAttributes = new ArrayList<ReportItemAttrObj>();
    /**
     * Verdict options shown by the result popup; the chosen text is sent as checkOpinion.
     */
    private String[] strArray = Contant.FUHE_ARRAY;
}
