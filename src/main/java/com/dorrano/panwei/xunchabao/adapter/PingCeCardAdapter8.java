/*
 * Binds each PingCeEntityUpdate to an item_pingce_listview row with its name and, when nonzero,
 * its answer count. PingCeCardAdapter7 creates it as the nested child list inside each card,
 * giving it that card's query result. Rows are recycled through a ViewHolder stored in the view
 * tag.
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
import com.dorrano.panwei.xunchabao.modle.PingCeEntityUpdate;

import java.util.List;

public class PingCeCardAdapter8 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PingCeEntityUpdate> zhiBiaoList;

    public PingCeCardAdapter8(List<PingCeEntityUpdate> zhibiaoList, Context context) {
        this.context = context;
        this.zhiBiaoList = zhibiaoList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position serves as the id, so an id follows the row slot, not the entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and lookups happen only for a new row; a recycled row reuses the holder in its
        // tag.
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

        PingCeEntityUpdate pingCeEntityUpdate = zhiBiaoList.get(position);
        holder.title.setText(pingCeEntityUpdate.getName());
        //每一条 目下 的 文件数量(即 show 的 数量)
        if (pingCeEntityUpdate.getAnswer_num() == 0) {
            // The count is hidden explicitly so a recycled row cannot keep an earlier item's
            // number. Example: 0 hides it, 2 shows "2".
            holder.finish.setVisibility(View.GONE);
        } else {
            holder.finish.setVisibility(View.VISIBLE);
            holder.finish.setText(pingCeEntityUpdate.getAnswer_num() + "");

        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView next;
        TextView finish;
    }
}
