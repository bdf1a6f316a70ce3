/*
 * Binds the pending-review report list, showing each item's date, address, title, review status
 * with rejection reason, and its pictures sorted in a nested grid. getView reuses rows through a
 * tagged ViewHolder and attaches a listener to the delete icon that opens a small popup with edit
 * and delete choices. Edit starts the update screen and closes the host activity. Delete asks for
 * confirmation in a dialog, sends the item's id to the server, and on success removes that item
 * from the shared list on the main thread and redraws. Popup, dialog and the two popup text views
 * live in fields that each popup or dialog opening overwrites, so the listeners reach them through
 * those fields.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.CaseDetialActivity;
import com.dorrano.panwei.xunchabao.activity.CaseUpdateActivity;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItem;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待审核的列表适配器
 */
public class ReportWaitAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list object is kept as is, so a successful delete removes the item from the
     * caller's list too.
     */
    private List<ReportItem> list;
    private CommomDialog dialog;
    private ReportWaitGridAdapter adapter;
    private PopupWindow mPopupWindow;
    private MonitorSample monitorSample;
    private DataIndex dataIndex;
    private TextView tv_shanchu, tv_xiugai;
    private Map<String, String> reqBody;

    /**
     * Rows are inflated with the context's layout inflater service; the same context starts every
     * activity and shows every toast here.
     */
    public ReportWaitAdapter(List<ReportItem> list, Context context) {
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
        // Because the id is the position, it shifts once an earlier row is deleted.
        return position;
    }

    //设置刷新数据
    public void setData(List<ReportItem> list) {
        // Swaps the list reference and redraws, so every row is rebound from the new list.
        this.list = list;
        this.notifyDataSetChanged();
    }

    //添加数据
    public void addAll(Collection list) {
        // Appends to the held list in place and redraws; the raw Collection is added without a
        // type check.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without attaching to the parent; the ListView attaches the returned row
            // itself.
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

            // The holder kept as the tag lets a recycled row skip every findViewById call.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //点位
        viewHolder.mAddress.setText(list.get(position).getAddress() + "");

        //顶部时间
        String reportTime = list.get(position).getReportTime();

        // Only strings longer than 10 characters are cut to their first 10. For example,
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". Otherwise the whole string is shown.
        if (reportTime != null && reportTime.length() > 10) {
            // For a 19 character "yyyy-MM-dd HH:mm:ss" value this keeps just the date.
            viewHolder.mTopTime.setText(reportTime.substring(0, 10));
        } else {
            viewHolder.mTopTime.setText(reportTime);
        }

        //时间
        viewHolder.mTime.setText(reportTime);

        //标题
        viewHolder.mTitle.setText("(" + list.get(position).getAreaName() + ")" + list.get(position).getDataIndexName());

        //状态
        String reportStatus = list.get(position).getReportStatus();

        // Constant-first equals keeps a null status out of every branch. Each branch sets text,
        // colour, drawables and both warning views, since a recycled row may carry another
        // status's state.
        if ("new".equals(reportStatus)) {
            viewHolder.mType.setText("审核中...");
            viewHolder.mType.setTextColor(Color.BLACK);
            viewHolder.mType.setCompoundDrawables(null, null, null, null);
            // GONE, unlike INVISIBLE, also removes the space, so non-rejected rows collapse to a
            // shorter height.
            viewHolder.jinggao.setVisibility(View.GONE);
            viewHolder.description.setVisibility(View.GONE);
        } else if ("pass".equals(reportStatus)) {
            viewHolder.mType.setText("已通过");
            viewHolder.jinggao.setVisibility(View.GONE);
            viewHolder.description.setVisibility(View.GONE);
            viewHolder.mType.setTextColor(Color.BLACK);
            viewHolder.mType.setCompoundDrawables(null, null, null, null);
        } else if ("reject".equals(reportStatus)) {
            viewHolder.mType.setText("被驳回");
            viewHolder.mType.setTextColor(0xffff0000);
            viewHolder.jinggao.setVisibility(View.VISIBLE);
            viewHolder.description.setVisibility(View.VISIBLE);
            Drawable drawablejinggao = context.getResources().getDrawable(R.drawable.jinggao);
            // setCompoundDrawables uses the drawable's bounds as they are, so the intrinsic size
            // is set first or the icon would draw with no size.
            drawablejinggao.setBounds(0, 0, drawablejinggao.getIntrinsicWidth(), drawablejinggao.getIntrinsicHeight());
            viewHolder.mType.setCompoundDrawables(drawablejinggao, drawablejinggao, drawablejinggao, drawablejinggao);
            // A null reason, an empty string, or the text "null" in any letter case all show as
            // "原因:无"; anything else, for example "照片模糊", shows as "原因:照片模糊".
            if(list.get(position).getReportFallbackReason() != null &&
                    !list.get(position).getReportFallbackReason().equalsIgnoreCase("")
                    && !list.get(position).getReportFallbackReason().equalsIgnoreCase("null")){
                viewHolder.description.setText("原因:"+list.get(position).getReportFallbackReason());
            }else{
                viewHolder.description.setText("原因:无");
            }
        }

        //gridview的数据更新
        List<Picture> picturelist = list.get(position).getCasePictures();

        if (picturelist != null) {

            // Sorts the item's own picture list in place, ascending by getSorted(), so the grid
            // shows pictures in that order and the model keeps the new order.
            Collections.sort(picturelist , new Comparator<Picture>() {
                @Override
                public int compare(Picture o1, Picture o2) {
                    return o1.getSorted().compareTo(o2.getSorted());
                }
            });

            // A fresh grid adapter is built on every bind; the field ends up holding only the most
            // recent one.
            adapter = new ReportWaitGridAdapter(picturelist, context);
            viewHolder.mGridview.setAdapter(adapter);
        } else {
            adapter = new ReportWaitGridAdapter(new ArrayList<Picture>(), context);
            // An empty adapter replaces any pictures left over from the row this view last showed.
            viewHolder.mGridview.setAdapter(adapter);
        }

        // A new listener is attached on every bind, so the popup always acts on this bind's
        // position.
        viewHolder.mImgShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap replaces the popup field, and all later dismiss calls go to whichever
                // popup the field holds at that time.
                mPopupWindow = new PopupWindow();
                // showPop must run first: it inflates the popup and assigns tv_xiugai and
                // tv_shanchu, which the two listeners below are attached to.
                showPop(viewHolder.mImgShanchu);

                //修改
                tv_xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CaseUpdateActivity.class);
                        // The three need flags, the id and the project id are passed so the update
                        // screen knows which case to load and which media it needs.
                        intent.putExtra("isNeedPicture", list.get(position).getIsNeedPicture());
                        intent.putExtra("isNeedAudio", list.get(position).getIsNeedAudio());
                        intent.putExtra("isNeedVideo", list.get(position).getIsNeedVideo());
                        intent.putExtra("reportItemID", list.get(position).getReportItemID());
                        intent.putExtra("projectID", list.get(position).getProjectId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // The host screen is closed only when the context really is an Activity;
                        // an application context is left alone.
                        if (context instanceof Activity) {
                            ((Activity)(context)).finish();
                        }
                        mPopupWindow.dismiss();
                    }
                });

                //删除
                tv_shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is kept in a field so the success path can dismiss it once
                        // the server confirms.
                        dialog = new CommomDialog(context, R.style.dialog, "此操作无法恢复,你确定删除此案件?", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {

                                    //参数
                                    Map<String, String> params = new ConcurrentSkipListMap<String, String>();
                                    // The item is taken now, at confirm time, so the later removal
                                    // targets this object even if the list shifts while the
                                    // request is running.
                                    final ReportItem item = list.get(position);
                                    // The parameter map is a sorted concurrent map holding only
                                    // the report id.
                                    params.put("reportItemID", item.getReportItemID());

                                    //请求网络
                                    NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_DELETE_REPORTITEM + ";jsessionid=" + SharePreferenceUtils.getInstance(context).getSessionId(), params, new NetUtils.MyNetCall() {
                                        @Override
                                        public void success(Call call, Response response) throws IOException {
                                            // The body string can be read only once, so it is
                                            // saved before logging and parsing.
                                            String result = response.body().string();
                                            LogUtil.i(result);
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                // optInt gives 0 and optString gives "" when a key
                                                // is missing, so a response without "code" takes the
                                                // failure path.
                                                final int code = jsonObject.optInt("code");
                                                final String message = jsonObject.optString("message");
                                                if (code == 200) {
                                                    //主线程中执行
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // This removes the item captured when the delete
                                                            // was confirmed.
                                                            list.remove(item);
                                                            Log.i("1111111", "onClick: " + list.size());
                                                            notifyDataSetChanged();

                                                            // Closes both the popup and the confirm dialog; the
                                                            // dialog is checked first so it is not dismissed
                                                            // twice.
                                                            mPopupWindow.dismiss();
                                                            if (dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    //主线程中执行
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The server's own message is shown, and the popup
                                                            // and dialog stay open so the user can try again.
                                                            PWUtils.makeToast(context, message);
                                                        }
                                                    });
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // A body that is not valid JSON is reported with the
                                                // same generic toast as a network failure.
                                                showDeleteFailed();
                                            }
                                        }

                                        // On a network failure a toast is shown, and the dialog
                                        // and popup stay open.
                                        @Override
                                        public void failed(Call call, IOException e) {
                                            showDeleteFailed();
                                        }
                                    });
                                } else {
                                    // Cancelling just closes the dialog, and the popup stays open.
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示");
                        // The title is set through the builder-style call before the dialog is
                        // shown.
                        dialog.show();
                    }
                });

            }
        });

        // Unlike the pass list, this detail launch also passes the project id and the three need
        // flags.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaseDetialActivity.class);
                intent.putExtra("reportItemID", list.get(position).getReportItemID());
                intent.putExtra("projectID", list.get(position).getProjectId());

                intent.putExtra("isNeedPicture", list.get(position).getIsNeedPicture());
                intent.putExtra("isNeedAudio", list.get(position).getIsNeedAudio());
                intent.putExtra("isNeedVideo", list.get(position).getIsNeedVideo());

                // Needed because the context may not be an Activity when the activity is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    /**
     * Holds the row's child views for reuse; mButton and mLine1 are looked up but not bound here.
     */
    class ViewHolder {
        TextView mTopTime;         //时间上方显示时间
        ImageView jinggao ;        //警告的图片
        TextView description ;     //警告内容
        TextView mTime;            //时间
        Button mButton;
        TextView mTitle;           //标题
        TextView mType;            //上报状态
        ImageView mImgShanchu;     //删除
        MyGridView mGridview;      //图片
        TextView mAddress;        //地点
        TextView mLine1;
    }

    private void showDeleteFailed() {
        // Posted to the main looper so the toast can be shown from a network callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PWUtils.makeToast(context, "删除失败");
            }
        });
    }

    //展示popuwindow
    private void showPop(View view){

        // A null parent is passed because the popup window hosts the view itself, not a view
        // group.
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);

        // These fields are overwritten on every popup, so they always point at the newest popup's
        // text views.
        tv_shanchu = popView.findViewById(R.id.shanchu);
        tv_xiugai = popView.findViewById(R.id.xiugai);

        mPopupWindow.setContentView(popView);
        // The width is a fixed 200 pixels, not dp, so the popup's size on screen changes with
        // display density.
        mPopupWindow.setWidth(200);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so taps outside the popup can close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Shows the popup below the anchor icon, shifted 100 pixels to the left and not moved
        // vertically.
        mPopupWindow.showAsDropDown(view , -100 , 0);
    }

}
