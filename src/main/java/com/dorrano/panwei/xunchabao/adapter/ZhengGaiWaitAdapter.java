/*
 * Binds a list of ReportItemInfo records to expandable rows for one rectification status, which
 * the constructor receives as "wait", "waitaudit", "reject" or "done". getView fills each recycled
 * row through a ViewHolder: address and title, a day-count progress bar, nested audio, picture and
 * video lists, the distance from the position stored in SharePreferenceUtils, and a status label
 * with a time. Tapping a row flips the item's showAll flag and redraws the list, which shows or
 * hides the detail views. The guide button opens a map popup for the row's item, and the action
 * button opens ZhengGaiReportActivity for it.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.MyViews.MyListview;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiReportActivity;
import com.dorrano.panwei.xunchabao.modle.File;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.PopupWindowUtils;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZhengGaiWaitAdapter extends BaseAdapter {
    /**
     * Backing rows, which must be non-null because getCount and getItem read this list directly;
     * setData swaps the reference, while addAll appends into whichever list is current.
     */
    private List<ReportItemInfo> list;
    private LayoutInflater inflater;
    /**
     * These four fields are scratch values that every getView call overwrites, so after a pass
     * they refer only to the last row bound.
     */
    private ZhengGaiAudioListAdapter zhengGaiAudioListAdapter;
    private List<File> soundList = null;
    private List<File> videoList = null;
    private List<Picture> pictureList=null;
    private Context context;
    /**
     * Fixed for the adapter's life; getView maps it to a label and uses it to choose which
     * timestamp a row shows. It must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private String rectificationStatus;
    public ZhengGaiWaitAdapter(List<ReportItemInfo> list, Context context,String status) {
        super();
        this.context = context;
        this.list = list;
        this.rectificationStatus=status;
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
    public void setData(List<ReportItemInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current backing list object itself, so the list that was passed to the
     * constructor or to setData grows too.
     */
    public void addAll(Collection collection) {
        this.list.addAll(collection);
        notifyDataSetChanged();
    }
    /**
     * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView mAddress;
        TextView mTitle;
        TextView beizhu,reason,distance,guide,shouqi;
        MyGridView gridView_pic;
        MyGridView gridView_video;
        MyListview myListview;
        Button mButton;
        TextView mType,mTimes;
        TextView mTime;
        ProgressBar progressBar;
    }
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not stable across setData or addAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached. Every view touched below is set again on each call, because a recycled row
        // still shows the previous item's state.
        if (convertView == null) {
            // 根据自定义的Item布局加载布局
            convertView = inflater.inflate(R.layout.item_list_zhenggai, parent,
                    false);
            viewHolder = new ViewHolder();

            viewHolder.mTitle=convertView.findViewById(R.id.title);
            viewHolder.mAddress = convertView
                    .findViewById(R.id.address);
            viewHolder.gridView_pic=convertView.findViewById(R.id.gridview_pic);
            viewHolder.myListview=convertView.findViewById(R.id.listview);
            viewHolder.beizhu=convertView.findViewById(R.id.beizhu);
            viewHolder.reason=convertView.findViewById(R.id.reason);
            viewHolder.mButton=convertView.findViewById(R.id.button);
            viewHolder.shouqi=convertView.findViewById(R.id.shouqi);
            viewHolder.mType=convertView.findViewById(R.id.type);
            viewHolder.mTime=convertView.findViewById(R.id.time);
            viewHolder.mTimes=convertView.findViewById(R.id.times);
            viewHolder.distance = convertView.findViewById(R.id.distance);
            viewHolder.guide = convertView.findViewById(R.id.guide);
            viewHolder.gridView_video=convertView.findViewById(R.id.gridview_video);
            viewHolder.progressBar=convertView.findViewById(R.id.progressbar);
            convertView.setTag(viewHolder);
        } else {
            // 取出保存好的ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.mAddress.setText(String.format("%s", list.get(position).getAddress()));
        viewHolder.mTitle.setText(String.format("(%s)%s", list.get(position).getAreaName(),list.get(position).getDataIndexName()));
        viewHolder.beizhu.setText(list.get(position).getDescription());
        // Total days and remaining days arrive as strings, and the bar is filled only when both
        // are present. Integer.parseInt throws NumberFormatException for non-numeric text.
        String time=list.get(position).getExpirationData();
        String sydays=list.get(position).getExpirationreSidueTime();
        if(null!=time && !time.isEmpty() && null!=sydays && !sydays.isEmpty()){
            int ftime=Integer.parseInt(time);
            // Remaining days below zero are clamped to 0. For example, total "30" with remaining
            // "-2" gives "共30天,剩余0天", max 30 and progress 0. Remaining "12" gives progress 12 of
            // 30, so the bar shows the time left, not the time used.
            int fsydays=Integer.parseInt(sydays)>0?Integer.parseInt(sydays):0;
            viewHolder.mTimes.setText(String.format("共%s天,剩余%d天",time,fsydays));
            viewHolder.progressBar.setMax(ftime);
            viewHolder.progressBar.setProgress(fsydays);
        }else {
            viewHolder.mTimes.setText("");
            viewHolder.progressBar.setMax(0);
        }
        // Each media block sets a fresh adapter on every path, and uses an empty list when the
        // item's list is null or empty, so a recycled row never keeps the previous item's audio,
        // pictures or videos.
        soundList=list.get(position).getCaseAudioList();
        if (soundList!=null){
            if (soundList.size()>0){
                viewHolder.myListview.setVisibility(View.VISIBLE);
                zhengGaiAudioListAdapter = new ZhengGaiAudioListAdapter(soundList, context);
                viewHolder.myListview.setAdapter(zhengGaiAudioListAdapter);
            }else {
                viewHolder.myListview.setVisibility(View.GONE);
                zhengGaiAudioListAdapter = new ZhengGaiAudioListAdapter(new ArrayList<File>(), context);
                viewHolder.myListview.setAdapter(zhengGaiAudioListAdapter);
            }
        }else {
            viewHolder.myListview.setVisibility(View.GONE);
            zhengGaiAudioListAdapter = new ZhengGaiAudioListAdapter(new ArrayList<File>(), context);
            viewHolder.myListview.setAdapter(zhengGaiAudioListAdapter);
        }
        pictureList=list.get(position).getCasePictures();
        if (pictureList!=null){
            if (pictureList.size()>0){
                // Sorts the item's own picture list in place, so the model keeps this ascending
                // order after the row is drawn.
                Collections.sort(pictureList, new Comparator<Picture>() {
                    public int compare(Picture o1, Picture o2) {
                        //按排序号升序排列
                        return o1.getSorted().compareTo(o2.getSorted());
                    }
                });
                viewHolder.gridView_pic.setVisibility(View.VISIBLE);
                MyGridViewAdapter myGridViewAdapter=new MyGridViewAdapter(context,pictureList);
                viewHolder.gridView_pic.setAdapter(myGridViewAdapter);
            }else {
                viewHolder.gridView_pic.setVisibility(View.GONE);
                MyGridViewAdapter myGridViewAdapter=new MyGridViewAdapter(context,new ArrayList<Picture>());
                viewHolder.gridView_pic.setAdapter(myGridViewAdapter);
            }
        }else {
            viewHolder.gridView_pic.setVisibility(View.GONE);
            MyGridViewAdapter myGridViewAdapter=new MyGridViewAdapter(context,new ArrayList<Picture>());
            viewHolder.gridView_pic.setAdapter(myGridViewAdapter);
        }
        videoList=list.get(position).getCaseVideoList();
        if (videoList!=null){
            if (videoList.size()>0){
                viewHolder.gridView_video.setVisibility(View.VISIBLE);
                MyGridViewAdapter2 myGridViewAdapter=new MyGridViewAdapter2(context,videoList);
                viewHolder.gridView_video.setAdapter(myGridViewAdapter);
            }else {
                viewHolder.gridView_video.setVisibility(View.GONE);
                MyGridViewAdapter2 myGridViewAdapter=new MyGridViewAdapter2(context,new ArrayList<File>());
                viewHolder.gridView_video.setAdapter(myGridViewAdapter);
            }
        }else {
            viewHolder.gridView_video.setVisibility(View.GONE);
            MyGridViewAdapter2 myGridViewAdapter=new MyGridViewAdapter2(context,new ArrayList<File>());
            viewHolder.gridView_video.setAdapter(myGridViewAdapter);
        }
        /**
         * 计算距离
         */
        String latx_y=list.get(position).getLocation();
        // The location string holds "longitude,latitude": index 1 is passed as latitude and index
        // 0 as longitude. For example, "116.40,39.91" becomes LatLng(39.91, 116.40). The other end
        // of the distance is the position stored in SharePreferenceUtils.
        if (latx_y!=null && !TextUtils.isEmpty(latx_y)){
            String[] latx_y_arr=latx_y.split(",");
            //计算经纬度距离
            Double distance= DistanceUtil.getDistance(new LatLng(SharePreferenceUtils.getInstance(context).gettemplatitude(), SharePreferenceUtils.getInstance(context).gettemplongitude()),
                    new LatLng(Double.parseDouble(latx_y_arr[1]), Double.parseDouble(latx_y_arr[0])));
            // DistanceUtil returns metres as a double, and intValue truncates, so 123.7 shows as
            // "123m".
            int distance_int=distance.intValue();
            viewHolder.distance.setText(distance_int+"m");
            //地图导航
            viewHolder.guide.setTag(position);
            // Both listeners are rebuilt on each bind and capture this position and these
            // coordinates, so a recycled row acts on its current item.
            MyAdapterListener myAdapterListener = new MyAdapterListener(position, convertView,latx_y_arr);
            viewHolder.guide.setOnClickListener(myAdapterListener);
            //整改
            //修改状态0为待整改；1为待审核，2为被驳回，3为整改完成
            viewHolder.mButton.setTag(position);
            MyAdapterListener2 myAdapterListener2 = new MyAdapterListener2(position);
            viewHolder.mButton.setOnClickListener(myAdapterListener2);

        }else {
            // Without a location the distance reads "0m" and both listeners are cleared. Neither
            // the map popup nor the rectification screen can then be opened from this row, and a
            // listener left from the row's earlier item is removed.
            viewHolder.distance.setText("0m");
            viewHolder.guide.setOnClickListener(null);
            viewHolder.mButton.setOnClickListener(null);
        }

        // Maps the status key to 0–3. Any other key leaves i at -1, so neither the type label nor
        // the time is set in this call. The first two states show the creation time; rejected and
        // done show the review time.
        int i=-1;
        switch (rectificationStatus){
            case "wait":
                i=0;
                break;
            case "waitaudit":
                i=1;
                break;
            case "reject":
                i=2;
                break;
            case "done":
                i=3;
                break;
        }
        switch (i){
            case 0:
                viewHolder.mType.setText("待整改");
                viewHolder.mTime.setText(list.get(position).getCreateTime());
                break;
            case 1:
                viewHolder.mType.setText("待审核");
                viewHolder.mTime.setText(list.get(position).getCreateTime());
                break;
            case 2:
                viewHolder.mType.setText("被驳回");
                viewHolder.mTime.setText(list.get(position).getReviewTime());
                break;
            case 3:
                viewHolder.mType.setText("整改完成");
                viewHolder.mTime.setText(list.get(position).getReviewTime());
                break;
        }
        /**
         * 收起的状态控制
         */
        if (list.get(position).isShowAll()){
            // This runs after the media blocks and overrides the visibility they set. Expanded
            // rows show all three media views, the detail text and the buttons, and collapsed rows
            // hide them.
            viewHolder.gridView_pic.setVisibility(View.VISIBLE);
            viewHolder.gridView_video.setVisibility(View.VISIBLE);
            viewHolder.myListview.setVisibility(View.VISIBLE);
            viewHolder.beizhu.setVisibility(View.VISIBLE);
            viewHolder.reason.setVisibility(View.VISIBLE);
            viewHolder.mButton.setVisibility(View.VISIBLE);
            viewHolder.shouqi.setVisibility(View.VISIBLE);
        }else {
            viewHolder.myListview.setVisibility(View.GONE);
            viewHolder.gridView_pic.setVisibility(View.GONE);
            viewHolder.gridView_video.setVisibility(View.GONE);
            viewHolder.beizhu.setVisibility(View.GONE);
            viewHolder.reason.setVisibility(View.GONE);
            viewHolder.mButton.setVisibility(View.GONE);
            viewHolder.shouqi.setVisibility(View.GONE);
        }
        // The expanded flag lives on the model item, not the view, so toggling it and calling
        // notifyDataSetChanged redraws the row in its new state and keeps that state across view
        // recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).setShowAll(!list.get(position).isShowAll());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    /**
     * Opens a PopupWindowUtils popup for this row's address. It passes the row view, the latitude
     * from index 1 and the longitude from index 0 of the split location.
     */
    class MyAdapterListener implements View.OnClickListener {
        private int position;
        private String[] latx_y;
        private View view;

        public MyAdapterListener(int position, View view,String[] latx_y) {
            this.position = position;
            this.view = view;
            this.latx_y=latx_y;
        }

        @Override
        public void onClick(View v) {
            new PopupWindowUtils(context, view, Double.parseDouble(latx_y[1]),Double.parseDouble(latx_y[0]),list.get(position).getAddress());
        }
    }
    /**
     * 整改跳转
     */
    class MyAdapterListener2 implements View.OnClickListener {
        private int position;

        public MyAdapterListener2(int position) {
            this.position = position;
        }

        /**
         * Starts ZhengGaiReportActivity with the row's report item id and project id as extras.
         * FLAG_ACTIVITY_NEW_TASK is needed because the adapter holds a plain Context, and starting
         * an activity from a context that is not an Activity requires a new task.
         */
        @Override
        public void onClick(View v) {
            Intent intent_data=new Intent(context,ZhengGaiReportActivity.class);
            intent_data.putExtra("reportItemId",list.get(position).getReportItemID());
            intent_data.putExtra("projectId",list.get(position).getProjectId());
            intent_data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_data);
        }
    }
}
