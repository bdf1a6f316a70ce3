/*
 * Feeds a grid of video paths, adding a trailing placeholder cell while the list holds fewer than
 * four paths. A real cell shows the video's thumbnail and opens PlayVideoActivity when tapped. Its
 * delete icon sends the owner's handler a message with what 20 and the cell's position under the
 * key "position". The list is the caller's own, so each bind reads its current contents.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PlayVideoActivity;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private List<String> mList;// 视频数据
    private boolean showAdd = true;// 是否显示+号
    private boolean isAdd = true;// +号

    /**
     * The owner's handler, which receives the delete requests.
     */
    private Handler mHandler;//传递到主界面
    private Context context;

    public VideoGridAdapter(Context context, List<String> list, Handler mHandler) {
        this.context = context;
        this.mList = list;
        this.mHandler = mHandler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Adds one cell for the placeholder, dropping it once the total would pass four: 3 paths
        // give 4 cells, 4 give 4, 5 give 5.
        int count = mList == null ? 1 : mList.size() + 1;// 多了个加号
        if (count > 4) count = mList.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_video_grida, null);
            holder = new ViewHolder();
            holder.image = convertView
                    .findViewById(R.id.item_grida_image);
            holder.play = convertView
                    .findViewById(R.id.item_grida_play);
            holder.delete = convertView
                    .findViewById(R.id.item_grida_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell just past the last path is the placeholder. Its click listener is removed, so a
        // recycled video cell does not keep opening a video, and its delete and play icons are
        // hidden.
        if (position == mList.size()) {
            holder.image.setImageResource(R.drawable.shipin);
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
            holder.delete.setVisibility(View.GONE);
            holder.play.setVisibility(View.GONE);
            if (position == 4) {
                holder.image.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.play.setVisibility(View.GONE);
            }
        } else {
            // The icons are shown again because a recycled view may have been the placeholder.
            holder.delete.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.VISIBLE);
            // The thumbnail is built from the path at every bind, not cached.
            Bitmap bitmap = PWUtils.getVideoThumbnail(mList.get(position));
            holder.image.setImageBitmap(bitmap);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看视频文件
                    playVideo(mList.get(position), position);
                }
            });

        }

        // Set on every cell, the placeholder included, where the icon is hidden. The position sent
        // is the one this cell was bound with.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 20;//根据命令标志执行相关操作
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);// 传得image的位置
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });

        return convertView;
    }


    //点击缩略图播放视频
    private void playVideo(String path, int position) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("path", path);
        // The name is the fixed prefix plus the 1-based position, so position 0 is titled with 1.
        intent.putExtra("name", "视频" + (position + 1));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static class ViewHolder {
        ImageView image;
        ImageView play;
        ImageView delete;
    }

}
