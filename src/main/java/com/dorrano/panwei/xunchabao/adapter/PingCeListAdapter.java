/*
 * Lists projects from projectList as cards showing a start date, title, date range and counts of
 * reported and passed items. Tapping a card saves the project's picture, audio and video
 * requirements through SharePreferenceUtils. It then opens PersonalPingCePassActivity with the
 * project id and task id. Views are recycled through a ViewHolder kept in the view tag.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PersonalPingCePassActivity;
import com.dorrano.panwei.xunchabao.modle.Project;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.util.List;

public class PingCeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Project> projectList;

    public PingCeListAdapter(List<Project> projectList, Context context) {
        this.context = context;
        this.projectList = projectList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return projectList.size();
    }

    @Override
    public Object getItem(int position) {
        return projectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and view lookups happen only for new rows; recycled rows reuse the stored
            // holder.
            convertView = inflater.inflate(R.layout.item_jiancha_list, parent, false);
            holder = new ViewHolder();
            holder.top_time = convertView.findViewById(R.id.top_time);
            holder.title = convertView.findViewById(R.id.title);
            holder.time = convertView.findViewById(R.id.time);
            holder.totle_num = convertView.findViewById(R.id.total_num);
            holder.complite_num = convertView.findViewById(R.id.complite_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Project project = projectList.get(position);
        String startTime = project.getStartTime();
        String endTime = project.getEndTime();
        if (startTime != null) {

            // Only values longer than 11 characters are cut, to their first 10; an 11-character
            // value is kept whole. Example: a 19-character value shows its first 10 characters,
            // and a 10-character value is unchanged.
            if (startTime.length() > 11) {
                startTime = startTime.substring(0, 10);
            }
        }
        if (endTime != null) {
            if (endTime.length() > 11) {
                endTime = endTime.substring(0, 10);
            }
        }
        holder.top_time.setText(startTime);
        holder.title.setText(project.getProjectTitle());
        // A null start or end time becomes the text "null" in this concatenation.
        holder.time.setText("项目时间:" + startTime + "-" + endTime);
        holder.totle_num.setText("总计上报" + project.getReportItemNum() + "件");
        holder.complite_num.setText("通过" + project.getCompleteIndexNum() + "件");


        // The listener captures this row's project, so each bind gives a recycled row a new
        // listener tied to its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(context, PersonalPingCePassActivity.class);
                intent.putExtra("projectID", project.getProjectID());
                intent.putExtra("taskid", project.getTaskid());


                // 是否需要图片  音频  视屏
                SharePreferenceUtils.getInstance(context).setJianCha_temp_picture_congig(project.getIsNeedPicture());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_audio_congig(project.getIsNeedAudio());
                SharePreferenceUtils.getInstance(context).setJianCha_temp_video_congig(project.getIsNeedVideo());


                // The three flags are stored before the launch. NEW_TASK lets startActivity work
                // when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView time;
        TextView title;
        TextView top_time;
        TextView totle_num;
        TextView complite_num;
    }
}
