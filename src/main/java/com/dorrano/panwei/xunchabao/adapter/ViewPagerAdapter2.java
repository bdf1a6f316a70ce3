/*
 * Builds one ViewPager page per Assessment, showing its title, date range, description, new,
 * rejected and passed counts, and a count of its unfinished local PingCeTask rows read through
 * HomeActivity.dbUtils. Three count areas and a button each copy the assessment's project id,
 * monitor type and picture, audio and video flags into SharePreferenceUtils before starting a
 * screen. The opened screens therefore get their context from those shared preferences, and only
 * the button also passes extras. Pages are their own keys, and getItemPosition makes every data
 * change rebuild all live pages.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.PingCePassActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeTaskActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeWaitCheckActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeWaitReportActivity;
import com.dorrano.panwei.xunchabao.modle.Assessment;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.utils.AntiShakeUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Assessment> assessmentList;

    private LoadingDailog.Builder loadBuilder;
    private LoadingDailog dialog;

    public ViewPagerAdapter2(Context context, List<Assessment> assessmentList) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.assessmentList = assessmentList;

        //加载对话框
        loadBuilder = new LoadingDailog.Builder(context)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false);
        // The loading dialog is built once per adapter with a fixed message; nothing in this class
        // shows or dismisses it.
        dialog = loadBuilder.create();

    }

    @Override
    public int getCount() {
        // The list is held by reference, not copied, so the page count follows the caller's list
        // whenever the pager asks again after notifyDataSetChanged.
        return assessmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // Inflated without a parent, so the page is not attached here; it joins the container only
        // at the addView call below.
        View contentView = inflater.inflate(R.layout.item_viewpager2, null);
        TextView title = contentView.findViewById(R.id.title);
        Button button = contentView.findViewById(R.id.button);

        TextView time = contentView.findViewById(R.id.time);
        TextView info = contentView.findViewById(R.id.info);
        TextView number = contentView.findViewById(R.id.number);
        TextView start = contentView.findViewById(R.id.start);
        TextView last = contentView.findViewById(R.id.last);
        TextView middle = contentView.findViewById(R.id.middle);
        TextView number1 = contentView.findViewById(R.id.number1);
        TextView number11 = contentView.findViewById(R.id.number11);

        RelativeLayout rll = contentView.findViewById(R.id.rll1);
        RelativeLayout rll0 = contentView.findViewById(R.id.rll0);
        RelativeLayout rll2 = contentView.findViewById(R.id.rll2);

        title.setText(assessmentList.get(position).getProjectTitle());
        // Start and end dates are joined by a hyphen, so values A and B display as "A-B".
        time.setText(assessmentList.get(position).getStartDate() + "-" + assessmentList.get(position).getEndDate());
        info.setText(assessmentList.get(position).getDescription());
        number.setText(assessmentList.get(position).getNewNum());
        String rejectNum = assessmentList.get(position).getRejectNum();


        // The reject labels change only when rejectNum is non-empty; an empty string leaves start,
        // middle and last with the visibility the layout gives them. A value of 0 hides all three,
        // while any other number, for example "3", shows start, the number itself in middle, and
        // last.
        if (!rejectNum.equalsIgnoreCase("")) {

            if (Integer.valueOf(rejectNum) == 0) {
                start.setVisibility(View.INVISIBLE);
                middle.setVisibility(View.INVISIBLE);
                last.setVisibility(View.INVISIBLE);
            } else {
                start.setVisibility(View.VISIBLE);
                middle.setText(assessmentList.get(position).getRejectNum());
                middle.setVisibility(View.VISIBLE);
                last.setVisibility(View.VISIBLE);
            }
        }

        number1.setText(assessmentList.get(position).getPassNum());

        try {
            // Counts PingCeTask rows whose projectID equals this assessment's project id and whose
            // type is anything but "finish". A null result shows "0", and on DbException the view
            // keeps its layout text.
            List<PingCeTask> pingCeTasks = HomeActivity.dbUtils.findAll(Selector.from(PingCeTask.class)
                    .where("projectID", "=", assessmentList.get(position).getProjectId())
                    .and("type", "!=", "finish"));
            if (pingCeTasks != null) {
                number11.setText(pingCeTasks.size() + "");
            } else {
                number11.setText("0");
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Opens PingCeWaitReportActivity with no extras, so the project id, task id, monitor type
        // and media flags reach it only through the preferences written first. The lambda captures
        // position and reads the list when tapped, not when bound.
        rll0.setOnClickListener(v -> {

            Intent it = new Intent(context, PingCeWaitReportActivity.class);
            SharePreferenceUtils.getInstance(context).setMonitorType(assessmentList.get(position).getMonitorType());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_picture_congig(assessmentList.get(position).getIsNeedPicture());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_audio_congig(assessmentList.get(position).getIsNeedAudio());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_video_congig(assessmentList.get(position).getIsNeedVideo());
            SharePreferenceUtils.getInstance(context).setAssessmentProjectID(assessmentList.get(position).getProjectId());
            SharePreferenceUtils.getInstance(context).setTempAssessmentTaskId(assessmentList.get(position).getTaskId());
            context.startActivity(it);

        });

        // Like the report entry, but it also stores the audit status filter "new,invalid" before
        // opening PingCeWaitCheckActivity.
        rll.setOnClickListener(v -> {

            Intent it = new Intent(context, PingCeWaitCheckActivity.class);
            SharePreferenceUtils.getInstance(context).setAssessmentProjectID(assessmentList.get(position).getProjectId());
            SharePreferenceUtils.getInstance(context).setTempAssessmentTaskId(assessmentList.get(position).getTaskId());
            SharePreferenceUtils.getInstance(context).setMonitorType(assessmentList.get(position).getMonitorType());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_picture_congig(assessmentList.get(position).getIsNeedPicture());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_audio_congig(assessmentList.get(position).getIsNeedAudio());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_video_congig(assessmentList.get(position).getIsNeedVideo());
            SharePreferenceUtils.getInstance(context).setauditStatusStr("new,invalid");
            context.startActivity(it);

        });

        // Same preference writes as the check entry, with the audit status filter "pass,failed",
        // before opening PingCePassActivity.
        rll2.setOnClickListener((v) -> {

            Intent it = new Intent(context, PingCePassActivity.class);
            SharePreferenceUtils.getInstance(context).setAssessmentProjectID(assessmentList.get(position).getProjectId());
            SharePreferenceUtils.getInstance(context).setMonitorType(assessmentList.get(position).getMonitorType());
            SharePreferenceUtils.getInstance(context).setTempAssessmentTaskId(assessmentList.get(position).getTaskId());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_picture_congig(assessmentList.get(position).getIsNeedPicture());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_audio_congig(assessmentList.get(position).getIsNeedAudio());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_video_congig(assessmentList.get(position).getIsNeedVideo());
            SharePreferenceUtils.getInstance(context).setauditStatusStr("pass,failed");
            context.startActivity(it);


        });

        // Taps that AntiShakeUtils rejects within the 1000 window are ignored, so one double tap
        // does not open two task screens. Unlike the other entries, the task id travels only as an
        // Intent extra here; the project id goes both as an extra and to the preferences.
        button.setOnClickListener(view -> {
            if(AntiShakeUtils.isInvalidClick(view, (long) 1000)){return;}
            Intent itRenwu = new Intent(context, PingCeTaskActivity.class);
            SharePreferenceUtils.getInstance(context).setPingCe_temp_picture_congig(assessmentList.get(position).getIsNeedPicture());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_audio_congig(assessmentList.get(position).getIsNeedAudio());
            SharePreferenceUtils.getInstance(context).setPingCe_temp_video_congig(assessmentList.get(position).getIsNeedVideo());
            // The receiving screen must read exactly the keys "projectID" and "taskid". The task
            // id is not written to preferences here, so the stored task id stays whatever another
            // entry last wrote.
            itRenwu.putExtra("projectID", assessmentList.get(position).getProjectId());
            itRenwu.putExtra("taskid", assessmentList.get(position).getTaskId());
            // The drafts list that leaving the card opens reads the project from here.
            SharePreferenceUtils.getInstance(context).setAssessmentProjectID(assessmentList.get(position).getProjectId());
            SharePreferenceUtils.getInstance(context).setMonitorType(assessmentList.get(position).getMonitorType());
            context.startActivity(itRenwu);

        });


        // The page must be attached here, and the same view is returned as the key that
        // destroyItem and isViewFromObject later receive.
        container.addView(contentView);

        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key passed back is the page view returned by instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);

    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every live page. Counts
        // then refresh, at the cost of re-inflating each page and running its database query
        // again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        // Identity comparison works because each page view is its own key.
        return arg0 == arg1;


    }


}
