/*
 * Binds a list of PingCeEntity items to rows of item_pingce_listview. Each row shows the item's
 * name. A badge with the item's answer count appears only when that count is not zero. Rows are
 * recycled through a ViewHolder kept in each row's tag.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.modle.PingCeEntity;

import java.util.List;

// 指标页面适配器
public class PingCeCardAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * This is the caller's list, used as given. getCount, getItem and getView read it on every
     * call, so it must not be null and must only change before the adapter is notified.
     */
    private List<PingCeEntity> zhiBiaoList;

    public PingCeCardAdapter2(List<PingCeEntity> zhiBiaoCardList,
                              Context context) {
        this.context = context;
        this.zhiBiaoList = zhiBiaoCardList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return zhiBiaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return zhiBiaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a ViewHolder tag; later binds of that row skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pingce_listview, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.next = convertView.findViewById(R.id.next);
            holder.finish = convertView.findViewById(R.id.finish);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PingCeEntity project = zhiBiaoList.get(position);
        holder.title.setText(project.getName());
        // Both branches set visibility because a recycled row keeps the badge state of the item it
        // showed before. For example, a count of 0 hides the badge, and a count of 4 shows "4".
        if (project.getAnswer_num() == 0){
            holder.finish.setVisibility(View.GONE);
        } else {
            holder.finish.setVisibility(View.VISIBLE);
            // Appending "" turns the number into text, because passing an int to setText would be
            // read as a string resource id.
            holder.finish.setText(project.getAnswer_num()+"");
        }
        return convertView;
    }


    class ViewHolder {
        TextView title;
        ImageView next;
        TextView finish;
    }
}
