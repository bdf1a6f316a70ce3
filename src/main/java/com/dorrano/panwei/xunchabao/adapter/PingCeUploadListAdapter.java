/*
 * Lists locally stored PingCe child entries and lets the user delete one. getView fills each row
 * from the entity at its position and gives the delete icon a new MyAdapterListener2 holding that
 * position. A tap opens a confirmation dialog. On confirm, the entity is looked up in the
 * HomeActivity database by its report item ID and deleted there. Only after that is it removed
 * from the in-memory list, so the database changes first and the list second.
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
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Collection;
import java.util.List;

public class PingCeUploadListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list. setData swaps it and addAll appends to it in place; both call
     * notifyDataSetChanged so the list view redraws.
     */
    private List<PingCeChildEntity> list;
    private LayoutInflater inflater;
    private CommomDialog dialog;

    public PingCeUploadListAdapter(List<PingCeChildEntity> list, Context context) {
        super();
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<PingCeChildEntity> data) {
        this.list = data;
        notifyDataSetChanged();
    }


    public void addAll(Collection data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * A recycled row reuses the holder stored in its view tag. Every field, including the click
     * listener, is rebound because the recycled view still shows the previous row's values.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_report_wait_list3, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mImgShanchu=convertView.findViewById(R.id.img_shanchu);
            viewHolder.mTitle=convertView.findViewById(R.id.title);
            viewHolder.mTime=convertView.findViewById(R.id.time);
            viewHolder.mAddress=convertView.findViewById(R.id.address);
            viewHolder.localPath=convertView.findViewById(R.id.localPath);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTime.setText(list.get(position).getCreatTime());
        viewHolder.mTitle.setText(list.get(position).getName());
        viewHolder.mImgShanchu.setOnClickListener(new MyAdapterListener2(position));
        // Raw values are shown with a prefix. An entity whose report item ID is 42 displays
        // "id:42", and the getLocal_yasuobao value is shown the same way after "path:".
        viewHolder.mAddress.setText(String.format("id:%s",list.get(position).getReportItemID()));
        viewHolder.localPath.setText(String.format("path:%s",list.get(position).getLocal_yasuobao()));

        return convertView;
    }

    class ViewHolder {

        TextView mTitle;
        TextView mTime;
        TextView mAddress;
        ImageView mImgShanchu;
        TextView localPath;
    }

    /**
     * Holds the row position captured at bind time, so a click acts on whatever entity sits at
     * that index in list when the click happens.
     */
    class MyAdapterListener2 implements View.OnClickListener {

        private int position;

        public MyAdapterListener2(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            dialog = new CommomDialog(context, R.style.dialog, "此操作无法恢复,你确定删除此案件?", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // The database lookup uses the item's ID rather than the list entry. Only
                        // the first record matching that reportItemID is deleted, and if no record
                        // matches, the delete is skipped without error.
                        String itemID = list.get(position).getReportItemID();
                        try {

                            PingCeChildEntity childEntity = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("reportItemID", "=", itemID));

                            if (childEntity != null) {
                                HomeActivity.dbUtils.delete(childEntity);
                            }
                            // If findFirst or delete throws DbException, control jumps to the
                            // catch before this dismiss. The dialog then stays open and the row
                            // stays in the list.
                            dialog.dismiss();

                            // The toast, the list removal and notifyDataSetChanged are posted to
                            // the main looper so the adapter data and the redraw change on the UI
                            // thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(context,"删除成功");
                                    list.remove(position);
                                    notifyDataSetChanged();
                                }
                            });

                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("提示").setPositiveButton("删除");
            dialog.show();
        }
    }

}
