/*
 * Shows audited task items as cards with an address, a start time, a "(report name)index name"
 * title, the audit result and a grid of pictures. getView binds each PingCeTaskItem from list and
 * picks the status text and warning icon from auditStatus. It also gives the grid a fresh
 * ReportWaitGridAdapter on every bind. Tapping a card opens PingCeCardPassActivity for that item's
 * project, task report and index code. setData replaces the list and addAll appends to it, and
 * both trigger a redraw.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PingCeCardPassActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.PingCeTaskItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PingCePassAdapter extends BaseAdapter {

    private List<PingCeTaskItem> list;
    private LayoutInflater inflater;
    private Context context;
    private Map<String, String> reqBody;
    private PopupWindow mPopupWindow;
    private TextView tv_xiugai;
    private TextView tv_shanchu;
    private DataIndex dataIndex;
    private MonitorSample monitorSample;
    private ReportWaitGridAdapter adapter;
    private CommomDialog dialog;

    public PingCePassAdapter(List<PingCeTaskItem> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to it show on the next
     * redraw.
     */
    public void setData(List<PingCeTaskItem> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which is the one passed to the constructor or to
     * setData, so the caller's list grows too; that list must accept additions.
     */
    public void addAll(Collection collection) {
        this.list.addAll(collection);
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Lookups run only when a row is first inflated; recycled rows take the holder from
            // the tag.
            convertView = inflater.inflate(R.layout.item_report_pass2, parent, false);
            holder = new ViewHolder();
            holder.mTopTime = convertView.findViewById(R.id.top_time);
            holder.jinggao = convertView.findViewById(R.id.jinggao);//警告
            holder.description = convertView.findViewById(R.id.description);//驳回原因显示
            holder.mButton = convertView.findViewById(R.id.button);
            holder.mType = convertView.findViewById(R.id.type);
            holder.mImgShanchu = convertView.findViewById(R.id.img_shanchu);
            holder.mTitle = convertView.findViewById(R.id.title);
            holder.mTime = convertView.findViewById(R.id.time);
            holder.mAddress = convertView.findViewById(R.id.address);
            holder.mLine1 = convertView.findViewById(R.id.line1);
            holder.mGridview = convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mAddress.setText("" + list.get(position).getStartAddress());
        String startTime = list.get(position).getStartTime();
        holder.mTopTime.setText("");
        if (startTime != null) {
            // Only values longer than 10 characters set the top time, to their first 10
            // characters. A shorter or null value leaves it cleared.
            if (startTime.length() > 10) {
                holder.mTopTime.setText(startTime.substring(0, 10));
            }

        }
        // The full start time goes here, while the top label shows at most its first 10
        // characters.
        holder.mTime.setText(startTime);
        // Example: report name A and index name B give "(A)B".
        holder.mTitle.setText("(" + list.get(position).getTaskReportName() + ")" + list.get(position).getDataIndexName());
        String auditStatus = list.get(position).getAuditStatus();
        // Statuses other than "pass" and "failed", including null, clear the status text and
        // hide the warning icon.
        if ("pass".equals(auditStatus)) {
            // pass shows the success text in the yellow colour resource and hides both the warning
            // icon and the description; failed shows red text and the warning icon.
            holder.mType.setText("审核成功");
            holder.jinggao.setVisibility(View.GONE);
            holder.mType.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.description.setVisibility(View.GONE);
        } else if ("failed".equals(auditStatus)) {
            holder.mType.setText("审核失败");
            holder.mType.setTextColor(Color.RED);
            holder.jinggao.setVisibility(View.VISIBLE);

        } else {
            holder.mType.setText("");
            holder.jinggao.setVisibility(View.GONE);
        }

        // A null picture list becomes an empty one, so the grid always gets a new adapter and a
        // recycled row drops the previous item's pictures.
        if (list.get(position).getPicturesList() != null) {
            adapter = new ReportWaitGridAdapter(list.get(position).getPicturesList(), context);
            holder.mGridview.setAdapter(adapter);
        } else {
            adapter = new ReportWaitGridAdapter(new ArrayList<>(), context);
            holder.mGridview.setAdapter(adapter);
        }

        // The listener reads list.get(position) when tapped, so after setData it reads whatever
        // the current list holds at that index.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PingCeCardPassActivity.class);
                intent.putExtra("projectID", list.get(position).getProjectID());
                intent.putExtra("taskReportId", list.get(position).getTaskReportID());
                intent.putExtra("dataIndexCode", list.get(position).getDataIndexCode());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    class ViewHolder {
        TextView mAddress;
        ImageView mImgShanchu;
        MyGridView mGridview;
        TextView mTime;
        TextView mTopTime;
        TextView mLine1;
        TextView mType;
        Button mButton;
        TextView mTitle;
        TextView description;


        ImageView jinggao;


    }

    /**
     * Fills the existing mPopupWindow with layout_pop, keeps its two text views in tv_shanchu and
     * tv_xiugai, and shows it 200 pixels wide below arg0, shifted 100 pixels to the left.
     */
    private void showPop(View arg0) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
        tv_shanchu = contentView.findViewById(R.id.shanchu);
        tv_xiugai = contentView.findViewById(R.id.xiugai);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(200);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable lets a tap outside close the
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(arg0, -100, 0);

    }
}
