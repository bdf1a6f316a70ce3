/*
 * Lets a user file a rectification report for one report item: pick a rectification way from a
 * popup, type a result, attach photos and submit. Photos chosen in the picker are rotated,
 * re-saved with their location text, compressed, shown in a grid and uploaded to OSS one by one. A
 * Handler counts finished uploads to close the loading dialog. Three parallel lists hold each
 * photo's picker entry, local path and upload record, and every removal or move touches all three
 * at the same index. On submit the form and picture records go into a shared map, which uploadData
 * posts later from a worker thread reached through a Handler message and reflection.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Image;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PictureInfo;
import com.dorrano.panwei.xunchabao.selectpicture.SelectImageActivity2;
import com.dorrano.panwei.xunchabao.selectpicture.recyclerview.SelectedImageAdapter;
import com.dorrano.panwei.xunchabao.utils.FileUtils;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.SpaceItemDecoration;
import com.dorrano.panwei.xunchabao.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ZhengGaiReportActivity extends BaseActivity {
    /**
     * Loading dialog shown while picked photos are processed. It closes when the upload count
     * reaches image_list's size or when a compression fails.
     */
    private LoadingDailog dialog;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.imag_layout)
    LinearLayout imagLayout;
    @BindView(R.id.tijiao)
    Button tijiao;
    @BindView(R.id.rv_selected_image)
    RecyclerView rvSelectedImage;
    @BindView(R.id.tv_picture)
    TextView tvPicture;
    /**
     * Choices shown in the popup opened from the result view. The text of result is sent as
     * rectificationWay.
     */
    private String[] strArray = Contant.ZHENGAI_ARRAY;
    /**
     * Number of what 2 messages received since the last pick. It is reset to 0 in onActivityResult
     * before a new batch starts.
     */
    private int count;
    /**
     * Folder paths relative to external storage. dir_pic carries a millisecond timestamp, so each
     * opening of this screen gets its own photo folder. It stays null until storage permission was
     * held in initView or the add slot was first tapped.
     */
    private String dir_picture;
    private String dir_pic;
    private Uri fileUri;
    /**
     * Location and time text of the photo most recently handled in the pick loop. Each photo's own
     * copy is kept in picInfo.
     */
    private String time_address = "";
    /**
     * OSS service built in init. It uploads each compressed photo and reports to mHandler.
     */
    private OssService mService;
    /**
     * Request body for the report. It is built on submit and read by uploadData on a worker
     * thread, and it stays null until the submit button is pressed.
     */
    private Map<String, Object> map = null;
    /**
     * Sorted, thread-safe map holding projectId for the project settings request.
     */
    private Map<String, String> reqBody;
    private String reportItemId;
    private String projectId;
    /**
     * Runs on the thread that created the activity: what 2 counts an upload finish, 3 shows an
     * upload failure, 10 deletes the photo at the position in the message data, and 300 and 302
     * hand uploadData and initAddress to ThreadUtil.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // 全部图片上传完成后刷新列表并关闭加载框
                    count++;
                    // Example: with three photos in image_list, the third what 2 message makes
                    // count 3, so the grid is rebuilt and the dialog closed. Any later messages
                    // only raise count past the size.
                    if (count == image_list.size()) {
                        saveImageData();
                        dialog.dismiss();
                    }
                    break;
                case 300:
                    try {
                        // getMethod finds only public methods, so uploadData must stay public and
                        // keep its name. Otherwise NoSuchMethodException is caught here and
                        // nothing is posted.
                        Method run = ZhengGaiReportActivity.this.getClass().getMethod("uploadData");
                        ThreadUtil.getInstance().add(run, ZhengGaiReportActivity.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
                case 302:
                    try {
                        // Same lookup for initAddress, which also has to stay public.
                        Method run = ZhengGaiReportActivity.this.getClass().getMethod("initAddress");
                        ThreadUtil.getInstance().add(run, ZhengGaiReportActivity.this);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    PWUtils.makeToast(getApplicationContext(), "图片上传失败");
                    break;
                case 10:
                    // 删除指定位置的图片
                    LogUtil.i("收到了");
                    // A missing position key falls back to 0, the first photo.
                    int position = msg.getData().getInt("position", 0);
                    LogUtil.i("path" + imageList.get(position) + "////////////////");
                    // The three lists are cut at the same index so they stay aligned, then the
                    // grid is rebuilt.
                    imageList.remove(position);
                    mSelectImages.remove(position);
                    image_list.remove(position);
                    saveImageData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Request code that routes the picker's result to the matching branch of onActivityResult.
     */
    private static final int SELECT_IMAGE_REQUEST = 17;
    /**
     * Local paths of compressed photos. This is the list the grid adapter shows.
     */
    private List<String> imageList = new ArrayList();
    /**
     * Upload records holding the OSS key and the photo's info text. Their order sets each
     * picture's sorted number on submit.
     */
    private List<PictureInfo> image_list = new ArrayList();
    private SelectedImageAdapter selectedImageAdapter;
    /**
     * Most photos the picker may return. It starts at 9 and is replaced by the project's
     * isPhotograph value, and 0 stops saveImageData from drawing the grid.
     */
    private int MAX_SIZE = 9;
    /**
     * Current picker selection, passed back to the picker so earlier choices stay marked.
     */
    private ArrayList<Image> mSelectImages = new ArrayList();
    /**
     * Lets grid items be dragged to reorder and swiped away to delete.
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Drag flags 15 allow up, down, left and right in a grid, and 3 allows only up and
            // down otherwise. Swipe flags 12 are left and right.
            return makeMovementFlags(recyclerView.getLayoutManager() instanceof GridLayoutManager ? 15 : 3, 12);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Positions at or past image_list's size (the trailing add slot or images still
            // uploading) leave the lists untouched. Only the adapter move is reported.
            if (fromPosition < image_list.size() && toPosition < image_list.size()) {
                // Adjacent swaps shift the items in between: moving from 0 to 2 swaps 0 and 1,
                // then 1 and 2, so the first photo ends third and the other two move up one.
                if (fromPosition < toPosition) {
                    for(int i = fromPosition; i < toPosition; ++i) {
                        Collections.swap(mSelectImages, i, i + 1);
                        Collections.swap(image_list,i, i + 1);
                        Collections.swap(imageList, i, i + 1);
                    }
                } else {
                    for(int i = fromPosition; i > toPosition; --i) {
                        Collections.swap(mSelectImages, i, i - 1);
                        Collections.swap(image_list, i, i - 1);
                        Collections.swap(imageList, i, i - 1);
                    }
                }
            }

            // The adapter is told of the move even when the lists were left unchanged.
            selectedImageAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            int position = viewHolder.getAdapterPosition();
            // The trailing add slot is not an image, so it is only redrawn.
            if (position >= imageList.size()) {
                selectedImageAdapter.notifyItemChanged(position);
                return;
            }

            imageList.remove(position);
            mSelectImages.remove(position);
            image_list.remove(position);
            // The adapter is notified first, then saveImageData rebuilds it from the shortened
            // imageList.
            selectedImageAdapter.notifyItemRemoved(position);
            saveImageData();
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zheng_gai_report;
    }

    @Override
    protected void init() {
        // Back press can cancel the dialog, but a touch outside cannot.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        initView();
        // The service must exist before any photo is picked, because the compress callback starts
        // uploads through it.
        mService = AliyunUtils.initAliyun(this);
        // Message 302 runs initAddress on ThreadUtil rather than inline here.
        mHandler.sendEmptyMessage(302);
    }

    /**
     * Public so the Handler can find it by reflection. It asks for both location permissions with
     * request code 5 only when neither is granted. If either is held, or below API 23, it starts
     * Baidu location through PWUtils with a throwaway TextView. Submit later reads the address and
     * coordinates from SharePreferenceUtils.
     */
    public void initAddress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            } else {
                PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
            }
        } else {
            PWUtils.initBaiduMap(new TextView(getApplicationContext()), getApplicationContext());
        }
    }

    /**
     * Rebuilds the grid from scratch on each call: a new adapter over imageList with MAX_SIZE and
     * mHandler, a 4-column layout and the touch helper. Callers run it after every change to the
     * lists. With MAX_SIZE 0 it does nothing, and the grid stays hidden along with imagLayout.
     */
    private void saveImageData() {
        if (MAX_SIZE > 0) {
            this.selectedImageAdapter = new SelectedImageAdapter(this.imageList, this, MAX_SIZE, mHandler);
            this.rvSelectedImage.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            // The decoration is added only once, because adding it on every rebuild would stack
            // the spacing.
            if (this.rvSelectedImage.getItemDecorationCount() == 0) {
                this.rvSelectedImage.addItemDecoration(new SpaceItemDecoration(4, 5, false));
            }
            this.rvSelectedImage.setAdapter(this.selectedImageAdapter);
            // ItemTouchHelper ignores a repeat attach to the same RecyclerView.
            this.mItemTouchHelper.attachToRecyclerView(this.rvSelectedImage);
            this.selectedImageAdapter.setOnItemClickListener(new SelectedImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View parent, int position) {
                    // Only the trailing add slot, at index imageList.size(), opens the picker.
                    // Taps on photos do nothing here.
                    if (position == imageList.size()) {
                        // Folders are created here when initView could not create them for lack of
                        // write permission.
                        if (dir_pic == null) {
                            dir_picture = "xunchabao/picture";
                            dir_pic = "xunchabao/" + System.currentTimeMillis() + "/case/pic";
                            FileUtils fileUtils = new FileUtils();
                            fileUtils.createFiles(dir_pic);
                            fileUtils.createFiles(dir_picture);
                        }
                        Intent intent = new Intent(ZhengGaiReportActivity.this, SelectImageActivity2.class);
                        intent.putParcelableArrayListExtra("selected_images", mSelectImages);
                        intent.putExtra("maxSize", MAX_SIZE);
                        // The result comes back to onActivityResult under SELECT_IMAGE_REQUEST.
                        ZhengGaiReportActivity.this.startActivityForResult(intent, SELECT_IMAGE_REQUEST);
                    }

                }

                @Override
                public void onItemLongClick(View parent, int position) {

                }
            });
        }
    }

    /**
     * Drops all photos and redraws the grid. It is called after the project settings change
     * MAX_SIZE.
     */
    private void getImageData() {
        mSelectImages.clear();
        imageList.clear();
        image_list.clear();
        saveImageData();

    }

    /**
     * Reads the report item and project ids from the launching Intent. With a project id the grid
     * waits for the settings response. Otherwise it is drawn now with MAX_SIZE 9.
     */
    private void initView() {
        this.reportItemId = this.getIntent().getStringExtra("reportItemId");
        this.projectId = this.getIntent().getStringExtra("projectId");
        if (null != this.projectId && !this.projectId.isEmpty()) {
            getViewSetting(projectId);
        } else {
            saveImageData();
        }

        // On API 23 and above the folders are created only when write permission is already held
        // at this point. Otherwise the picker sets them on first use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 asks for read and write storage. In that case the folders are
                // left for the add slot to create.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                // 创建folder文件夹
                String time = System.currentTimeMillis() + "";
                this.dir_picture = "xunchabao/picture";
                this.dir_pic = "xunchabao/" + time + "/case/pic";
                FileUtils hf = new FileUtils();
                hf.createFiles(dir_pic);
                hf.createFiles(dir_picture);
            }
        } else {
            String time = System.currentTimeMillis() + "";
            Log.i("1111111111111", "onCreate: " + time);
            // 创建folder文件夹
            this.dir_picture = "xunchabao/picture";
            this.dir_pic = "xunchabao/" + time + "/case/pic";
            FileUtils hf = new FileUtils();
            hf.createFiles(this.dir_pic);
            hf.createFiles(this.dir_picture);
        }
    }

    /**
     * Posts the project id, with the session id appended as a ;jsessionid= path parameter, and
     * applies the isPhotograph setting from the reply.
     */
    private void getViewSetting(String id) {
        this.reqBody = new ConcurrentSkipListMap();
        this.reqBody.put("projectId", id);
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_MONITOR_PROJECT_INFO + ";jsessionid=" + SharePreferenceUtils.getInstance(this.getApplicationContext()).getSessionId(),
                this.reqBody, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String reString = Objects.requireNonNull(response.body()).string();
                            LogUtil.i(reString);
                            JSONObject jsonObject = new JSONObject(reString);
                            // With a code other than 200, or with unparseable JSON, nothing is
                            // changed and the grid is not drawn.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject result = jsonObject.optJSONObject("result");
                                // A missing isPhotograph counts as 1. It is written here in the
                                // callback and read inside the Runnable on the UI thread.
                                isPhotograph = result.optInt("isPhotograph", 1);
                                ZhengGaiReportActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 0 hides the photo section and sets MAX_SIZE to 0. Any
                                        // other value becomes the limit, so 3 lets the picker
                                        // return three photos. getImageData then clears the lists
                                        // and redraws.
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
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        ZhengGaiReportActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a network failure the grid is drawn with the default limit of
                                // 9.
                                saveImageData();
                            }
                        });
                    }
                });

    }

    /**
     * Photo limit from the project settings, set after a successful settings request.
     */
    private int isPhotograph;

    @OnClick({R.id.result, R.id.tijiao, R.id.back})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                // Back opens the task map screen with rectificationStatu wait and closes this one.
                intent = new Intent(this, ZhengGaiTaskDituActivity.class);
                intent.putExtra("rectificationStatu","wait");
                startActivity(intent);
                finish();
                break;
            case R.id.result:
                // Shows a popup of strArray anchored to the result view.
                PWUtils.showPopwindow(strArray, result, this);
                break;
            case R.id.tijiao:
                // A fresh map is built on each press, so a later submit replaces the earlier body.
                map = new HashMap<>();
                map.put("reportItemID", reportItemId);
                map.put("rectificationWay", result.getText() + "");
                map.put("rectificationResult", etDescription.getText() + "");
                map.put("rectificationAddress", SharePreferenceUtils.getInstance(getApplicationContext()).gettempBaiDuAddres());
                // Location is sent as latitude,longitude text from the stored values.
                map.put("rectificationLocation", SharePreferenceUtils.getInstance(getApplicationContext()).gettemplatitude() + ","
                        + SharePreferenceUtils.getInstance(getApplicationContext()).gettemplongitude());
                List<Picture> pictures = new ArrayList<>();
                if (image_list.size() > 0) {
                    for (int i = 0; i < image_list.size(); i++) {
                        PictureInfo pictureInfo = image_list.get(i);
                        Picture picture = new Picture();
                        picture.setPath(pictureInfo.getAliyunpath());
                        picture.setReportItemID(reportItemId);
                        picture.setPictureType("maintain");
                        // Sorted numbers are 1-based in image_list order, so the first photo gets
                        // 1.
                        picture.setSorted(String.valueOf(i + 1));
                        // picInfo is split on '#'. With at least four parts, for example a#b#c#d,
                        // they become create time, location, address and equipment. With fewer
                        // parts those fields stay unset.
                        String[] split = pictureInfo.getPicInfo().split("#");
                        LogUtil.i("time_address" + pictureInfo.getPicInfo() + split.length);
                        if (split.length >= 4) {
                            picture.setCreateTime(split[0]);
                            picture.setLocation(split[1]);
                            picture.setAddress(split[2]);
                            picture.setEquipment(split[3]);
                        }
                        pictures.add(picture);
                    }
                    // maintainPictures is added only when there is at least one photo.
                    map.put("maintainPictures", pictures);
                }
                // map must be complete before this message, because uploadData reads it on the
                // worker thread. The screen then finishes at once, and the outcome is shown only
                // as toasts through the application context.
                mHandler.sendEmptyMessage(300);
                intent = new Intent(this, ZhengGaiTaskDituActivity.class);
                intent.putExtra("rectificationStatu","wait");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Public because the Handler's 300 case calls it by reflection. It serializes map with
     * fastjson and posts it with the session id. It toasts success on code 200, failure on any
     * other code or bad JSON, and the exception text on a network failure, always through
     * runOnUiThread.
     */
    public void uploadData() {
        String json = JSON.toJSONString(map);
        try {
            NetUtils.getInstance().post(Contant.BASE_URL + Contant.APP_ZHENGGAI_REPORT + ";jsessionid=" + SharePreferenceUtils.getInstance(this.getApplicationContext()).getSessionId(),
                    json, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String reString = response.body().string();
                            LogUtil.i(reString);
                            try {
                                JSONObject object = new JSONObject(reString);
                                if (object.optInt("code") == 200) {
                                    ZhengGaiReportActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PWUtils.makeToast(getApplicationContext(), "提交成功");
                                        }
                                    });
                                } else {
                                    ZhengGaiReportActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PWUtils.makeToast(getApplicationContext(), "提交失败");
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ZhengGaiReportActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PWUtils.makeToast(getApplicationContext(), "提交失败");
                                    }
                                });
                            }

                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            ZhengGaiReportActivity.this.runOnUiThread(new Runnable() {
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Builds OSS credentials from the url extra and a client configuration with 15-second
            // timeouts, one concurrent request and two retries.
            case 10111:
                if (data != null) {
                    String stsToken = data.getStringExtra("url");
                    String endpoint = data.getStringExtra("endpoint");
                    String bucketName = data.getStringExtra("bucketName");
                    OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsToken);

                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                    conf.setMaxConcurrentRequest(1); // 最大并发请求数
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                }
                break;
            case SELECT_IMAGE_REQUEST:
                // The dialog stays up until the upload count matches image_list or a compression
                // fails.
                dialog.show();
                ArrayList<Image> resultList = data.getParcelableArrayListExtra("EXTRA_RESULT");
                mSelectImages.clear();
                imageList.clear();
                // A new pick replaces the whole set, so all three lists and the counter start
                // empty.
                image_list.clear();
                count = 0;
                mSelectImages.addAll(resultList);
                // With an empty result the loading dialog closes and the grid is redrawn empty.
                if (mSelectImages.isEmpty()) {

                    dialog.dismiss();
                    saveImageData();
                    Toast.makeText(getApplicationContext(), "照片选取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < mSelectImages.size(); i++) {
                    // Each photo's location and time text is read first, because it is written
                    // into the re-saved copy and kept for submit.
                    time_address = PWUtils.getPhotoLocation(mSelectImages.get(i).getPath(), getApplicationContext(), "selectPic");
                    final String picInfo = time_address;
                    // The degree read from the file is applied to the decoded bitmap before it is
                    // saved again.
                    int PictureDegree = PWUtils.readPictureDegree(mSelectImages.get(i).getPath());
                    fileUri = Uri.fromFile(new File(mSelectImages.get(i).getPath()));
                    Bitmap bitmap = BitmapFactory.decodeFile(mSelectImages.get(i).getPath());
                    // The name is at least 100000 and below 1000000. For example, Math.random() of
                    // 0.5 gives 550000.0, so the file is 550000.0.jpg.
                    double pictureName = (Math.random() * 9 + 1) * 100000;
                    String camera_picname = pictureName + ".jpg";
                    // 用PictureDegree旋转JPG图片
                    Bitmap bmp = PWUtils.rotaingImageView(PictureDegree, bitmap);
                    // time_address is passed with the bitmap. The compress callback reads picInfo,
                    // this photo's own copy.
                    final String path = PWUtils.saveMyBitmap(bmp, time_address, Environment.getExternalStorageDirectory() + "/" + dir_pic, this, camera_picname);


                    // ignoreBy(1) compresses any file over 1 KB, and the output goes to the same
                    // photo folder.
                    Luban.with(this).load(path)                                     //传入要压缩的图片
                            .ignoreBy(1)                                  //忽略不压缩图片的大小
                            .setTargetDir(Environment.getExternalStorageDirectory() + "/" + dir_pic)//设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后删除原图并上传压缩后的图片
                                    FileUtils.deleteFile(path);
                                    // The local path is added and the grid redrawn before the
                                    // upload record is created, so imageList can briefly hold more
                                    // entries than image_list.
                                    imageList.add(file.getPath());
                                    saveImageData();
                                    ZhengGaiReportActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PictureInfo pictureInfo = new PictureInfo();
                                            pictureInfo.setLocalPath(file.getPath());
                                            pictureInfo.setAliyunpath("appfiles/reportItem/" + reportItemId + "/case/pic/" + file.getName());
                                            pictureInfo.setPicInfo(picInfo);
                                            image_list.add(pictureInfo);
                                            // Upload results come back to mHandler, whose what 2
                                            // and 3 cases count finishes and report failures.
                                            mService.asyncMultipartUpload(pictureInfo.getAliyunpath(), file.getPath(), mHandler);

                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    // A failed compression closes the dialog, and that photo is
                                    // never added to the lists.
                                    PWUtils.makeToast(getApplicationContext(), "图片压缩失败");
                                    dialog.dismiss();
                                }
                            }).launch();    //启动压缩

                }
                break;
        }

    }
}
