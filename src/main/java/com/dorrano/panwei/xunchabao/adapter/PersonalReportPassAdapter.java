/*
 * Binds ReportItem rows to reusable list rows. Each row shows the report date, full time, an
 * "(area)index name" title, the address and the case pictures in a grid. Tapping a row opens
 * PersonalCaseDetailActivity with the item's reportItemID. setData swaps the backing list and
 * addAll appends to it, and both redraw the list. The row's delete icon is hidden on every bind.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PersonalCaseDetailActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PersonalReportPassAdapter extends BaseAdapter {
    private Context context;
    private  LayoutInflater inflater;
     private List<ReportItem> list;
    private ReportWaitGridAdapter adapter;
    private MonitorSample monitorSample;
    private DataIndex dataIndex;

    private CommomDialog dialog;
    private Map<String, String> reqBody;


    /**
     * Keeps the caller's list by reference, so addAll later changes that same list object.
     */
    public PersonalReportPassAdapter(List<ReportItem> list, Context context) {
        this.context=context;
        this.list=list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//实例化并存值
    }
    public void setData(List<ReportItem> addList){
        this.list=addList;
        notifyDataSetChanged();
    }
    /**
     * Takes a raw Collection, so nothing checks that its elements are ReportItem objects until
     * getView reads them.
     */
    public void addAll(Collection zhibiaoList){
        list.addAll(zhibiaoList);
        notifyDataSetChanged();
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
        // The position serves as the id, so ids shift whenever the list is replaced or extended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means a fresh inflate whose child views are cached in a ViewHolder on
        // the tag; otherwise the cached holder is reused.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_personal__report_pass_list,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.mTopTime=convertView.findViewById(R.id.top_time);
            viewHolder.description = convertView.findViewById(R.id.description);
            viewHolder.mImgShanchu = convertView.findViewById(R.id.img_shanchu);

            viewHolder.mTitle = convertView.findViewById(R.id.title);
            viewHolder.mTime = convertView.findViewById(R.id.time);
            viewHolder.mAddress = convertView.findViewById(R.id.address);
            viewHolder.mLine1 = convertView.findViewById(R.id.line1);
            viewHolder.mGridview=convertView.findViewById(R.id.gridview);

            convertView.setTag(viewHolder);
        }else  {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Read once per bind so that the null-or-empty test and the grid adapter use the same
        // list.
        List<Picture> pictureList = list.get(position).getCasePictures();
        viewHolder.mAddress.setText("" + list.get(position).getAddress());
        String createTime = list.get(position).getReportTime();
        // Keeps the first ten characters, the date in a "yyyy-MM-dd HH:mm:ss" time. A null time,
        // or one of ten characters or fewer, leaves the label blank.
        if (createTime != null && createTime.length() > 10) {
            viewHolder.mTopTime.setText(createTime.substring(0, 10));
        } else {
            viewHolder.mTopTime.setText("");
        }
        viewHolder.mTime.setText(createTime);
        // Title is "(area)index name", for example "(North)Litter".
        viewHolder.mTitle.setText("(" + list.get(position).getAreaName() + ")" + list.get(position).getDataIndexName());
        // Only a non-empty picture list gets a grid adapter. Otherwise the adapter is set to null,
        // so a recycled row drops pictures left over from an earlier item.
        if (pictureList != null&& pictureList.size() > 0) {
            adapter = new ReportWaitGridAdapter(pictureList, context);
            viewHolder.mGridview.setAdapter(adapter);
        } else {
            viewHolder.mGridview.setAdapter(null);
        }
        // INVISIBLE hides the delete icon but keeps its space in the layout, so row layout does
        // not shift.
        viewHolder.mImgShanchu.setVisibility(View.INVISIBLE);
        // A new listener on each bind captures the current position; FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start the detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PersonalCaseDetailActivity.class);
                intent.putExtra("reportItemID", list.get(position)
                        .getReportItemID());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            }
        });

        return convertView;
    }

    class  ViewHolder{
        TextView mTitle, mTime, mAddress, mLine1,description,mTopTime;
        MyGridView mGridview;
        ImageView mImgShanchu;

    }
}
