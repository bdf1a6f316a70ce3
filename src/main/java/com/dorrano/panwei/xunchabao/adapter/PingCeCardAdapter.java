/*
 * Shows one collapsible card for each PingCeEntity in zhiBiaoCardList. For each card, getView
 * queries HomeActivity.dbUtils for child entities under the same task_report_id and lists them in
 * a nested MyListview through PingCeCardAdapter2. It also shows the answered count as text and as
 * a progress bar. Tapping a card flips its showAll flag and redraws every row. Tapping a child
 * opens a report or update screen, chosen by monitorType and the child's answer count, and
 * forwards the picture, audio and video flags given to the constructor.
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
import android.view.ViewGroup.LayoutParams;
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
import com.dorrano.panwei.xunchabao.activity.PingCeReportActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportUpdateActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeEntity;
import com.dorrano.panwei.xunchabao.modle.Test;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.List;

public class PingCeCardAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared by every row and every click listener; each getView and each child click overwrites
	 * it with a new query result.
	 */
	private List<PingCeEntity> zhibiaoList = null;
    private PingCeCardAdapter2 adapter2;
	private List<PingCeEntity> zhiBiaoCardList;
	/**
	 * This int and the next two are only passed on as intent extras under "isNeedPicture",
	 * "isNeedAudio" and "isNeedVideo".
	 */
	private int isNeedPicture;
	private int isNeedausio;

	private int isNeedvideo;
	/**
	 * Compared case-insensitively with "lajizhili" and "assessmentNew" when a child is tapped; any
	 * other value makes child taps open nothing.
	 */
	private String monitorType;


	

	
	public PingCeCardAdapter(List<PingCeEntity> zhiBiaoCardList, Context context,String monitorType,int isNeedPicture,int isNeedausio,int isNeedvideo) {
		this.context = context;
		this.zhiBiaoCardList = zhiBiaoCardList;
		this.isNeedPicture=isNeedPicture;
		this.isNeedausio=isNeedausio;
		this.isNeedvideo=isNeedvideo;
		this.monitorType=monitorType;


		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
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
		ViewHolder viewHolder;
		// Inflates and caches the card's views in a ViewHolder on the tag when there is nothing to
		// recycle; otherwise the holder comes back from the tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_pingcecard, parent,false);

			viewHolder = new ViewHolder();
			viewHolder.title = convertView.findViewById(R.id.title);
			viewHolder.jiantou = convertView.findViewById(R.id.jiantou);
			viewHolder.jindu  = convertView.findViewById(R.id.jindu);
			viewHolder.progressbar  = convertView.findViewById(R.id.progressbar);
			viewHolder.mylistview  =convertView.findViewById(R.id.mylistview);
			convertView.setTag(viewHolder);
	
		}else {
	
			viewHolder = (ViewHolder) convertView.getTag();
		}
            // Final so the card click listener below can capture the same entity whose flag it
            // toggles.
            final  PingCeEntity pingCeEntity = zhiBiaoCardList.get(position);
		 viewHolder.title.setText(pingCeEntity.getName());
		 String  zhibiaoCard_code=  pingCeEntity.getCode();
        String task_report_id=pingCeEntity.getTask_report_id();
		LogUtil .i("zhibiaoCard_code"+ zhibiaoCard_code);
		// In SQL LIKE, "_" matches one character and "%" matches any run of them, so the pattern
		// finds codes that extend the card code by at least one character. Card code "01" matches
		// "011" and "0102" but not "01" itself. The task_report_id filter keeps other reports'
		// children out.
		try {
			zhibiaoList = HomeActivity.dbUtils.findAll(Selector
					.from(PingCeEntity.class)
					.where("code", "like", zhibiaoCard_code+"_%")
					.and("task_report_id","=",task_report_id)
					);
			if(zhibiaoList!=null&&zhibiaoList.size()>0){

				adapter2 = new PingCeCardAdapter2(zhibiaoList, context);
				viewHolder.mylistview.setAdapter(adapter2);
				// The bar's maximum is the child count and its progress is the card's answer_num.
				// For example, 3 answered out of 5 children shows "3/5" with the bar at three
				// fifths.
				viewHolder.progressbar.setMax(zhibiaoList.size());
				viewHolder.jindu.setText(pingCeEntity.getAnswer_num()+"/"+zhibiaoList.size());
				viewHolder.progressbar .setProgress(pingCeEntity.getAnswer_num());
				viewHolder.mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
						LogUtil.i("i"+i+"////////l"+l+"&&&position"+position);
						// Re-reads the card and repeats the query at click time, because the
						// shared zhibiaoList may by then hold another card's children from a later
						// getView. The tapped index i is only valid against this fresh result.
						PingCeEntity pingCeEntity = zhiBiaoCardList.get(position);
						String zhibiaoCard_code = pingCeEntity.getCode();
						String task_report_id = pingCeEntity.getTask_report_id();
						try {
							zhibiaoList = HomeActivity.dbUtils.findAll(Selector
									.from(PingCeEntity.class)
									.where("code", "like", zhibiaoCard_code + "_%")
									.and("task_report_id", "=", task_report_id)
							);
					 if ("lajizhili".equalsIgnoreCase(monitorType)){
						Intent intent = new Intent(context, PingCeReportActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("isNeedPicture", isNeedPicture);
						intent.putExtra("isNeedAudio", isNeedausio);
						intent.putExtra("isNeedVideo", isNeedvideo);

						intent.putExtra("PingCeEntity", (Serializable) zhibiaoList.get(i));
						intent.putExtra("zhibiaoCardList", (Serializable) zhiBiaoCardList);
						intent.putExtra("index", i);
						intent.putExtra("position", position);
						context.startActivity(intent);
						// Finishes the host screen only when the context is an Activity, so the
						// report screen takes its place; with any other context, nothing is
						// finished.
						if (Activity.class.isInstance(context)) {
							((Activity) context).finish();
						}
					}else if ("assessmentNew".equalsIgnoreCase(monitorType)) {
						// An answer_num of 1 or more opens the update screen, with projectId taken
						// from value2 and parentId built as "id/task_report_id", for example
						// "7/R1". Unlike the other branches, this one leaves the host screen open.
						if (zhibiaoList.get(i).getAnswer_num() >= 1) {
							Intent intent1 = new Intent(context, PingCeReportUpdateActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("isNeedPicture", isNeedPicture);
							intent1.putExtra("isNeedAudio", isNeedausio);
							intent1.putExtra("isNeedVideo", isNeedvideo);

							intent1.putExtra("from", "pingceCaedAdapter");
							intent1.putExtra("projectId",zhibiaoList.get(i).getValue2());
							intent1.putExtra("parentId", zhibiaoList.get(i).getId()+"/"+ zhibiaoList.get(i).getTask_report_id());
							context.startActivity(intent1);


						} else {
							Intent intent1 = new Intent(context, PingCeReportActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("isNeedPicture", isNeedPicture);
							intent1.putExtra("isNeedAudio", isNeedausio);
							intent1.putExtra("isNeedVideo", isNeedvideo);

							intent1.putExtra("PingCeEntity", (Serializable) zhibiaoList.get(i));
							intent1.putExtra("zhibiaoCardList", (Serializable) zhiBiaoCardList);
							intent1.putExtra("index", i);
							intent1.putExtra("position", position);
							context.startActivity(intent1);
							if (Activity.class.isInstance(context)) {
								((Activity) context).finish();
							}
						}
					}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// With no children, clearing the adapter and the item listener stops a recycled
				// row from keeping another card's list or click target, and the count reads "n/0".
				viewHolder.mylistview.setAdapter(null);
				viewHolder.mylistview.setOnItemClickListener(null);
				viewHolder.progressbar.setMax(0);
				viewHolder.progressbar.setProgress(0);
				viewHolder.jindu.setText(pingCeEntity.getAnswer_num()+"/0");
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
			// Expansion state is kept on the entity rather than the view, so it survives row
			// recycling and rebinding.
			if (pingCeEntity.isShowAll()) {
				viewHolder.mylistview.setVisibility(View.VISIBLE);
				viewHolder.jiantou.setImageDrawable(context.getResources().getDrawable(R.drawable.up));
			} else {
				viewHolder.mylistview.setVisibility(View.GONE);
				viewHolder.jiantou.setImageDrawable(context.getResources().getDrawable(R.drawable.down));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// notifyDataSetChanged rebinds every visible row, which also repeats each
					// row's database query.
					pingCeEntity.setShowAll(!pingCeEntity.isShowAll());
					notifyDataSetChanged();
				}
			});

		return convertView;
	}
	/**
	 * A full-screen popup that inflates activity_ping_ce_report and shows itself at the bottom of
	 * parent as soon as it is constructed. Its shangbao button marks the item at position in
	 * project's second project list as finished, redraws both this adapter and adapter2, and
	 * closes the popup.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext,View parent, PingCeCardAdapter2 adapter2,Test project, int position) {

			View view = View
					.inflate(mContext, R.layout.activity_ping_ce_report, null);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable, together with the focusable and outside-touchable settings,
			// lets an outside tap or the back key close the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button shangbao = view.findViewById(R.id.shangbao);
			shangbao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					project.getProjectList2().get(position).setFinish(true);
					PingCeCardAdapter.this.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();

					dismiss();
				}
			});




			

		}
	}
	class ViewHolder {
		TextView  title, jindu;
		ImageView jiantou;
		ProgressBar progressbar;
		MyListview mylistview;
		
	}
	
}
