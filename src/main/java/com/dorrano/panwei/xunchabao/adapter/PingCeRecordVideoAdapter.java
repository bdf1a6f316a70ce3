/*
 * Shows a grid of video thumbnails for the paths in videos and plays a video when its thumbnail is
 * tapped. getView reuses a ViewHolder from the view tag, creating one when the tag is empty. On
 * every bind it loads a thumbnail for the path through PWUtils.getVideoThumbnail. It also attaches
 * a click listener that hands the path and position to playVideo.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PlayVideoActivity;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

public class PingCeRecordVideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private String[] videos;
    /**
     * Shared across calls: each getView overwrites it, so it refers only to the row bound last;
     * the click listener uses captured locals instead.
     */
    private ViewHolder holder;

    public PingCeRecordVideoAdapter(String[] videosList, Context context) {
        this.context = context;
        this.videos = videosList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videos.length;
    }

    @Override
    public Object getItem(int position) {
        return videos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_wait_video, parent, false);

        }
        holder = (ViewHolder) convertView.getTag();
        // A newly inflated view has no tag yet, so the holder is built here and stored by setTag
        // at the end of getView.
        if (holder == null) {
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.item_grida_image);
        }
        final String videoPath = videos[position];
        LogUtil.i(videoPath);

        //获取到视屏的缩略图
        Bitmap bitmap = PWUtils.getVideoThumbnail(videoPath);
        holder.imageView.setImageBitmap(bitmap);
        //视屏的点击事件
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(videoPath, position);
            }
        });

        convertView.setTag(holder);
        return convertView;
    }

    private void playVideo(String videoPath, int position) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("path", videoPath);
        // The title is 1-based: position 0 becomes 视频1.
        intent.putExtra("name", "视频" + (position + 1));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    class ViewHolder {
        ImageView imageView;
    }

}
