/*
 * Renders expandable indicator cards for PingCeEntityUpdate items, each showing the card name, a
 * nested list of child entries read from the local database on every bind, and a count of how many
 * children have answers. Each bind recomputes that count and stores it on the card entity through
 * setAnswer_num, so the card list handed to the next screen carries it. Child rows use a new
 * PingCeCardAdapter6, and a tapped child opens either the report form PingCeReportActivity3 or,
 * for answered children under "assessmentNew", the record screen ZhiBiaoReportRecordActivity2.
 * Tapping a card toggles its showAll flag and refreshes the adapter, which rebinds every visible
 * card. zhibiaoList and adapter2 are shared by all rows and hold what the last bind or tap loaded.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyListview;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportActivity3;
import com.dorrano.panwei.xunchabao.activity.ZhiBiaoReportRecordActivity2;
import com.dorrano.panwei.xunchabao.modle.PingCeEntityUpdate;
import com.dorrano.panwei.xunchabao.modle.Test;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.List;

// 每个具体指标适配器
public class PingCeCardAdapter5 extends BaseAdapter {
    private Context context;
    private int isNeedPicture;  //是否添加照片
    /**
     * Together with isNeedPicture and isNeedvideo, this is passed unchanged to the next screen as
     * the isNeedPicture, isNeedAudio and isNeedVideo extras.
     */
    private int isNeedausio;
    private int isNeedvideo;
    /**
     * Compared ignoring case. "lajizhili" always opens the report form, "assessmentNew" picks the
     * record screen or the form by the child's answer count, and any other value makes a child tap
     * do nothing.
     */
    private String monitorType;
    private LayoutInflater inflater;
    private List<PingCeEntityUpdate> zhiBiaoCardList;
    /**
     * Shared by all rows and overwritten by every bind and every child tap, so it only reflects
     * the card loaded most recently.
     */
    private List<PingCeEntityUpdate> zhibiaoList = null;
    /**
     * The child adapter created by the most recent bind.
     */
    private PingCeCardAdapter6 adapter2;

    public PingCeCardAdapter5(List<PingCeEntityUpdate> zhiBiaoCardList, Context context, String monitorType, int isNeedPicture, int isNeedausio, int isNeedvideo) {
        this.context = context;
        this.zhiBiaoCardList = zhiBiaoCardList;
        this.monitorType = monitorType;
        this.isNeedPicture = isNeedPicture;
        this.isNeedausio = isNeedausio;
        this.isNeedvideo = isNeedvideo;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // A null convertView means a new row is inflated and its views are cached in a ViewHolder
        // tag. Otherwise the recycled row's holder is reused, and everything below is rebound.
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
        // Final so the row click listener can capture this entity and flip its showAll flag.
        final PingCeEntityUpdate pingCeEntityUpdate = zhiBiaoCardList.get(position);
        holder.title.setText(pingCeEntityUpdate.getName());


        List<PingCeEntityUpdate> list = null;
        String code = pingCeEntityUpdate.getCode();
        String task_report_id = pingCeEntityUpdate.getTask_report_id();
        LogUtil.i("zhibiaoCard_code"+code);
        try {
            // Children share the card's task_report_id and have a code that starts with the card's
            // code plus at least one more character. In SQL LIKE, "_" matches one character and
            // "%" any run, so code "02" matches "021" and "0203" but not "02".
            list = HomeActivity.dbUtils.findAll(Selector.from(PingCeEntityUpdate.class).where("code", "like", code + "_%").and("task_report_id","=",task_report_id));
            zhibiaoList = list;
            // When there are no children, the nested list, counter and progress bar are cleared so
            // a recycled row shows nothing from the card it showed before.
            if (list != null && list.size() > 0) {
                // This counts answered children, not answers. For example, children with answer
                // counts 0, 3 and 1 give number 2, shown as "2/3".
                int number = 0;
                for (int i = 0;i< zhibiaoList.size();i++){
                    if (zhibiaoList.get(i).getAnswer_num()>0){
                        number++;
                    }
                }
                // The derived count is written back into the card entity, which is the same object
                // held in zhiBiaoCardList and later sent as the zhibiaoCardList extra.
                pingCeEntityUpdate.setAnswer_num(number);
                // A new child adapter is built for each bind, since a recycled row's nested list
                // may still show another card's children.
                adapter2 = new PingCeCardAdapter6(zhibiaoList, context);
                holder.mylistview.setAdapter(adapter2);
                // The bar's maximum is the child count and its progress is the answered-child
                // count computed above. For example, 2 of 3 fills it two thirds.
                holder.progressbar.setMax(zhibiaoList.size());
                holder.jindu.setText(pingCeEntityUpdate.getAnswer_num() + "/" + zhibiaoList.size());
                holder.progressbar.setProgress(pingCeEntityUpdate.getAnswer_num());
                holder.mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int i, long l) {
                        LogUtil.i("i"+i+"////////l"+l+"&&&position"+position);
                        // The card is looked up again by the captured position and queried again,
                        // because zhibiaoList may have been replaced by another row's bind since.
                        // These locals shadow the outer code and task_report_id, and i indexes the
                        // fresh result.
                        PingCeEntityUpdate pingCeEntityUpdate = zhiBiaoCardList.get(position);
                        String code = pingCeEntityUpdate.getCode();
                        String task_report_id = pingCeEntityUpdate.getTask_report_id();
                        try {
                            zhibiaoList = HomeActivity.dbUtils.findAll(Selector.from(PingCeEntityUpdate.class).where("code", "like", code + "_%").and("task_report_id","=",task_report_id));
                            if ("lajizhili".equalsIgnoreCase(monitorType)) {
                                Intent intent = new Intent(context,
                                        PingCeReportActivity3.class);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
                                // non-Activity context. Unlike PingCeCardAdapter3, the hosting
                                // screen is not finished after the launch.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Both casts require Serializable objects; if the child or the
                                // caller's list is not Serializable, the cast throws
                                // ClassCastException before the screen starts.
                                intent.putExtra("PingCeEntity", (Serializable) zhibiaoList.get(i));
                                intent.putExtra("zhibiaoCardList", (Serializable) zhiBiaoCardList);
                                intent.putExtra("index", i);
                                intent.putExtra("isNeedPicture", isNeedPicture);
                                intent.putExtra("isNeedAudio", isNeedausio);
                                intent.putExtra("isNeedVideo", isNeedvideo);
                                intent.putExtra("position", position);
                                context.startActivity(intent);
                            }else if ("assessmentNew".equalsIgnoreCase(monitorType)) {
                                // A child with an answer count of 1 or more opens
                                // ZhiBiaoReportRecordActivity2 with its id, task report id and
                                // task id. An unanswered child opens the report form with the same
                                // extras as the lajizhili branch.
                                if (zhibiaoList.get(i).getAnswer_num()>=1){
                                    Intent intent = new Intent(context, ZhiBiaoReportRecordActivity2.class); //单独指标回显
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("dataIndexId", zhibiaoList.get(i).getId());
                                    intent.putExtra("isNeedPicture", isNeedPicture);
                                    intent.putExtra("isNeedAudio", isNeedausio);
                                    intent.putExtra("isNeedVideo", isNeedvideo);
                                    intent.putExtra("taskReportId", zhibiaoList.get(i).getTask_report_id());
                                    intent.putExtra("projectId", zhibiaoList.get(i).getTaskId());
                                    context.startActivity(intent);
                                }else {
                                    Intent intent = new Intent(context,
                                            PingCeReportActivity3.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("PingCeEntity", (Serializable) zhibiaoList.get(i));
                                    intent.putExtra("zhibiaoCardList", (Serializable) zhiBiaoCardList);
                                    intent.putExtra("index", i);
                                    intent.putExtra("isNeedPicture", isNeedPicture);
                                    intent.putExtra("isNeedAudio", isNeedausio);
                                    intent.putExtra("isNeedVideo", isNeedvideo);
                                    intent.putExtra("position", position);
                                    context.startActivity(intent);
                                }
                            }
                        } catch (DbException e1) {
                            // A failed query is only logged, so the tap opens nothing.
                            e1.printStackTrace();
                        }
                    }
                });
            } else {
                holder.mylistview.setAdapter(null);
                holder.mylistview.setOnItemClickListener(null);
                holder.jindu.setText("0/0");
                holder.progressbar.setProgress(0);
            }
        } catch (DbException e) {
            // On a database error only the stack trace is printed, and the expand state and row
            // click handler below are still applied.
            e.printStackTrace();
        }






        // The expanded state is kept on the entity, so it follows the item across recycled rows.
        // The arrow points up when the card is expanded and down when it is collapsed.
        if (pingCeEntityUpdate.isShowAll()) {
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
                // again, which shows or hides the nested list and also re-runs each visible card's
                // query and answer count.
                pingCeEntityUpdate.setShowAll(!pingCeEntityUpdate.isShowAll());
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
