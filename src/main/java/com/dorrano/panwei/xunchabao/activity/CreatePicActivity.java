/*
 * Loads one inspection report from the local database and shows its header and sorted items inside
 * a scroll view, which can then be rendered as an image and saved. onCreate reads the report id
 * from the intent and calls getData only when the id is usable. getData fills the header views and
 * gives the list an adapter. The save button, or message 666 on the handler, runs getPdf off the
 * main thread. getPdf posts the capture back to the UI thread, then draws the scroll view to a
 * bitmap, compresses it and saves it.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.MyViews.MyListview;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CreatePicListAdapter;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.ThreadUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 生成并保存图片页面
 */
public class CreatePicActivity extends AppCompatActivity {
    /**
     * Handles only message code 666; any other code throws IllegalStateException. On API 23 and
     * later, if write permission is missing, it requests read and write storage with request code
     * 1 and does not queue getPdf in that pass.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 666:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CreatePicActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            try {
                                // getPdf is looked up by name through reflection, so it must stay
                                // public and keep this name. Otherwise NoSuchMethodException is
                                // printed and nothing is queued.
                                ThreadUtil.getInstance().add(CreatePicActivity.this.getClass().getMethod("getPdf"), CreatePicActivity.this);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        try {
                            ThreadUtil.getInstance().add(CreatePicActivity.this.getClass().getMethod("getPdf"), CreatePicActivity.this);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
            super.handleMessage(msg);
        }
    };
    private MyListview listView;
    private ScrollView scrollView;
    private Button save;
    private CreatePicListAdapter createPicListAdapter;
    private List<PingCeChildEntity> pingCeChildEntityList;
    private PingCeTask pingCeTask;
    private String taskReportId,projectId;
    private TextView projectName;
    private TextView quyuName;
    private TextView address;
    private LoadingDailog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pic);
        // The dialog can be closed with back but not by touching outside it. getPdf shows it and
        // always dismisses it.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("正在生成...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        listView = findViewById(R.id.listview);
        scrollView = findViewById(R.id.scrollView);
        save = findViewById(R.id.save);
        projectName = findViewById(R.id.projectName);
        quyuName = findViewById(R.id.quyuName);
        address = findViewById(R.id.address);
        // The click spawns a plain thread, but getPdf at once posts its work to the UI thread. The
        // view capture therefore still runs on the main thread.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            getPdf();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
        // The two intent keys differ in case ("taskReportId" and "projectID"), so callers must use
        // exactly these spellings.
        taskReportId = getIntent().getStringExtra("taskReportId");
        projectId = getIntent().getStringExtra("projectID");
        // A null id, an empty id or the literal text "null" all skip loading. In those cases the
        // list gets no adapter and the header stays as laid out.
        if (taskReportId != null && !taskReportId.isEmpty() && !taskReportId.equals("null")) {
            getData();
        }
    }

    private void getData() {

        try {
            // Items and task are both filtered on the TaskReportID column with the same id.
            pingCeChildEntityList = HomeActivity.dbUtils.findAll(Selector.from(PingCeChildEntity.class).where("TaskReportID", "=", taskReportId));
            List<PingCeTask> pingCeTasks = HomeActivity.dbUtils.findAll(Selector.from(PingCeTask.class).where("TaskReportID", "=", taskReportId));
            // Only the first matching task fills the header; with no match, the three text views
            // keep their layout text.
            pingCeTask = (pingCeTasks != null && !pingCeTasks.isEmpty()) ? pingCeTasks.get(0) : null;
            if (null!=pingCeTask) {
                projectName.setText(pingCeTask.getName());

                quyuName.setText(pingCeTask.getTaskReportName());
                address.setText(pingCeTask.getAddress());
            }

            if (pingCeChildEntityList.size() > 0) {
                // Sorts ascending by getValue3 using its compareTo, so values that are Strings
                // order lexically. For example, "10" sorts before "9".
                Collections.sort(pingCeChildEntityList, new Comparator<PingCeChildEntity>() {
                    @Override
                    public int compare(PingCeChildEntity o1, PingCeChildEntity o2) {
                        return o1.getValue3().compareTo(o2.getValue3());
                    }
                });
            }

            // The adapter holds the sorted list, so rows appear in value3 order.
            createPicListAdapter = new CreatePicListAdapter(pingCeChildEntityList, getApplicationContext());
            listView.setAdapter(createPicListAdapter);
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    private boolean isFirst = true;

    /**
     * The method is public so the reflective lookup in the handler can find it. When the button
     * reads "压缩", it is relabelled "保存" and no dialog is shown. Any other label shows the dialog.
     */
    public void getPdf() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("压缩".equals(save.getText().toString())) {
                    save.setText("保存");
                } else {
                    Log.i("111111111111", "哈哈");
                    dialog.show();
                }
                try {
                    // The steps run in order: capture the whole scroll view to a bitmap, compress
                    // it, then save it. Any exception on the way shows "保存失败", and the finally
                    // block dismisses the dialog in both cases.
                    PWUtils.savePic(PWUtils.compressImage(PWUtils.getBitmapByView(scrollView)), CreatePicActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CreatePicActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                } finally {
                    dialog.dismiss();
                }
            }
        });


    }
}
