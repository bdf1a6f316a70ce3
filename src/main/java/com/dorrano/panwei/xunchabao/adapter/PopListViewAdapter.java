/*
 * Shows the name of each DataIndex in the list as one text row. A recycled row is reused when
 * given, and its text is rewritten on every bind.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.modle.DataIndex;

import java.util.List;

/**
 * One row per index name, for one level of the index tree in SelectDialog.
 */
public class PopListViewAdapter extends BaseAdapter {
    /**
     * Kept by reference; getItem hands back the whole DataIndex, not only its name, to whoever
     * handles the click.
     */
    private List<DataIndex> list;
    private LayoutInflater inflater;

    public PopListViewAdapter(List<DataIndex> list, Context context) {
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
        // The position doubles as the id and matches the index in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled one keeps its layout and gets the new name
        // below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).getDataIndexName());
        return convertView;
    }
}
