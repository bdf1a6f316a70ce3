/*
 * Lets a reviewer edit a report item's earlier review and submit it again. The editable parts are
 * the result, the note, the custom attribute values and the photos. initView reads the
 * ReportItemInfo and checkStatus from the intent, picks the submit endpoint and builds one input
 * row per attribute, and getViewSetting asks the server how many photo slots to build and fills
 * them. Edits collect in shared fields, map for result and note and attrItemList for attributes,
 * which onClick turns into one JSON post. A photo goes from slot tap through PopupWindows, the
 * camera or gallery, onActivityResult and an OSS upload to mHandler, which saves the picture
 * record; the temp* slot fields must be set by the tap before that upload returns.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.MyViews.WarpLinearLayout;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CustomizeListAdapter;
import com.dorrano.panwei.xunchabao.adapter.MyAdapter;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Item;
import com.dorrano.panwei.xunchabao.modle.MonitorProject;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemAttrObj;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 修改复核信息并提交
 */
public class FuHeUpdateActivity extends BaseActivity {
    /**
     * Views below are bound by ButterKnife.bind in onCreate, so they are null until that call has
     * run.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.result1)
    TextView result1;
    @BindView(R.id.layout_image_container)
    WarpLinearLayout layoutImageContainer;
    @BindView(R.id.imag_layout)
    LinearLayout imagLayout;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_picture)
    TextView tvPicture;
    @BindView(R.id.tijiao)
    Button tijiao;
    @BindView(R.id.zidingyiti)
    TextView zidingyiti;//自定义项标题


    /**
     * Endpoint path for the final submit, chosen in initView from checkStatus and appended to
     * BASE_URL in onClick; it stays null when checkStatus matches none of the switch cases.
     */
    private String url;   //提交
    /**
     * Created lazily by the first change to the result or the note, so null at submit means
     * neither was touched; at submit it also gets reportItemID, monitorProject and, when present,
     * reportItemAttrObjList before being serialized whole.
     */
    private Map<String, Object> map = null;
    /**
     * Request body for the project settings call; a ConcurrentSkipListMap keeps its keys sorted
     * and is replaced on each getViewSetting call.
     */
    private Map<String, String> reqBody;

    /**
     * Attribute values edited on this screen, null until the first attribute edit. Text and number
     * edits replace the earlier entry with the same reportItemAttrId (after the first edit), while
     * popup choices append a new entry each time.
     */
    private List<ReportItemAttrObj> attrItemList = null;   //一次复核时的属性值
    private String[] strArray = Contant.FUHE_ARRAY;//复核结果选项
    /**
     * Rebuilt from attrItemList on every submit; it is cleared first so that pressing submit again
     * after a failed post does not send entries twice.
     */
    private List<ReportItemAttrObj> projectAttributeList = new ArrayList<>();   //复核属性列表

    /**
     * Loading dialog shared by all requests; the upload paths replace it with a new instance, and
     * every callback dismisses whichever instance the field holds at that moment.
     */
    private LoadingDailog dialog;
    /**
     * OSS client from AliyunUtils; asyncPutImage reports the finished upload to mHandler.
     */
    private OssService mService;
    private ReportItemInfo reportItemInfo;
    /**
     * Pictures saved for this item, starting from the item's check pictures and possibly null;
     * each Picture's sorted value is the 1-based slot number it belongs to, and lookups in
     * showImageToBig and deletePicOrAudio go by that number.
     */
    private List<Picture> pictureList;
    /**
     * Also passed on to FuHeDaiShenHeListActivity after a submit, so the list reopens on the same
     * status.
     */
    private String checkStatus;   //new  waitaudit reject

    /**
     * First afterTextChanged call skips the removal loop; flag is shared by every text row and
     * flag2 by every number row, so only the very first call across those rows skips it.
     */
    private boolean flag = true;
    private boolean flag2 = true;

    /**
     * Set when an empty slot is tapped and read by mHandler after the upload, so they point at the
     * slot that started the upload; tempposition is 1-based, matching view ids and Picture.sorted.
     */
    private ImageView tempimageView = null;   //当前选中的图片控件
    private ImageView tempdeleteView = null;
    private int tempposition = 0;   //当前选中的图片序号

    /**
     * Posted one second after each text change and removed again on the next change, so message
     * 200 goes out only after typing pauses for a second; handleMessage acts only on what 6, so
     * 200 just reaches super.handleMessage.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(200);
        }
    };

    //图片上传到OSS后保存图片信息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                String objectKey = msg.getData().getString("ObjectKey");
                String uploadOssUrl = msg.getData().getString("uploadOssUrl");
                Picture picture = new Picture();
                // time_address holds fields split on "#": creation time, location, address,
                // equipment in that order, e.g. "t#l#a#e" gives createTime t and equipment e; with
                // fewer than four parts or an empty or null value all four are saved as empty
                // strings.
                if (time_address != null && !time_address.equals("")) {
                    String[] split = time_address.split("#");
                    if (split.length >= 4) {
                        picture.setPath(objectKey);
                        picture.setHttpPath(uploadOssUrl);
                        picture.setCreateTime(split[0]);
                        picture.setLocation(split[1]);
                        picture.setAddress(split[2]);
                        picture.setEquipment(split[3]);
                        // Path and HTTP path come from the upload, the item id from the intent,
                        // and sorted from tempposition, the slot that was tapped.
                        picture.setReportItemID(reportItemInfo.getReportItemID());
                        picture.setSorted(String.valueOf(tempposition));
                    } else {
                        picture.setPath(objectKey);
                        picture.setHttpPath(uploadOssUrl);
                        picture.setReportItemID(reportItemInfo.getReportItemID());
                        picture.setSorted(String.valueOf(tempposition));
                        picture.setCreateTime("");
                        picture.setLocation("");
                        picture.setAddress("");
                        picture.setEquipment("");
                    }
                } else {
                    picture.setPath(objectKey);
                    picture.setHttpPath(uploadOssUrl);
                    picture.setReportItemID(reportItemInfo.getReportItemID());
                    picture.setSorted(String.valueOf(tempposition));
                    picture.setCreateTime("");
                    picture.setLocation("");
                    picture.setAddress("");
                    picture.setEquipment("");
                }
                if (pictureList == null) {
                    pictureList = new ArrayList<>();
                }
                // The picture is added to pictureList before the server answers, and taken off
                // it again if the save request fails.
                pictureList.add(picture);
                // fastjson serializes the Picture and posts it to the save-picture endpoint; the
                // session id is passed as a ";jsessionid=" path parameter, like every request in
                // this class.
                String jsonString = JSON.toJSONString(picture);
                try {
                    NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_MODIFY_CHECK_PICTURE + ";jsessionid=" +
                            SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), jsonString, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // Code 200 is success, and any other code carries a server message
                            // that is shown as a toast; view changes go through runOnUiThread.
                            String string = response.body().string();
                            LogUtil.i(string);
                            try {
                                JSONObject object = new JSONObject(string);
                                int code = object.optInt("code");
                                String message = object.optString("message");
                                if (code == 200) {
                                    runOnUiThread(() -> {
                                        // The slot tapped before the upload gets the new image,
                                        // its delete icon becomes visible, and the delete listener
                                        // uses the picture's own sorted number, which equals
                                        // tempposition.
                                        Glide.with(FuHeUpdateActivity.this).load(uploadOssUrl).apply(MyApplication.requestOptions)
                                                .into(tempimageView);
                                        tempdeleteView.setVisibility(View.VISIBLE);
                                        tempdeleteView.setOnClickListener(v -> deletePicOrAudio(Integer.valueOf(picture.getSorted()), "pic"));
                                        dialog.dismiss();
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        pictureList.remove(picture);
                                        PWUtils.makeToast(getApplicationContext(), message);
                                    });
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            runOnUiThread(() -> {
                                pictureList.remove(picture);
                                PWUtils.makeToast(getApplicationContext(), e.toString());
                            });
                            dialog.dismiss();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Layout inflated for this screen, with the views bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_he_update;
    }

    @Override
    protected void init() {
        dialog = new LoadingDailog.Builder(FuHeUpdateActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        mService = AliyunUtils.initAliyun(this);
        initView();
    }

    private void initView() {
        // The caller must pass a Serializable ReportItemInfo under "reportItem" and a status under
        // "checkStatus".
        reportItemInfo = (ReportItemInfo) getIntent().getSerializableExtra("reportItem");   //上个页面传递过来的
        checkStatus = getIntent().getStringExtra("checkStatus");
        // "new" and "waitaudit" share the fix endpoint; "reject" uses the reject-fix endpoint.
        // switch on a String needs checkStatus to be non-null.
        switch (checkStatus) {
            case "new":
            case "waitaudit":
                url = Contant.APP_FUHE_CHECK_REPORT_FIX;
                break;
            case "reject":
                url = Contant.APP_FUHE_CHECK_REPORT_REJECT_FIX;
                break;
        }

        //申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                //创建相关压缩文件的文件夹
                String time = "" + System.currentTimeMillis();
                dir_picture = "xunchabao" + "/" + "picture";
                dir_pic = "xunchabao" + "/" + time + "/" + "case" + "/" + "pic";
                FileUtils fileUtils = new FileUtils();
                fileUtils.createFiles(dir_pic);
                fileUtils.createFiles(dir_picture);
            }
        } else {
            //创建相关压缩文件的文件夹
            String time = "" + System.currentTimeMillis();
            dir_picture = "xunchabao" + "/" + "picture";
            dir_pic = "xunchabao" + "/" + time + "/" + "case" + "/" + "pic";
            FileUtils fileUtils = new FileUtils();
            fileUtils.createFiles(dir_pic);
            fileUtils.createFiles(dir_picture);
        }
        // With no item passed nothing is filled in, no attribute rows are built and no picture
        // slots are requested.
        if (reportItemInfo != null) {
            //获取布局控制信息
            if (reportItemInfo.getProjectId() != null && !reportItemInfo.getProjectId().isEmpty()) {
                getViewSetting(reportItemInfo.getProjectId());
            }
            // Result and note start from the values of the earlier review.
            result.setText(reportItemInfo.getCheckOpinion());   //复核结果       一次复核中传过来
            etDescription.setText(reportItemInfo.getCheckNote());  //复核备注      一次复核中传过来

            // The note watcher restarts the one-second timer and copies the text into map under
            // checkNote.
            etDescription.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Removing before posting keeps at most one pending mRunnable, so the delay
                    // restarts on each keystroke.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 1000);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String note = String.valueOf(editable);
                    // An empty note is written only when map already exists or a note was loaded,
                    // so clearing the field clears the stored note.
                    if (!note.equals("") || map != null || !TextUtils.isEmpty(reportItemInfo.getCheckNote())) {
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        map.put("checkNote", etDescription.getText() + "");
                    }
                }
            });

            // Starts from the pictures already saved with the earlier review; getViewSetting
            // places these into slots.
            pictureList = reportItemInfo.getCheckPictures();
            List<ReportItemAttrObj> reportItemAttrObjList = reportItemInfo.getReportCheckItemAttrObjList();  //一次复核时的自定义项属性

            // The custom-items title shows only when the item has at least one attribute. Each
            // attribute becomes a vertical row with its name, an input that depends on its type,
            // and a one-pixel divider after it.
            if(reportItemAttrObjList.size()>0){
                zidingyiti.setVisibility(View.VISIBLE);
                //自定义项  不同的属性输入框不同
                for (int i = 0; i < reportItemAttrObjList.size(); i++) {
                    LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    //设置布局的属性
                    final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // params2 wraps its content and suits the multi-line text box; params3 has the
                    // fixed dp_45 height used by the single-line controls.
                    final LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_45));

                    params.setMargins(0, 0, 0, 0);
                    linearLayout.setLayoutParams(params);
                    TextView textView = new TextView(getApplicationContext());   //属性名称
                    textView.setText(reportItemAttrObjList.get(i).getAttrName());
                    textView.setTextColor(Color.BLACK);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    TextView line = new TextView(getApplicationContext());
                    // Divider added after each row, one pixel high and full width.
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundColor(getResources().getColor(R.color.line));
                    params2.setMargins(30, 20, 30, 20);
                    textView.setLayoutParams(params2);
                    linearLayout.addView(textView);

                    String type = reportItemAttrObjList.get(i).getAttrType();  //属性类型
                    ReportItemAttrObj obj = reportItemAttrObjList.get(i);   //获取自定义项属性对象
                    String s = reportItemAttrObjList.get(i).getAttrValue();
                    // Radio and select both show the current value in a text view and open the
                    // single-choice popup on a tap anywhere in the row; an attribute whose type
                    // matches no branch gets only its name label.
                    if ("radio".equalsIgnoreCase(type)||"select".equalsIgnoreCase(type)) {  //下拉列表
                        TextView tv = new TextView(getApplicationContext());
                        tv.setText(s);
                        tv.setSingleLine(true);
                        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        tv.setTextColor(Color.GRAY);
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        params3.setMargins(30, 20, 30, 20);
                        tv.setLayoutParams(params3);
                        tv.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                        linearLayout.addView(tv);
                        String attrItemOptin = reportItemAttrObjList.get(i).getAttrOptionTitle();
                        // Options are stored in one string separated by three asterisks, e.g.
                        // "A***B***C" gives A, B and C; with no option string the row gets no
                        // click listener and cannot be changed.
                        if (attrItemOptin != null) {
                            final String[] split = attrItemOptin.split("\\*\\*\\*");
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPopwindow(split, tv, obj);
                                }
                            });
                        }
                    }else if (type.equalsIgnoreCase("text")) {  //文本输入框
                        EditText et = new EditText(getApplicationContext());
                        et.setText(s);
                        et.setTextColor(Color.GRAY);
                        et.setBackgroundColor(getResources().getColor(R.color.white));
                        et.setTextSize(14);
                        et.setMinLines(2);
                        params2.setMargins(30, 20, 30, 20);
                        et.setLayoutParams(params2);
                        et.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                        linearLayout.addView(et);

                        // A one-element array lets the listener change the counter. Each DEL event
                        // raises it, and only odd counts delete: a press and release count 1 and
                        // 2, so one character is removed per press.
                        int[] delCount ={0};
                        et.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_DEL) {
                                    delCount[0]++;
                                    if (delCount[0] % 2 != 0) {
                                        String content = et.getText().toString();
                                        // Deletion always drops the last character and moves the
                                        // cursor to the end, whatever the cursor position;
                                        // returning true stops the EditText's own deletion, so no
                                        // second character is lost.
                                        if (!TextUtils.isEmpty(content)) {
                                            String newContent = content.substring(0, content.length() - 1);
                                            et.setText(newContent + "");
                                            et.setSelection(et.getText().length());
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Text rows restart the same one-second timer and keep attrItemList
                        // holding the row's latest value.
                        et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                mHandler.removeCallbacks(mRunnable);
                                mHandler.postDelayed(mRunnable, 1000);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (attrItemList == null) {
                                    attrItemList = new ArrayList<>();
                                }
                                if (flag) {   //第一次不进入这里
                                    LogUtil.i("diyici");
                                    flag = false;
                                } else {
                                    // Removes the first entry with this row's reportItemAttrId
                                    // before adding the new value, so repeated edits leave one
                                    // entry per attribute; entries must have a non-null
                                    // reportItemAttrId for equals to be called.
                                    if (attrItemList.size() > 0) {
                                        for (int i = 0; i < attrItemList.size(); i++) {
                                            Log.i("1111111111111", "afterTextChanged: " + obj.getReportItemAttrId());
                                            if (attrItemList.get(i).getReportItemAttrId().equals(obj.getReportItemAttrId())) {
                                                attrItemList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The new entry carries only the value and the two ids; attrName
                                // and projectId stay unset, and onClick copies them as they are.
                                ReportItemAttrObj reportItemAttrObj = new ReportItemAttrObj();
                                reportItemAttrObj.setAttrValue(editable.toString());
                                reportItemAttrObj.setReportItemAttrId(obj.getReportItemAttrId());
                                reportItemAttrObj.setProjectAttrId(obj.getProjectAttrId());
                                attrItemList.add(reportItemAttrObj);
                            }
                        });
                    } else if (type.equalsIgnoreCase("CHECKBOX")) {  //复选框
                        TextView tv = new TextView(getApplicationContext());
                        tv.setText(s);
                        tv.setSingleLine(true);
                        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        tv.setTextColor(Color.GRAY);
                        params3.setMargins(30, 20, 30, 20);
                        tv.setLayoutParams(params3);
                        tv.setBackground(getResources().getDrawable(R.drawable.bt_shape6));
                        linearLayout.addView(tv);
                        String attrItemOptin = reportItemAttrObjList.get(i).getAttrOptionTitle();
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        if (attrItemOptin != null) {
                            final String[] split = attrItemOptin.split("\\*\\*\\*");
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPopwindow2(split, tv, obj);
                                }
                            });
                        }
                    } else if (type.equalsIgnoreCase("number")) {   //数字输入框
                        EditText et = new EditText(getApplicationContext());
                        et.setText(s);
                        et.setTextColor(Color.GRAY);
                        et.setBackgroundColor(getResources().getColor(R.color.white));
                        et.setTextSize(14);
                        params3.setMargins(30, 20, 30, 20);
                        et.setLayoutParams(params3);
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                        linearLayout.addView(et);
                        et.setBackground(getResources().getDrawable(R.drawable.bt_shape6));

                        int[] delCount = {0};
                        et.setOnKeyListener((v, keyCode, event) -> {
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                delCount[0]++;
                                if (delCount[0] % 2 != 0) {    //按下和抬起各触发一次，只处理一次
                                    String content = et.getText().toString();
                                    if (!TextUtils.isEmpty(content)) {
                                        String newContent = content.substring(0, content.length() - 1);
                                        et.setText(String.format("%s", newContent));
                                        et.setSelection(et.getText().length());
                                    }
                                }
                                return true;
                            }
                            return false;
                        });
                        // Same value tracking as text rows, except that the first-call skip uses
                        // flag2.
                        et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                mHandler.removeCallbacks(mRunnable);
                                mHandler.postDelayed(mRunnable, 1000);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (attrItemList == null) {
                                    attrItemList = new ArrayList<>();
                                }
                                if (flag2) {   //第一次不进入这里
                                    LogUtil.i("diyici");
                                    flag2 = false;
                                } else {
                                    if (attrItemList.size() > 0) {
                                        for (int i = 0; i < attrItemList.size(); i++) {
                                            Log.i("1111111111111", "afterTextChanged: " + obj.getReportItemAttrId());
                                            if (attrItemList.get(i).getReportItemAttrId().equals(obj.getReportItemAttrId())) {
                                                attrItemList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                                ReportItemAttrObj reportItemAttrObj = new ReportItemAttrObj();
                                reportItemAttrObj.setAttrValue(editable.toString());
                                reportItemAttrObj.setReportItemAttrId(obj.getReportItemAttrId());
                                reportItemAttrObj.setProjectAttrId(obj.getProjectAttrId());
                                attrItemList.add(reportItemAttrObj);
                            }
                        });
                    }
                    // Row first, then its divider, so each attribute is followed by a line.
                    layoutContainer.addView(linearLayout);   //布局容器
                    layoutContainer.addView(line);   //横线
                }
            }else zidingyiti.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the project settings and then builds the picture slots and fills them from
     * pictureList. The failure callback only shows the error, so no slots are built on failure.
     */
    private void getViewSetting(String projectId) {   //获取布局的设置
        // A fresh map is made per call, and the project id is its only key.
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectId);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MONITOR_PROJECT_INFO + ";jsessionid=" +
                SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String string = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(string);
                    JSONObject object = new JSONObject(string);
                    int code = object.optInt("code");
                    if (code == 200) {
                        JSONObject result = object.optJSONObject("result");
                        // isPhotograph is both a switch and a count: a missing field counts as 1,
                        // 0 hides the picture section, and n greater than 0 builds n slots, e.g. 3
                        // gives MAX_SIZE 3 and slots with ids 1 to 3.
                        isPhotograph = result.optInt("isPhotograph", 1);   //是否显示拍照
                        LogUtil.i("isssss=====" + isPhotograph);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply that comes after the screen was closed is dropped: Glide
                                // cannot load into a destroyed activity.
                                if (isDestroyed()) {
                                    return;
                                }
                                if (isPhotograph == 0) {
                                    tvPicture.setVisibility(View.GONE);
                                    imagLayout.setVisibility(View.GONE);
                                    MAX_SIZE = 0;
                                } else {
                                    tvPicture.setVisibility(View.VISIBLE);
                                    imagLayout.setVisibility(View.VISIBLE);
                                    MAX_SIZE = isPhotograph;
                                }
                                // Slots are built only after this reply, so the picture section
                                // stays empty until the settings request succeeds.
                                if (MAX_SIZE > 0) {
                                    //屏幕宽度
                                    DisplayMetrics dm = new DisplayMetrics();
                                    // Slots are square, one fifth of the real screen width, e.g.
                                    // 1080 px gives 216 px slots, so about five fit per line of
                                    // the wrapping container.
                                    getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                                    int screenWidth = dm.widthPixels;
                                    //生成对应数量的图片控件
                                    for (int i = 0; i < MAX_SIZE; i++) {
                                        final DeleteImageView imageView = new DeleteImageView(getApplicationContext());
                                        imageView.getImg().setImageResource(R.drawable.camera);
                                        imageView.setPadding(10, 10, 10, 10);
                                        //设置图片的宽和高
                                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
                                        imageView.setLayoutParams(llp);
                                        // View ids 1..MAX_SIZE line up with Picture.sorted and
                                        // tempposition; the container child index is always id
                                        // minus 1.
                                        imageView.setId(i + 1);
                                        final int finalI = i;
                                        imageView.getImg().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A visible delete icon marks a filled slot, so a
                                                // tap opens the large view; on an empty slot the
                                                // picker opens and the slot is remembered for the
                                                // upload result.
                                                if (imageView.getmIv_delete().getVisibility() == View.VISIBLE) {
                                                    showImageToBig(finalI + 1);
                                                } else {
                                                    new PopupWindows(FuHeUpdateActivity.this, imageView.getImg());
                                                    tempdeleteView = imageView.getmIv_delete();
                                                    tempimageView = imageView.getImg();
                                                    tempposition = finalI + 1;
                                                }
                                            }
                                        });
                                        //将图片显示到我们的容器中
                                        layoutImageContainer.addView(imageView);
                                    }
                                    // Saved pictures go into the slot given by their sorted
                                    // number, e.g. sorted "2" lands in child 1. A picture with no
                                    // number, or a number above MAX_SIZE, gets only the "图片无序号"
                                    // toast.
                                    if (pictureList != null && pictureList.size() > 0) {
                                        for (int j = 0; j < pictureList.size(); j++) {
                                            Picture picture = pictureList.get(j);
                                            String sorted = picture.getSorted();
                                            final int sort = (sorted != null && !sorted.isEmpty()) ? Integer.valueOf(sorted) : 0;
                                            String url = picture.getHttpPath();
                                            if (sorted != null && !sorted.isEmpty() && sort <= MAX_SIZE) {
                                                final DeleteImageView childAt = (DeleteImageView) layoutImageContainer.getChildAt(sort - 1);
                                                LogUtil.i(sort + "=====" + childAt.getId());
                                                Glide.with(FuHeUpdateActivity.this).load(url).apply(MyApplication.requestOptions)
                                                        .into(childAt.getImg());
                                                childAt.getmIv_delete().setVisibility(View.VISIBLE);
                                                childAt.getmIv_delete().setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        deletePicOrAudio(sort, "pic");
                                                    }
                                                });
                                            } else PWUtils.makeToast(getApplicationContext(), "图片无序号");
                                        }
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                // On a network failure the error text is shown and the picture section stays
                // without slots.
                runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), e.toString()));
            }
        });
    }

    @OnClick({R.id.back, R.id.result, R.id.tijiao, R.id.et_description})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.result:   //复核结果
                // Passing the activity picks the Activity overload of showPopwindow, which writes
                // checkOpinion into map, and not the ReportItemAttrObj overload used by attribute
                // rows.
                showPopwindow(strArray, result, this);
                break;
            case R.id.tijiao:   //提交
                // When neither map nor attrItemList was created, nothing was edited on this
                // screen; no request is sent and the list screen reopens with the same status.
                if (map == null) {
                    if(attrItemList==null){
                        Intent intent = new Intent(getApplicationContext(), FuHeDaiShenHeListActivity.class);
                        intent.putExtra("checkStatus", checkStatus);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        map = new HashMap<>();
                        // The body always names the item and the project, with only projectID set
                        // on MonitorProject.
                        map.put("reportItemID", reportItemInfo.getReportItemID());
                        MonitorProject monitorProject = new MonitorProject();
                        monitorProject.setProjectID(reportItemInfo.getProjectId());
                        map.put("monitorProject", monitorProject);
                        // Each entry is copied field by field into projectAttributeList, and that
                        // list is sent as reportItemAttrObjList.
                        projectAttributeList.clear();
                        for (int j = 0; j < attrItemList.size(); j++) {
                            ReportItemAttrObj projectAttribute = new ReportItemAttrObj();
                            projectAttribute.setProjectId(attrItemList.get(j).getProjectId());
                            projectAttribute.setProjectAttrId(attrItemList.get(j).getProjectAttrId());
                            projectAttribute.setAttrValue(attrItemList.get(j).getAttrValue());
                            projectAttribute.setAttrName(attrItemList.get(j).getAttrName());
                            projectAttribute.setReportItemAttrId(attrItemList.get(j).getReportItemAttrId());
                            projectAttributeList.add(projectAttribute);
                        }
                        map.put("reportItemAttrObjList", projectAttributeList);  //自定义项属性列表
                        // The JSON has reportItemID, monitorProject and reportItemAttrObjList
                        // here; checkOpinion and checkNote are present only on the path where map
                        // already existed.
                        String jsonString = JSON.toJSONString(map);   //所有属性都在map中
                        dialog.show();
                        try {
                            NetUtils.getInstance().post(Contant.BASE_URL + url + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), jsonString, new NetUtils.MyNetCall() {
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    String string = response.body().string();
                                    LogUtil.i(string);
                                    try {
                                        JSONObject object = new JSONObject(string);
                                        int code = object.optInt("code");
                                        // On code 200 the screen reopens FuHeDaiShenHeListActivity
                                        // with the same checkStatus and closes itself; any other
                                        // code shows the server's message and stays open.
                                        if (code == 200) {
                                            runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), "提交成功"));
                                            dialog.dismiss();
                                            Intent intent = new Intent(getApplicationContext(), FuHeDaiShenHeListActivity.class);
                                            intent.putExtra("checkStatus", checkStatus);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            FuHeUpdateActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), object.optString("message")));
                                            dialog.dismiss();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    FuHeUpdateActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), e.toString()));
                                    dialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // map already holds checkOpinion and/or checkNote; the ids are added to it,
                    // and attributes only when some were edited.
                    map.put("reportItemID", reportItemInfo.getReportItemID());
                    MonitorProject monitorProject = new MonitorProject();
                    monitorProject.setProjectID(reportItemInfo.getProjectId());
                    map.put("monitorProject", monitorProject);
                    if (attrItemList != null) {
                        projectAttributeList.clear();
                        for (int j = 0; j < attrItemList.size(); j++) {
                            ReportItemAttrObj projectAttribute = new ReportItemAttrObj();
                            projectAttribute.setProjectId(attrItemList.get(j).getProjectId());
                            projectAttribute.setProjectAttrId(attrItemList.get(j).getProjectAttrId());
                            projectAttribute.setAttrValue(attrItemList.get(j).getAttrValue());
                            projectAttribute.setAttrName(attrItemList.get(j).getAttrName());
                            projectAttribute.setReportItemAttrId(attrItemList.get(j).getReportItemAttrId());
                            projectAttributeList.add(projectAttribute);
                        }
                        // When attrItemList is null the key is left out, so the server gets no
                        // attribute list on this path.
                        map.put("reportItemAttrObjList", projectAttributeList);
                    }
                    String jsonString = JSON.toJSONString(map);   //所有属性都在map中
                    dialog.show();
                    try {
                        NetUtils.getInstance().post(Contant.BASE_URL + url + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), jsonString, new NetUtils.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                String string = response.body().string();
                                LogUtil.i(string);
                                try {
                                    JSONObject object = new JSONObject(string);
                                    int code = object.optInt("code");
                                    if (code == 200) {
                                        runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), "提交成功"));
                                        dialog.dismiss();
                                        Intent intent = new Intent(getApplicationContext(), FuHeDaiShenHeListActivity.class);
                                        intent.putExtra("checkStatus", checkStatus);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        FuHeUpdateActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), object.optString("message")));
                                        dialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                FuHeUpdateActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), e.toString()));
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //复核结果选项列表
    private void showPopwindow(String[] strings, TextView resultText, Activity activity) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View targetView = contentView.getChildAt(0);
        View inflate = View.inflate(activity, R.layout.customize_list, null);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Width and height are the display size in pixels, so the popup and its translucent
        // background cover the whole screen.
        final PopupWindow window = new PopupWindow(inflate, width, height);
        // Focusable with outside touches off, so the popup takes input until an option is picked.
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new ColorDrawable(0x30000000));   //背景变黑
        window.showAtLocation(targetView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listview = inflate.findViewById(R.id.listview);
        TextView title = inflate.findViewById(R.id.content);
        listview.setAdapter(new CustomizeListAdapter(strings, activity));
        listview.setOnItemClickListener((parent, view, position, id) -> {
            resultText.setText(strings[position]);
            window.dismiss();
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("checkOpinion", result.getText() + "");   //记录复核结果
        });
    }


    /**
     * Opens the first picture whose sorted number equals the 1-based slot in ImageToBigActivity
     * with type 2; if none matches, a toast says there is nothing to view.
     */
    private void showImageToBig(int position) {
        String url = null;
        if (pictureList.size() > 0) {
            for (int i = 0; i < pictureList.size(); i++) {
                String sorted = pictureList.get(i).getSorted();
                if (sorted != null && position == Integer.valueOf(sorted)) {
                    url = pictureList.get(i).getHttpPath();
                    break;
                }
            }
        }
        if (url != null) {
            Intent intent = new Intent(getApplicationContext(), ImageToBigActivity.class);
            intent.putExtra("path", url);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else Toast.makeText(getApplicationContext(), "没有可查看图片", Toast.LENGTH_SHORT).show();
    }

    /**
     * The local entry is removed once the server confirms the delete. If no picture has that slot number,
     * path stays null and is put into the request body as it is.
     */
    private void deletePicOrAudio(int position, String type) {
        // The first picture whose sorted number equals position is the one deleted; its OSS path
        // goes into the request body.
        String path = null;
        Picture picture = null;
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        if (pictureList != null && pictureList.size() > 0) {
            for (int i = 0; i < pictureList.size(); i++) {
                String sorted = pictureList.get(i).getSorted();
                if (sorted != null && Integer.valueOf(sorted) == position) {
                    picture = pictureList.get(i);
                    path = picture.getPath();
                    break;
                }
            }
        }
        // A final copy lets the UI callback remove the same Picture object after the server
        // confirms.
        final Picture deleted = picture;
        dialog.show();
        reqBody.put("path", path);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETEPICTURE + ";jsessionid=" +
                SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtil.i(string);
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.optInt("code");
                    String message = object.optString("message");
                    if (code == 200) {
                        // On success the entry leaves pictureList and the slot returns to the
                        // camera icon; the delete icon becomes INVISIBLE, keeping its space, and
                        // the next tap on the slot opens the picker again.
                        FuHeUpdateActivity.this.runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            pictureList.remove(deleted);
                            DeleteImageView dv = (DeleteImageView) layoutImageContainer.getChildAt(position - 1);
                            dv.getImg().setImageResource(R.drawable.camera);
                            dv.getmIv_delete().setVisibility(View.INVISIBLE);
                        });
                    } else {
                        FuHeUpdateActivity.this.runOnUiThread(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show());
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failed(Call call, IOException e) {
                // On a network failure only the dialog closes; the picture and slot stay as they
                // were.
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind needs the content view that super.onCreate sets up, so it must run
        // after that call.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Default until the settings reply overwrites it; getViewSetting turns it into MAX_SIZE.
     */
    private int isPhotograph = 0;   //是否拍照的默认值
    private static final int TAKE_PHOTO = 2;
    private static final int SELECT_PIC = 5;
    private static final int SELECT_PIC_KITKAT = 4;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 camera, 4
     * gallery on KitKat and later, 5 gallery on older versions.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Number of picture slots, replaced by the settings reply with 0 or the isPhotograph count
     * before any slot is built.
     */
    private int MAX_SIZE = 9;
    /**
     * File name for camera shots before Android N and for gallery uploads: a dashless UUID, an
     * underscore, the slot number and .jpg, e.g. "<uuid>_3.jpg".
     */
    private String camera_picname;
    private String dir_picture;    //文件目录
    private String dir_pic;
    /**
     * Options ticked in the checkbox popup, rebuilt from itemList by every initAdapter call.
     */
    private List<String> data;
    /**
     * One Item per checkbox option, whose status flag the list taps toggle.
     */
    private List<Item> itemList;



    /**
     * Set in onActivityResult from PWUtils.getPhotoLocation and split on "#" by mHandler when the
     * picture record is saved.
     */
    String time_address;  //拍照和选照片的location


    private final String IMAGE_TYPE = "image/*";


    //单选列表
    private void showPopwindow(String[] strings, TextView resultText, ReportItemAttrObj reportItemAttrObj) {
        ViewGroup contentView = findViewById(android.R.id.content);
        View targetView = contentView.getChildAt(0);
        View inflate = View.inflate(this, R.layout.customize_list, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow window = new PopupWindow(inflate, width, height);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new ColorDrawable(0x30000000));   //背景变黑
        window.showAtLocation(targetView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listview = inflate.findViewById(R.id.listview);
        listview.setAdapter(new CustomizeListAdapter(strings, getApplicationContext()));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resultText.setText(strings[position]);
                if (attrItemList == null) {
                    attrItemList = new ArrayList<>();
                }
                ReportItemAttrObj obj = new ReportItemAttrObj();
                obj.setAttrValue(strings[position]);
                obj.setReportItemAttrId(reportItemAttrObj.getReportItemAttrId());
                obj.setProjectAttrId(reportItemAttrObj.getProjectAttrId());
                obj.setAttrName(reportItemAttrObj.getAttrName());
                attrItemList.add(obj);
                window.dismiss();
            }
        });
    }

    /**
     * Multi-choice popup; the list taps toggle options and finish confirms. Cancel closes it
     * without changing the row or attrItemList.
     */
    private void showPopwindow2(String[] strings, TextView resultText, ReportItemAttrObj reportItemAttrObj) {
        ViewGroup contentView = findViewById(android.R.id.content);
        View targetView = contentView.getChildAt(0);
        View inflate = View.inflate(this, R.layout.customize_list2, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow window = new PopupWindow(inflate, width, height);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new ColorDrawable(0x30000000));   //背景变黑
        window.showAtLocation(targetView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView cancle = inflate.findViewById(R.id.cancle);
        TextView finish = inflate.findViewById(R.id.finish);
        ListView listview = inflate.findViewById(R.id.listview);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choices are joined in option order with a comma after each, e.g. A and C give
                // "A,C,"; with none ticked a toast asks for at least one and the popup stays open.
                if (data != null) {
                    if (data.size() > 0) {
                        StringBuffer sb = null;
                        for (int i = 0; i < data.size(); i++) {
                            if (sb == null) {
                                sb = new StringBuffer();
                                sb.append(data.get(i));
                                sb.append(",");
                            } else {
                                sb.append(data.get(i));
                                sb.append(",");
                            }
                        }
                        resultText.setText(sb);
                        if (attrItemList == null) {
                            attrItemList = new ArrayList<>();
                        }
                        ReportItemAttrObj obj = new ReportItemAttrObj();
                        obj.setAttrValue(sb.toString());
                        obj.setReportItemAttrId(reportItemAttrObj.getReportItemAttrId());
                        obj.setAttrName(reportItemAttrObj.getAttrName());
                        obj.setProjectAttrId(reportItemAttrObj.getProjectAttrId());
                        attrItemList.add(obj);
                        window.dismiss();
                    } else
                        Toast.makeText(getApplicationContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped option, then rebuilds the adapter so data matches the new
                // ticks.
                if (itemList.get(position).status) {
                    itemList.get(position).status = false;
                } else {
                    itemList.get(position).status = true;
                }
                //更新适配器
                initAdapter(listview, strings);
            }
        });
        // Must run before any tap, since it fills itemList, which the item listener indexes by
        // position.
        init(strings, listview);
    }

    // init data
    private void init(String[] strings, ListView listView) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else itemList.clear();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (String s : strings) {
            itemList.add(new Item(s, false));
        }
        initAdapter(listView, strings);
    }

    // set a adapter for ListView
    public void initAdapter(ListView listView, String[] strings) {
        listView.setAdapter(new MyAdapter(itemList, getApplicationContext()));
        int nums = itemList.size();
        data.clear();
        for (int i = 0; i < nums; i++) {
            if (itemList.get(i).status) {
                data.add(strings[i]);
            } else {
                data.remove(strings[i]);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here without any upload.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case TAKE_PICTURE://调用相机后返回/拍照
                // From Android N the camera wrote to the FileProvider URI. The bitmap is read back
                // and saved as a JPEG in external storage, then Luban compresses it, the temporary
                // copy is deleted and the result is uploaded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "takePic");
                    path = mCurrentPhotoPath;
                    PWUtils.readPictureDegree(path);//获取相片拍摄角度
                    Bitmap bitmap = PWUtils.getBitmapFromUri(mUri, FuHeUpdateActivity.this);
                    String newPath = saveMyBitmap(bitmap);
                    // saveMyBitmap returns a path even when the write fails, so the file's
                    // existence is the check that stops the flow.
                    if (!new File(newPath).exists()) {
                        PWUtils.makeToast(getApplicationContext(), "图片保存失败");
                        break;
                    }
                    Luban.with(FuHeUpdateActivity.this)
                            .load(newPath)
                            .ignoreBy(1)
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/")
                            .setCompressListener(new OnCompressListener() {   //设置回调
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file1) {
                                    //得到了压缩成功的file
                                    FileUtils.deleteFile(newPath);
                                    String objectName = "appfiles/reportItem" + "/" + reportItemInfo.getReportItemID() + "/" + "case" + "/" + "pic" + "/" + file1.getName();
                                    FuHeUpdateActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A new dialog replaces the field, so mHandler's save
                                            // callbacks dismiss this upload dialog.
                                            LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(FuHeUpdateActivity.this)
                                                    .setMessage("上传中...")
                                                    .setCancelable(true)
                                                    .setCancelOutside(false);
                                            FuHeUpdateActivity.this.dialog = loadBuilder.create();
                                            FuHeUpdateActivity.this.dialog.show();
                                            // Upload result comes back as message 6 on mHandler,
                                            // which saves the Picture record for tempposition.
                                            mService.asyncPutImage(objectName, file1.getPath(), mHandler);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    FileUtils.deleteFile(newPath);
                                    FuHeUpdateActivity.this.runOnUiThread(() -> PWUtils.makeToast(getApplicationContext(), e.toString()));
                                }
                            }).launch();
                } else {
                    // Before Android N the original file is uploaded without compression, under
                    // the camera_picname that photo() chose.
                    time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "takePic");
                    String objectName = "appfiles/reportItem" + "/" + reportItemInfo.getReportItemID() + "/" + "case" + "/" + "pic" + "/" + camera_picname;
                    LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(FuHeUpdateActivity.this)
                            .setMessage("上传中...")
                            .setCancelable(true)
                            .setCancelOutside(false);
                    dialog.show();
                    mService.asyncPutImage(objectName, mCurrentPhotoPath, mHandler);
                }
                break;
            // Gallery picks resolve the content URI to a file path and get a fresh UUID name
            // tagged with the slot number before upload.
            case SELECT_PIC_KITKAT:
                mCurrentPhotoPath = PWUtils.getPath(this, data.getData());
                Log.i("11111111111111", "onActivityResult: " + mCurrentPhotoPath);
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                Log.i("1111111111", "onActivityResult: " + time_address);
                camera_picname = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg");
                String objectName = "appfiles/reportItem" + "/" + reportItemInfo.getReportItemID() + "/" + "case" + "/" + "pic" + "/" + camera_picname;
                LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(FuHeUpdateActivity.this)
                        .setMessage("上传中...")
                        .setCancelable(true)
                        .setCancelOutside(false);
                dialog = loadBuilder.create();
                dialog.show();
                mService.asyncPutImage(objectName, mCurrentPhotoPath, mHandler);
                break;
            // Older-version gallery result, resolved through PWUtils.selectImage and then uploaded
            // the same way.
            case SELECT_PIC:
                mCurrentPhotoPath =
                        PWUtils.selectImage(this, data);
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                Log.i("1111111111", "onActivityResult: " + time_address);
                camera_picname = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg");
                String objectName2 = "appfiles/reportItem" + "/" + reportItemInfo.getReportItemID() + "/" + "case" + "/" + "pic" + "/" + camera_picname;
                LoadingDailog.Builder loadBuilder2 = new LoadingDailog.Builder(FuHeUpdateActivity.this)
                        .setMessage("上传中...")
                        .setCancelable(true)
                        .setCancelOutside(false);
                dialog = loadBuilder2.create();
                dialog.show();
                mService.asyncPutImage(objectName2, mCurrentPhotoPath, mHandler);
                break;
        }
    }

    /*以下为拍照选择*/
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindows, null);

            //设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);

            this.setContentView(view);

            //显示在 parent 的底部，无偏移
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

            Button bt_photo = view.findViewById(R.id.item_popupwindows_camera);//拍照
            Button bt_pic = view.findViewById(R.id.item_popupwindows_Photo);//从相册中选择
            Button bt_cancle = view.findViewById(R.id.item_popupwindows_cancel); //取消按钮

            bt_photo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without camera permission the request is made with code 3 and the
                        // chooser stays open; photo() runs only when it is already granted or
                        // below Android M.
                        if (FuHeUpdateActivity.this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FuHeUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
                        } else {
                            photo();
                            dismiss();
                        }
                    } else {
                        photo();
                        dismiss();
                    }
                }
            });

            bt_pic.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Gallery needs read storage on Android M and later. The pick uses
                        // ACTION_PICK on media images, and the request code depends on whether the
                        // version is KitKat or later.
                        if (FuHeUpdateActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FuHeUpdateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                        } else {
                            Intent innerIntent;
                            innerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                startActivityForResult(innerIntent, SELECT_PIC_KITKAT);
                            } else {
                                startActivityForResult(innerIntent, SELECT_PIC);
                            }
                            dismiss();
                        }
                    } else {
                        Intent innerIntent;
                        innerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            startActivityForResult(innerIntent, SELECT_PIC_KITKAT);
                        } else {
                            startActivityForResult(innerIntent, SELECT_PIC);
                        }
                        dismiss();
                    }
                }
            });

            bt_cancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Set to the photo path in the Android N camera branch of onActivityResult; photo() declares a
     * local of the same name that shadows it.
     */
    String path = "";

    /**
     * From Android N the shot goes to files/images inside internal storage through a FileProvider
     * URI, whose authority must match a provider declared for the app. mUri and mCurrentPhotoPath
     * are kept for onActivityResult.
     */
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String imageName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
            String path = getFilesDir() + File.separator + "images" + File.separator;//内部存储空间
            File file = new File(path, imageName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            mUri = FileProvider.getUriForFile(FuHeUpdateActivity.this, "com.dorrano.panwei.xunchabao.MyApplication", file);
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
            mCurrentPhotoPath = file.getPath();
        } else {
            // Before Android N a file URI in external storage root is used, and the name carries
            // the slot number.
            camera_picname = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), camera_picname));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            mCurrentPhotoPath = uri.getPath();
            Log.i("1111111111", "photo: " + mCurrentPhotoPath);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    /**
     * Content URI handed to the camera; read back in onActivityResult to load the bitmap.
     */
    Uri mUri;
    String mCurrentPhotoPath;  //照片的路径


    /*  将bitmap转化为file    */
    public String saveMyBitmap(Bitmap bitmap) {
        String imgName = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg");

        File file = new File(Environment.getExternalStorageDirectory() + "/" + imgName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fos != null) {
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.toString();
    }

}
