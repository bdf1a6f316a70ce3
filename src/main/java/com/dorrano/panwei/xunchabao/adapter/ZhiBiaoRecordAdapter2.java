/*
 * Shows read-only evaluation record rows (PingCeReportRecordItem), each with its creation time,
 * its answer and a picture grid; tapping a row opens PingCeReportRecordDetailActivity for that
 * row's report item id. Rows reuse their views through a ViewHolder kept in the row tag.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PingCeReportRecordDetailActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeReportRecordItem;

import java.util.Collection;
import java.util.List;

/**
 * 指标记录适配器
 */
public class ZhiBiaoRecordAdapter2 extends BaseAdapter {
    private List<PingCeReportRecordItem> list;
    private LayoutInflater inflater;
    private Context context;
    private PingCeWaitGridAdapter adapter;

    public ZhiBiaoRecordAdapter2(List<PingCeReportRecordItem> list, Context context) {
        super();
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Replaces the backing list by reference and redraws; later addAll calls append to this new
     * list.
     */
    public void setData(List<PingCeReportRecordItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current backing list object itself, so the caller's list grows too.
     */
    public void addAll(Collection collection) {
        this.list.addAll(collection);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView time;
        TextView answer;
        MyGridView mGridview;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // 根据自定义的Item布局加载布局
            convertView = inflater.inflate(R.layout.item_zhibiao_record_list2, parent,
                    false);
            viewHolder = new ViewHolder();

            viewHolder.time = convertView
                    .findViewById(R.id.time);
            viewHolder.answer = convertView.findViewById(R.id.answer);
            viewHolder.mGridview = convertView.findViewById(R.id.gridview);

            convertView.setTag(viewHolder);
        } else {
            // 取出保存好的ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.time.setText(list.get(position).getCreatTime());
        viewHolder.answer.setText("答案:" + list.get(position).getAnswer());
        // The equals("") test compares a list with a string and never matches, so only the null
        // and size checks decide which branch runs.
        if (list.get(position).getPictureList() != null && list.get(position).getPictureList().size() > 0 && !list.get(position).getPictureList().equals("")) {
            if (list.get(position).getPictureList().size()>0){
                // Copies the picture list into a String[] for PingCeWaitGridAdapter. toArray into
                // a String[] requires every element to be a String, or it throws
                // ArrayStoreException. For example, two entries give a two-cell grid.
                int size = list.get(position).getPictureList().size();
                String[] pic = new String[size];
                list.get(position).getPictureList().toArray(pic);
                if (size>0){
                    adapter = new PingCeWaitGridAdapter(pic, context);
                    viewHolder.mGridview.setAdapter(adapter);
                }
            }
        } else {
            // A null or empty picture list gets an empty grid adapter, so a recycled row does not
            // keep the previous item's pictures.
            adapter = new PingCeWaitGridAdapter(new String[0], context);
            viewHolder.mGridview.setAdapter(adapter);
        }

        // Only the report item id goes to the detail screen. FLAG_ACTIVITY_NEW_TASK lets the
        // activity start from a context that is not an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情页面
                Intent intent = new Intent(context, PingCeReportRecordDetailActivity.class);
                intent.putExtra("reportItemId", list.get(position).getReportItemId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });



        return convertView;
    }
}
