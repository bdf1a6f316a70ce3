/*
 * Lists locally stored PingCeTask reports waiting for upload and lets the user delete one. getView
 * binds each task's creation time, address and report ID into a recycled row. It also gives the
 * delete icon a MyAdapterListener2 that carries the row's position. On confirmation in a
 * CommomDialog, that listener looks up the UploadItemInfo with the same reportItemID through
 * HomeActivity.dbUtils and deletes it. It then removes the task from the shared list on the main
 * looper and refreshes.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Collection;
import java.util.List;

public class JianChaUploadListAdapter2 extends BaseAdapter {

  private LayoutInflater inflater;
  private Context context;
  /**
   * Backing list held by reference. setData replaces it, while addAll and the delete flow change
   * it in place.
   */
  private List<PingCeTask> list;
  private CommomDialog dialog;

  public JianChaUploadListAdapter2(List<PingCeTask> list, Context context) {
    this.context = context;
    this.list = list;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {

    return list.size();
  }

  @Override
  public Object getItem(int position) {

    return list.get(position);
  }

  /**
   * Keeps the caller's list object instead of copying it, so later changes to that list appear
   * after the next refresh.
   */
  public void setData(List<PingCeTask> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  /**
   * Appends to the list object the adapter currently holds, so the list the caller passed in grows
   * as well.
   */
  public void addAll(Collection collection) {
    list.addAll(collection);
    notifyDataSetChanged();
  }

  @Override
  public long getItemId(int position) {

    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_report_wait_list2, parent, false);
      holder = new ViewHolder();
      holder.mImgShanchu = convertView.findViewById(R.id.img_shanchu);
      holder.mTitle = convertView.findViewById(R.id.title);
      holder.mTime = convertView.findViewById(R.id.time);
      holder.mAddress = convertView.findViewById(R.id.address);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.mTime.setText(list.get(position).getCreatTime());
    // Concatenating with an empty string converts the address to a String, so a null value shows
    // as the text "null".
    holder.mAddress.setText(list.get(position).getAddress() + "");
    holder.mTitle.setText(list.get(position).getTaskReportID());
    // A new listener is attached on every bind, so a recycled row deletes the position it
    // currently shows.
    holder.mImgShanchu.setOnClickListener(new MyAdapterListener2(position));
    return convertView;
  }

  /**
   * Captures the row position at bind time; both the database lookup and the list removal use that
   * index.
   */
  class MyAdapterListener2 implements View.OnClickListener {

    private int position;

    public MyAdapterListener2(int pos) {
      position = pos;
    }

    @Override
    public void onClick(View v) {
      dialog = new CommomDialog(context, R.style.dialog, "此操作无法恢复,你确定删除此案件?",
        new CommomDialog.OnCloseListener() {
          // The dialog parameter shadows the adapter's dialog field, so the dismissals here act on
          // the dialog passed to the callback.
          @Override
          public void onClick(Dialog dialog, boolean confirm) {
            if (confirm) {
              String reportItemID = list.get(position).getReportItemID();
              try {
                UploadItemInfo uploadItem = (UploadItemInfo) HomeActivity.dbUtils
                  .findFirst(Selector.from(UploadItemInfo.class).where("reportItemID", "=", reportItemID));
                // When no upload record matches, the dialog closes and the list is left unchanged,
                // so the row stays visible.
                if (uploadItem == null) {
                  dialog.dismiss();
                  return;
                }
                if (uploadItem != null) {

                  HomeActivity.dbUtils.delete(uploadItem);
                  dialog.dismiss();
                }

                // Removal and refresh are posted to the main looper so the list changes on the UI
                // thread. This runs only after the database delete returned without throwing.
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable r = new Runnable() {
                  public void run() {
                    PWUtils.makeToast(context, "删除成功");
                    list.remove(position);
                    notifyDataSetChanged();
                  }
                };
                handler.post(r);
              } catch (DbException e) {
                e.printStackTrace();
              }
            } else {
              dialog.dismiss();
            }
          }
        }).setTitle("提示");

      dialog.show();
    }
  }

  class ViewHolder {
    ImageView mImgShanchu;
    TextView mTitle;
    TextView mTime;
    TextView mAddress;

  }
}
