/*
 * Binds a list of ReportItem rows into a reused row layout, showing each report's date, address,
 * area and index title, review status with any rejection reason, and its pictures in a nested
 * grid. getView inflates a row only when no recycled view is passed in, and keeps the child views
 * in a ViewHolder stored as the view's tag, so later calls only rebind data. The item list is
 * shared state: setData swaps it, addAll appends to it, and every binding and click reads it by
 * position. Tapping a row opens the case detail screen for that item's reportItemID.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.CaseDetialActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 已审核通过的列表适配器
 */
public class ReportPassAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list object itself is held, not a copy, so getCount, getItem and the click
     * handlers all see later changes made to it.
     */
    private List<ReportItem> list;
    private CommomDialog dialog;
    private ReportWaitGridAdapter adapter;
    private MonitorSample monitorSample;
    private DataIndex dataIndex;
    private Map<String, String> reqBody;

    public ReportPassAdapter(List<ReportItem> list, Context context) {
        this.context = context;
        this.list = list;
        // Rows are inflated through this service inflater instead of LayoutInflater.from.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //设置刷新数据
    public void setData(List<ReportItem> list) {
        // Replaces the reference and redraws every visible row, which rebinds them from the new
        // list.
        this.list = list;
        this.notifyDataSetChanged();
    }

    //添加数据
    public void addAll(Collection list) {
        // Appends to the currently held list, so the caller's list grows too, and then redraws.
        this.list.addAll(list);
        this.notifyDataSetChanged();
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
        // The position doubles as the id, so ids are not stable across setData or addAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            // The root is not attached here because the ListView adds the returned view itself.
            convertView = inflater.inflate(R.layout.item_report_wait_list, parent, false);

            holder = new ViewHolder();
            holder.mTopTime = convertView.findViewById(R.id.top_time);
            holder.jinggao = convertView.findViewById(R.id.jinggao);
            holder.description = convertView.findViewById(R.id.description);
            holder.mButton = convertView.findViewById(R.id.button);
            holder.mType = convertView.findViewById(R.id.type);
            holder.mImgShanchu = convertView.findViewById(R.id.img_shanchu);
            holder.mTitle = convertView.findViewById(R.id.title);
            holder.mTime = convertView.findViewById(R.id.time);
            holder.mAddress = convertView.findViewById(R.id.address);
            holder.mLine1 = convertView.findViewById(R.id.line1);
            holder.mGridview = convertView.findViewById(R.id.gridview);

            // Storing the holder as the tag lets recycled views skip every findViewById call.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置图片
        List<Picture> picturelist = list.get(position).getCasePictures();

        // Appending "" turns a null address into the text "null" rather than passing null to
        // setText.
        holder.mAddress.setText(list.get(position).getAddress()+"");

        String reportTime = list.get(position).getReportTime();
        // Only strings longer than 10 characters are cut. For example, a 19 character "yyyy-MM-dd
        // HH:mm:ss" becomes "yyyy-MM-dd". Shorter or null values are shown as they are.
        if(reportTime != null && reportTime.length() > 10 ){
            holder.mTopTime.setText(reportTime.substring(0,10));
        } else {
            holder.mTopTime.setText(reportTime);
        }

        //设置时间
        holder.mTime.setText(reportTime);

        //设置标题
        holder.mTitle.setText("("+list.get(position).getAreaName()+")"+list.get(position).getDataIndexName());

        //上报状态
        String reportStatus = list.get(position).getReportStatus();
        // Status strings are compared constant-first so a null status matches no branch. Each
        // branch resets colour, drawables and visibility, because a recycled row may still show
        // the look of another status.
        if ("new".equals(reportStatus)) {
            holder.mType.setText("审核中...");
            holder.mType.setTextColor(Color.BLACK);
            holder.mType.setCompoundDrawables(null, null, null, null);
            // INVISIBLE hides the warning icon and reason but keeps their space, so row heights
            // stay the same.
            holder.jinggao.setVisibility(View.INVISIBLE);
            holder.description.setVisibility(View.INVISIBLE);
        } else if ("pass".equals(reportStatus)) {
            holder.mType.setText("已通过");
            holder.jinggao.setVisibility(View.INVISIBLE);
            holder.description.setVisibility(View.INVISIBLE);
            holder.mType.setTextColor(Color.BLACK);
            holder.mType.setCompoundDrawables(null, null, null, null);
        } else if ("invalid".equals(reportStatus)){
            holder.mType.setText("被驳回");
            holder.mType.setTextColor(0xffff0000);
            holder.jinggao.setVisibility(View.VISIBLE);
            holder.description.setVisibility(View.VISIBLE);
            Drawable drawablejinggao = context.getResources().getDrawable(R.drawable.jinggao);
            // setCompoundDrawables draws by the drawable's own bounds, so they are set to its
            // intrinsic size first; without bounds it would not be drawn.
            drawablejinggao.setBounds(0, 0, drawablejinggao.getIntrinsicWidth(), drawablejinggao.getIntrinsicHeight());
            holder.mType.setCompoundDrawables(drawablejinggao, drawablejinggao, drawablejinggao, drawablejinggao);
            // The reason is joined as is, so a null reason shows as "原因:null".
            holder.description.setText("原因:"+list.get(position).getReportFallbackReason());
        }

        // The grid adapter is replaced when the item has at least one picture, and cleared otherwise.
        if (picturelist != null && picturelist.size() > 0) {
            // A new grid adapter is built for each bind, and also stored in the field, which keeps
            // only the last one made.
            adapter = new ReportWaitGridAdapter(picturelist, context);
            holder.mGridview.setAdapter(adapter);
        } else {
            holder.mGridview.setAdapter(null);
        }

        // This list offers no delete action, so the delete icon stays hidden in every row.
        holder.mImgShanchu.setVisibility(View.INVISIBLE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaseDetialActivity.class);
                intent.putExtra("reportItemID", list.get(position).getReportItemID());
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so each recycled row looks them up only once.
     */
    class ViewHolder {
        TextView mTopTime;         //时间上方显示时间
        ImageView jinggao ;        //警告的图片
        TextView description ;     //警告内容
        TextView mTime;            //时间
        Button mButton;
        TextView mTitle;           //标题
        TextView mType;            //上报状态
        ImageView mImgShanchu;     //删除
        MyGridView mGridview;      //图片
        TextView mAddress;        //地点
        TextView mLine1;
    }
}
