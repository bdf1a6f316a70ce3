/*
 * Shows one expandable card for each entry in zhiBiaoCardList, summarising the child indicators
 * stored through HomeActivity.dbUtils under that card. On every bind, getView queries the children
 * whose code extends the card's code within the same task report and counts the answered ones. It
 * writes that count back onto the card entity, then fills a progress label, a progress bar and a
 * nested list backed by PingCeCardAdapter8. Tapping a card flips its showAll flag and redraws,
 * which re-runs the query. Tapping a nested row opens the record screen for that child.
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
import com.dorrano.panwei.xunchabao.activity.ZhiBiaoReportRecordActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntityUpdate;
import com.dorrano.panwei.xunchabao.modle.Test;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class PingCeCardAdapter7 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PingCeEntityUpdate> zhiBiaoCardList;//指标 卡片的 list
    /**
     * Overwritten by every bind and every nested-row click, so it only holds the latest query
     * result, not the children of any particular card.
     */
    private List<PingCeEntityUpdate> zhibiaoList = null;//指标的list
    private String monitorType;//监测方式
    private PingCeCardAdapter8 adapter2;

    public PingCeCardAdapter7(List<PingCeEntityUpdate> zhibiaoCardList, Context context, String monitorType) {
        this.context = context;
        this.zhiBiaoCardList = zhibiaoCardList;
        this.monitorType = monitorType;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pingcecard, parent, false);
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
        final PingCeEntityUpdate pingCeEntityUpdate = zhiBiaoCardList.get(position);
        holder.title.setText(pingCeEntityUpdate.getName());
        String code = pingCeEntityUpdate.getCode();//代码
        String task_report_id = pingCeEntityUpdate.getTask_report_id();//任务id
        LogUtil.i("zhibiaoCard_code" + code);
        // A recycled convertView still carries the previous card's label, progress, nested adapter
        // and click listener; clearing them first keeps one card's children from showing under
        // another.
        holder.jindu.setText("");
        holder.progressbar.setProgress(0);
        holder.mylistview.setAdapter(null);
        holder.mylistview.setOnItemClickListener(null);
        try {
            // In SQL LIKE, '_' matches exactly one character and '%' matches any run, so code +
            // "_%" selects codes that start with the card's code and are at least one character
            // longer. Example: card code 01 matches 0101 and 012, but not 01 or 02.
            zhibiaoList = HomeActivity.dbUtils.findAll(Selector.from(PingCeEntityUpdate.class).where("code", "like", code + "_%").and("task_report_id", "=", task_report_id));
            if (zhibiaoList != null) {
                // When the query returns no children, nothing below runs, so the answer count,
                // nested list and progress bar keep the cleared values set above.
                if (zhibiaoList.size() > 0) {
                    // Counts children that have at least one answer rather than summing their
                    // answers. Example: children with answer_num 3, 0 and 1 give 2, so the label
                    // reads 2/3 and the bar shows 2 out of a maximum of 3.
                    int answer_num = 0;
                    for (int i = 0; i < zhibiaoList.size(); i++) {
                        PingCeEntityUpdate pingCeEntityUpdate1 = zhibiaoList.get(i);
                        if (pingCeEntityUpdate1.getAnswer_num() > 0) {
                            answer_num = answer_num + 1;
                        }
                    }
                    // Writes the count onto the caller's card entity, replacing its previous
                    // answer_num; the label and bar below read it back from there.
                    pingCeEntityUpdate.setAnswer_num(answer_num);
                    adapter2 = new PingCeCardAdapter8(zhibiaoList, context);
                    holder.mylistview.setAdapter(adapter2);
                    // The maximum is set before the progress, so the new progress is not clamped
                    // against the smaller maximum a recycled bar may still hold.
                    holder.progressbar.setMax(zhibiaoList.size());
                    // 进度: 已答完的 item 数 / item 总数
                    holder.jindu.setText(pingCeEntityUpdate.getAnswer_num() + "/" + zhibiaoList.size());
                    holder.progressbar.setProgress(pingCeEntityUpdate.getAnswer_num());
                    holder.mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

                            LogUtil.i("i" + i + "////////l" + l + "&&&position" + position);
                            // Re-reads the card at the captured position and repeats its query
                            // instead of using zhibiaoList, which a later bind may have replaced;
                            // the clicked row index i is applied to that fresh result.
                            PingCeEntityUpdate pingCeEntityUpdate1 = zhiBiaoCardList.get(position);
                            String code = pingCeEntityUpdate1.getCode();//代码
                            String task_report_id = pingCeEntityUpdate1.getTask_report_id();//任务id
                            try {
                                zhibiaoList = HomeActivity.dbUtils.findAll(Selector.from(PingCeEntityUpdate.class).where("code", "like", code + "_%").and("task_report_id", "=", task_report_id));
                                // Only children with answers open ZhiBiaoReportRecordActivity,
                                // with the child's id, task report id and task id; an unanswered
                                // child only shows a toast.
                                if (zhibiaoList.get(i).getAnswer_num() > 0) {
                                    Intent intent = new Intent(context, ZhiBiaoReportRecordActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("dataIndexId", zhibiaoList.get(i).getId());//指标 id
                                    intent.putExtra("taskReportId", zhibiaoList.get(i).getTask_report_id());//任务id
                                    intent.putExtra("projectId", zhibiaoList.get(i).getTaskId());//项目id
                                    context.startActivity(intent);
                                } else {
                                    PWUtils.makeToast(context, "暂无可查看案件");
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            }
        } catch (DbException e) {
            // If the first query fails, the card keeps the cleared label, the empty bar and no
            // nested list, while the expand state below is still applied.
            e.printStackTrace();
        }


        // Visibility and arrow follow the showAll flag kept on the entity, not on the view, so the
        // expanded state survives recycling.
        if (pingCeEntityUpdate.isShowAll()) {
            holder.mylistview.setVisibility(View.VISIBLE);
            holder.jiantou.setImageDrawable(context.getResources().getDrawable(R.drawable.up));
        } else {
            holder.mylistview.setVisibility(View.GONE);
            holder.jiantou.setImageDrawable(context.getResources().getDrawable(R.drawable.down));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // notifyDataSetChanged rebinds every visible card, which repeats each card's
                // database query.
                pingCeEntityUpdate.setShowAll(!pingCeEntityUpdate.isShowAll());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView jiantou;
        TextView jindu;
        ProgressBar progressbar;
        MyListview mylistview;
    }

    public class PopupWindows extends PopupWindow {

        /**
         * Building the popup shows it at once over parent; index selects the entry in
         * project.getProjectList2() that the report button marks finished.
         */
        public PopupWindows(final Context context, View parent, final PingCeCardAdapter2 adapter2, final Test project, final int index) {

            View view = View.inflate(context, R.layout.activity_ping_ce_report, null);

            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // With a background set, being focusable and outside-touchable lets a tap outside the
            // panel or the back key dismiss it.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            // 刷新状态
            this.update();
            Button shangbao = view.findViewById(R.id.shangbao);
            // 设置按钮监听
            shangbao.setOnClickListener(new View.OnClickListener() {
                // 上报
                @Override
                public void onClick(View v) {
                    // Marks the chosen entry finished, then refreshes both this adapter and the
                    // passed PingCeCardAdapter2 so each redraws from the changed data before the
                    // panel closes.
                    project.getProjectList2().get(index).setFinish(true);
                    notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    dismiss();

                }
            });

        }
    }
}
