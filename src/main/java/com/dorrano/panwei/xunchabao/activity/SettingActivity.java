/*
 * Settings screen: getLayoutId supplies the layout, init sets up the status bar, the OSS client
 * and the agreement link, and the single onClick dispatches every bound row by view id. On Android
 * 6.0 and later, the storage-related rows first check a runtime permission; when it is missing
 * they request it and stop. onRequestPermissionsResult then resumes the action by request code: 1
 * for image cleanup and 10 for the database upload. The upload goes through OssService, which is
 * handed mHandler, whose codes 8 and 9 become toasts.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.aliyun.AliyunUtils;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.PackageUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;
import com.dorrano.panwei.xunchabao.utils.ToastUtils;

import java.io.File;

public class SettingActivity extends BaseActivity{
    @BindView(R.id.bt_exit)
    Button btExit;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.layout_xiugai)
    RelativeLayout layoutXiugai;
    @BindView(R.id.jinru2)
    ImageView jinru2;
    @BindView(R.id.layout_fankui)
    RelativeLayout layoutFankui;
    @BindView(R.id.jinru3)
    ImageView jinru3;
    @BindView(R.id.cash_size)
    TextView cashSize;
    @BindView(R.id.layout_clear)
    RelativeLayout layoutClear;
    @BindView(R.id.layout_clear_image)
    RelativeLayout layoutClearImage;
    @BindView(R.id.layout_download_db)
    RelativeLayout layoutDownloadDb;
    @BindView(R.id.relayout_about)
    RelativeLayout relayoutAbout;

    /**
     * Set in init and used only by uploadDb.
     */
    private OssService mService;

    /**
     * Created on the thread that constructs the activity, so its messages are handled on the main
     * looper. Codes 8 (upload succeeded) and 9 (upload failed) show a toast, progress (7) is not
     * shown, and any other value throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 7:
                    break;
                case 8:
                    ToastUtils.showLong("上传成功", getApplicationContext());
                    break;
                case 9:
                    ToastUtils.showLong("上传失败", getApplicationContext());
                    break;
                default :
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
            // Reached only for codes 7, 8 and 9, because any other code throws first; the message
            // is then passed on to the base Handler.
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        // 修改状态栏背景
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        // Creates the OSS client that uploadDb uses later, with this activity as context.
        mService = AliyunUtils.initAliyun(this);

        // The agreement link is wired by hand here rather than through the @OnClick list, so it
        // opens AgreeMentActivity without going through onClick.
        findViewById(R.id.xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),AgreeMentActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Uploads this user's local database. The file name is the stored user name followed by
     * "pw.db", read from the app's database directory, and the same name under appfiles/user_db/
     * is the OSS object key. Example: for user name "abc" the local file is abcpw.db in the
     * databases folder and the key is appfiles/user_db/abcpw.db. mHandler is passed along to
     * receive the outcome codes it handles.
     */
    public void uploadDb() {
        File image = getApplicationContext().getDatabasePath(SharePreferenceUtils.getInstance(getApplicationContext()).getUserName()+ "pw.db");
        String imagePath = image.getAbsolutePath();
        //oss中存储路径
        String name = "appfiles/user_db/" + SharePreferenceUtils.getInstance(getApplicationContext()).getUserName()+ "pw.db";
        mService.asyncMultipartUpload1(name, imagePath, mHandler);
    }

    @OnClick({R.id.bt_exit, R.id.back, R.id.layout_xiugai, R.id.layout_fankui, R.id.layout_clear
    , R.id.layout_clear_image, R.id.layout_download_db, R.id.relayout_about})
    public void onClick(View view) {
        // One Intent is prepared up front, and only the branches that navigate give it a target
        // class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.bt_exit:
                intent.setClass(getApplicationContext(), LoginActivity.class);
                // Clears the whole task and starts LoginActivity as its only screen. After that, the
                // stored session is emptied and the first-login flag is set before this screen
                // closes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                SharePreferenceUtils.getInstance(getApplicationContext()).setSessionId("");
                SharePreferenceUtils.getInstance(getApplicationContext()).setIsFirstLogin(true);
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.layout_xiugai:
                intent.setClass(getApplicationContext(), ModifyPswdActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_fankui:
                intent.setClass(getApplicationContext(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_clear:
                // After MyApplication.acache is cleared, the user is sent to HomeActivity and this
                // screen finishes rather than staying open.
                MyApplication.acache.clear();
                Toast.makeText(getApplicationContext(), "清理完毕", Toast.LENGTH_SHORT).show();
                intent.setClass(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.layout_clear_image:
                // Deletes the xunchabao folder at the root of external storage. On 6.0 and later
                // only WRITE_EXTERNAL_STORAGE is checked. If it is not granted, the request is
                // sent with code 1 and the break leaves the switch, so the deletion happens later
                // in onRequestPermissionsResult instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int REQUEST_CODE_CONTACT = 1;
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                    };
                    //验证是否许可权限
                    if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
                        break;
                    }
                    PWUtils.deleteDirWihtFile(new File(Environment.getExternalStorageDirectory()+"/xunchabao"));
                    PWUtils.makeToast(getApplicationContext(), "清理完成");
                } else {
                    //小于Android 6.0 不需申请权限的情况下使用
                    PWUtils.deleteDirWihtFile(new File(Environment.getExternalStorageDirectory()+"/xunchabao"));
                    PWUtils.makeToast(getApplicationContext(), "清理完成");
                }
                break;

            case R.id.layout_download_db:
                // Same pattern for the database upload, but the check is on READ_EXTERNAL_STORAGE
                // and the request code is 10; without the permission nothing is uploaded until the
                // result callback runs.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    int REQUEST_CODE_CONTACT = 10;
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                    };
                    //验证是否许可权限
                    if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
                        break;
                    }
                    uploadDb();
                } else {
                    //小于Android 6.0 不需申请权限的情况下使用
                    uploadDb();
                }
                break;
            case R.id.relayout_about:
                // Shows the installed version name, read through PackageUtils, as a toast.
                PWUtils.makeToast(getApplicationContext(), "版本号:" + PackageUtils.getVersionName(getApplicationContext()));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // These request codes match the ones sent from onClick: 1 for the image folder cleanup and
        // 10 for the database upload; any other code is ignored. Only the first result is checked,
        // which is WRITE_EXTERNAL_STORAGE in both permission arrays.
        switch (requestCode) {
            case 1:
                //清理图片请求权限返回,
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PWUtils.deleteDirWihtFile(new File(Environment.getExternalStorageDirectory()+"/xunchabao"));
                    PWUtils.makeToast(getApplicationContext(), "清理完成");
                } else {
                    Toast.makeText(this, "请开启读取内存卡权限", Toast.LENGTH_SHORT).show();
                }
                break;
            // For code 10 both outcomes call uploadDb, so the upload is tried whether or not the
            // permission was granted.
            case 10:
                //数据库上传权限请求返回
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadDb();
                } else {
                    uploadDb();
                }
                break;
        }
    }
}
