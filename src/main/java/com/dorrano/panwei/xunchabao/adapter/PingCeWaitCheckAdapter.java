/*
 * Shows PingCe task items awaiting audit as list rows. Each row has a start date and time, a
 * title, an audit status, a grid of pictures and a list of sounds. getView binds a row and wires
 * its clicks: tapping the row opens PingCeCardUpdateActivity with the item's IDs and media flags,
 * and tapping the icon opens a popup. The popup's edit entry sends the whole item to
 * PingCeWaitCheckInfoUpdateActivity, and its delete entry, which showPop hides, only shows a
 * notice dialog. The popup and its two text views are shared fields that every icon tap replaces.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.MyViews.MyListview;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PingCeCardUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeWaitCheckInfoUpdateActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.PingCeTaskItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PingCeWaitCheckAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list. setData swaps it and addAll appends to it in place; both call
     * notifyDataSetChanged so the rows redraw.
     */
    private List<PingCeTaskItem> list;
    private LayoutInflater inflater;
    private PopupWindow mPopupWindow;
    private TextView tv_xiugai;
    private TextView tv_shanchu;
    private CommomDialog dialog;
    /**
     * adapter and adapter2 hold only the child adapters built most recently. Each getView call
     * replaces them, so after scrolling they belong to the last bound row.
     */
    private ReportWaitGridAdapter adapter;
    ReportWaitListAdapter adapter2;
    private MonitorSample monitorSample;
    private Map<String, String> reqBody;
    private DataIndex dataIndex;


    public PingCeWaitCheckAdapter(List<PingCeTaskItem> list, Context context) {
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

    public void setData(List<PingCeTaskItem> data) {
        this.list = data;
        notifyDataSetChanged();
    }


    public void addAll(Collection data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * position and viewHolder are final so the anonymous listeners below can capture them. Each
     * bind attaches new listeners, so a recycled view acts on its current position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_wait_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTopTime = convertView.findViewById(R.id.top_time);
            viewHolder.jinggao = convertView.findViewById(R.id.jinggao);
            viewHolder.description = convertView.findViewById(R.id.description);
            viewHolder.mButton = convertView.findViewById(R.id.button);
            viewHolder.mType = convertView.findViewById(R.id.type);
            viewHolder.mImgShanchu = convertView.findViewById(R.id.img_shanchu);
            viewHolder.mTitle = convertView.findViewById(R.id.title);
            viewHolder.mTime = convertView.findViewById(R.id.time);
            viewHolder.mAddress = convertView.findViewById(R.id.address);
            viewHolder.mLine1 = convertView.findViewById(R.id.line1);
            viewHolder.mGridview = convertView.findViewById(R.id.gridview);
            viewHolder.recyclerView = convertView.findViewById(R.id.listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Appending "" turns a null start address into the text "null".
        viewHolder.mAddress.setText(list.get(position).getStartAddress() + "");
        String startTime = list.get(position).getStartTime();
        // Only the first 10 characters go to the top label; a value like yyyy-MM-dd HH:mm:ss keeps
        // yyyy-MM-dd. A null or shorter value clears that label.
        if (startTime != null && startTime.length() > 10) {
            viewHolder.mTopTime.setText(startTime.substring(0, 10));

        } else {
            viewHolder.mTopTime.setText("");
        }
        // The full start time goes to this view unchanged. For a value like yyyy-MM-dd HH:mm:ss,
        // the date appears here and also, cut to its first 10 characters, in the top label.
        viewHolder.mTime.setText(startTime);
        // Title format is "(report name)data index name". A report named A with index B shows
        // "(A)B".
        viewHolder.mTitle.setText(String.format("(%s)%s", list.get(position).getTaskReportName(), list.get(position).getDataIndexName()));

        // Only "new" and "invalid" show a status; any other status clears the status text and
        // hides the warning and description views.
        String auditStatus = list.get(position).getAuditStatus();
        //预警不显示,只显示作废
        if ("new".equals(auditStatus)) {
            viewHolder.mType.setText("审核中...");
            viewHolder.jinggao.setVisibility(View.GONE);
            viewHolder.mType.setTextColor(context.getResources().getColor(R.color.yellow));
            viewHolder.description.setVisibility(View.GONE);
        } else if ("invalid".equals(auditStatus)) {
            viewHolder.mType.setText("被作废");
            viewHolder.mType.setTextColor(Color.RED);
            viewHolder.jinggao.setVisibility(View.VISIBLE);
            viewHolder.description.setVisibility(View.VISIBLE);
            // The review reason is shown only for invalid items. The other branches hide
            // description, so a recycled row never keeps a stale reason.
            viewHolder.description.setText(list.get(position).getReviewReason());
        } else {
            viewHolder.mType.setText("");
            viewHolder.jinggao.setVisibility(View.GONE);
            viewHolder.description.setVisibility(View.GONE);
        }

        // A new grid adapter is made on every bind. A null picture list gets an empty adapter so a
        // recycled row drops the pictures of the row it showed before.
        if (list.get(position).getPicturesList() != null) {
            adapter = new ReportWaitGridAdapter(list.get(position).getPicturesList(), context);
            viewHolder.mGridview.setAdapter(adapter);
        } else {
            adapter = new ReportWaitGridAdapter(new ArrayList<>(), context);
            viewHolder.mGridview.setAdapter(adapter);
        }
        // Null and empty sound lists both end in an empty list adapter; only a non-empty list is
        // passed through as is.
        if (list.get(position).getSoundsList() != null) {
            if (list.get(position).getSoundsList().size() > 0) {
                adapter2 = new ReportWaitListAdapter(list.get(position).getSoundsList(), context);
                viewHolder.recyclerView.setAdapter(adapter2);
            } else {
                adapter2 = new ReportWaitListAdapter(new ArrayList<>(), context);
                viewHolder.recyclerView.setAdapter(adapter2);
            }
        } else {
            adapter2 = new ReportWaitListAdapter(new ArrayList<>(), context);
            viewHolder.recyclerView.setAdapter(adapter2);
        }

        viewHolder.mImgShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap. showPop must run before the two listeners
                // below are set, because it is what assigns tv_xiugai and tv_shanchu from the
                // newly inflated layout.
                mPopupWindow = new PopupWindow();
                showPop(viewHolder.mImgShanchu);

                tv_xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PingCeWaitCheckInfoUpdateActivity.class);
                        // The item is sent whole as a Serializable extra under the key
                        // "PingCeTaskItem". The cast throws ClassCastException unless
                        // PingCeTaskItem implements Serializable.
                        PingCeTaskItem entity = list.get(position);
                        intent.putExtra("PingCeTaskItem", (Serializable) entity);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity. When it is one, that activity is finished so the edit screen
                        // replaces this list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (Activity.class.isInstance(context)) {
                            ((Activity) context).finish();
                        }
                        mPopupWindow.dismiss();
                    }
                });

                // Listener for the delete entry that showPop hides. Confirm and cancel both close
                // the notice dialog and the popup, and no item is removed.
                tv_shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = new CommomDialog(context, R.style.dialog, "已上报案件不可删除", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                    mPopupWindow.dismiss();
                                } else {
                                    dialog.dismiss();
                                    mPopupWindow.dismiss();
                                }
                            }
                        }).setTitle("提示");
                        dialog.show();
                    }
                });
            }
        });

        // A row tap opens the card screen with the item's project, task report, data index code
        // and sample ID, plus its need-picture, need-audio and need-video flags. This listener is
        // replaced on every bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PingCeCardUpdateActivity.class);

                intent.putExtra("projectID", list.get(position).getProjectID());
                intent.putExtra("taskReportId",list.get(position).getTaskReportID());
                intent.putExtra("dataIndexCode",list.get(position).getDataIndexCode());
                intent.putExtra("sampleID",list.get(position).getSampleId());
                intent.putExtra("isNeedPicture",list.get(position).getIsNeedPicture());
                intent.putExtra("isNeedAudio",list.get(position).getIsNeedaudio());
                intent.putExtra("isNeedVideo",list.get(position).getIsNeedVideo());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView mTopTime;
        ImageView jinggao;
        TextView mTitle;
        TextView mTime;
        TextView mAddress;
        TextView mLine1;
        TextView mType;
        TextView description;
        Button mButton;
        MyGridView mGridview;
        MyListview recyclerView;
        ImageView mImgShanchu;
    }

    /**
     * Inflates the popup layout, points tv_shanchu and tv_xiugai at its views and hides the delete
     * entry, so only edit is offered.
     */
    private void showPop(View view) {
        View viewD = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
        tv_shanchu = viewD.findViewById(R.id.shanchu);
        tv_shanchu.setVisibility(View.GONE);
        tv_xiugai = viewD.findViewById(R.id.xiugai);
        mPopupWindow.setContentView(viewD);
        // The popup is 200 px wide, wraps its content height, and is anchored 100 px left of the
        // icon by showAsDropDown.
        mPopupWindow.setWidth(200);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable together with focusable and outside-touchable lets a
        // tap outside the popup, or the back key, close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(view, -100, 0);
    }
}
