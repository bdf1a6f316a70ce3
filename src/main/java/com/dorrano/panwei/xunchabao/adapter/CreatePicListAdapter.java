/*
 * Binds each PingCeChildEntity of the list to one row: its name, its answer after the prefix 答案:
 * and a grid of its local pictures. getView reuses the ViewHolder kept in the tag of a recycled
 * row. On every bind it splits the joined picture string into paths and gives the grid a new
 * PingCeWaitGridAdapter over them.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;

import java.util.List;

/**
 * One block per answer record on the summary picture: the question name, the answer and the local
 * pictures (stored joined by '&').
 */
public class CreatePicListAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; getCount and getView read it on each call.
     */
    private List<PingCeChildEntity> list;
    private Context context;
    private LayoutInflater inflater;

    public CreatePicListAdapter(List<PingCeChildEntity> list, Context context) {
        this.list = list;
        this.context = context;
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
        // No recycled row is given, so the row is inflated and its three child views are cached in
        // a ViewHolder tag, which saves the findViewById calls on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_create_pic_list, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.answer = convertView.findViewById(R.id.answer);
            holder.gridview = convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PingCeChildEntity entity = list.get(position);
        holder.name.setText(entity.getName());
        holder.answer.setText("答案:" + entity.getAnswer());
        String pictures = entity.getLocalPath_pic();
        // A null or empty string gives no paths, so the grid stays empty; splitting "" would give
        // one empty path instead. For example, "a.jpg&b.jpg" gives two paths.
        String[] paths = TextUtils.isEmpty(pictures) ? new String[0] : pictures.split("&");
        // A new grid adapter is set on every bind because a recycled row's grid still holds the
        // pictures of the row it showed before.
        holder.gridview.setAdapter(new PingCeWaitGridAdapter(paths, context));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView answer;
        MyGridView gridview;
    }
}
