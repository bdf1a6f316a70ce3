/*
 * Binds a list of report records to rows that show the creation time, the answer and a grid of
 * picture URLs. getView reuses rows through a ViewHolder and re-attaches the click listeners on
 * every bind, so each listener captures the current position. Tapping a row opens the detail
 * screen for that record; tapping the row's icon opens a popup whose edit entry starts the update
 * screen with the record's id and its picture, audio and video flags. The popup and its two text
 * views live in fields shared by all rows, so showPop must run before their listeners are set.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PingCeReportRecordDetailActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportRecordUpdateActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.PingCeReportRecordItem;

import java.util.Collection;
import java.util.List;

public class ZhiBiaoRecordAdapter3 extends BaseAdapter {
    /**
     * Held by reference, not copied, so addAll appends to the caller's list and setData swaps it
     * out.
     */
    private List<PingCeReportRecordItem> list;

    private Context context;
    private LayoutInflater inflater;

    private CommomDialog dialog;
    /**
     * Overwritten on each bind, so it only keeps the grid adapter of the most recently bound row.
     */
    private PingCeWaitGridAdapter adapter;
    private PopupWindow mPopupWindow;
    /**
     * Assigned by showPop from a freshly inflated popup layout and null until the first popup is
     * shown.
     */
    private TextView tv_xiugai,tv_shanchu;
    public ZhiBiaoRecordAdapter3(List<PingCeReportRecordItem> list, Context context){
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }
    public void setData(List<PingCeReportRecordItem> msgs) {
        list = msgs;
        notifyDataSetChanged();
    }
    public void addAll(Collection collection) {
        list.addAll(collection);
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is inflated only when there is no recycled view; otherwise the holder stored in
        // its tag is reused.
        if (convertView==null) {
            convertView =  inflater.inflate(R.layout.item_zhibiao_record_list3, parent,false);
            vh =  new ViewHolder();
            vh.time = convertView.findViewById(R.id.time);
            vh.mImgShanchu = convertView.findViewById(R.id.img_shanchu);
            vh.answer = convertView.findViewById(R.id.answer);
            vh.mGridview = convertView.findViewById(R.id.gridview);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.time.setText(list.get(position).getCreatTime());
        vh.answer.setText("答案:"+list.get(position).getAnswer());
        if (list.get(position).getPictureList() !=null && !list.get(position).getPictureList().equals("") && list.get(position).getPictureList().size() > 0){

        if (list.get(position).getPictureList().size() > 0){
            // The array is sized to the list, so toArray fills it in place; for example, 3
            // pictures give the grid a 3-element array.
            String[] urls = new String[list.get(position).getPictureList().size()];
            list.get(position).getPictureList().toArray(urls);
            int length = urls.length;
            if(length > 0) {
                adapter = new PingCeWaitGridAdapter(urls,context);
                vh.mGridview.setAdapter(adapter);
            }
        }
        }else  {
            // A null or empty picture list gets an empty grid adapter, so the row shows no images.
            adapter = new PingCeWaitGridAdapter(new String[]{},context);
            vh.mGridview.setAdapter(adapter);
        }
        // vh is reassigned in both branches, so the lambda needs a final copy to capture.
        final ViewHolder finalVh = vh;
        vh.mImgShanchu.setOnClickListener((v)->{
            // A new popup is created on each tap and kept in the field so the entry listeners
            // below can dismiss it.
            mPopupWindow = new PopupWindow();

            showPop(finalVh.mImgShanchu);

            tv_xiugai.setOnClickListener((view) -> {
                Intent intent = new Intent(context, PingCeReportRecordUpdateActivity.class);
                intent.putExtra("reportItemId",list.get(position).getReportItemId());
                intent.putExtra("isNeedPicture",list.get(position).getIsNeedPicture());
                intent.putExtra("isNeedAudio",list.get(position).getIsNeedAudio());
                intent.putExtra("isNeedVideo",list.get(position).getIsNeedVideo());
                // NEW_TASK lets the start succeed when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                mPopupWindow.dismiss();
            });

            tv_shanchu.setOnClickListener((view) -> {
                // Both confirm and cancel only close the notice.
                dialog = new CommomDialog(context, R.style.dialog, "已上报的案件不可删除", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示");
                dialog.show();

                mPopupWindow.dismiss();

            });
        });

        // Unlike the edit entry, the detail screen is sent only the reportItemId.
        convertView.setOnClickListener((v)-> {
            Intent intent = new Intent(context, PingCeReportRecordDetailActivity.class);
            intent.putExtra("reportItemId",list.get(position).getReportItemId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            });

        return convertView;
    }

    private void showPop(View view) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_pop, null);

        tv_shanchu = contentView.findViewById(R.id.shanchu);

        // With the delete entry gone, the popup offers only the edit entry.
        tv_shanchu.setVisibility(View.GONE);
        tv_xiugai= contentView.findViewById(R.id.xiugai);

        mPopupWindow.setContentView(contentView);
        // Width is in pixels, and the drop-down is shifted left of the anchor by half of it, 100
        // pixels.
        int width = 200;
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(view, -width / 2, 0);
    }
    class ViewHolder {
        TextView time;
        TextView answer;
        ImageView mImgShanchu;
        MyGridView mGridview;
    }
}
