/*
 * Renders expandable indicator cards, each showing a DataIndexInfo's name, a progress count and
 * bar, and a nested list of child indicators that is read from the local database on every bind.
 * Child rows are drawn by a new PingCeCardAdapter4, and tapping one starts PingCeReportActivity2
 * with the child, the whole card list and the media flags, subject to the monitorType rules.
 * Tapping the card row itself toggles the entity's showAll flag and refreshes the adapter, which
 * rebinds and re-queries every visible card. The fields zhibiaoList and adapter4 are shared by all
 * rows and hold whatever the last bind or tap loaded.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyListview;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportActivity2;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.Test;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.List;

// 每个具体指标适配器
public class PingCeCardAdapter3 extends BaseAdapter {
    private Context context;
    private int isNeedPicture;  //是否添加照片
    /**
     * Together with isNeedPicture and isNeedvideo, this is passed unchanged to the report screen
     * as the isNeedPicture, isNeedAudio and isNeedVideo extras.
     */
    private int isNeedausio;
    private int isNeedvideo;
    /**
     * Decides what a child tap does, compared ignoring case. "lajizhili" always opens the report
     * screen, "assessmentNew" opens it only for children with no attribute count yet, and any
     * other value does nothing.
     */
    private String monitorType;
    private LayoutInflater inflater;
    private List<DataIndexInfo> zhiBiaoCardList;
    /**
     * Shared by all rows and overwritten by each bind and each child tap, so it only reflects the
     * card loaded most recently.
     */
    private List<DataIndexInfo> zhibiaoList = null;
    /**
     * Replaced on every bind with the adapter for that row's nested list; only the last one
     * created is kept here.
     */
    private PingCeCardAdapter4 adapter4;

    public PingCeCardAdapter3(List<DataIndexInfo> zhiBiaoCardList, Context context, String monitorType, int isNeedPicture, int isNeedausio, int isNeedvideo) {
        this.context = context;
        this.zhiBiaoCardList = zhiBiaoCardList;
        this.monitorType = monitorType;
        this.isNeedPicture = isNeedPicture;
        this.isNeedausio = isNeedausio;
        this.isNeedvideo = isNeedvideo;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return zhiBiaoCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return zhiBiaoCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row must be inflated and its views cached in a
        // ViewHolder tag. Otherwise the cached holder of a recycled row is reused, and every view
        // below is rebound.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_pingcecard, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.jiantou = convertView.findViewById(R.id.jiantou);
            holder.jindu = convertView.findViewById(R.id.jindu);
            holder.progressbar = convertView.findViewById(R.id.progressbar);
            holder.mylistview = convertView.findViewById(R.id.mylistview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the row click listener below can capture this exact entity and flip its flag.
        final DataIndexInfo dataIndexInfo = zhiBiaoCardList.get(position);
        holder.title.setText(dataIndexInfo.getDataIndexName());

        List<DataIndexInfo> list = null;
        String dataIndexCode = dataIndexInfo.getDataIndexCode();
        String task_report_id = dataIndexInfo.getTaskReportId();
        LogUtil.i("zhibiaoCard_code"+dataIndexCode);
        try {
            // Children are rows of the same task report whose code starts with this card's code
            // followed by at least one more character. In SQL LIKE, "_" matches one character and
            // "%" matches any run, so code "01" matches "011" and "0102" but not "01" itself.
            list = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexCode", "like",dataIndexCode+ "_%").and("taskReportId","=",task_report_id));
            zhibiaoList = list;
            // When the query returns nothing, the nested list, click handler, counter and progress
            // bar are cleared, so a recycled row does not keep its previous values.
            if (list != null && list.size() > 0) {
                // A fresh child adapter is built for each bind, since a recycled row's nested list
                // may still hold another card's children.
                adapter4 = new PingCeCardAdapter4(zhibiaoList,context);
                holder.mylistview.setAdapter(adapter4);
                // The bar's maximum is the child count and its progress is the card's stored
                // attribute count. For example, a count of 2 with 5 children shows "2/5" and fills
                // the bar to 40%.
                holder.progressbar.setMax(zhibiaoList.size());
                holder.jindu.setText(String.format("%d/%d", dataIndexInfo.getDataIndexAttrNum(), zhibiaoList.size()));
                holder.progressbar.setProgress(dataIndexInfo.getDataIndexAttrNum());
                // The listener looks the card up again by its captured position and queries again,
                // rather than using zhibiaoList, which another row's bind may have replaced since.
                // Here i is the tapped child's index within that fresh result.
                holder.mylistview.setOnItemClickListener((parent1, view, i, l) -> {
                    DataIndexInfo dataIndexInfo1 = zhiBiaoCardList.get(position);
                    String dataIndexCode1 = dataIndexInfo1.getDataIndexCode();
                    String task_report_id1 = dataIndexInfo1.getTaskReportId();
                    try {
                        zhibiaoList = HomeActivity.dbUtils.findAll(Selector.from(DataIndexInfo.class).where("dataIndexCode", "like",dataIndexCode1+ "_%").and("taskReportId","=",task_report_id1));
                        if ("lajizhili".equalsIgnoreCase(monitorType)) {
                            Intent intent = new Intent(context, PingCeReportActivity2.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
                            // an Activity. When context is an Activity, it is finished right after
                            // the launch.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("PingCeEntity", zhibiaoList.get(i));
                            // The cast requires the caller's card list to implement Serializable;
                            // otherwise this line throws ClassCastException before anything
                            // starts.
                            intent.putExtra("zhibiaoCardList", (Serializable) zhiBiaoCardList);
                            intent.putExtra("index", i);
                            intent.putExtra("isNeedPicture", isNeedPicture);
                            LogUtil.i("geinila "+isNeedPicture);
                            intent.putExtra("isNeedAudio", isNeedausio);
                            intent.putExtra("isNeedVideo", isNeedvideo);
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                            if (Activity.class.isInstance(context)) {
                                ((Activity) context).finish();
                            }
                        } else if ("assessmentNew".equalsIgnoreCase(monitorType)) {
                            // A child whose attribute count is 1 or more only gets a toast, and no
                            // screen is opened.
                            if (zhibiaoList.get(i).getDataIndexAttrNum() >= 1) {
                                PWUtils.makeToast(context, "每个指标只能回答上报一个案件");
                            } else {
                                Intent intent = new Intent(context, PingCeReportActivity2.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("PingCeEntity", zhibiaoList.get(i));
                                intent.putExtra("zhibiaoCardList", (Serializable) zhiBiaoCardList);
                                intent.putExtra("index", i);
                                intent.putExtra("isNeedPicture", isNeedPicture);
                                intent.putExtra("isNeedAudio", isNeedausio);
                                intent.putExtra("isNeedVideo", isNeedvideo);
                                intent.putExtra("position", position);
                                context.startActivity(intent);
                                if (Activity.class.isInstance(context)) {
                                    ((Activity) context).finish();
                                }
                            }
                        }
                    } catch (DbException e1) {
                        // A failed query is only logged, so the tap opens nothing.
                        e1.printStackTrace();
                    }



                });
            } else {
                holder.mylistview.setAdapter(null);
                holder.mylistview.setOnItemClickListener(null);
                holder.progressbar.setProgress(0);
                holder.jindu.setText(String.format("%d/%d", dataIndexInfo.getDataIndexAttrNum(), 0));
            }
        } catch (DbException e) {
            // On a database error only the stack trace is printed, and the expand state and row
            // click handler below are still applied.
            e.printStackTrace();
        }







        // The expand state lives on the entity rather than on the view, so it follows the item
        // when rows are recycled. The arrow points up when the card is expanded and down when it
        // is collapsed.
        if (dataIndexInfo.isShowAll()) {
            holder.mylistview.setVisibility(View.VISIBLE);
            holder.jiantou.setImageDrawable(context.getResources().getDrawable(R.drawable.up));
        } else {
            holder.mylistview.setVisibility(View.GONE);
            holder.jiantou.setImageDrawable(context.getResources().getDrawable(R.drawable.down));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and calling notifyDataSetChanged makes the list call getView
                // again, which applies the new visibility but also re-queries every visible card.
                dataIndexInfo.setShowAll(!dataIndexInfo.isShowAll());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Child views looked up once per inflated row and kept in its tag.
     */
    class ViewHolder {
        TextView title;
        TextView jindu;
        ProgressBar progressbar;
        ImageView jiantou;
        MyListview mylistview;
    }

    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context context, View parent, PingCeCardAdapter2 adapter2, Test project, int index) {
            // 加载布局
            View view = View.inflate(context, R.layout.activity_ping_ce_report, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            // 设置外部可点击
            setOutsideTouchable(true);
            setContentView(view);
            // 在底部显示
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // 刷新状态
            update();
            Button button = view.findViewById(R.id.shangbao);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    project.getProjectList2().get(index).setFinish(true);
                    notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    dismiss();
                }
            });
        }

    }
}
