/*
 * Edits one report item's rectificationWay and rectificationResult and manages the photos attached
 * to it. onCreate builds the loading dialog and the OSS client, then initView reads the item from
 * the intent and asks the server for the project's view settings; that reply builds the photo
 * slots and fills them from the item's existing pictures by their 1-based sorted number. Tapping
 * an empty slot stores it in tempimageView, tempdeleteView and tempposition and opens a
 * camera-or-gallery popup; onActivityResult uploads the chosen file through mService with mHandler
 * as the callback, and mHandler saves a picture record for the stored slot. Deletes go to the
 * server by path, and the submit button posts only the two text fields before opening the list
 * screen.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.ActivityUtil;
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

/*整改修改*/
public class ZhengGaiUpdateActivity extends AppCompatActivity {
    /**
     * Tapping this view opens PWUtils.showPopwindow with strArray; its text becomes
     * rectificationWay in the submit body.
     */
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.result1)
    TextView result1;
    /**
     * Holds the editable result text, prefilled from the report item and sent as
     * rectificationResult on submit.
     */
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_picture)
    TextView tvPicture;
    @BindView(R.id.imag_layout)
    LinearLayout imagLayout;
    /**
     * Receives one DeleteImageView per photo slot; child index k holds slot k + 1, so slot 3 is
     * getChildAt(2).
     */
    @BindView(R.id.layout_image_container)
    WarpLinearLayout layoutImageContainer;
    @BindView(R.id.tijiao)
    Button tijiao;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Read once from the "reportItem" extra; its ReportItemID goes into every object key, picture
     * record and submit body, so the screen depends on this extra being present.
     */
    private ReportItemInfo reportItemInfo;//传来的上报项数据
    private String[] strArray = Contant.ZHENGAI_ARRAY;
    /**
     * Rebuilt on each submit tap with reportItemID, rectificationWay and rectificationResult, then
     * serialized with fastjson.
     */
    private Map<String, Object> map = null;
    //打开拍照
    private static final int TAKE_PICTURE = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult's switch.
     */
    private static final int TAKE_PHOTO = 2;
    private static final int SELECT_PIC_KITKAT = 4;
    private static final int SELECT_PIC = 5;
    /**
     * Generated file name, kept between launching the camera or gallery and building the OSS
     * object key in onActivityResult.
     */
    private String camera_picname;
    /**
     * Picture records for this item, starting as the list from the intent; sorted holds the
     * 1-based slot number that show, delete and slot filling all match against.
     */
    private List<Picture> pictureList;//图片列表
    /**
     * OSS client from AliyunUtils.initAliyun; asyncPutImage receives mHandler so the upload result
     * comes back as a message.
     */
    private OssService mService;
    /**
     * Taken from the intent only to be passed on to the list screen after a successful submit.
     */
    private String rectificationStatu;//整改状态
    /**
     * Replaced with a fresh "上传中..." dialog before each upload; the handler callbacks and delete
     * callbacks dismiss whichever instance is current.
     */
    private LoadingDailog dialog;
    /**
     * Starts at 9 but is replaced by the server's isPhotograph value before any slot is built, so
     * the number of slots always comes from that reply.
     */
    private int MAX_SIZE = 9;//最大图片数量
    /**
     * Sorted map used as the form body of the view-settings request.
     */
    private Map<String, String> reqBody;
    /**
     * Runs on the thread that created the activity, so the Picture it builds and the list change
     * happen on the UI thread while the save request runs on NetUtils' callback.
     */
    private Handler mHandler = new Handler() {//上传图片成功返回
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 6 is handled; it must carry the uploaded object key and its URL
                // under "ObjectKey" and "uploadOssUrl".
                case 6://图片上传OSS返回数据处理
                    String ObjectKey = msg.getData().getString("ObjectKey");
                    String uploadOssUrl = msg.getData().getString("uploadOssUrl");
                    Picture picture = new Picture();
                    // time_address is set in onActivityResult before the upload; it is split on
                    // "#" into create time, location, address and equipment, so "t#l#a#e" fills
                    // all four fields while a shorter or empty value leaves them as empty strings.
                    if (time_address != null && !time_address.equals("")) {
                        String[] split = time_address.split("#");
                        if (split.length >= 4) {
                            picture.setPath(ObjectKey);
                            picture.setHttpPath(uploadOssUrl);
                            picture.setCreateTime(split[0]);
                            picture.setLocation(split[1]);
                            picture.setAddress(split[2]);
                            picture.setEquipment(split[3]);
                            picture.setReportItemID(reportItemInfo.getReportItemID());
                            // tempposition is whatever slot was last tapped when this message
                            // arrives; it becomes the record's sorted value and ties the picture
                            // to that slot.
                            picture.setSorted(String.valueOf(tempposition));
                        } else {
                            picture.setPath(ObjectKey);
                            picture.setHttpPath(uploadOssUrl);
                            picture.setReportItemID(reportItemInfo.getReportItemID());
                            picture.setSorted(String.valueOf(tempposition));
                            picture.setCreateTime("");
                            picture.setLocation("");
                            picture.setAddress("");
                            picture.setEquipment("");
                        }
                    } else {
                        picture.setPath(ObjectKey);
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
                    // The picture is added to the local list before the server confirms it.
                    // It is taken off the list again if the save request below fails.
                    pictureList.add(picture);

                    // The whole Picture, including the slot number and OSS path, is sent as JSON
                    // to the save-picture endpoint; this is how photos reach the server, since the
                    // submit button sends no pictures.
                    String json = JSON.toJSONString(picture);
                    String url = Contant.APP_MODIFY_MAINTAIN_PICTURE;
                    try {
                        // The session id is appended to the URL as ";jsessionid=" so the server
                        // ties the request to the logged-in session.
                        NetUtils.getInstance().post(Contant.BASE_URL + url + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), json, new NetUtils.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                String string = response.body().string();
                                LogUtil.i(string);
                                try {
                                    final JSONObject jsonObject = new JSONObject(string);
                                    // Only code 200 counts as saved; any other code shows the
                                    // server's message and undoes the list add.
                                    int code = jsonObject.optInt("code");
                                    String message = jsonObject.optString("message");
                                    if (code == 200) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The uploaded URL is shown in the stored slot and
                                                // its delete icon made visible, which turns later
                                                // taps on that slot into "show big" instead of "add
                                                // photo".
                                                Glide.with(ZhengGaiUpdateActivity.this).load(uploadOssUrl).apply(MyApplication.requestOptions).into(tempimageView);
                                                tempdeleteView.setVisibility(View.VISIBLE);
                                                // The upload dialog is dismissed here once the save
                                                // returns code 200.
                                                dialog.dismiss();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pictureList.remove(picture);
                                                dialog.dismiss();
                                                PWUtils.makeToast(getApplicationContext(), message);
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                // A network failure undoes the optimistic add and shows the
                                // exception text.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pictureList.remove(picture);
                                        dialog.dismiss();
                                        PWUtils.makeToast(getApplicationContext(), e.toString());
                                    }
                                });
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Other message codes fall through to the default handler.
            super.handleMessage(msg);
        }

    };
    /**
     * Path of the file to upload or read; set when the camera or gallery is launched or when its
     * result returns.
     */
    private String mCurrentPhotoPath;
    /**
     * "#"-joined photo metadata from PWUtils.getPhotoLocation, shared from onActivityResult to
     * mHandler.
     */
    String time_address;
    /**
     * Server's isPhotograph value: 0 hides the photo section, any other value is used as the slot
     * count; it defaults to 1 if the reply lacks the field.
     */
    private int isPhotograph = 0;//判断是否允许拍照
    /**
     * The slot the last camera/gallery action was started for; mHandler writes the upload result
     * into these views, so the tap must come before the upload.
     */
    private ImageView tempimageView = null;
    private ImageView tempdeleteView = null;
    private int tempposition = 0;
    /**
     * Declared MIME filter for images.
     */
    private final String IMAGE_TYPE = "image/*";
    private String path = "";
    /**
     * Per-session folder under "xunchabao/<millis>/case/pic", for example
     * "xunchabao/1700000000000/case/pic"; created with dir_picture at start-up.
     */
    private String dir_pic;
    private String dir_picture;
    /**
     * Content URI handed to the camera on API 24 and above; onActivityResult decodes the photo
     * from it.
     */
    Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zheng_gai_update);
        // Binds the @BindView fields and @OnClick handler; it must run after setContentView so the
        // views exist.
        ButterKnife.bind(this);
        // Registers this screen with ActivityUtil's activity list.
        ActivityUtil.getInstance().addActivity(this);

        // Default loading dialog; it can be cancelled with back but not by touching outside.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        mService = AliyunUtils.initAliyun(this);

        // Runs after the dialog and OSS client exist, since the slot handlers and uploads started
        // from here use both.
        initView();
    }

    private void initView() {
        // Both extras are read before anything else so the network requests below can use the
        // project id and item id.
        reportItemInfo = (ReportItemInfo) getIntent().getSerializableExtra("reportItem");
        rectificationStatu = getIntent().getStringExtra("rectificationStatu");
        // On API 23 and above the folders are created only if write access is already granted;
        // otherwise permission is requested and no folders are made in this run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //验证是否许可权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                // The current time in milliseconds gives each screen opening its own pic folder.
                String subStr = "" + System.currentTimeMillis();
                dir_picture = "xunchabao" + "/" + "picture";
                dir_pic = "xunchabao" + "/" + subStr + "/case/" + "pic";
                FileUtils fileUtils = new FileUtils();
                fileUtils.createFiles(dir_pic);
                fileUtils.createFiles(dir_picture);
            }
        } else {
            String subStr = "" + System.currentTimeMillis();
            dir_picture = "xunchabao" + "/" + "picture";
            dir_pic = "xunchabao" + "/" + subStr + "/case/" + "pic";
            FileUtils fileUtils = new FileUtils();
            fileUtils.createFiles(dir_pic);
            fileUtils.createFiles(dir_picture);
        }
        // With no report item, nothing is filled in and no slots are built.
        if (reportItemInfo != null) {
            // Slots are only built from the view-settings reply, so a missing or empty project id
            // leaves the photo area without slots.
            if (reportItemInfo.getProjectId() != null && !reportItemInfo.getProjectId().isEmpty()) {
                //查询视图配置
                getViewSetting(reportItemInfo.getProjectId());
            }
            //设置信息
            result.setText(reportItemInfo.getRectificationWay());
            etDescription.setText(reportItemInfo.getRectificationResult());
            // Set after the view-settings request is sent; the reply's UI code reads this list to
            // place existing pictures into their slots.
            pictureList = reportItemInfo.getMaintainPictures();//获取到传来的图片列表

        }
    }

    /*
     * 查询视图配置
     * */
    private void getViewSetting(String projectId) {
        //参数
        reqBody = new ConcurrentSkipListMap<>();
        // Only the project id is sent; the reply's "result" object carries isPhotograph.
        reqBody.put("projectId", projectId);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MONITOR_PROJECT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String responseData = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(responseData);
                    JSONObject jsonObject = new JSONObject(responseData);
                    int code = jsonObject.optInt("code");
                    // Non-200 replies are ignored, so no slots are created and MAX_SIZE keeps its
                    // start value.
                    if (code == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // Defaults to 1 when the field is absent, giving a single slot.
                        isPhotograph = result.optInt("isPhotograph", 1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply that comes after the screen was closed is dropped: Glide
                                // cannot load into a destroyed activity.
                                if (isDestroyed()) {
                                    return;
                                }
                                // isPhotograph doubles as switch and count: 0 hides the section, 4
                                // gives four slots.
                                if (isPhotograph == 0) {//不允许拍照
                                    tvPicture.setVisibility(View.GONE);
                                    imagLayout.setVisibility(View.GONE);
                                    MAX_SIZE = 0;
                                } else {//允许拍照
                                    tvPicture.setVisibility(View.VISIBLE);
                                    imagLayout.setVisibility(View.VISIBLE);
                                    MAX_SIZE = isPhotograph;
                                }
                                if (MAX_SIZE > 0) {
                                    // Slot size is taken from the real display width, including
                                    // system bars.
                                    DisplayMetrics dm = new DisplayMetrics();
                                    ZhengGaiUpdateActivity.this.getWindowManager()
                                            .getDefaultDisplay().getRealMetrics(dm);
                                    int screenWidth = dm.widthPixels;
                                    // Builds MAX_SIZE slots in order, so child position and slot
                                    // number always line up (child i is slot i + 1).
                                    for (int i = 0; i < MAX_SIZE; i++) {
                                        //往父布局增加图片控件
                                        final DeleteImageView imageView = new DeleteImageView(ZhengGaiUpdateActivity.this.getApplicationContext());
                                        // A camera icon with no visible delete icon marks a slot
                                        // as empty.
                                        imageView.getImg().setImageResource(R.drawable.camera);
                                        imageView.setPadding(10, 10, 10, 10);
                                        //设置控件宽度自适应
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
                                        imageView.setLayoutParams(lp);
                                        // Captured per slot so each listener keeps its own 1-based
                                        // slot number finalI + 1.
                                        final int finalI = i;
                                        // View ids run 1..MAX_SIZE, matching the slot numbers
                                        // logged below.
                                        imageView.setId(i + 1);
                                        imageView.getImg().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                /*******
                                                 * 逻辑判断，当当前照片对应的删除控件的位置上已经有图片那么就把这张图放大
                                                 * if 图片已存在
                                                 * else 图片不存在调用拍照功能
                                                 */
                                                if (imageView.getmIv_delete().getVisibility() == View.VISIBLE) {
                                                    showImageToBig(finalI + 1);
                                                } else {
                                                    // The slot's views and number are stored before the
                                                    // popup's action starts, so the later upload result
                                                    // lands in this slot.
                                                    new PopupWindows(ZhengGaiUpdateActivity.this, imageView.getImg());//弹出是否拍照的框框
                                                    tempdeleteView = imageView.getmIv_delete();
                                                    tempimageView = imageView.getImg();
                                                    tempposition = finalI + 1;
                                                }
                                            }
                                        });
                                        imageView.getmIv_delete().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The listener keeps this slot's number. Deleting
                                                // removes the entry whose sorted value equals it.
                                                deletePicOrAudio(finalI + 1, "pic");
                                            }
                                        });
                                        //把新的imageView增加到布局容器
                                        layoutImageContainer.addView(imageView);
                                    }
                                    //将地址上的图片赋值给之前的控件
                                    if (pictureList != null && pictureList.size() > 0) {
                                        // Existing pictures are placed by their sorted value, not
                                        // list order; a picture sorted "2" goes into child 1.
                                        for (int i = 0; i < pictureList.size(); i++) {
                                            Picture picture = pictureList.get(i);
                                            String sorted = picture.getSorted();//记录之前存入数据库的排序号
                                            // An empty or null sorted value maps to 0 and is then
                                            // rejected by the check below.
                                            final int sort = (sorted != null && !sorted.isEmpty()) ? Integer.valueOf(sorted) : 0;//获取这张图片对应的排序值
                                            String httpPath = picture.getHttpPath();//获取到这张图片的oss路径
                                            // Pictures with no number or a number above the slot
                                            // count are not shown; a toast is raised for each one.
                                            if (sorted != null && !sorted.isEmpty() && sort <= MAX_SIZE) {
                                                DeleteImageView linearLayout = (DeleteImageView) layoutImageContainer.getChildAt(sort - 1);
                                                LogUtil.i(sort + "=====" + linearLayout.getId());
                                                // The OSS URL is loaded straight into the slot, and
                                                // the delete icon is shown so the slot now reads as
                                                // filled.
                                                Glide.with(ZhengGaiUpdateActivity.this).load(httpPath).apply(MyApplication.requestOptions).into(linearLayout.getImg());
                                                linearLayout.getmIv_delete().setVisibility(View.VISIBLE);
                                            } else {
                                                PWUtils.makeToast(ZhengGaiUpdateActivity.this.getApplicationContext(), "图片无序号");
                                            }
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed view-settings request shows the exception text and leaves the
                        // photo area without slots.
                        PWUtils.makeToast(getApplicationContext(), e.toString());
                    }
                });
            }
        });
    }

    @OnClick({R.id.result, R.id.tijiao, R.id.back, 2131230946})
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids with no case here do nothing.
        switch (view.getId()) {
            case R.id.result:
                PWUtils.showPopwindow(strArray, result, this);
                break;
            case R.id.tijiao:
                // The submit body carries only the item id and the two text fields; pictures were
                // already saved one by one when uploaded.
                map = new HashMap<>();
                map.put("reportItemID", reportItemInfo.getReportItemID());
                // Concatenating with "" turns the CharSequence into a String for the JSON body.
                map.put("rectificationWay", result.getText() + "");
                map.put("rectificationResult", etDescription.getText() + "");
                String json = JSON.toJSONString(map);
                String url = Contant.APP_ZHENGGAI_REPORT;
                try {
                    NetUtils.getInstance().post(Contant.BASE_URL + url + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), json, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String responseData = response.body().string();
                            LogUtil.i(responseData);
                            try {
                                final JSONObject jsonObject = new JSONObject(responseData);
                                int code = jsonObject.optInt("code");
                                // On code 200 the toast is posted to the UI thread, while the list
                                // screen is started from the callback thread.
                                if (code == 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PWUtils.makeToast(getApplicationContext(), "提交成功");
                                        }
                                    });
                                    //跳转页面
                                    Intent intent = new Intent(getApplicationContext(), ZhengGaiDaiShenHeListActivity.class);
                                    // The status received from the intent is handed on so the list
                                    // screen can show the same status.
                                    intent.putExtra("rectificationStatu", rectificationStatu);//传递整改状态
                                    startActivity(intent);
                                    // Closing this screen after starting the list screen keeps the
                                    // edit screen out of the back stack.
                                    finish();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Non-200 replies show the server's "message" and keep
                                            // the user on this screen.
                                            PWUtils.makeToast(getApplicationContext(), jsonObject.optString("message"));
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(getApplicationContext(), e.toString());
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.back:
                // The back arrow just closes the screen without saving the text fields.
                finish();
                break;
        }
    }

    /**
     * 对应的图片加载大图显示
     *
     * @param i
     */
    private void showImageToBig(int i) {
        // Finds the first picture whose sorted value equals slot i and opens its OSS URL in
        // ImageToBigActivity.
        String httpPath = null;
        if (pictureList.size() > 0) {
            for (int j = 0; j < pictureList.size(); j++) {
                String sorted1 = pictureList.get(j).getSorted();
                if (sorted1 != null && i == Integer.valueOf(sorted1)) {
                    httpPath = pictureList.get(j).getHttpPath();
                    break;
                }
            }
        }
        if (httpPath != null) {
            Intent intent = new Intent(getApplicationContext(), ImageToBigActivity.class);
            intent.putExtra("path", httpPath);
            // The type extra 2 is passed to ImageToBigActivity along with the URL.
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            // Reached when no picture carries this slot's number.
            Toast.makeText(this.getApplicationContext(), "没有可查看图片", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 删除图片和音频
     * */
    private void deletePicOrAudio(final int i, String str) {
        // Looks up the picture for slot i by its sorted value and asks the server to delete it by
        // its object path; the str argument does not affect the request.
        Map<String, String> reqBody = new ConcurrentSkipListMap<>();
        String path = null;
        Picture picture = null;
        if (pictureList != null && pictureList.size() > 0) {
            for (int j = 0; j < pictureList.size(); j++) {
                String sorted1 = pictureList.get(j).getSorted();
                if (sorted1 != null) {
                    // The first entry with a matching slot number wins; for slot 3 the entry
                    // sorted "3" is chosen.
                    if (Integer.valueOf(sorted1) == i) {
                        path = pictureList.get(j).getPath();
                        picture = pictureList.get(j);
                        break;
                    }
                }
            }
        }
        // With no matching picture no request is sent and the slot stays as it is.
        if (path == null) {
            Toast.makeText(getApplicationContext(), "没有可查看图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in a final local so the UI callback removes exactly the record that was sent for
        // deletion.
        final Picture deleted = picture;
        dialog.show();
        // The server identifies the picture by its OSS object key, the value stored as path.
        reqBody.put("path", path);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETEPICTURE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                LogUtil.i(responseData);
                try {
                    final JSONObject jsonObject = new JSONObject(responseData);
                    int code = jsonObject.optInt("code");
                    final String message = jsonObject.optString("message");
                    // Only on code 200 is the local record removed and the slot reset; any other
                    // code leaves list and slot untouched and shows the message.
                    if (code == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                pictureList.remove(deleted);
                                // Slot i maps to child i - 1, as in the slot-building loop.
                                DeleteImageView linearLayout = (DeleteImageView) layoutImageContainer.getChildAt(i - 1);
                                linearLayout.getImg().setImageResource(R.drawable.camera);
                                // Setting the delete icon INVISIBLE makes the next tap on this
                                // slot open the add-photo popup again.
                                linearLayout.getmIv_delete().setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // On a network failure the dialog is dismissed and the slot and list stay
                // unchanged.
                dialog.dismiss();
            }
        });

    }



    /**
     * Full-screen bottom popup with camera, gallery and cancel buttons; it shows itself from the
     * constructor, so creating it is enough to display it.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            // The layout must contain the three button ids looked up below.
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            // 设置SelectPicPopupWindow的View
            this.setContentView(view);
            // 设置SelectPicPopupWindow的高度
            this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow的宽度
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // Together with the background drawable set next, lets a touch outside or the back key
            // close the popup.
            this.setOutsideTouchable(true);
            // 点back键和其他地方使其消失
            this.setBackgroundDrawable(new BitmapDrawable());

            // Camera button: needs CAMERA on API 23 and above.
            Button bt1 = view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = view
                    .findViewById(R.id.item_popupwindows_cancel);
            // 设置按钮监听
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When the permission is missing, the request is made and the popup stays open
                    // without launching anything in this tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //验证是否许可权限
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ZhengGaiUpdateActivity.this,
                                    new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA},
                                    3);
                        }else {
                            // photo() launches the camera; dismissing afterwards closes the popup.
                            photo();
                            dismiss();
                        }
                    } else {
                        photo();
                        dismiss();
                    }
                }
            });
            // Gallery button: needs READ_EXTERNAL_STORAGE on API 23 and above and uses the same
            // request-then-stay-open rule as the camera button.
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //验证是否许可权限
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ZhengGaiUpdateActivity.this,
                                    new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA},
                                    4);
                        }else {
                            // ACTION_PICK on the external image store returns a content URI that
                            // onActivityResult turns into a file path.
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // The request code chooses how onActivityResult resolves the picked
                            // image: SELECT_PIC_KITKAT uses PWUtils.getPath, SELECT_PIC uses
                            // PWUtils.selectImage.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                startActivityForResult(intent, SELECT_PIC_KITKAT);
                            } else {
                                startActivityForResult(intent, SELECT_PIC);
                            }
                            dismiss();
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            startActivityForResult(intent, SELECT_PIC_KITKAT);
                        } else {
                            startActivityForResult(intent, SELECT_PIC);
                        }
                        dismiss();
                    }
                }
            });
            // Cancel only closes the popup; the temp slot fields set before opening it stay as
            // they are.
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            // 显示窗口
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // 刷新状态
            this.update();
        }
    }

    /*
     * 调用系统相机拍照
     * */
    public void photo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The photo goes into the app's own files/images folder, created if missing.
            String mFilePath = getFilesDir() + File.separator + "images" + File.separator;
            // 保证文件名唯一
            String mFileName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
            File mImageFile = new File(mFilePath, mFileName);
            if (!mImageFile.getParentFile().exists()) {
                mImageFile.getParentFile().mkdirs();
            }
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            mUri = FileProvider.getUriForFile(this, "com.dorrano.panwei.xunchabao.MyApplication", mImageFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);//指定要储存的Uri
            startActivityForResult(intent, TAKE_PICTURE);
            // Storing the path after launching still works because the result only arrives later
            // in onActivityResult.
            mCurrentPhotoPath = mImageFile.getPath();
        } else {
            // Below API 24 the file sits in the external storage root, its name ending in the slot
            // number, e.g. "<uuid>_3.jpg"; camera_picname is reused as the OSS file name.
            camera_picname = UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory(), camera_picname));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The path part of the file URI is the file's absolute path, used later for metadata
            // and upload.
            mCurrentPhotoPath = uri.getPath();
            Log.i("1111111111", "photo: " + mCurrentPhotoPath);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG named "<uuid>_<slot>.jpg" in the external storage
     * root and returns that path.
     */
    public String saveMyBitmap(Bitmap bitmap) {
        String name = UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory() + "/" + name);
        FileOutputStream fos = null;
        try {
            // If the file cannot be opened, fos stays null, the flush and close are skipped, and
            // the path is still returned.
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (fos != null) {
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The returned path is what Luban compresses in onActivityResult.
        return file.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here, so no upload starts and the slot stays empty.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera result: on API 24 and above the photo is rotated, re-saved and compressed
            // before upload; below that the original file is uploaded as it is.
            case TAKE_PICTURE://拍照
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Location and time metadata are read before the file is rewritten, since the
                    // re-saved copy is written from a bitmap.
                    time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "takePic");
                    path = mCurrentPhotoPath;
                    // The EXIF rotation of the saved photo is applied to the bitmap so the
                    // uploaded picture shows upright.
                    int degree = PWUtils.readPictureDegree(path);
                    Bitmap bitmap = PWUtils.rotaingImageView(degree, PWUtils.getBitmapFromUri(mUri, this));
                    final String newPath = saveMyBitmap(bitmap);
                    // ignoreBy(1) makes Luban compress any file over 1 KB, so practically every
                    // photo is compressed; output goes to the external storage root.
                    Luban.with(this)
                            .load(newPath)                                   //传人要压缩的图片列表
                            .ignoreBy(1)                                  //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/")                        //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // TODO 压缩开始前调用，可以在方法内启动 loading UI
                                }

                                @Override
                                public void onSuccess(final File file) {
                                    // The intermediate full-quality copy is deleted once the
                                    // compressed file exists.
                                    FileUtils.deleteFile(newPath);
                                    ZhengGaiUpdateActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String ObjectKey = "appfiles/reportItem/" + reportItemInfo.getReportItemID() + "/case/pic/" + file.getName();
                                            // Dialog creation and the upload are posted to the UI
                                            // thread; mHandler dismisses this dialog when the
                                            // picture record is saved or rejected.
                                            dialog = new LoadingDailog.Builder(ZhengGaiUpdateActivity.this)
                                                    .setMessage("上传中...")
                                                    .setCancelable(true)
                                                    .setCancelOutside(false)
                                                    .create();
                                            dialog.show();
                                            // The upload reports back through mHandler, which then
                                            // saves the record for the slot in tempposition.
                                            mService.asyncPutImage(ObjectKey, file.getPath(), mHandler);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // TODO 当压缩过程出现问题时调用
                                    FileUtils.deleteFile(newPath);
                                    // A compression error shows the exception text and starts no
                                    // upload.
                                    ZhengGaiUpdateActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PWUtils.makeToast(getApplicationContext(), e.toString());
                                        }
                                    });
                                }
                            }).launch();    //启动压缩
                } else {
                    // Below API 24 the camera file is uploaded unchanged under its own
                    // camera_picname.
                    time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "takePic");
                    String ObjectKey = "appfiles/reportItem/" + reportItemInfo.getReportItemID() + "/case/pic/" + camera_picname;
                    dialog = new LoadingDailog.Builder(this)
                            .setMessage("上传中...")
                            .setCancelable(true)
                            .setCancelOutside(false)
                            .create();
                    dialog.show();
                    mService.asyncPutImage(ObjectKey, mCurrentPhotoPath, mHandler);
                }
                break;
            // Gallery result: the content URI is resolved to a file path, which is needed for both
            // the metadata read and the upload.
            case SELECT_PIC_KITKAT://相册
                mCurrentPhotoPath = PWUtils.getPath(this, data.getData());
                Log.i("11111111111111", "onActivityResult: " + mCurrentPhotoPath);
                // The "selectPic" mode is passed when reading metadata from a picked image instead
                // of a fresh photo.
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                Log.i("1111111111", "onActivityResult: " + time_address);
                // A new unique name with the slot number is made, because the picked file's own
                // name is not used for the object key.
                camera_picname = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg");
                String ObjectKey = "appfiles/reportItem/" + reportItemInfo.getReportItemID() + "/case/pic/" + camera_picname;
                dialog = new LoadingDailog.Builder(this)
                        .setMessage("上传中...")
                        .setCancelable(true)
                        .setCancelOutside(false)
                        .create();
                // The dialog is shown before the upload starts and stays until mHandler handles
                // the save reply.
                dialog.show();
                mService.asyncPutImage(ObjectKey, mCurrentPhotoPath, mHandler);
                break;
            case SELECT_PIC://选择照片
                // Older pick path: PWUtils.selectImage resolves the file path from the returned
                // intent; the rest matches the SELECT_PIC_KITKAT branch.
                mCurrentPhotoPath = PWUtils.selectImage(this, data);
                time_address = PWUtils.getPhotoLocation(mCurrentPhotoPath, getApplicationContext(), "selectPic");
                Log.i("1111111111", "onActivityResult: " + time_address);
                camera_picname = String.valueOf(UUID.randomUUID().toString().replaceAll("-", "") + "_" + tempposition + ".jpg");
                String ObjectKey1 = "appfiles/reportItem/" + reportItemInfo.getReportItemID() + "/case/pic/" + camera_picname;
                dialog = new LoadingDailog.Builder(this)
                        .setMessage("上传中...")
                        .setCancelable(true)
                        .setCancelOutside(false)
                        .create();
                dialog.show();
                // Upload goes through mHandler like the other branches, tying the picture to the
                // slot stored in tempposition.
                mService.asyncPutImage(ObjectKey1, mCurrentPhotoPath, mHandler);
                break;
        }
    }
}
