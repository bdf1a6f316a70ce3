/*
 * Shows a grid of Picture thumbnails that Glide loads from each item's HTTP path. Tapping a cell
 * opens ImageToBigActivity with that path and a type extra of 2. The cell layout also contains a
 * play icon, which this adapter hides when the cell is first inflated.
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

public class MyGridViewAdapter extends BaseAdapter {
  private Context context;
  private List<Picture> fileList;

  public MyGridViewAdapter(Context context, List<Picture> fileList) {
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
      // This is hidden only when the view is created. Recycled cells keep it hidden because
      // nothing here makes it visible again.
      holder.item_grida_play.setVisibility(View.GONE);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Uses the app-wide MyApplication.requestOptions. Starting a new Glide load into a recycled
    // ImageView replaces whatever request it had before.
    Glide.with(context).load(fileList.get(position).getHttpPath()).apply(MyApplication.requestOptions)
      .into(holder.item_grida_image);

    convertView.setOnClickListener(v -> {
      Intent intent = new Intent(context, ImageToBigActivity.class);
      intent.putExtra("path", fileList.get(position).getHttpPath());
      // fileList is read when the tap happens, not when the cell is bound, so the path reflects
      // the list at that moment.
      intent.putExtra("type", 2);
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
