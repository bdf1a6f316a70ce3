/*
 * Fills a ListView of report items that all share one review status given at construction. Each
 * row shows the address, check time, an area-prefixed title, a colored status label and a grid of
 * the item's check pictures sorted by their order field. Views are recycled through a ViewHolder
 * kept in the view's tag. Tapping a row opens the detail screen with the item and status, then
 * finishes the hosting activity when the context is one. setData swaps the backing list, while
 * addAll appends to it.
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
import com.dorrano.panwei.xunchabao.activity.FuHeDaiShenHeDetailActivity;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FuHeDaiShenHeAdapter extends BaseAdapter {
    private List<ReportItemInfo> list;
    private LayoutInflater inflater;
    private Context context;
    private String checkStatus;
    private MyGridViewAdapter adapter;

    public FuHeDaiShenHeAdapter(List<ReportItemInfo> list, Context context, String checkStatus) {
        this.context = context;
        this.list = list;
        this.checkStatus = checkStatus;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setData(List<ReportItemInfo> list) {
        // Only the reference is replaced, so later addAll calls append to the caller's new list.
        this.list = list;
        notifyDataSetChanged();
    }

    //添加集合
    public void addAll(Collection coll) {
        // Appends to the backing list object itself, which the caller may also hold; the raw
        // Collection is added unchecked.
        list.addAll(coll);
        notifyDataSetChanged();
        // 刷新
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_fuhe_daishenhe, viewGroup, false);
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

        // The empty-string prefix turns a null address into the text null rather than failing.
        holder.mAddress.setText("" + list.get(i).getCheckAddress());
        holder.beizhu.setText(list.get(i).getCheckTime());
        holder.mTitle.setText("(" + list.get(i).getAreaName() + ")" + list.get(i).getDataIndexName());
        // checkStatus must not be null, since switching on a null String throws
        // NullPointerException; a value outside the four cases leaves the label as a recycled view
        // last had it.
        switch (checkStatus) {
            case "wait":
                holder.mType.setText("待复核");
                holder.mType.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case "waitaudit":
                holder.mType.setText("待审核");
                holder.mType.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case "done":
                holder.mType.setText("整改完成");
                holder.mType.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            case "reject":
                holder.mType.setText("被驳回:"+list.get(i).getCheckFallbackReason());
                holder.mType.setTextColor(context.getResources().getColor(R.color.red));
                break;
        }

        List<Picture> pictureList = list.get(i).getCheckPictures();
        if (pictureList != null) {
            if (pictureList.size() > 0) {
                //按照图片序号进行排序
                Collections.sort(pictureList, new Comparator<Picture>() {
                    @Override
                    public int compare(Picture o1, Picture o2) {
                        return o1.getSorted().compareTo(o2.getSorted());
                    }
                });
                // The field only keeps the grid adapter of the most recently bound row.
                adapter = new MyGridViewAdapter(context, pictureList);
                holder.mGridview.setAdapter(adapter);
            } else {
                // An empty grid adapter replaces whatever pictures a recycled row was showing.
                List<Picture> pictures = new ArrayList<Picture>();
                holder.mGridview.setAdapter(new MyGridViewAdapter(context, pictures));
            }
        } else {
            List<Picture> pictures = new ArrayList<Picture>();
            holder.mGridview.setAdapter(new MyGridViewAdapter(context, pictures));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FuHeDaiShenHeDetailActivity.class);
                intent.putExtra("reportItem", (Serializable) list.get(i));
                intent.putExtra("checkStatus", checkStatus);
                // NEW_TASK lets startActivity work from a non-Activity context, which this adapter
                // accepts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Finishing the list screen means that leaving the detail screen does not land
                // back on this list.
                if(Activity.class.isInstance(context)){
                    ((Activity)context).finish();
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView beizhu;
        TextView mType;
        TextView mTitle;
        TextView mAddress;
        MyGridView mGridview;
    }
}
