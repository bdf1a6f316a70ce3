/*
 * Builds one ViewPager page per Project, filling in its title, date range, description and counts,
 * and wiring three tap targets. Each target copies the project's picture, audio and video flags
 * into SharePreferenceUtils. The two list areas also store the project and task IDs there, then
 * open ReportWaitActivity or ReportPassActivity. The report button passes those IDs to
 * ReportTaskActivity as Intent extras. instantiateItem adds each page to the container and
 * destroyItem removes it; getItemPosition makes the pager rebuild every page when the data
 * changes.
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

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.ReportPassActivity;
import com.dorrano.panwei.xunchabao.activity.ReportTaskActivity;
import com.dorrano.panwei.xunchabao.activity.ReportWaitActivity;
import com.dorrano.panwei.xunchabao.modle.Project;
import com.dorrano.panwei.xunchabao.utils.AntiShakeUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.util.List;

/**
 * 报告适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list; a page's click handlers look their project up again by position when
     * tapped.
     */
    private List<Project> projectList;

    public ViewPagerAdapter(Context context, List<Project> projectList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.projectList = projectList;
    }

    @Override
    public int getCount() {
        return projectList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a view to its page.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent because the view is added to the container by hand below.
        View view = inflater.inflate(R.layout.item_viewpager, null);
        TextView title = view.findViewById(R.id.title);
        final Button button = view.findViewById(R.id.button);
        TextView time = view.findViewById(R.id.time);
        TextView info = view.findViewById(R.id.info);
        final TextView number = view.findViewById(R.id.number);
        TextView start = view.findViewById(R.id.start);
        TextView last = view.findViewById(R.id.last);
        TextView middle = view.findViewById(R.id.middle);
        TextView number1 = view.findViewById(R.id.number1);
        RelativeLayout rll1 = view.findViewById(R.id.rll1);
        RelativeLayout rll2 = view.findViewById(R.id.rll2);
        title.setText(projectList.get(position).getProjectTitle());
        time.setText(projectList.get(position).getStartTime() + "-" + projectList.get(position).getEndTime());
        info.setText(projectList.get(position).getDescription());
        number.setText(projectList.get(position).getReportItemNum());
        String middleStr = projectList.get(position).getDataindexNum();
        // An empty string leaves the three markers as the layout inflated them. A count of 0 hides
        // them while keeping their space, and any other count is shown in middle as its original
        // text, so "03" stays "03". Integer.valueOf throws NumberFormatException on text that is
        // not a number.
        if (!middleStr.equals("")) {
            int middleNum = Integer.valueOf(middleStr);
            if (middleNum == 0) {
                start.setVisibility(View.INVISIBLE);
                middle.setVisibility(View.INVISIBLE);
                last.setVisibility(View.INVISIBLE);
            } else {
                start.setVisibility(View.VISIBLE);
                middle.setText(projectList.get(position).getDataindexNum());
                middle.setVisibility(View.VISIBLE);
                last.setVisibility(View.VISIBLE);
            }
        }
        number1.setText(projectList.get(position).getCompleteIndexNum());

        //待采集
        rll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportWaitActivity.class);
                //存储任务包的id
                SharePreferenceUtils.getInstance(context).setJianCha_temp_picture_congig(projectList.get(position).getIsNeedPicture());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_audio_congig(projectList.get(position).getIsNeedAudio());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_video_congig(projectList.get(position).getIsNeedVideo());
                SharePreferenceUtils.getInstance(context).setprojectID(projectList.get(position).getProjectID());
                SharePreferenceUtils.getInstance(context).setTemptaskID(projectList.get(position).getTaskid());
                context.startActivity(intent);
            }
        });

        //被退回
        rll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ReportPassActivity.class);
                SharePreferenceUtils.getInstance(context).setprojectID(projectList.get(position).getProjectID());
                SharePreferenceUtils.getInstance(context).setTemptaskID(projectList.get(position).getTaskid());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_picture_congig(projectList.get(position).getIsNeedPicture());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_audio_congig(projectList.get(position).getIsNeedAudio());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_video_congig(projectList.get(position).getIsNeedVideo());
                context.startActivity(intent);
            }
        });

        //上报
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when AntiShakeUtils rejects this click for a 1000 ms window, so a
                // burst of taps does not open several screens.
                if (AntiShakeUtils.isInvalidClick(v, 1000L)) {
                    return;
                }
                Intent intent1 = new Intent(context, ReportTaskActivity.class);
                //projecID,任务包ID,上报标记,录音配置,视频配置,照片配置
                intent1.putExtra("projectID", projectList.get(position).getProjectID());
                intent1.putExtra("taskid", projectList.get(position).getTaskid());
                intent1.putExtra("from", "shangbao");
                SharePreferenceUtils.getInstance(context).setJianCha_temp_picture_congig(projectList.get(position).getIsNeedPicture());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_audio_congig(projectList.get(position).getIsNeedAudio());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_video_congig(projectList.get(position).getIsNeedVideo());

                context.startActivity(intent1);
            }
        });
        // The pager does not attach the page itself, so the view is added here and the same view
        // is returned as the key.
        container.addView(view);
        return view;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale on notifyDataSetChanged, so all pages are
        // destroyed and rebuilt with the current list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

}
