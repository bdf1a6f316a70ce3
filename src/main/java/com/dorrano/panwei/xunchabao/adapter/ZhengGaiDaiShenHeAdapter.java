/*
 * Lists rectification items (ReportItemInfo) with address, time, an "(area)indicator" title, a
 * status label, and a grid of maintenance pictures sorted by their sort key. One status string
 * given at construction labels every row. Tapping a row passes the item and that status to
 * ZhengGaiDaiShenHeDetailActivity and finishes the hosting Activity. setData swaps the backing
 * list and addAll appends to it, and both refresh the list.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiDaiShenHeDetailActivity;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZhengGaiDaiShenHeAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<ReportItemInfo> list;
    private MyGridViewAdapter adapter;
    /**
     * Fixed for the adapter's lifetime; it picks the label and colour for every row and is
     * forwarded to the detail screen.
     */
    private String rectificationStatu;

    public ZhengGaiDaiShenHeAdapter(List<ReportItemInfo> list, Context context, String rectificationStatu) {
        this.context = context;
        this.list = list;
        this.rectificationStatu=rectificationStatu;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Replaces the held reference, so later addAll calls append into this new list object owned by
     * the caller.
     */
    public void setData(List<ReportItemInfo> list) {
        this.list = list;
        notifyDataSetChanged();

    }
    /**
     * Appends into the held list in place, so that list must accept additions. The raw Collection
     * is not type-checked here, and a wrong element type only shows up when a row reads it.
     */
    public void addAll(Collection val) {
        this.list.addAll(val);
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout.item_zhenggai_daishenhe, viewGroup, false);

            holder = new ViewHolder();
            holder.mType = view.findViewById(R.id.type);
            holder.mTitle = view.findViewById(R.id.title);
            holder.mAddress = view.findViewById(R.id.address);
            holder.beizhu = view.findViewById(R.id.beizhu);
            holder.mGridview = view.findViewById(R.id.gridview_pic);

            view.setTag(holder);


        } else {
            holder = (ViewHolder) view.getTag();

        }
        // Concatenating with an empty string turns the address value into text for setText.
        holder.mAddress.setText("" + list.get(position).getRectificationAddress());
        holder.beizhu.setText(list.get(position).getRectificationTime());
        // Area "A" and index name "B" display as "(A)B".
        holder.mTitle.setText("("+list.get(position).getAreaName()+")"+ list.get(position).getDataIndexName());


        // Only these four statuses set the label. Any other value leaves mType with the layout
        // text on a new row, or the previous text and colour on a recycled one. "reject" also
        // appends the item's fallback reason.
        switch(rectificationStatu){
            case "wait":
                holder.mType.setText("待整改");
                holder.mType.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case "waitaudit":
                holder.mType.setText("待审核");
                holder.mType.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case "reject":
                holder.mType.setText("被驳回:"+list.get(position).getRectificationFallbackReason());
                holder.mType.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case "done":
                holder.mType.setText("整改完成");
                holder.mType.setTextColor(context.getResources().getColor(R.color.gray));
                break;
        }


        List<Picture> pictures = list.get(position).getMaintainPictures();
        if (pictures != null) {
            if (pictures.size() > 0) {

                // Sorts the item's own picture list in place, in ascending order of getSorted, on
                // every bind, so the item keeps that order afterwards.
                Collections.sort(pictures, (Comparator<Picture>) (picture, t11) -> picture.getSorted().compareTo(t11.getSorted()));

                // The field keeps only the most recently created grid adapter; each row's grid
                // holds its own.
                adapter = new MyGridViewAdapter(context,pictures);
                holder.mGridview.setAdapter(adapter);

            } else {
                // An empty adapter is still set, for both empty and null picture lists, so a
                // recycled row does not keep the previous row's pictures.
                holder.mGridview.setAdapter(new MyGridViewAdapter(context,new ArrayList<>()));



            }
        } else {


            holder.mGridview.setAdapter(new MyGridViewAdapter(context,new ArrayList<>()));

        }

        // Set again on each bind so a recycled row opens the item at its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZhengGaiDaiShenHeDetailActivity.class);
                // The item is cast to Serializable for the extra, so the ReportItemInfo instance
                // must implement it at runtime.
                intent.putExtra("reportItem",(Serializable) list.get(position));
                intent.putExtra("rectificationStatu",rectificationStatu);
                // NEW_TASK lets the start succeed when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Finishing the hosting Activity takes the list off the back stack, so the detail
                // screen replaces it; with a non-Activity context nothing is finished.
                if (Activity.class.isInstance(context)) {
                    ((Activity) context).finish();
                }
            }
        });
        return view;
    }


    class ViewHolder {
        MyGridView mGridview;
        TextView mType;
        TextView mTitle;
        TextView mAddress;
        TextView beizhu;

    }


}
