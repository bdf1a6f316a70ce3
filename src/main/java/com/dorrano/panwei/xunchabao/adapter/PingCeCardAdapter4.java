/*
 * Binds the DataIndexInfo children of one indicator card to rows of item_pingce_listview. Each row
 * shows the child's name. A badge with the attribute count appears only when that count is not
 * zero. PingCeCardAdapter3 creates one of these per bind and sets it on the card's nested list.
 * Rows are recycled through a ViewHolder kept in the row's tag.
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
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;

import java.util.List;

// 指标页面适配器
public class PingCeCardAdapter4 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * This is the caller's list of children, used as given. Every adapter call reads it, so it
     * must not be null.
     */
    private List<DataIndexInfo> zhiBiaoList;

    public PingCeCardAdapter4(List<DataIndexInfo> zhiBiaoCardList,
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
        // With no recycled row, one is inflated and its views are cached in a ViewHolder tag, so
        // rebinding a recycled row skips findViewById.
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

        DataIndexInfo dataIndexInfo = zhiBiaoList.get(position);
        holder.title.setText(dataIndexInfo.getDataIndexName());
        // The count is turned into text and compared with "0". A count of 0 hides the badge and a
        // count of 2 shows "2". Both branches set visibility because a recycled row keeps the
        // previous item's badge state.
        if ("0".equalsIgnoreCase(dataIndexInfo.getDataIndexAttrNum()+"")){
            holder.finish.setVisibility(View.GONE);
        } else {
            holder.finish.setVisibility(View.VISIBLE);
            // The count is passed as text, since an int passed to setText would be taken as a
            // string resource id.
            holder.finish.setText(dataIndexInfo.getDataIndexAttrNum()+"");

        }
        return convertView;
    }


    class ViewHolder {
        TextView title;
        ImageView next;
        TextView finish;
    }


}
