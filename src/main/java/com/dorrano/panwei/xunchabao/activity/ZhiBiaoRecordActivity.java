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
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntity;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报记录: the answers of one indicator saved on this device (PingCeChildEntity rows whose parentId
 * is the "indicatorId/taskReportId" given by PingCeReportActivity/2). A row opens
 * PingCeReportDetialActivity; its menu edits the answer in PingCeReportUpdateActivity or deletes the
 * row, after which the adapter sends message 3, the list is read again and the counts are taken back.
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
                uncount();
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

    /**
     * Takes a deleted answer back out of the counts that saving it raised (PingCeReportActivity on
     * PingCeEntity, PingCeReportActivity2 on DataIndexInfo): the indicator's, and once it has no
     * answer left, its card's, the card's code being the indicator's less its last two digits.
     */
    private void uncount() {
        String[] ids = parentId.split("/");
        boolean none = adapter.getCount() == 0;
        try {
            PingCeEntity entity = HomeActivity.dbUtils.findFirst(Selector.from(PingCeEntity.class).where("id", "=", ids[0]).and("task_report_id", "=", ids[1]));
            if (entity != null) {
                entity.setAnswer_num(entity.getAnswer_num() - 1);
                if (none && entity.isFinish()) {
                    entity.setFinish(false);
                    String code = entity.getCode().substring(0, entity.getCode().length() - 2);
                    PingCeEntity card = HomeActivity.dbUtils.findFirst(Selector.from(PingCeEntity.class).where("code", "=", code).and("task_report_id", "=", ids[1]));
                    card.setAnswer_num(card.getAnswer_num() - 1);
                    HomeActivity.dbUtils.update(card);
                }
                HomeActivity.dbUtils.update(entity);
            }
            DataIndexInfo info = HomeActivity.dbUtils.findFirst(Selector.from(DataIndexInfo.class).where("dataIndexID", "=", ids[0]).and("taskReportId", "=", ids[1]));
            if (info != null) {
                info.setDataIndexAttrNum(info.getDataIndexAttrNum() - 1);
                if (none && info.isFinish()) {
                    info.setFinish(false);
                    String code = info.getDataIndexCode().substring(0, info.getDataIndexCode().length() - 2);
                    DataIndexInfo card = HomeActivity.dbUtils.findFirst(Selector.from(DataIndexInfo.class).where("dataIndexCode", "=", code).and("taskReportId", "=", ids[1]));
                    card.setDataIndexAttrNum(card.getDataIndexAttrNum() - 1);
                    HomeActivity.dbUtils.update(card);
                }
                HomeActivity.dbUtils.update(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
