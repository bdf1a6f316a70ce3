package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.JianChaUploadListAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.upload.PhotoUpload;
import com.dorrano.panwei.xunchabao.upload.PhotoUploadController;
import com.dorrano.panwei.xunchabao.utils.NetworkUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传: the inspection reports saved on this device and not yet uploaded (UploadItemInfo rows).
 * upload queues every row for UploadService, which sends its zip to OSS and then the report.
 * HomeActivity finishes when it opens this screen, so back reopens it.
 */
public class UpdateActivity extends BaseActivity {
    private ListView listview;
    private TextView textTip;
    private List<UploadItemInfo> list = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void init() {
        listview = findViewById(R.id.listview);
        textTip = findViewById(R.id.text_tip);
        findViewById(R.id.back).setOnClickListener(v -> toHome());
        findViewById(R.id.upload).setOnClickListener(v -> upload());
        // A row opens the report detail, which reads the stored report from the extra.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getApplicationContext(), CaseDetialActivity.class);
            intent.putExtra("from", "upload_list");
            intent.putExtra("uploadInfo", list.get(position));
            startActivity(intent);
        });
        getData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toHome() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

    private void getData() {
        try {
            list = HomeActivity.dbUtils.findAll(UploadItemInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
            textTip.setVisibility(View.GONE);
            PWUtils.makeToast(getApplicationContext(), "读取上传任务失败");
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // The adapter's delete confirmation is a dialog, so it needs this activity as context.
        listview.setAdapter(new JianChaUploadListAdapter(list, this));
        textTip.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void upload() {
        // Nothing is queued unless a network connection is reported.
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            try {
                List<UploadItemInfo> uploadItemInfos = HomeActivity.dbUtils.findAll(UploadItemInfo.class);
                if (uploadItemInfos != null && uploadItemInfos.size() > 0) {
                    PhotoUploadController photoUploadController = ((MyApplication) getApplication()).getPhotoUploadController();
                    for (UploadItemInfo uploadItemInfo : uploadItemInfos) {
                        // name is the OSS key of the row's zip; the service finds the row again by
                        // it once the zip is up.
                        PhotoUpload u = new PhotoUpload();
                        u.setName(uploadItemInfo.getName());
                        u.setPath(uploadItemInfo.getPath());
                        u.setType("jiancha");
                        photoUploadController.addUpload(u);
                    }
                    Intent intent = new Intent("INTENT_SERVICE_UPLOAD_ALL");
                    startService(MyApplication.createExplicitFromImplicitIntent(getApplicationContext(), intent));
                    Toast.makeText(getApplicationContext(), "任务继续在后台执行...", Toast.LENGTH_LONG).show();
                    toHome();
                } else {
                    PWUtils.makeToast(getApplicationContext(), "暂无可上传任务");
                }
            } catch (DbException e) {
                e.printStackTrace();
                PWUtils.makeToast(getApplicationContext(), "读取上传任务失败");
            }
        } else {
            PWUtils.makeToast(getApplicationContext(), "暂无网络");
        }
    }
}
