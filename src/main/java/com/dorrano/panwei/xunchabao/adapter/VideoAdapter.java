/*
 * Shows a list of PWUtils.VideoInfo entries as image rows, decoding each entry's thumbnailData
 * path into a bitmap every time the row is bound. Rows are recycled, with their ImageView cached
 * in a VideoInfoHolder kept in the view's tag.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private List<PWUtils.VideoInfo> mVideoInfos;
    private LayoutInflater mInflater;

    public VideoAdapter(Context context, List<PWUtils.VideoInfo> list) {
        mVideoInfos = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mVideoInfos.size();
    }

    @Override
    public PWUtils.VideoInfo getItem(int position) {
        return mVideoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoInfoHolder holder = null;
        // Only a new row is inflated and given a holder; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout2, parent, false);
            holder = new VideoInfoHolder();
            holder.ivData = convertView
                    .findViewById(R.id.iv_data);
            convertView.setTag(holder);
        } else {
            holder = (VideoInfoHolder) convertView.getTag();
        }
        PWUtils.VideoInfo video = getItem(position);
        // Decodes on the calling thread at every bind; BitmapFactory.decodeFile returns null for a
        // file it cannot decode, which leaves the row with no image.
        holder.ivData.setImageBitmap(BitmapFactory.decodeFile(video.thumbnailData));
        Log.i("1111111111111", video.title + "11111111111112222222222222" + video.album);
        return convertView;
    }

    private static final class VideoInfoHolder {
        ImageView ivData;
    }
}
