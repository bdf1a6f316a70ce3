/*
 * Renders expandable cards, one per top-level PingCeEntityUpdate, each with a progress bar and a
 * nested list of its child entries. On every bind it queries HomeActivity.dbUtils for entries
 * whose code extends the card's code and that share its task_report_id. It counts the answered
 * ones, stores that count on the card and fills a PingCeCardAdapter8 for the nested MyListview.
 * Tapping a card flips its showAll flag and refreshes, which runs the query again. PopupWindows is
 * a separate full-screen popup whose button marks one Test finished.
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
import com.dorrano.panwei.xunchabao.activity.PersonalZhiBiaoRepotRecordActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntityUpdate;
import com.dorrano.panwei.xunchabao.modle.Test;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class PersonalPingCeCardAdapter7 extends BaseAdapter {

  private Context context;
  private List<PingCeEntityUpdate> zhiBiaoCardList;
  private LayoutInflater inflater;
  private String monitorType;
  /**
   * Shared by all rows and overwritten by each bind and each child tap. Each nested adapter is
   * created with the list current at its own bind.
   */
  private List<PingCeEntityUpdate> zhibiaoList = null;
  /**
   * Also shared across rows; it holds only the adapter created by the most recent bind.
   */
  private PingCeCardAdapter8 adapter2;

  public PersonalPingCeCardAdapter7(List<PingCeEntityUpdate> zhiBiaoCardList, Context context, String monitorType) {
    this.context = context;
    this.zhiBiaoCardList = zhiBiaoCardList;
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
    ViewHolder holder = null;
    final PingCeEntityUpdate pingCeEntityUpdate;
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
    pingCeEntityUpdate = zhiBiaoCardList.get(position);

    holder.title.setText(pingCeEntityUpdate.getName());

    // These two values identify the card and drive the child query below.
    final String code = pingCeEntityUpdate.getCode();
    final String task_report_id = pingCeEntityUpdate.getTask_report_id();

    LogUtil.i("zhibiaoCard_code" + code);

    try {
      // In SQL LIKE, _ matches exactly one character and % matches any run. So code + "_%" selects
      // codes that begin with the card's code and are at least one character longer. For code "A1"
      // it matches "A1x" and "A1xy" but not "A1".
      zhibiaoList = HomeActivity.dbUtils.findAll(Selector.from(PingCeEntityUpdate.class).where("code", "like", code + "_%")
        .and("task_report_id", "=", task_report_id));
      if (zhibiaoList != null && zhibiaoList.size() > 0) {

        int number = 0;

        // A child counts as answered when its answer_num is above zero. With children whose
        // answer_num values are 2, 0 and 1, number becomes 2 and the card shows 2/3.
        for (int i = 0; i < zhibiaoList.size(); i++) {
          if (zhibiaoList.get(i).getAnswer_num() > 0) {
            number++;
          }
        }
        // The count is written onto the card object in memory, and the progress bar and jindu text
        // then read it back from there.
        pingCeEntityUpdate.setAnswer_num(number);

        adapter2 = new PingCeCardAdapter8(zhibiaoList, context);

        holder.mylistview.setAdapter(adapter2);

        holder.progressbar.setMax(zhibiaoList.size());
        holder.jindu.setText(pingCeEntityUpdate.getAnswer_num() + "/" + zhibiaoList.size());
        holder.progressbar.setProgress(pingCeEntityUpdate.getAnswer_num());

        // Replaced on every bind. Here position is the card's index and i is the child's index
        // within the nested list.
        holder.mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            LogUtil.i("i" + i + "////////l" + l + "&&&position" + position);
            PingCeEntityUpdate pingCeEntityUpdate1 = zhiBiaoCardList.get(position);

            String code1 = pingCeEntityUpdate1.getCode();
            String task_report_id1 = pingCeEntityUpdate1.getTask_report_id();
            try {
              // Fetches the children again at tap time instead of using the bound list. The index
              // i is therefore applied to the rows in the order this new query returns them.
              zhibiaoList = HomeActivity.dbUtils.findAll(Selector.from(PingCeEntityUpdate.class)
                .where("code", "like", code1 + "_%").and("task_report_id", "=", task_report_id1));

              // Only children with at least one answer open the record screen; the others show a
              // toast.
              if (zhibiaoList.get(i).getAnswer_num() > 0) {
                Intent intent = new Intent(context, PersonalZhiBiaoRepotRecordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("dataIndexId", zhibiaoList.get(i).getId());
                intent.putExtra("taskReportId", zhibiaoList.get(i).getTask_report_id());
                intent.putExtra("projectId", zhibiaoList.get(i).getTaskId());
                context.startActivity(intent);
              } else {
                PWUtils.makeToast(context, "暂无可查看案件");
              }

            } catch (DbException e) {
              e.printStackTrace();
            }

          }
        });
      } else {
        // With no children, the nested list is cleared and the progress reset, so a recycled card
        // does not show the previous card's data.
        holder.mylistview.setAdapter(null);
        holder.progressbar.setMax(0);
        holder.progressbar.setProgress(0);
        holder.jindu.setText("0/0");
      }

    } catch (DbException e) {
      e.printStackTrace();
    }

    // showAll lives on the data object, so the expanded state stays with the item when views are
    // recycled.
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
        // notifyDataSetChanged rebinds every visible card, which repeats the database query for
        // each one.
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

  /**
   * A full-screen popup that shows itself from its constructor. Its shangbao button marks the Test
   * at index in project.getProjectList2() as finished. It then refreshes this adapter and the
   * given PingCeCardAdapter2 and closes.
   */
  public class PopupWindows extends PopupWindow {

    public PopupWindows(final Context context, final View parent, final PingCeCardAdapter2 adapter2, final Test project,
      final int index) {

      View view = View.inflate(context, R.layout.activity_ping_ce_report, null);

      setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

      setBackgroundDrawable(new BitmapDrawable());
      setFocusable(true);
      setOutsideTouchable(true);

      setContentView(view);

      // showAtLocation runs during construction, so creating an instance displays it at once at
      // the bottom of parent.
      showAtLocation(parent, Gravity.BOTTOM, 0, 0);
      update();

      Button shangbao = view.findViewById(R.id.shangbao);

      shangbao.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Test test = project.getProjectList2().get(index);
          test.setFinish(true);
          notifyDataSetChanged();
          adapter2.notifyDataSetChanged();
          dismiss();
        }
      });
    }
  }
}
