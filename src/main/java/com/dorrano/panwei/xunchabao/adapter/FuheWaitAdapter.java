/*
 * Fills a ListView of report items awaiting or past re-check, all sharing one status given at
 * construction. Each bind rebuilds the row's attribute panel from scratch, shows the item's
 * maintenance pictures sorted by order, and sets the status label and time. The panel's visibility
 * follows a showAll flag stored on the item; tapping the row flips it, and the whole list is then
 * redrawn. The fuhe button on each row opens the re-check report screen for that item through
 * MyAdapterListener2.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.FuHeReportActivity;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemAttrObj;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FuheWaitAdapter extends BaseAdapter {
    private List<ReportItemInfo> list;
    /**
     * These two fields are overwritten on every bind, so they only hold the lists of the row bound
     * last.
     */
    private List<Picture> pictureList = null;
    private List<ReportItemAttrObj> attrObjList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private String checkStatus;

    public FuheWaitAdapter(List<ReportItemInfo> list, Context context, String checkStatus) {
        this.context = context;
        this.list = list;
        this.checkStatus = checkStatus;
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

    public void setData(List<ReportItemInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //添加集合
    public void addAll(Collection coll) {
        // Appends to the list object currently held, which may also be the caller's.
        list.addAll(coll);
        notifyDataSetChanged();
        // 刷新
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_list_fuhe, viewGroup, false);
            holder = new ViewHolder();
            holder.mTitle = view.findViewById(R.id.title);
            holder.mAddress = view.findViewById(R.id.address);
            holder.gridView_pic = view.findViewById(R.id.gridview_pic);
            holder.beizhu = view.findViewById(R.id.beizhu);
            holder.mType = view.findViewById(R.id.type);
            holder.mTime = view.findViewById(R.id.time);
            holder.fuhe = view.findViewById(R.id.fuhe);
            holder.layout_container = view.findViewById(R.id.layout_container);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The tag records the row index, while the listener built on the next line carries its own
        // copy of it.
        holder.fuhe.setTag(Integer.valueOf(i));
        holder.fuhe.setOnClickListener(new MyAdapterListener2(i));

        holder.mAddress.setText("" + list.get(i).getRectificationAddress());
        holder.mTitle.setText("(" + list.get(i).getAreaName() + ")" + list.get(i).getDataIndexName());
        holder.beizhu.setText("备注:" + list.get(i).getRectificationResult());
        // The container is cleared first because a recycled view still holds the attribute views
        // of its previous row; without this they would pile up.
        holder.layout_container.removeAllViews();
        // The attribute list must be non-null, since size() is called on it directly.
        attrObjList = list.get(i).getReportItemAttrObjList();
        if (attrObjList.size() > 0) {//判断是否有属性
            // This visibility is set again further down from the showAll flag, which decides what
            // is finally shown.
            holder.layout_container.setVisibility(View.VISIBLE);
            for (int j = 0; j < attrObjList.size(); j++) {
                // Each attribute becomes a vertical block with the name in black above the value
                // in gray, followed by a one-pixel divider, so three attributes add six children
                // to the container.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);//设置方向
                layout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // layoutParams2 is shared by the name and value views, so both end up with the
                // same 30 px side and 20 px top and bottom margins; setMargins takes pixels, not
                // dp.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                layout.setLayoutParams(layoutParams);

                TextView tv_name = new TextView(context);
                tv_name.setText(attrObjList.get(j).getAttrName());
                tv_name.setTextColor(Color.BLACK);
                tv_name.setGravity(Gravity.CENTER_VERTICAL);

                TextView tv_line = new TextView(context);
                // A height of 1 is in pixels, giving a hairline that spans the full width.
                LinearLayout.LayoutParams viewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                tv_line.setLayoutParams(viewlayoutParams);
                tv_line.setBackgroundColor(context.getColor(R.color.line));
                layoutParams2.setMargins(30, 20, 30, 20);
                tv_name.setLayoutParams(layoutParams2);
                layout.addView(tv_name);
                TextView tv_value = new TextView(context);
                tv_value.setText(attrObjList.get(j).getAttrValue());
                tv_value.setTextColor(Color.GRAY);
                layoutParams2.setMargins(30, 20, 30, 20);
                tv_value.setLayoutParams(layoutParams2);
                layout.addView(tv_value);

                holder.layout_container.addView(layout);
                holder.layout_container.addView(tv_line);
            }
        } else {
            holder.layout_container.setVisibility(View.GONE);
        }
        // The item's maintenance pictures are sorted in place, changing the model's list; a null
        // or empty list hides the grid and gives it an empty adapter, so a recycled row shows none
        // of its old pictures.
        pictureList = list.get(i).getMaintainPictures();
        if (pictureList != null) {
            if (pictureList.size() > 0) {
                //按照图片序号进行排序
                Collections.sort(pictureList, (o1, o2) -> o1.getSorted().compareTo(o2.getSorted()));
                holder.gridView_pic.setVisibility(View.VISIBLE);
                MyGridViewAdapter adapter = new MyGridViewAdapter(context, pictureList);
                holder.gridView_pic.setAdapter(adapter);
            } else {
                holder.gridView_pic.setVisibility(View.GONE);
                List<Picture> pictures = new ArrayList<Picture>();
                MyGridViewAdapter adapter = new MyGridViewAdapter(context, pictures);
                holder.gridView_pic.setAdapter(adapter);
            }
        } else {
            holder.gridView_pic.setVisibility(View.GONE);
            List<Picture> pictures = new ArrayList<Picture>();
            MyGridViewAdapter adapter = new MyGridViewAdapter(context, pictures);
            holder.gridView_pic.setAdapter(adapter);
        }
        // Only the new status shows the rectification time, while the other three show the check
        // time; checkStatus must not be null here, and a status outside the four cases leaves the
        // label and time as the recycled view last had them.
        switch (checkStatus) {
            case "new":
                holder.mType.setText("待复核");
                holder.mTime.setText(list.get(i).getRectificationTime());
                break;
            case "waitaudit":
                holder.mType.setText("待审核");
                holder.mTime.setText(list.get(i).getCheckTime());
                break;
            case "done":
                holder.mType.setText("整改完成");
                holder.mTime.setText(list.get(i).getCheckTime());
                break;
            case "reject":
                holder.mType.setText("被驳回");
                holder.mTime.setText(list.get(i).getCheckTime());
                break;
        }
        // The flag lives on the model, not the view, so the expanded state survives view
        // recycling.
        if (list.get(i).isShowAll()) {
            holder.layout_container.setVisibility(View.VISIBLE);
        } else {
            holder.layout_container.setVisibility(View.GONE);
        }
        view.setOnClickListener(v -> {
            // Flipping the flag and redrawing every row re-runs getView, which rebuilds the panel
            // and applies the new visibility.
            list.get(i).setShowAll(!list.get(i).isShowAll());
            notifyDataSetChanged();
        });
        return view;
    }

    public class ViewHolder {
        TextView beizhu, mType, mTitle, mAddress, mTime;
        Button fuhe;
        MyGridView gridView_pic;
        LinearLayout layout_container;
    }

    /**
     * Holds the position captured at bind time and opens FuHeReportActivity with that item;
     * NEW_TASK lets it start from a non-Activity context.
     */
    class MyAdapterListener2 implements View.OnClickListener {
        private int position;

        public MyAdapterListener2(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, FuHeReportActivity.class);
            intent.putExtra("reportItem", (Serializable) list.get(position));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
