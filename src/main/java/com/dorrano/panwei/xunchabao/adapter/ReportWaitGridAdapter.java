/*
 * Shows a report's pictures in a grid, one image cell per Picture, loaded from its path with Glide
 * and the app's shared request options. Tapping a cell opens the enlarged-image screen for that
 * path. A recycled cell keeps its holder as the view tag, so the image view is found once per
 * cell.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.ImageToBigActivity;
import com.dorrano.panwei.xunchabao.modle.Picture;

import java.util.List;

/**
 * 待审核的列表项中图片的适配器
 */
public class ReportWaitGridAdapter extends BaseAdapter {

    private List<Picture> pictureList;  //图片集合
    private Context context;
    private LayoutInflater inflater;
    /**
     * A single field reused by every getView call; it holds only the holder of the cell being
     * bound now.
     */
    private ViewHolder holder;

    public ReportWaitGridAdapter(List<Picture> pictureList, Context context){
        this.context = context;
        this.pictureList = pictureList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pictureList.size();
    }

    @Override
    public Object getItem(int position) {
        return pictureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a cell view is created here; the holder is created below, once per new view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_wait_picture , parent , false);
        }

        // A newly inflated view has no tag yet, so this yields null and a holder is built.
        holder = (ViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image);
        }

        final Picture picture = pictureList.get(position);

        // The shared request options apply the same settings to every picture, and loading into a
        // reused image view replaces its previous load.
        Glide.with(context).load(picture.getPath()).apply(MyApplication.requestOptions).into(holder.imageView);

        // Set again on every bind; for a recycled cell this stores the holder it already had.
        convertView.setTag(holder);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageToBigActivity.class);
                intent.putExtra("path", picture.getPath());
                // The fixed value 2 travels under "type" to the enlarged-image screen together
                // with the path.
                intent.putExtra("type" , 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;

    }
}
