/*
 * Lists locally saved evaluation records (PingCeChildEntity), each showing its creation time, its
 * answer and a picture grid built from "&"-separated local paths. Tapping a row opens
 * PingCeReportDetialActivity with the record. The delete icon opens a small popup with two
 * choices. Modify opens PingCeReportUpdateActivity and finishes the host Activity. Delete, once
 * confirmed, removes the record through HomeActivity.dbUtils and sends message 3 to the Handler
 * given to the constructor. Each icon tap replaces the popup and its two option views, which are
 * shared fields, so their listeners can be attached only after showPop fills them.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportDetialActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportUpdateActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 指标记录适配器
 */
public class ZhiBiaoRecordAdapter extends BaseAdapter {
    private List<PingCeChildEntity> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each icon tap rebuilds the popup. showPop assigns tv_shanchu and tv_xiugai, so both stay
     * null until the first tap.
     */
    private PopupWindow mPopupWindow;
    private TextView tv_shanchu;
    private TextView tv_xiugai;
    private PingCeWaitGridAdapter adapter ;
    private MonitorSample monitorSample;
    private DataIndex dataIndex;
    private Map<String , String > reqBody;
    /**
     * Receives a message with what=3 after a confirmed delete; this adapter does not change its
     * own list when that happens.
     */
    private Handler handler;
    private CommomDialog dialog;
    public ZhiBiaoRecordAdapter(List<PingCeChildEntity> list, Context context,Handler handler) {
        super();
        this.context = context;
        this.list = list;
        this.handler=handler;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * Replaces the backing list by reference and redraws; later addAll calls append to this new
     * list.
     */
    public void setData(List<PingCeChildEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current backing list object itself, so the caller's list grows too.
     */
    public void addAll(Collection collection) {
        this.list.addAll(collection);
        notifyDataSetChanged();
    }
    /**
     * Caches a row's child views in the row's tag for reuse when the row is recycled.
     */
    class ViewHolder {
        TextView time;
        TextView answer;
        ImageView mImgShanchu;
        MyGridView mGridview;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // 根据自定义的Item布局加载布局
            convertView = inflater.inflate(R.layout.item_zhibiao_record_list, parent,
                    false);
            viewHolder = new ViewHolder();

            viewHolder.time = convertView
                    .findViewById(R.id.time);
            viewHolder.mImgShanchu=convertView.findViewById(R.id.img_shanchu);
            viewHolder.answer=convertView.findViewById(R.id.answer);
            viewHolder.mGridview=convertView.findViewById(R.id.gridview);

            convertView.setTag(viewHolder);
        } else {
            // 取出保存好的ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.time.setText(list.get(position).getCreatTime());
        viewHolder.answer.setText("答案:"+list.get(position).getAnswer());
        // Local picture paths are stored as one string joined by "&". For example, "a.jpg&b.jpg"
        // gives two grid cells. A null or empty string gets an empty adapter, so a recycled row
        // drops its old pictures.
        if(list.get(position).getLocalPath_pic()!=null && !list.get(position).getLocalPath_pic().equals("")) {
            String string = list.get(position).getLocalPath_pic();
            String[] pic = string.split("&");
            if (pic!=null && pic.length>0){
                adapter = new PingCeWaitGridAdapter(pic, context);
                viewHolder.mGridview.setAdapter(adapter);
            }
        }else{
            adapter = new PingCeWaitGridAdapter(new String[0], context);
            viewHolder.mGridview.setAdapter(adapter);
        }

        // Rebuilt on each bind, so the listener captures this row's position and holder.
        viewHolder.mImgShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPop must run before the two setOnClickListener calls below, because it
                // assigns tv_xiugai and tv_shanchu from the newly inflated popup view.
                mPopupWindow = new PopupWindow();
                showPop(viewHolder.mImgShanchu);

                tv_xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PingCeReportUpdateActivity.class);
                        intent.putExtra("pingCeChildEntity", (Serializable) list.get(position));
                        intent.putExtra("from", "zhibiaoRecordAdapter");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // Finishes the host screen only when the context is an Activity, so the
                        // update screen takes its place instead of stacking on top of it.
                        if (Activity.class.isInstance(context)) {
                            ((Activity) context).finish();
                        }
                        mPopupWindow.dismiss();
                    }
                });

                tv_shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = new CommomDialog(context, R.style.dialog, "此操作无法恢复,你确定删除此案件?", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                       try {
                                           // Removes the record from the local database. A
                                           // DbException is only printed, and message 3 is sent in
                                           // either case.
                                           HomeActivity.dbUtils.delete(list.get(position));
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    Message message=new Message();
                                    message.what=3;
                                    handler.sendMessage(message);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示");
                        dialog.show();
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        // A row tap passes the whole record as a Serializable extra, so PingCeChildEntity must be
        // Serializable or the cast throws ClassCastException.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情页面
                Intent intent=new Intent(context, PingCeReportDetialActivity.class);
                intent.putExtra("pingCeChildEntity",(Serializable) list.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        return convertView;
    }
    /**
     * Inflates the two-option layout into mPopupWindow at 200 pixels wide and shows it below the
     * anchor, shifted 100 pixels to the left. The background drawable, together with the focusable
     * and outside-touchable settings, lets a touch outside the popup dismiss it.
     */
    private void showPop(View anchor) {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
         tv_shanchu = popView.findViewById(R.id.shanchu);
         tv_xiugai = popView.findViewById(R.id.xiugai);
        mPopupWindow.setContentView(popView);
        mPopupWindow.setWidth(200);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchor, -100, 0);
    }

}
