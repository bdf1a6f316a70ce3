/*
 * Shows an array of picture paths as grid cells and loads each path into its cell's image view
 * with Glide, using the shared MyApplication.requestOptions. The cell count is the array length,
 * and each item is the path string at that index.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;

public class PingCeWaitGridAdapter extends BaseAdapter {

    private Context context;
    private String[] picturePaths;
    private LayoutInflater inflater;
    /**
     * Holds the holder of the most recent getView call only. It is reassigned on every call, and
     * each view keeps its own holder through its tag.
     */
    private ViewHolder holder;

    public PingCeWaitGridAdapter(String[] picturePaths, Context context) {
        super();
        this.context = context;
        this.picturePaths = picturePaths;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return picturePaths.length;
    }

    @Override
    public Object getItem(int position) {
        return picturePaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_report_wait_picture, parent, false);
        }
        // A newly inflated view has no tag, so a holder is created for it and stored with setTag
        // after loading. A recycled view returns its stored holder and skips findViewById.
        holder = (ViewHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image);
        }
        String picturePath = picturePaths[position];
        Glide.with(context)
                .load(picturePath)
                .apply(MyApplication.requestOptions)
                .into(holder.imageView);
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
