package com.dorrano.panwei.xunchabao.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.ZhiBiaoRecordAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报记录: the answers of one indicator saved on this device (PingCeChildEntity rows whose parentId
 * is the "indicatorId/taskReportId" given by PingCeReportActivity/2). A row opens
 * PingCeReportDetialActivity; its menu edits the answer in PingCeReportUpdateActivity or deletes the
 * row, after which the adapter sends message 3 and the list is read again.
 */
public class ZhiBiaoRecordActivity extends BaseActivity {
    private ListView listview;
    private TextView textTip;
    private String parentId;
    private ZhiBiaoRecordAdapter adapter;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                getData();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhi_biao_record;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        listview = findViewById(R.id.listview);
        textTip = findViewById(R.id.text_tip);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        parentId = getIntent().getStringExtra("parentId");
        getData();
    }

    private void getData() {
        List<PingCeChildEntity> list = null;
        try {
            list = HomeActivity.dbUtils.findAll(Selector.from(PingCeChildEntity.class).where("parentId", "=", parentId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new ZhiBiaoRecordAdapter(list, ZhiBiaoRecordActivity.this, mHandler);
            listview.setAdapter(adapter);
        } else {
            adapter.setData(list);
        }
        textTip.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
