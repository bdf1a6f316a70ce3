/*
 * Binds a list of PingCeTaskItem rows to reusable row views. getView inflates a row or reuses one,
 * keeps its child views in a ViewHolder stored as the view tag, and fills in the date, time,
 * title, address and a picture grid. Tapping a row opens PersonalPingCeCardPassActivity with the
 * item's project, task report and data index ids. setData replaces the backing list and addAll
 * appends to it, and both redraw the list. showPop builds a small popup from layout_pop and shows
 * it under a given view.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PersonalPingCeCardPassActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.PingCeTaskItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PersonalPingCePassAdapter extends BaseAdapter {
    private Context context;
    private  LayoutInflater inflater;
    private List<PingCeTaskItem> list;
    private PopupWindow mPopupWindow;
    private CommomDialog dialog;
    private DataIndex dataIndex;
    private MonitorSample monitorSample;
    private Map<String, String> reqBody;
    /**
     * Keeps the caller's list by reference, so addAll later changes that same list object.
     */
    public PersonalPingCePassAdapter(List<PingCeTaskItem> list, Context context) {
        this.context=context;
        this.list=list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//实例化并存值
    }
    private TextView tv_shanchu, tv_xiugai;
    private ReportWaitGridAdapter adapter;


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
        // The position doubles as the id, so an id names a different item after setData or addAll.
        return position;
    }
    /**
     * Installs the given list as the new backing list and redraws; getCount and getView read
     * whichever list was set last.
     */
    public void setData(List<PingCeTaskItem> addList){
        this.list=addList;
        notifyDataSetChanged();
    }
    /**
     * Takes a raw Collection, so its elements are not type-checked here; getView reads every
     * element as a PingCeTaskItem.
     */
    public void addAll(Collection zhibiaoList){
        list.addAll(zhibiaoList);
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // With no row to recycle, a row is inflated and its child views are cached in a ViewHolder
        // on the tag; a recycled row reuses its cached holder instead of searching the views
        // again.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_personal_pingce_pass,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.mTopTime=convertView.findViewById(R.id.top_time);

            viewHolder.mTitle = convertView.findViewById(R.id.title);
            viewHolder.mTime = convertView.findViewById(R.id.time);
            viewHolder.mAddress = convertView.findViewById(R.id.address);
            viewHolder.mLine1 = convertView.findViewById(R.id.line1);
            viewHolder.mGridview=convertView.findViewById(R.id.gridview);

            convertView.setTag(viewHolder);
        }else  {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Concatenating with "" turns a null address into the text "null" rather than passing null
        // to setText.
        viewHolder.mAddress.setText("" + list.get(position).getStartAddress());
        String createTime = list.get(position).getStartTime();
        // Keeps the first ten characters, the date part of a "yyyy-MM-dd HH:mm:ss" style string. A
        // null time, or one of ten characters or fewer, clears the label.
        if (createTime != null && createTime.length() > 10) {
            viewHolder.mTopTime.setText(createTime.substring(0, 10));
        } else {
            viewHolder.mTopTime.setText("");
        }
        // The full time string is shown here, while the top label only gets its date part.
        viewHolder.mTime.setText( createTime);
        // Builds the title as "(report name)index name", for example "(Week 3)Road cleanliness".
        viewHolder.mTitle.setText("(" + list.get(position).getTaskReportName() + ")" + list.get(position).getDataIndexName());


        // Every bind gives the grid a new adapter; the empty-list branch clears any pictures a
        // recycled row still shows.
        if (list.get(position).getPicturesList()!=null){

            adapter = new ReportWaitGridAdapter(list.get(position).getPicturesList(), context);
            viewHolder.mGridview.setAdapter(adapter);
        }else{

            adapter = new ReportWaitGridAdapter(new ArrayList<>(), context);
            viewHolder.mGridview .setAdapter(adapter);
        }

        // Each bind sets a new listener that captures this row's position, so a recycled view
        // opens the item it currently shows. FLAG_ACTIVITY_NEW_TASK lets startActivity run when
        // the context is not an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PersonalPingCeCardPassActivity.class);
                intent.putExtra("projectID", list.get(position)
                        .getProjectID());
                intent.putExtra("taskReportId",list.get(position)
                        .getTaskReportID());
                intent.putExtra("dataIndexCode",list.get(position)
                        .getDataIndexCode());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            }
        });

        return convertView;
    }
    class  ViewHolder{
        TextView mTitle, mTime, mAddress, mLine1,mTopTime;
        MyGridView mGridview;



    }
    /**
     * Inflates layout_pop and keeps its two text views in tv_shanchu and tv_xiugai. It then sets
     * them as the content of the mPopupWindow field, which is 200 pixels wide and as tall as its
     * content. The popup is shown under view, moved 100 pixels to the left.
     */
    private void showPop(View view) {
        View conentView=LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
        tv_shanchu=(TextView)conentView. findViewById(R.id.shanchu);
        tv_xiugai=(TextView)conentView. findViewById(R.id.xiugai);

        mPopupWindow.setContentView(conentView);
        // 设置宽度
        mPopupWindow.setWidth(200);

        // 设置高度
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Together with the focusable and outside-touchable settings below, this lets a tap
        // outside the popup or the back key close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 如果要对PopupWindow设置点击事件，设置如下代码,它是PopupWindow里面执行的返回键事件
        mPopupWindow.setFocusable(true);
        // 可触摸
        mPopupWindow.setTouchable(true);
        // mPopupWindow设置为可以外部点击
            mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(view,-100,0);
    }
}
