package com.dorrano.panwei.xunchabao.activity;

import android.widget.BaseAdapter;

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.FuheWaitAdapter;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;

import java.util.List;

/**
 * 待复核列表: the list view of the review map (its shangbao button). The rectified problems of one
 * checkStatus, five per page, paged as FuHeDaiShenHeListActivity does. A row expands on tap, and
 * its button opens FuHeReportActivity.
 */
public class FuheTaskListActivity extends ZhengGaiTaskListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuhe_task_list;
    }

    @Override
    protected String statusExtra() {
        return "checkStatus";
    }

    @Override
    protected String statusKey() {
        return "checkStatu";
    }

    @Override
    protected String listUrl() {
        return Contant.APP_FUHE__SELECT_CHECK_LIST;
    }

    @Override
    protected BaseAdapter newAdapter(List<ReportItemInfo> rows) {
        return new FuheWaitAdapter(rows, this, status);
    }
}
