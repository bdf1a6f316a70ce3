/*
 * Drives a picture-picking grid. Each selected image path is loaded by Glide and shown with a
 * delete badge. A camera cell follows the pictures while fewer than max_size have been chosen. The
 * adapter never changes mDatas itself. Tapping a delete badge only sends a message carrying the
 * cell's position to the Handler supplied by the owner.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;

import java.util.List;

public class MyPictureGridViewAdapter extends BaseAdapter {
  private Context context;
  private List<String> mDatas;
  private Handler mHandler;
  private int max_size;

  public MyPictureGridViewAdapter(List<String> mDatas, Context context, int max_size, Handler mHandler) {
    this.context = context;
    this.mDatas = mDatas;
    this.max_size = max_size;
    this.mHandler = mHandler;
  }

  @Override
  public int getCount() {
    // one extra cell for the camera button until max_size is reached
    int count = 1;
    if (mDatas != null) {
      count += mDatas.size();
    }
    // With max_size 3, two pictures give count 3, so three cells appear with the camera last.
    // Three pictures give count 4, which exceeds 3, so only the three pictures are shown.
    if (count > max_size) {
      return mDatas.size();
    } else {
      return count;
    }
  }

  @Override
  public Object getItem(int position) {
    return mDatas.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
      holder.iv_selected_image = convertView.findViewById(R.id.item_grida_image);
      holder.iv_selected_image_delete = convertView.findViewById(R.id.item_grida_delete);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The cell one past the last picture is the camera cell. getCount includes it only while the
    // total stays within max_size.
    if (position == mDatas.size()) {
      holder.iv_selected_image.setImageResource(R.drawable.camera);
      // Both branches reset the image to MATCH_PARENT, so a recycled cell gets the same size
      // whether it last showed a picture or the camera.
      ViewGroup.LayoutParams layoutParams = holder.iv_selected_image.getLayoutParams();
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      holder.iv_selected_image.setLayoutParams(layoutParams);
      // The camera cell has no delete badge.
      holder.iv_selected_image_delete.setVisibility(View.GONE);
      if (position == max_size) {
        holder.iv_selected_image.setVisibility(View.GONE);
        holder.iv_selected_image_delete.setVisibility(View.GONE);
      }
    } else {

      ViewGroup.LayoutParams layoutParams = holder.iv_selected_image.getLayoutParams();
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      holder.iv_selected_image.setLayoutParams(layoutParams);

      holder.iv_selected_image_delete.setVisibility(View.VISIBLE);
      Glide.with(context).load(mDatas.get(position)).apply(MyApplication.requestOptions)
        .into(holder.iv_selected_image);
      // position is final and captured per bind, so the message reports the index this cell shows
      // now.
      holder.iv_selected_image_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Message msg = new Message();
          // The message carries what 10 and the index under the bundle key "position". It goes to
          // the Handler given to the constructor.
          msg.what = 10;
          Bundle bundle = new Bundle();
          bundle.putInt("position", position);
          msg.setData(bundle);
          mHandler.sendMessage(msg);
        }
      });
    }
    return convertView;
  }

  class ViewHolder {
    ImageView iv_selected_image;
    ImageView iv_selected_image_delete;
  }
}
