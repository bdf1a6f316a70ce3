/*
 * Shows a grid of video entries and starts PlayVideoActivity with the video's path and a numbered
 * name when a cell is tapped. Each thumbnail comes from PWUtils.getVideoThumbnail applied to the
 * item's HTTP path. It uses the same cell layout as MyGridViewAdapter but does not change the play
 * icon's visibility, so the icon keeps the layout's setting.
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
import com.dorrano.panwei.xunchabao.modle.File;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import java.util.List;

public class MyGridViewAdapter2 extends BaseAdapter {
  private Context context;
  private List<File> fileList;

  public MyGridViewAdapter2(Context context, List<File> fileList) {
    this.context = context;
    this.fileList = fileList;

  }

  @Override
  public int getCount() {
    return fileList.size();
  }

  @Override
  public Object getItem(int position) {
    return fileList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_report_wait_video, null);
      holder.item_grida_image = convertView.findViewById(R.id.item_grida_image);
      holder.item_grida_play = convertView.findViewById(R.id.item_grida_play);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The thumbnail is produced again on every bind, recycled cells included, because this adapter
    // keeps no cache.
    Bitmap bitmap = PWUtils.getVideoThumbnail(fileList.get(position).getHttpPath());
    holder.item_grida_image.setImageBitmap(bitmap);
    // The lambda captures position, so each rebind installs a listener for the item the cell now
    // shows.
    convertView.setOnClickListener(v -> {
      Intent intent = new Intent(context, PlayVideoActivity.class);
      // The path is read from fileList at tap time rather than at bind time.
      intent.putExtra("path", fileList.get(position).getHttpPath());
      // The one-based number is computed before concatenation: position 2 yields "视频3".
      intent.putExtra("name", "视频" + (position + 1));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    });

    return convertView;
  }

  class ViewHolder {
    ImageView item_grida_image;
    ImageView item_grida_play;
  }
}
