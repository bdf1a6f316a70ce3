/*
 * Shows each string of an array as one text row. item_text_list is inflated only when no recycled
 * row is given, and the text is set again on every bind.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;

/**
 * One row per option text, for the single-choice popups; the row position is the option's index
 * in the array.
 */
public class CustomizeListAdapter extends BaseAdapter {
    private String[] data;
    private LayoutInflater inflater;

    public CustomizeListAdapter(String[] data, Context context) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        // The id equals the array index, so a click handler can take the chosen option straight
        // from the array by position or id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the text set below overwrites the option it showed
        // before.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(data[position]);
        return convertView;
    }
}
