/*
 * Binds PingCeReportRecordItem rows, each showing a creation time, an answer line and a picture
 * grid. Tapping a row opens PersonalPingCeReportRecordDetailActivity with the item's reportItemId.
 * setData replaces the list and addAll appends to it in place, and both redraw. The grid adapter
 * is rebuilt on every bind, so recycled rows never keep another item's pictures.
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
import com.dorrano.panwei.xunchabao.activity.PersonalPingCeReportRecordDetailActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeReportRecordItem;

import java.util.Collection;
import java.util.List;

public class PersonalZhiBiaoRecordAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PingCeReportRecordItem> list;
    private PingCeWaitGridAdapter adapter;




    /**
     * Keeps the caller's list by reference, so addAll changes that same list object.
     */
    public PersonalZhiBiaoRecordAdapter2(List<PingCeReportRecordItem> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//实例化并存值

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
        // The position is the id, so ids are not stable across data changes.
        return position;
    }
    public void setData(List<PingCeReportRecordItem> list){
        this.list=list;
        notifyDataSetChanged();
    }
    /**
     * Takes a raw Collection and appends it to whatever list setData last installed.
     */
    public void addAll(Collection list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates and caches the child views in a ViewHolder on first use, and reads the holder
        // back from the tag for recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_personal_zhibiao_record_list2, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.answer = convertView.findViewById(R.id.answer);

            viewHolder.mGridview=convertView.findViewById(R.id.gridview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        viewHolder.time.setText(list.get(position).getCreatTime());
        // Prefixes the answer with a fixed label, so a null answer shows as the label followed by
        // "null".
        viewHolder.answer.setText("答案:"+list.get(position).getAnswer());

        // A non-empty picture list is copied into a String array of the same size for
        // PingCeWaitGridAdapter; for example, three entries give a String[3].
        if (list.get(position).getPictureList()!=null&&!list.get(position).getPictureList().equals("")&&list.get(position).getPictureList().size()>0){
            if(list.get(position).getPictureList().size()>0){
                int size = list.get(position).getPictureList().size();
                String[] pictures = new String[size];
                list.get(position).getPictureList().toArray(pictures);
                if (pictures.length > 0) {
                    adapter = new PingCeWaitGridAdapter(pictures, context);
                    viewHolder.mGridview.setAdapter(adapter);
                }

            }
        }

        else {
            // Reached when the picture list is null or empty, so a recycled row shows no old
            // pictures.
            adapter = new PingCeWaitGridAdapter(new String[0], context);
            viewHolder.mGridview .setAdapter(adapter);
        }
        // Each bind sets a fresh listener tied to this position; FLAG_ACTIVITY_NEW_TASK allows
        // starting the activity from a non-Activity context.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PersonalPingCeReportRecordDetailActivity.class);
                intent.putExtra("reportItemId", list.get(position).getReportItemId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView time, answer;
        MyGridView mGridview;


    }
}
