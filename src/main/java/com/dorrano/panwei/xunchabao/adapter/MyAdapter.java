/*
 * Lists Items, each as its name beside a check box that mirrors the item's status flag. getView
 * reads both fields again on every bind, so a row shows whatever the shared list holds at that
 * moment. The rows never change status themselves.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.modle.Item;

import java.util.List;

/**
 * Multi-choice list: each row shows an Item's name with a check box ticked by its status. The
 * callers flip status on item click and set a new adapter.
 */
public class MyAdapter extends BaseAdapter {
    /**
     * Kept by reference: a status the caller flips in this list shows once the rows are bound
     * again.
     */
    private List<Item> list;
    private LayoutInflater inflater;

    public MyAdapter(List<Item> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // This is a fresh row, so its name and check box views are cached in the tag for later
        // binds of recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_check_list, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).name);
        // The check box is set on every bind, whether checked or not, so a recycled row never
        // keeps the tick of the item it showed before.
        holder.checkBox.setChecked(list.get(position).status);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        CheckBox checkBox;
    }
}
