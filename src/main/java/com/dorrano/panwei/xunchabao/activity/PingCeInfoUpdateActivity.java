/*
 * Edits one locally stored inspection task: it shows the task passed in the launching Intent, lets
 * the user attach photos from the camera or gallery and pick a sample area from a nested tree, and
 * writes the changes back to the local database. initData splits the task's '&'-joined path and
 * pictures strings into imageList and imageInfoList, then loads the area tree from the per-project
 * cache or, when online with no cache, from the server. onActivityResult appends to both lists and
 * saves a picture row, and the handler removes the same index from both. The Next button joins the
 * lists again and updates the task before returning to the waiting-report screen.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.PopListViewAdapter2;
import com.dorrano.panwei.xunchabao.dialog.SelectDialog;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.TempDataIndexIndo;
import com.dorrano.panwei.xunchabao.modle.TempSampleInfo;
import com.dorrano.panwei.xunchabao.picture.GridAdapter2;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.NetworkUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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
 * Every view field below is filled by ButterKnife.bind in onCreate, so none of them may be touched
 * before that call.
 */
public class PingCeInfoUpdateActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.leixing)
    TextView leixing;
    @BindView(R.id.areaName)
    TextView areaName;
    @BindView(R.id.layout_areaname)
    RelativeLayout layoutAreaname;
    @BindView(R.id.dataIndexName)
    TextView dataIndexName;
    @BindView(R.id.layout_dataIndexName)
    RelativeLayout layoutDataIndexName;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.jinru1)
    ImageView jinru1;
    @BindView(R.id.jinru2)
    ImageView jinru2;
    @BindView(R.id.layout_location)
    LinearLayout layoutLocation;
    @BindView(R.id.addresss)
    EditText addresss;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.tv_mengtouzhao)
    TextView tvMengtouzhao;
    @BindView(R.id.layout_mentouzhao)
    LinearLayout layoutMentouzhao;
    @BindView(R.id.release_gridview)
    MyGridView releaseGridview;
    /**
     * Request codes for the gallery pick: the launcher uses 4 on Android 4.4 and later and 5
     * otherwise, and onActivityResult resolves the chosen image differently for each.
     */
    private static final int SELECT_PIC_KITKAT = 4;
    private static final int SELECT_PIC = 5;

    /**
     * The task being edited, taken from the "pingCeTask" extra. When the extra is absent only a
     * toast is shown, and the lists, project id and area data stay unset.
     */
    private PingCeTask pingCeTask;
    private GridAdapter2 adapter;
    private LoadingDailog dialog;
    private Map<String, String> reqBody;
    private String projectID;
    private String taskReportID;
    /**
     * Grid positions index this list, and the click handlers treat a position equal to its size as
     * the add-picture cell.
     */
    private List<String> imageList;//图片本地地址集合，用以显示
    /**
     * Each added entry has the form remoteKey#timeAddress, e.g.
     * appfiles/taskReportID/42/case/pic/x.jpg#text; Next joins the entries with '&' into the
     * task's pictures column.
     */
    private List<String> imageInfoList;//图片地址和信息，用以上传
    private String[] picturePaths;//数据库中读取的图片本地地址集合；
    private String[] pictureInfos;
    /**
     * Folder name relative to the external storage root; it is created at start-up and used as the
     * compression target for camera photos.
     */
    private String dir_picture;
    private MonitorSample monitorSample;
    /**
     * Set when a leaf area is chosen in the selection dialog.
     */
    private TempSampleInfo lastSampleInfo;
    private TempDataIndexIndo lastDataIndexInfo;
    private List<MonitorSample> monitorSampleList;
    private SelectDialog selectDialog;

    /**
     * Time and place text for the latest picture, from PWUtils.getPhotoLocation. The compression
     * callbacks read this field when they finish, not when the photo was taken.
     */
    private String time_address;
    /**
     * Empty until a leaf area is chosen; then it holds that area's sample id, which is also
     * written to the task.
     */
    private String sampleID;
    private String tempTotalAreaName;
    private String path="";

    /**
     * Created by the field initializer, so it runs on the thread that builds the activity. Message
     * 10 carries a "position" int (0 when absent); that index is removed from both picture lists
     * and the grid is rebuilt. Only the in-memory lists change here; the new state reaches the
     * task row when Next is pressed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {// 修改完成后刷新掉不用图片
                int position = msg.getData().getInt("position", 0);
                String pathUser = imageList.get(position);
                imageList.remove(position);
                imageInfoList.remove(position);
                saveData();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Holds the area path while the user drills down the tree; names are joined with '_', so
     * tapping A, then B, then the leaf C gives A_B_C.
     */
    private StringBuffer stringBuffer = new StringBuffer();//选择区域的字符串



    /**
     * ButterKnife.bind must run before any view is used. The picture setting is read before
     * initData because MAX_SELECT_COUNT is handed to the grid adapter inside it: 0 hides the photo
     * section and a positive value becomes the grid limit. MAX_SELECT_COUNT is static, so a limit
     * set by one instance stays in place for later instances whose setting is 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_ce_info_update);
        ButterKnife.bind(this);
        sampleID="";
        ActivityUtil.getInstance().addActivity(this);
        // Loading dialog: back may cancel it, touches outside may not. getSampleAndDataIndex shows
        // it; analyticData and the failure paths dismiss it.
        dialog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true).setCancelOutside(false).create();
        isNeedPicture = SharePreferenceUtils.getInstance(getApplicationContext()).getPingCe_temp_picture_congig();
        LogUtil.i("dedao" + isNeedPicture);
        if (isNeedPicture == 0) {//不需要门头照则隐藏
            tvMengtouzhao.setVisibility(View.GONE);
            layoutMentouzhao.setVisibility(View.GONE);
        } else {
            tvMengtouzhao.setVisibility(View.VISIBLE);
            layoutMentouzhao.setVisibility(View.VISIBLE);
            MAX_SELECT_COUNT = isNeedPicture;
        }
        initData();
    }

    /**
     * Reads the task, prepares the picture folder, fills the text views, rebuilds both picture
     * lists from their '&'-joined strings and then loads the area tree. Every step depends on
     * pingCeTask, so the whole body is skipped when the extra is missing.
     */
    private void initData() {
        pingCeTask = (PingCeTask) getIntent().getSerializableExtra("pingCeTask");
        if (pingCeTask != null) {
            taskReportID = pingCeTask.getTaskReportID();
            dir_picture = pingCeTask.getDir_pic();//创建图片文件夹
            // On Android 6.0 and later the folder is made here only once write permission is held;
            // otherwise permission is requested with code 1 and onRequestPermissionsResult creates
            // the folder on grant.
            if (dir_picture != null && !(dir_picture.equals(""))) {//6.0及以上动态获取权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int REQUEST_CODE_CONTACT = 1;
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
                    } else {
                        new FileUtils().createFiles(dir_picture);
                    }
                } else {
                    new FileUtils().createFiles(dir_picture);
                }
            }
            projectID = pingCeTask.getProjectID();
            areaName.setText(pingCeTask.getAreaName());
            areaName.setMovementMethod(ScrollingMovementMethod.getInstance());
            dataIndexName.setText(pingCeTask.getDataIndexName());//采样点
            dataIndexName.setMovementMethod(ScrollingMovementMethod.getInstance());
            address.setText(pingCeTask.getAddress());//地址
            addresss.setText(pingCeTask.getAddressDetail());//具体地址
            description.setText(pingCeTask.getDescription());//任务描述

            LogUtil.i(pingCeTask.getPath());

            // The path column stores local file paths joined by '&', e.g. "/sd/a.jpg&/sd/b.jpg"
            // becomes two grid entries in that order.
            if (pingCeTask.getPath() != null && !(pingCeTask.getPath().equals(""))) {
                //将获取到的path集合集合返回到grid显示的imageList中
                String[] split = pingCeTask.getPath().split("&");
                picturePaths = split;
                if (picturePaths != null && picturePaths.length > 0) {
                    imageList = new ArrayList<String>();
                    for (int i = 0; i < picturePaths.length; i++) {
                        imageList.add(picturePaths[i]);
                    }
                    // getData builds the grid and attaches the add-picture click listener.
                    getData();
                }
            } else {//数据库中为空，则初始化一个实例
                // With no stored paths the grid starts empty and gets the same click listener as
                // getData, so only the add cell is shown.
                imageList = new ArrayList<String>();
                saveData();
                releaseGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, final View v, final int index, long arg3) {
                        LogUtil.i(index+"///////////"+imageList.size()+"");
                        if (index == imageList.size()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏
                            new PopupWindows(PingCeInfoUpdateActivity.this, releaseGridview);
                        }
                    }
                });
            }

            //获取picture
            if (pingCeTask.getPictures() != null && !(pingCeTask.getPictures().equals(""))) {
                // The pictures column is split the same way but separately from path, so the two
                // lists are rebuilt from different strings; an empty or null column gives an empty
                // list.
                String[] split1 = pingCeTask.getPictures().split("&");
                pictureInfos = split1;
                if (pictureInfos != null && pictureInfos.length > 0) {
                    imageInfoList = new ArrayList<String>();//将数据库中的picture放入到imagepictureList中
                    for (int i = 0; i < pictureInfos.length; i++) {
                        imageInfoList.add(pictureInfos[i]);
                    }
                }
            } else {
                imageInfoList = new ArrayList<String>();
            }

            // Both branches prefer the cached JSON stored under projectID; the server is asked
            // only when the device is online and no cache exists. Offline with no cache leaves
            // monitorSample null, so the area dialog shows no choices.
            if (NetworkUtil.isNetworkConnected(getApplicationContext())) {//网络可用
                JSONObject asJSONObject = MyApplication.acache.getAsJSONObject(projectID);
                if (asJSONObject == null) {
                    getSampleAndDataIndex();
                } else {
                    analyticData(asJSONObject);
                    LogUtil.i("从缓存中取");
                }

            } else {//不可用
                JSONObject asJSONObject = MyApplication.acache.getAsJSONObject(projectID);
                if (asJSONObject == null) {
                    LogUtil.i("暂无网络且无缓存");
                } else {
                    analyticData(asJSONObject);
                    LogUtil.i("从缓存中取");
                }

            }
        } else {
            PWUtils.makeToast(getApplicationContext(), "信息获取失败");
        }
    }


    /**
     * Parses the "sampleList" string field of the cached or downloaded result with fastjson into
     * the root MonitorSample, whose child list feeds the area dialog. It is reached both from the
     * cache path and from the network success callback, and closes the loading dialog in each
     * case.
     */
    private void analyticData(JSONObject jsonObject) {
        monitorSample = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(jsonObject.optString("sampleList")), MonitorSample.class);

        dialog.dismiss();
    }

    /**
     * Posts the project id, with the session id appended to the URL as a ;jsessionid= path
     * parameter. On code 200 the result object is cached under projectID before parsing, so later
     * calls to initData for the same project read the cache. Other codes show the server's
     * message, parse and transport errors show a toast, and each of these branches closes the
     * loading dialog on the UI thread.
     */
    private void getSampleAndDataIndex() {
        dialog.show();
        // A sorted concurrent map; the request carries only the projectId key.
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("projectId", projectID);
        String sessionId = SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId();
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.GET_APP_SAMPLE_AND_DATAINDEX + ";jsessionid=" + sessionId, reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {

                    final String responseContent = Objects.requireNonNull(response.body()).string();

                    LogUtil.i(responseContent);

                    final JSONObject jsonObject = new JSONObject(responseContent);
                    if (jsonObject.optInt("code") == 200) {//同步数据
                        JSONObject result = jsonObject.optJSONObject("result");//数据
                        MyApplication.acache.put(projectID, result);
                        analyticData(result);

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void failed(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

            }
        });
    }


    //刷新图片网格
    private void saveData() {
        // Despite its name this stores nothing: it wraps the current imageList in a new
        // GridAdapter2 with the picture limit and the handler, sets it on the grid, and is called
        // after every change to the list.
        adapter = new GridAdapter2(this, imageList, mHandler, MAX_SELECT_COUNT);
        releaseGridview.setAdapter(adapter);
    }

    //获取本地图片
    private void getData() {
        // A tap on the position just past the last picture hides the keyboard and opens the
        // camera/gallery popup; taps on pictures do nothing here.
        saveData();

        releaseGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, final View v, final int index, long arg3) {
                if (index == imageList.size()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏
                    new PopupWindows(PingCeInfoUpdateActivity.this, releaseGridview);
                }
            }
        });
    }

    /**
     * Path of the file the camera is told to write, set when the camera starts and read in
     * onActivityResult; gallery picks overwrite it with the chosen image's path.
     */
    private String mCurrentPhotoPath;
    private Uri fileUri;// 用于存储原图的uri
    private Uri mUri;// 用于适配7.0的uri

    private static final int TAKE_PICTURE = 2;
    /**
     * Default grid limit, replaced in onCreate when the picture setting is positive.
     */
    private static int MAX_SELECT_COUNT = 9;

    /**
     * Builds a unique name from a UUID with dashes removed (32 hex digits plus .jpg) in the
     * external storage root, then asks the camera app to write the full-size photo there. From
     * Android 7.0 a content Uri from FileProvider is required, since file Uris may not be handed
     * to other apps; older versions pass a plain file Uri.
     */
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String savepath = Environment.getExternalStorageDirectory() + File.separator;
            String fileName = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + ".jpg");
            File file = new File(savepath, fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // The authority string must equal the one declared for the FileProvider in the
            // manifest, or getUriForFile throws.
            mUri = FileProvider.getUriForFile(PingCeInfoUpdateActivity.this, "com.dorrano.panwei.xunchabao.MyApplication", file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(intent, TAKE_PICTURE);
            mCurrentPhotoPath = file.getPath();
        } else {// 老版本适配
            String fileName = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", fileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);// 设置为原图模式
            mCurrentPhotoPath = fileUri.getPath();
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    /**
     * Any result other than RESULT_OK returns at once, so a cancelled camera or pick changes
     * nothing. Camera photos are rotated by the angle PWUtils.readPictureDegree reports, written
     * out as a full-quality JPEG, compressed by Luban into dir_picture, and only on success added
     * to the lists and saved as a picture row. Gallery picks are used in place without copying or
     * compression.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case TAKE_PICTURE:// 拍照设置图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 兼容7.0以上

                    path = mCurrentPhotoPath;
                    int digree = PWUtils.readPictureDegree(path);
                    time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                    // The bitmap is decoded through the same content Uri the camera wrote to, so
                    // it is the image at mCurrentPhotoPath.
                    Bitmap bitmap = PWUtils.rotaingImageView(digree, PWUtils.getBitmapFromUri(mUri, PingCeInfoUpdateActivity.this));

                    // saveMyBitmap returns the path of the rotated copy, which Luban below
                    // compresses asynchronously into dir_picture; ignoreBy(1) sets Luban's skip
                    // threshold to 1 KB, so practically every photo is compressed and the lists
                    // change only when onSuccess fires.
                    String path1 = saveMyBitmap(bitmap);
                    //压缩
                    Luban.with(PingCeInfoUpdateActivity.this).load(path1).ignoreBy(1)
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_picture)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                // The compressed file becomes the local path and its name is
                                // reused in the remote key: file x.jpg with task 42 gives
                                // appfiles/taskReportID/42/case/pic/x.jpg, stored with
                                // #time_address appended.
                                @Override
                                public void onSuccess(File file) {

                                    imageList.add(file.getPath());
                                    saveData();
                                    //存信息
                                    String imagePath = "appfiles/taskReportID/" + taskReportID + "/case/pic/" + file.getName();
                                    imageInfoList.add(imagePath + "#" + time_address);
                                    //将图片存储到数据库中
                                    Picture_Pingce_Info picture_info = new Picture_Pingce_Info();
                                    picture_info.setLocalPath(file.getPath());
                                    picture_info.setTaskReportId(taskReportID);
                                    picture_info.setAliyunpath(imagePath);
                                    picture_info.setPicInfo(time_address);
                                    // Every new picture row is saved with sort value 0.
                                    picture_info.setSorted(0);
                                    // A save failure is only logged; the picture stays in both
                                    // lists.
                                    try {
                                        HomeActivity.dbUtils.save(picture_info);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }


                                }

                                // A failed compression adds nothing and shows no message.
                                @Override
                                public void onError(Throwable e) {
                                }
                            }).launch();


                } else {
                    // Same steps as above, but the bitmap is decoded from the plain file Uri used
                    // on older versions.
                    path = mCurrentPhotoPath;
                    int digree = PWUtils.readPictureDegree(path);
                    time_address = PWUtils.getPhotoLocation(path, getApplicationContext(), "takePic");
                    Bitmap bitmap = PWUtils.rotaingImageView(digree, PWUtils.getBitmapFromUri(fileUri, PingCeInfoUpdateActivity.this));
                    String path1 = saveMyBitmap(bitmap);
                    //压缩
                    Luban.with(PingCeInfoUpdateActivity.this).load(path1).ignoreBy(1)
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_picture)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {

                                    imageList.add(file.getPath());
                                    saveData();
                                    //存信息
                                    String imagePath = "appfiles/taskReportID/" + taskReportID + "/case/pic/" + file.getName();
                                    imageInfoList.add(imagePath + "#" + time_address);
                                    //将图片存储到数据库中
                                    Picture_Pingce_Info picture_info = new Picture_Pingce_Info();
                                    picture_info.setLocalPath(file.getPath());
                                    picture_info.setSorted(0);
                                    picture_info.setTaskReportId(taskReportID);
                                    picture_info.setAliyunpath(imagePath);
                                    picture_info.setPicInfo(time_address);
                                    try {
                                        HomeActivity.dbUtils.save(picture_info);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();

                }
                break;
            // Gallery image from Android 4.4 on: PWUtils.getPath turns the returned Uri into a
            // file path, which is shown and stored as is.
            case SELECT_PIC_KITKAT: {// 选择相册的图片
                mCurrentPhotoPath = PWUtils.getPath(PingCeInfoUpdateActivity.this, result.getData());
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                imageList.add(mCurrentPhotoPath);
                //存信息
                String numName = (Math.random() * 9 + 1) * 100000 + ".jpg";
                // The remote file name is a random double in [100000, 1000000) plus .jpg, e.g.
                // 523417.2896 gives 523417.2896.jpg, so unlike camera photos it does not match the
                // local file name.
                String imagePath = "appfiles/taskReportID/" + taskReportID + "/case/pic/" + numName;
                imageInfoList.add(imagePath + "#" + time_address);
                //将图片存储到数据库中
                Picture_Pingce_Info picture_info = new Picture_Pingce_Info();
                picture_info.setLocalPath(mCurrentPhotoPath);
                picture_info.setSorted(0);
                picture_info.setTaskReportId(taskReportID);
                picture_info.setAliyunpath(imagePath);
                picture_info.setPicInfo(time_address);
                try {
                    HomeActivity.dbUtils.save(picture_info);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                saveData();

                break;
            }
            // Gallery image on versions before 4.4; PWUtils.selectImage resolves the path, then
            // the steps match the case above.
            case SELECT_PIC: {
                mCurrentPhotoPath = PWUtils.selectImage(this, result);
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                imageList.add(mCurrentPhotoPath);
                String randomFileName = (Math.random() * 9 + 1) * 100000 + ".jpg";
                String imagePath = "appfiles/taskReportID/" + taskReportID + "/case/pic/" + randomFileName;
                imageInfoList.add(imagePath + "#" + time_address);
                //将图片存储到数据库中
                Picture_Pingce_Info picture_info = new Picture_Pingce_Info();
                picture_info.setLocalPath(mCurrentPhotoPath);
                picture_info.setSorted(0);
                picture_info.setTaskReportId(taskReportID);
                picture_info.setAliyunpath(imagePath);
                picture_info.setPicInfo(time_address);
                try {
                    HomeActivity.dbUtils.save(picture_info);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                saveData();

                break;
            }
        }

    }

    /**
     * Picture setting read in onCreate: 0 hides the photo section, any other value is the grid
     * limit.
     */
    private int isNeedPicture = 0;
    private int isNeedRadio = 0;
    private int isNeedVideo = 0;

    /**
     * Writes the bitmap at JPEG quality 100 under a UUID name in the external storage root and
     * returns that path. When the file cannot be opened the path is still returned with nothing
     * written; flush and close failures are logged and the path is returned as well.
     */
    public String saveMyBitmap(Bitmap bt) {
        String fileName = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + ".jpg");
        String path = Environment.getExternalStorageDirectory() + "/" + fileName;
        File f = new File(path);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bt.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return f.toString();
        }
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f.toString();
    }


    /**
     * Clears the path buffer so each opening starts at the root, shows a new dialog, and fills it
     * with the root's children once area data has loaded; with no data the dialog opens empty.
     */
    private void showSelectDialog1() {
        stringBuffer.setLength(0);
        selectDialog = new SelectDialog(this, R.style.CustomDialogStyle);
        selectDialog.showDialog();

        if (monitorSample != null) {
            monitorSampleList = monitorSample.getChildList();
            initList1(monitorSampleList);
        }
    }

    /**
     * Drill-down over the area tree: each tap appends the tapped name to the path and shows it,
     * and a node with children re-points the same list view at them. A leaf closes the dialog and
     * writes its sample id, the full path and its own name into the task at once, unlike the text
     * fields, which wait for Next. An empty list leaves the list view as it was.
     */
    private void initList1(final List<MonitorSample> list) {
        if (list.size() > 0) {
            PopListViewAdapter2 adapter2 = new PopListViewAdapter2(list, PingCeInfoUpdateActivity.this);
            selectDialog.listView.setAdapter(adapter2);
            selectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (stringBuffer.length() == 0) {
                        stringBuffer.append(list.get(i).getAreaName());
                    } else {
                        stringBuffer.append("_" + list.get(i).getAreaName());
                    }
                    selectDialog.textView.setText(stringBuffer);
                    if (list.get(i).getChildList().size() > 0) {
                        initList1(list.get(i).getChildList());
                    } else if (selectDialog.isShowing()) {
                        selectDialog.dismiss();
                        lastSampleInfo = new TempSampleInfo();
                        lastSampleInfo.setId(list.get(i).getSampleID());
                        lastSampleInfo.setName(list.get(i).getAreaName());
                        tempTotalAreaName = stringBuffer.toString();
                        LogUtil.i(tempTotalAreaName);
                        // The buffer is cleared only when a leaf is reached. If the dialog is
                        // closed part-way, the partial path stays until the dialog is opened
                        // again.
                        int ddd = stringBuffer.length();
                        if (ddd > 0) {
                            stringBuffer.delete(0, ddd);
                        }
                        //显示到对应的位置
                        areaName.setText(list.get(i).getAreaName());
                        //数据库保存
                        sampleID=list.get(i).getSampleID();
                        // The task keeps the leaf id and name while taskReportName gets the full
                        // path; for path A_B_C the area view shows C and taskReportName is A_B_C.
                        pingCeTask.setSampleID(sampleID);
                        pingCeTask.setTaskReportName(tempTotalAreaName);
                        pingCeTask.setAreaName(list.get(i).getAreaName());
                        try {
                            // Only these three columns are written, so text and picture edits stay
                            // unsaved until Next.
                            HomeActivity.dbUtils.update(pingCeTask,"SampleID","areaName","taskReportName");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }


    /**
     * Bottom-anchored full-screen chooser; the constructor shows it at once, so creating an
     * instance is how it opens. The drawable background lets outside touches and back dismiss it,
     * and focus lets it take key events.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = view.findViewById(R.id.item_popupwindows_Photo);
            final Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Without camera permission it asks for storage and camera with code 3 and
                    // stays open; onRequestPermissionsResult acts only on code 1, so after
                    // granting the user taps the camera button again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int REQUEST_CODE_CONTACT = 3;
                        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        //验证是否许可权限
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //申请权限
                            ActivityCompat.requestPermissions(PingCeInfoUpdateActivity.this, permissions, REQUEST_CODE_CONTACT);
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
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Gallery access checks read permission; a request with code 4 leaves the
                    // popup open until the user taps again after granting. The SDK check picks the
                    // request code, and with it how onActivityResult resolves the image path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int REQUEST_CODE_CONTACT = 4;
                        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        //验证是否许可权限
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            //申请权限
                            ActivityCompat.requestPermissions(PingCeInfoUpdateActivity.this, permissions, REQUEST_CODE_CONTACT);
                        } else {
                            Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                startActivityForResult(intent1, SELECT_PIC_KITKAT);
                            } else {
                                startActivityForResult(intent1, SELECT_PIC);
                            }

                            dismiss();
                        }

                    } else {
                        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            startActivityForResult(intent1, SELECT_PIC_KITKAT);
                        } else {
                            startActivityForResult(intent1, SELECT_PIC);
                        }

                        dismiss();
                    }

                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }

    /**
     * Back is handled here instead of by the default: it opens the waiting-report screen and
     * finishes, saving nothing typed; only the area choice and picture rows already written
     * remain.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), PingCeWaitReportActivity.class));
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only code 1, the picture-folder request from initData, is handled; grantResults[0] is the
     * read-storage result, the first permission asked for.
     */
    @Override//动态权限申请结果
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new FileUtils().createFiles(dir_picture);//创建图片文件夹
            } else {
                Toast.makeText(this, "请开启读取内存卡权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back behaves like the back key. Next copies the two text fields into the task, joins both
     * picture lists with '&' (e.g. [/a.jpg, /b.jpg] gives /a.jpg&/b.jpg, and a null or empty list
     * gives an empty string), updates those four columns and leaves; if the update throws, the
     * activity stays open. The area row opens the selection dialog.
     */
    @OnClick({R.id.back, R.id.next, R.id.layout_areaname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                startActivity(new Intent(getApplicationContext(), PingCeWaitReportActivity.class));
                finish();
                break;
            case R.id.next:
                pingCeTask.setAddressDetail(addresss.getText() + "");
                pingCeTask.setDescription(description.getText() + "");

                //地址
                if (imageList != null) {
                    // The join must mirror the split in initData so the next opening restores the
                    // same entries in the same order.
                    if (imageList.size() > 0) {
                        StringBuffer stringBuffer = null;
                        for (int i = 0; i < imageList.size(); i++) {
                            if (stringBuffer == null) {
                                stringBuffer = new StringBuffer();
                                stringBuffer.append(imageList.get(i));
                            } else {
                                stringBuffer.append("&");
                                stringBuffer.append(imageList.get(i));
                            }
                        }
                        pingCeTask.setPath(stringBuffer.toString());
                    } else {
                        pingCeTask.setPath("");
                    }
                } else {
                    pingCeTask.setPath("");
                }

                //picture

                if (imageInfoList != null) {
                    if (imageInfoList.size() > 0) {
                        StringBuffer pictureBuffer = null;
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (pictureBuffer == null) {
                                pictureBuffer = new StringBuffer();
                                pictureBuffer.append(imageInfoList.get(i));
                            } else {
                                pictureBuffer.append("&");
                                pictureBuffer.append(imageInfoList.get(i));
                            }
                        }
                        pingCeTask.setPictures(pictureBuffer.toString());
                    } else {
                        pingCeTask.setPictures("");
                    }
                } else {
                    pingCeTask.setPictures("");
                }

                try {
                    HomeActivity.dbUtils.update(pingCeTask, "description", "addressDetail", "path", "pictures");
                    startActivity(new Intent(getApplicationContext(), PingCeWaitReportActivity.class));
                    finish();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.layout_areaname:
                showSelectDialog1();
                break;
        }
    }
}
