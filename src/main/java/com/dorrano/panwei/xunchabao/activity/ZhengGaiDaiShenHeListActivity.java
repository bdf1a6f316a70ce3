package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.ZhengGaiDaiShenHeAdapter;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;

import java.util.List;

/**
 * My rectifications of one rectificationStatu (waitaudit, reject or done), five per page; pull down
 * reloads page 1 and pull up loads the next page. A row opens ZhengGaiDaiShenHeDetailActivity and
 * closes this list.
 */
public class ZhengGaiDaiShenHeListActivity extends ZhengGaiTaskListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zheng_gai_dai_shen_he_list;
    }

    @Override
    protected void init() {
        super.init();
        // This list is reached from the home tab or after a submit that closed the screens before
        // it, so back opens HomeActivity.
        findViewById(R.id.back).setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        });
        TextView biaoti = findViewById(R.id.biaoti);
        // Other values keep the title of the layout.
        if ("done".equals(status)) {
            biaoti.setText("已完成点位");
        } else if ("waitaudit".equals(status)) {
            biaoti.setText("待审核点位");
        } else if ("reject".equals(status)) {
            biaoti.setText("被驳回点位");
        }
    }

    @Override
    protected BaseAdapter newAdapter(List<ReportItemInfo> rows) {
        return new ZhengGaiDaiShenHeAdapter(rows, this, status);
    }
}
