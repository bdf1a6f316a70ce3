/*
 * Shows one row per Project with its start date, title, date range and report counts, and opens
 * PersonalReportPassActivity when a row is tapped. The intent carries only projectID. Before
 * launching, the tap handler writes the project's picture, audio and video requirement flags into
 * SharePreferenceUtils.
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
import com.dorrano.panwei.xunchabao.activity.PersonalReportPassActivity;
import com.dorrano.panwei.xunchabao.modle.Project;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.util.List;

public class JianchaListAdapter extends BaseAdapter {
  private Context context;
  private List<Project> projectList;
  private LayoutInflater inflater;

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

  public JianchaListAdapter(List<Project> projectList, Context context) {
    this.context = context;
    this.projectList = projectList;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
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

    // A time longer than 11 characters is cut to its first 10. For example, a 19-character value
    // keeps characters 0 to 9. A value of 11 characters or fewer, or null, is left as it is.
    if (startTime != null && startTime.length() > 11) {
      startTime = startTime.substring(0, 10);
    }
    if (endTime != null && endTime.length() > 11) {
      endTime = endTime.substring(0, 10);
    }
    holder.top_time.setText(startTime);
    holder.title.setText(project.getProjectTitle());
    // endTime + "" turns a null end time into "null", and %s prints a null start time the same
    // way.
    holder.time.setText(String.format("项目时间:%s-%s", startTime, endTime + ""));

    // The counts go through %s, so whatever type the getters return is printed in its string form.
    holder.totle_num.setText(String.format("总计上报%s件", project.getReportItemNum()));
    holder.complite_num.setText(String.format("通过%s件", project.getCompleteIndexNum()));

    // The lambda captures this row's Project at bind time. The listener is replaced on each bind,
    // so a recycled row opens the project it currently shows.
    convertView.setOnClickListener(v -> {
      Intent intent = new Intent(context, PersonalReportPassActivity.class);
      intent.putExtra("projectID", project.getProjectID());

      // These setters overwrite the stored flags on every tap, so only the most recently opened
      // project's values remain.
      SharePreferenceUtils.getInstance(context).setJianCha_temp_picture_congig(project.getIsNeedPicture());

      SharePreferenceUtils.getInstance(context).setJianCha_temp_audio_congig(project.getIsNeedAudio());

      SharePreferenceUtils.getInstance(context).setJianCha_temp_video_congig(project.getIsNeedVideo());

      // NEW_TASK lets startActivity succeed when context is not an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    });

    return convertView;
  }

  static class ViewHolder {
    TextView top_time;
    TextView title;
    TextView time;
    TextView totle_num;
    TextView complite_num;
  }

}
