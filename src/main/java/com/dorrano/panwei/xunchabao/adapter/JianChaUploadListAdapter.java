/*
 * Lists locally saved upload items in a ListView, building each row's title and time from a
 * #-separated description string. The delete icon on each row opens a confirmation dialog. On
 * confirm, the matching record is looked up by report item ID through the shared database helper
 * on HomeActivity and deleted if present. The row is then removed from the list on the main
 * thread, with a toast.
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
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Collection;
import java.util.List;

public class JianChaUploadListAdapter extends BaseAdapter {
    private List<UploadItemInfo> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the most recently opened confirmation dialog.
     */
    private CommomDialog dialog;

    public JianChaUploadListAdapter(List<UploadItemInfo> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setData(List<UploadItemInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //添加集合
    public void addAll(Collection coll) {
        list.addAll(coll);
        notifyDataSetChanged();
        // 刷新
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_report_wait_list2, viewGroup, false);
            holder = new ViewHolder();
            holder.mImgShanchu = view.findViewById(R.id.img_shanchu);
            holder.mTitle = view.findViewById(R.id.title);
            holder.mTime = view.findViewById(R.id.time);
            holder.mAddress = view.findViewById(R.id.address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String typeName = "";
        String itemName = "";
        String title = list.get(i).getDescription();
        String time="";
        // The description is expected as area#time#item#type; with fewer than four parts the time
        // stays blank and the title shows as (). For example, North#10:30#Pump#Leak gives time
        // 10:30 and title (Leak)Pump, and parts beyond the fourth are ignored.
        if (title != null && !title.isEmpty()) {
            String[] array = title.split("#");
            if (array.length >= 4) {
                String areaName = array[0];
                time = array[1];
                itemName = array[2];
                typeName = array[3];
            }
        }
        // String.format prints a null address as the text null.
        holder.mAddress.setText(String.format("%s",list.get(i).getAddress()));
        holder.mTime.setText(time);
        holder.mTitle.setText(String.format("(%s)%s",typeName ,itemName));
        // A new listener is attached on each bind, so it carries the row's current position.
        holder.mImgShanchu.setOnClickListener(new MyAdapterListener2(i));
        return view;
    }

    class MyAdapterListener2 implements View.OnClickListener {
        private int position;

        public MyAdapterListener2(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View view) {
            // The message and the title are fixed; CommomDialog reports the user's choice through
            // OnCloseListener, with confirm true or false.
            dialog = new CommomDialog(context, R.style.dialog, "此操作无法恢复,你确定删除此案件?", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        String reportItemId = list.get(position).getReportItemID();
                        try {
                            // Deletion goes through the record fetched from the database by
                            // reportItemID rather than through the list's own object.
                            UploadItemInfo uploadItemInfo = HomeActivity.dbUtils.findFirst(Selector.from(UploadItemInfo.class).where("reportItemID", "=", reportItemId));
                            if (uploadItemInfo != null) {
                                HomeActivity.dbUtils.delete(uploadItemInfo);
                            }
                            // The dialog closes, and the toast and list removal below run,
                            // whether or not a record was found.
                            dialog.dismiss();
                            // Posting to the main looper runs the toast and the list change on the
                            // UI thread; position is the index captured when the row was last
                            // bound, and removal uses it against the current list.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(context, "删除成功");
                                    list.remove(position);
                                    notifyDataSetChanged();
                                }
                            });
                        } catch (DbException e) {
                            // On a database error the trace is printed, and the dialog stays open
                            // with the list unchanged.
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
        TextView mTitle, mAddress, mTime;
        ImageView mImgShanchu;
    }
}
