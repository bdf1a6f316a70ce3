/*
 * Lists stored assessment tasks (PingCeTask rows) and drives each task's upload to the server.
 * getView binds one row per task: it moves a caogao task to waitReport and opens the edit, delete
 * and detail screens. startUpload loads the task's photos and recordings from the xUtils database
 * and sends them to OSS through the OssService built in initAliyun. It then calls
 * uploadNewPingCeInfo, either at once or, when recordings exist, after mHandler has counted one
 * success message per recording. uploadNewPingCeInfo posts the report header, queues any answer
 * packages for OSS and posts the answers through uploadData, or goes straight to the end-report
 * request when the task has no answers. Progress and failures are kept as text in the task's
 * value3 column, and the fields pingCeTask, recordPingCe2List, pictureList, recordInfoList and
 * count3 carry one upload's state across all these callbacks.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeCardActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeInfoUpdateActivity;
import com.dorrano.panwei.xunchabao.aliyun.Config;
import com.dorrano.panwei.xunchabao.aliyun.OSSAuthCredentialsProvider;
import com.dorrano.panwei.xunchabao.aliyun.OssService;
import com.dorrano.panwei.xunchabao.dialog.CommomDialog;
import com.dorrano.panwei.xunchabao.modle.Audio;
import com.dorrano.panwei.xunchabao.modle.DataIndex;
import com.dorrano.panwei.xunchabao.modle.MonitorSample;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.RecordInfo;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe2;
import com.dorrano.panwei.xunchabao.modle.Sample;
import com.dorrano.panwei.xunchabao.modle.Task;
import com.dorrano.panwei.xunchabao.modle.TaskReport;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one upload at a time: startUpload overwrites the shared upload fields, and every later
 * network callback and mHandler message reads them when it runs, so they act on whichever task
 * startUpload set last.
 */
public class PingCeWaitAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, toasts, preferences and starting screens; when it is an Activity,
     * the edit and detail clicks finish it after starting the new screen.
     */
    private Context context;
    /**
     * Backing rows, read by position at bind time and again when a click fires; addAll appends
     * into this same object, so the list the caller passed in grows as well.
     */
    private List<PingCeTask> list;
    private LayoutInflater inflater;

    /**
     * The owner's handler: it receives message 6 after a caogao row is moved to waitReport, and
     * message 3 after a delete or after an upload ends in the finish state.
     */
    private Handler handler;
    private CommomDialog dialog;
    /**
     * Overwritten on every getView call, so it only ever holds the grid adapter of the row that
     * was bound last.
     */
    private PingCeWaitGridAdapter adapter;
    /**
     * Delete and edit entries of the row popup; showPop reassigns both from a freshly inflated
     * layout each time a popup opens.
     */
    private TextView tv_shanchu;
    private TextView tv_xiugai;
    /**
     * Recreated on each tap of a row's menu icon; the edit and delete listeners dismiss the
     * current instance.
     */
    private PopupWindow mPopupWindow;
    /**
     * Hosts runOnUiThread for every network callback, the location permission request, and the
     * setResult call made in initAliyun.
     */
    private Activity activity;
    /**
     * Created by initOSS and given its client in initAliyun; every photo, recording and package
     * upload goes through it, with mHandler as the target for results.
     */
    private OssService mService;


    /**
     * Stays null until initAliyun builds the client, which happens after mService already exists.
     */
    private OSS oss;
    /**
     * Photo rows of the task being uploaded, found by taskReportId in startUpload.
     */
    List<Picture_Pingce_Info> picture_pingce_infos;
    /**
     * Recording rows of the task being uploaded; its size is the number of success messages
     * mHandler waits for, and the end-report step lists each one as a RecordInfo.
     */
    List<RecordPingCe2> recordPingCe2List;
    /**
     * The task startUpload took from list; because it is the same object as the row, value3
     * changes made to it show in the list on the next redraw.
     */
    PingCeTask pingCeTask;
    private int isNeedPicture;
    private int isNeedausio;
    private int isNeedvideo;
    /**
     * Photo metadata sent as picturesList; set to null at each startUpload and rebuilt only when
     * the task has photo rows.
     */
    private List<Picture> pictureList;
    /**
     * Audio entries for the end-report request; created on first use and set to null by
     * startUpload so one upload's entries don't carry into the next.
     */
    private List<RecordInfo> recordInfoList;

    /**
     * The mHandler field initializer has already run before this body, so mHandler is bound to the
     * looper of the constructing thread. initAliyun runs last because it needs context and
     * activity; building an adapter therefore also sets the activity's result.
     */
    public PingCeWaitAdapter(List<PingCeTask> list, Context context, Handler handler, Activity activity, int
            isNeedPicture, int isNeedausio, int isNeedvideo) {
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.activity = activity;
        this.isNeedPicture = isNeedPicture;
        this.isNeedausio = isNeedausio;
        this.isNeedvideo = isNeedvideo;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initAliyun();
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
        // The position doubles as the id, so ids shift whenever setData or addAll changes the
        // list.
        return position;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row.
     */
    public void setData(List<PingCeTask> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Raw Collection: any element that is not a PingCeTask fails with a ClassCastException only
     * later, when getView reads its row.
     */
    public void addAll(Collection products) {
        list.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * Binds a row from list.get(position) and installs new click listeners on every call; because
     * views are recycled, each listener closes over the position of this bind, not the one the
     * view was first created for.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New row views get a ViewHolder stored in their tag; recycled views reuse it and skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pingce_wait_list, parent, false);
            holder = new ViewHolder();

            holder.mTopTime = convertView.findViewById(R.id.top_time);
            holder.jinggao = convertView.findViewById(R.id.jinggao);
            holder.mButton = convertView.findViewById(R.id.button);
            holder.mType = convertView.findViewById(R.id.type);
            holder.mImgShanchu = convertView.findViewById(R.id.img_shanchu);
            holder.mTitle = convertView.findViewById(R.id.title);
            holder.mTime = convertView.findViewById(R.id.time);
            holder.mAddress = convertView.findViewById(R.id.address);
            holder.mLine1 = convertView.findViewById(R.id.line1);
            holder.mGridview = convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mAddress.setText(list.get(position).getAddress() + "");
        String time = list.get(position).getCreatTime();
        // The top label takes the first ten characters, which for a value laid out as yyyy/MM/dd
        // HH:mm:ss is the date part; a null or shorter time leaves that label as it was, while the
        // full value still goes to mTime.
        if (time != null && time.length() > 10) {
            holder.mTopTime.setText(time.substring(0, 10));
        }
        holder.mTime.setText(time);
        // Title example: areaName A and dataIndexName B give (A)B.
        holder.mTitle.setText("(" + list.get(position).getAreaName() + ")" + list.get(position)
                .getDataIndexName());
        String type = list.get(position).getType();
        // A caogao row gets a button that moves it to waitReport; a waitReport row shows its
        // value3 status and a button that starts the upload. Rows of any other type do not touch
        // mType or mButton here.
        if ("caogao".equals(type)) {
            holder.mType.setText("未完成作答");
            holder.mButton.setVisibility(View.VISIBLE);
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves only the type and value3 columns, so the rest of the stored row is not
                    // overwritten; message 6 then goes to the owner's handler even if the update
                    // threw, since the exception is only printed.
                    PingCeTask task = list.get(position);
                    task.setType("waitReport");
                    task.setValue3("未上传");
                    try {
                        HomeActivity.dbUtils.update(task, "type", "value3");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Message message = new Message();
                    message.what = 6;
                    handler.sendMessage(message);
                }
            });
        } else if ("waitReport".equals(type)) {
            holder.mType.setText(list.get(position).getValue3());
            holder.mButton.setVisibility(View.VISIBLE);
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("上传");
                    // startUpload looks the task up again by index, so the row must still sit at
                    // this position in list when the button is pressed.
                    startUpload(position);
                }
            });
        }

        // path holds picture paths joined by &, so a&b gives a two-cell grid. A null or empty path
        // still sets an empty adapter, so a recycled grid does not keep the previous row's
        // pictures.
        if (list.get(position).getPath() != null && !list.get(position).getPath().equals("")) {
            String[] picPath = list.get(position).getPath().split("&");
            if (picPath != null && picPath.length > 0) {
                adapter = new PingCeWaitGridAdapter(picPath, context);
                holder.mGridview.setAdapter(adapter);
            }
        } else {
            adapter = new PingCeWaitGridAdapter(new String[]{}, context);
            holder.mGridview.setAdapter(adapter);
        }


        // Each tap builds a new popup; showPop has to run before the listeners below are attached,
        // because it replaces tv_xiugai and tv_shanchu with the views of the new popup layout.
        holder.mImgShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow = new PopupWindow();
                showPop(holder.mImgShanchu);

                tv_xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PingCeInfoUpdateActivity.class);
                        // The whole task travels as a Serializable extra, so the cast fails at
                        // runtime unless PingCeTask implements Serializable.
                        intent.putExtra("pingCeTask", (Serializable) list.get(position));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity; when it is one, it is finished right after the edit screen
                        // starts.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (Activity.class.isInstance(context)) {
                            ((Activity) context).finish();
                        }
                        mPopupWindow.dismiss();
                    }
                });
                tv_shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion waits for the dialog; the confirm side deletes the row, while
                        // cancel only dismisses the dialog.
                        dialog = new CommomDialog(context, R.style.dialog, "此操作无法恢复,你确定删除此案件?", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                    try {
                                        // Message 3 is sent even when this delete throws, since
                                        // the DbException is only printed.
                                        HomeActivity.dbUtils.delete(list.get(position));
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    Message message = new Message();
                                    message.what = 3;
                                    handler.sendMessage(message);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("删除");
                        dialog.show();
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        // Tapping the row body opens the detail card with the task report id and a from value of
        // 2, then finishes context if it is an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PingCeCardActivity.class);
                intent.putExtra("taskReportId", list.get(position).getTaskReportID());
                intent.putExtra("from", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (Activity.class.isInstance(context)) {
                    ((Activity) context).finish();
                }
            }
        });
        return convertView;
    }

    /**
     * Child views of one row view, kept in its tag so recycled views skip the lookups.
     */
    class ViewHolder {
        TextView mTitle;
        TextView mTime;
        TextView mAddress;
        TextView mType;
        TextView mLine1;
        TextView mTopTime;
        MyGridView mGridview;
        ImageView jinggao;
        Button mButton;
        ImageView mImgShanchu;
    }

    /**
     * Configures and shows the popup, so mPopupWindow must already exist; it inflates a new layout
     * and stores its delete and edit entries in the shared fields the caller then wires.
     */
    private void showPop(View view) {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
        tv_shanchu = popView.findViewById(R.id.shanchu);
        tv_xiugai = popView.findViewById(R.id.xiugai);
        mPopupWindow.setContentView(popView);
        // setWidth takes pixels, so the popup is 200 pixels wide whatever the screen density.
        mPopupWindow.setWidth(200);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, is what lets outside touches dismiss a
        // PopupWindow on older Android versions; focusable also lets the back key close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Drops below the menu icon, shifted 100 pixels to the left.
        mPopupWindow.showAsDropDown(view, -100, 0);
    }

    /**
     * count3 counts recording success messages 8 and 20 for the current upload; count2 counts
     * message 2.
     */
    private int count = 0;
    private int count2 = 0;
    private int count3 = 0;

    /**
     * Entry point of the upload button. The branch depends on what the database holds for the
     * task: photos are sent and described in pictureList, then recordings are sent and mHandler
     * starts the report once all have reported success; with no recordings the report header goes
     * out at once. Photo results do not gate the report. A DbException is printed and ends the
     * attempt at that step.
     */
    public void startUpload(int position) {
        // From here until the upload ends, every callback reads this shared task, so starting a
        // second upload redirects them to the new task.
        pingCeTask = list.get(position);
        // Clears child entries, door photos and recordings left from an earlier upload before this task is read.
        pingCeChildEntityList.clear();
        pictureList = null;
        recordInfoList = null;
        // count3 starts at zero so that, with three recordings, the third success message is the
        // one that starts the report.
        count3 = 0;
        LogUtils.i("也来着了");
        // Set only on the in-memory task, which is the row object itself; it reaches the database
        // with the next full update of pingCeTask in a later branch.
        pingCeTask.setValue3("上传中");
        try {
            // Photos belong to a task through the taskReportId column.
            picture_pingce_infos = HomeActivity.dbUtils.findAll(Selector
                    .from(Picture_Pingce_Info.class).where("taskReportId", "=", pingCeTask
                            .getTaskReportID()));
            if (picture_pingce_infos.size() > 0) {//有图片
                havaPiceture = 1;
                for (int i = 0; i < picture_pingce_infos.size(); i++) {
                    // Each photo file goes to its stored aliyunpath key; results are posted to
                    // mHandler.
                    mService.asyncPutImage(picture_pingce_infos.get(i).getAliyunpath(),
                            picture_pingce_infos.get(i).getLocalPath(), mHandler);
                }
                pictureList = new ArrayList<>();
                for (int j = 0; j < picture_pingce_infos.size(); j++) {
                    // picInfo is split on #: time, location, address and equipment in fields 0 to
                    // 3, so t#l#a#e becomes one Picture whose path is the OSS key. Entries with
                    // fewer than four fields are left out of pictureList, though their file is
                    // still uploaded above.
                    String[] split = picture_pingce_infos.get(j).getPicInfo().split("#");
                    if (split.length >= 4) {
                        Picture picture = new Picture();
                        picture.setPath(picture_pingce_infos.get(j).getAliyunpath());
                        picture.setCreateTime(split[0]);
                        picture.setLocation(split[1]);
                        picture.setAddress(split[2]);
                        picture.setEquipment(split[3]);
                        pictureList.add(picture);
                    }
                }
                try {
                    recordPingCe2List = HomeActivity.dbUtils.findAll(Selector
                            .from(RecordPingCe2.class).where("taskReportId", "=", pingCeTask
                                    .getTaskReportID()));
                    if (recordPingCe2List.size() > 0) {//有音录音频
                        havaaudio = 1;
                        for (int j = 0; j < recordPingCe2List.size(); j++) {
                            // With photos, recordings go through asyncMultipartUpload1; the report
                            // then waits in mHandler until count3 equals the number of recordings,
                            // and case 8 sends it with pictures while case 20 sends it without.
                            mService.asyncMultipartUpload1(recordPingCe2List.get(j).getAliyunpath(),
                                    recordPingCe2List.get(j).getLocalPath(), mHandler);
                            LogUtil.i(recordPingCe2List.get(j).getAliyunpath() + "////" +
                                    recordPingCe2List.get(j).getLocalPath());
                        }
                    } else {//没有音频
                        // No recordings means nothing to wait for, so the header is posted right
                        // away with pictureList attached.
                        havaaudio = 2;
                        uploadNewPingCeInfo(1);//1是有图片,2是没有图片
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {//没有图片
                havaPiceture = 2;
                try {
                    recordPingCe2List = HomeActivity.dbUtils.findAll(Selector
                            .from(RecordPingCe2.class).where("taskReportId", "=", pingCeTask
                                    .getTaskReportID()));
                    if (recordPingCe2List.size() > 0) {//有音录音频
                        havaaudio = 1;
                        for (int j = 0; j < recordPingCe2List.size(); j++) {
                            // Without photos, recordings go through asyncMultipartUpload3 and the
                            // report again waits for count3 in mHandler.
                            mService.asyncMultipartUpload3(recordPingCe2List.get(j).getAliyunpath(),
                                    recordPingCe2List.get(j).getLocalPath(), mHandler);
                        }
                    } else {//没有音频
                        havaaudio = 2;
                        // No photos and no recordings: the header is posted at once and carries no
                        // picturesList key.
                        uploadNewPingCeInfo(2);//1是有图片,2是没有图片
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private int havaPiceture = 1;
    private int havaaudio = 1;
    /**
     * Answer rows of the current task; replaced by a fresh list once the header is accepted and
     * then read by uploadData.
     */
    List<PingCeChildEntity> pingCeChildEntityList = new ArrayList<>();

    /**
     * 新建评测上传
     *
     * @param from 1是有图片,2是没有图片
     */
    private void uploadNewPingCeInfo(int from) {
        // On Android 6 and above, permission is requested only when both coarse and fine location
        // are missing, with request code 5 answered by the activity; otherwise
        // PWUtils.initBaiduMap starts with a TextView that is never added to a layout. The request
        // below is built either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED
                    ) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                                .permission.ACCESS_FINE_LOCATION},
                        5);
            } else {
                TextView textView = new TextView(context);
                PWUtils.initBaiduMap(textView, context);
            }
        } else {
            TextView textView = new TextView(context);
            PWUtils.initBaiduMap(textView, context);
        }

        // Keys follow the server's field names; the nested Task, Sample and DataIndex objects
        // carry only their ids.
        Map<String, Object> map = new HashMap<>();
        map.put("taskReportID", pingCeTask.getTaskReportID());
        Task monitorTask = new Task();
        monitorTask.setTaskID(pingCeTask.getTaskid());
        map.put("monitorTask", monitorTask);
        Sample monitorSample = new Sample();
        monitorSample.setSampleID(pingCeTask.getSampleID());
        map.put("monitorSample", monitorSample);
        map.put("startAddress", pingCeTask.getAddress());
        map.put("note", pingCeTask.getDescription());
        map.put("startAddressDetail", pingCeTask.getAddressDetail());
        map.put("startLocation", pingCeTask.getLocation());
        map.put("taskReportName", pingCeTask.getTaskReportName());

        DataIndex dataIndex = new DataIndex();
        dataIndex.setDataIndexID(pingCeTask.getDataIndexID());
        map.put("dataIndex", dataIndex);
        Calendar instance = Calendar.getInstance();
        // endTime is the device time when the request is built, formatted as yyyy/MM/dd HH:mm:ss
        // in the default time zone.
        map.put("endTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(instance.getTime
                ()));
        // endLocation is longitude, a comma, then latitude, both read from the values stored in
        // preferences at this moment, as is endAddress.
        map.put("endLocation", SharePreferenceUtils.getInstance(context).gettemplongitude() +
                "," + SharePreferenceUtils.getInstance(context).gettemplatitude());
        map.put("endAddress", SharePreferenceUtils.getInstance(context).gettempBaiDuAddres());
        // Only variant 1 adds picturesList; with variant 2 the key is left out rather than sent
        // empty.
        if (from == 1) {//1是有图片,2是没有图片
            map.put("picturesList", pictureList);
        }
        String json = JSON.toJSONString(map);
        try {
            // The session id rides in the URL path as ;jsessionid= rather than in a cookie.
            NetUtils.getInstance().post(Contant.BASE_URL + Contant
                    .SAVE_ASSESSMENT_TASK_REPORT + ";jsessionid=" + SharePreferenceUtils
                    .getInstance(context).getSessionId(), json, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    // OkHttp's string() reads and closes the body, so it is read once here and the
                    // text is reused.
                    String string = response.body().string();
                    LogUtil.i(string);

                    try {
                        final JSONObject jsonObject = new JSONObject(string);
                        final int code = jsonObject.optInt("code");
                        final String message = jsonObject.optString("message");
                        // Only code 200 goes on, on the UI thread, to load the task's answers; any
                        // other code stores its failure text and shows the server's message.
                        if (code == 200) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i("传上去了");

                                    PWUtils.makeToast(context, "新建评测成功");
                                    //查询该报告下的评测子项,有压缩包的先上传到oss

                                    String taskReportID = pingCeTask.getTaskReportID();
                                    Cursor cursor = null;
                                    try {
                                        // A raw query so that the columns arrive in a fixed order:
                                        // the getString indexes below follow this SELECT list, so
                                        // adding or reordering a column here means shifting every
                                        // index after it. The table name is the entity's full
                                        // class name with underscores.
                                        cursor = HomeActivity.dbUtils.execQuery(new SqlInfo("SELECT parentId,upladId,ali_yasuobao_path," +
                                                "answer,name,description,TaskReportID,reportItemID,projectID," +
                                                "pictures,localPath_pic,audios,localPath_audio,videos,localPath_video,creatTime,value,local_yasuobao,pingce_dir," +
                                                "value3,value4,value5,dataIndexId,sampleId,dataIndexCodeTwo,questionType,questionOpinion" +
                                                " FROM com_dorrano_panwei_xunchabao_modle_PingCeChildEntity" +
                                                " WHERE TaskReportID = ?", taskReportID));
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                    pingCeChildEntityList = new ArrayList<>();
                                    // Each result row becomes one PingCeChildEntity; for example
                                    // column 2 fills ali_yasuobao_path and column 17 fills
                                    // local_yasuobao.
                                    while (cursor.moveToNext()) {
                                        PingCeChildEntity pingCeChildEntity = new
                                                PingCeChildEntity();
                                        pingCeChildEntity.setParentId(cursor.getString(0));
                                        pingCeChildEntity.setUpladId(cursor.getString(1));
                                        pingCeChildEntity.setAli_yasuobao_path(cursor
                                                .getString(2));
                                        pingCeChildEntity.setAnswer(cursor.getString(3));
                                        pingCeChildEntity.setName(cursor.getString(4));
                                        pingCeChildEntity.setDescription(cursor.getString(5));
                                        pingCeChildEntity.setTaskReportID(cursor.getString(6));
                                        pingCeChildEntity.setReportItemID(cursor.getString(7));
                                        pingCeChildEntity.setProjectID(cursor.getString(8));
                                        pingCeChildEntity.setPictures(cursor.getString(9));
                                        pingCeChildEntity.setLocalPath_pic(cursor.getString(10));
                                        pingCeChildEntity.setAudios(cursor.getString(11));
                                        pingCeChildEntity.setLocalPath_audio(cursor.getString(12));
                                        pingCeChildEntity.setVideos(cursor.getString(13));
                                        pingCeChildEntity.setLocalPath_video(cursor.getString(14));
                                        pingCeChildEntity.setCreatTime(cursor.getString(15));
                                        pingCeChildEntity.setValue(cursor.getString(16));
                                        pingCeChildEntity.setLocal_yasuobao(cursor.getString(17));
                                        pingCeChildEntity.setPingce_dir(cursor.getString(18));
                                        pingCeChildEntity.setValue3(cursor.getString(19));
                                        pingCeChildEntity.setValue4(cursor.getString(20));
                                        pingCeChildEntity.setValue5(cursor.getString(21));
                                        pingCeChildEntity.setDataIndexId(cursor.getString(22));
                                        pingCeChildEntity.setSampleId(cursor.getString(23));
                                        pingCeChildEntity.setDataIndexCodeTwo(cursor.getString(24));
                                        pingCeChildEntity.setQuestionType(cursor.getString(25));
                                        pingCeChildEntity.setQuestionOpinion(cursor.getString(26));

                                        pingCeChildEntityList.add(pingCeChildEntity);
                                    }
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    // With answers, their packages are queued for OSS and the
                                    // answer list is posted; with none, the end-report request is
                                    // sent directly from here.
                                    if (pingCeChildEntityList.size() > 0) {
                                        LogUtil.i("查到的size" + pingCeChildEntityList.size());
                                        for (int i = 0; i < pingCeChildEntityList.size(); i++) {
                                            // Only answers with a local package file are uploaded,
                                            // each to its ali_yasuobao_path key; mHandler records
                                            // each result on the matching row through codes 800
                                            // and 900.
                                            if (pingCeChildEntityList.get(i).getLocal_yasuobao
                                                    () != null && !pingCeChildEntityList.get(i)
                                                    .getLocal_yasuobao().equals("")) {
                                                mService.asyncMultipartUpload5
                                                        (pingCeChildEntityList.get(i)
                                                                .getAli_yasuobao_path
                                                                        (), pingCeChildEntityList
                                                                .get(i).getLocal_yasuobao(),
                                                                mHandler);
                                            }
                                        }
                                        // uploadData runs straight after the packages are queued,
                                        // without waiting for their 800 or 900 results.
                                        uploadData();
                                    } else {
                                        //开始结束配测报告
                                        Map<String, Object> map1 = new HashMap<>();
                                        map1.put("taskReportID", pingCeTask
                                                .getTaskReportID());
                                        // Every saved recording is listed as an audio file tied to
                                        // this task report.
                                        if (recordPingCe2List != null && recordPingCe2List
                                                .size() > 0) {//有录音
                                            if (recordInfoList == null) {
                                                recordInfoList = new ArrayList<>();
                                            }
                                            for (int k = 0; k < recordPingCe2List.size(); k++) {
                                                RecordPingCe2 recordPingCe = recordPingCe2List.get(k);
                                                RecordInfo recordInfo = new RecordInfo();
                                                recordInfo.setPath(recordPingCe.getAliyunpath());
                                                // A recording's picInfo value is sent as the file's
                                                // createTime, and its sorted value keeps the order.
                                                recordInfo.setCreateTime(recordPingCe.getPicInfo());
                                                recordInfo.setFileType("case");
                                                recordInfo.setKind("audio");
                                                recordInfo.setObjectId(pingCeTask
                                                        .getTaskReportID());
                                                recordInfo.setObjectType("tb_task_report");
                                                recordInfo.setFileName("录音");
                                                recordInfo.setSorted(recordPingCe.getSorted());
                                                recordInfoList.add(recordInfo);
                                            }
                                            // fileList is left out entirely when the task has no
                                            // recordings.
                                            map1.put("fileList", recordInfoList);
                                        }
                                        String json2 = JSON.toJSONString(map1);
                                        try {
                                            // APP_REPORT_END closes the task report; only a 200
                                            // reply moves the local task to finish.
                                            NetUtils.getInstance().post(Contant.BASE_URL + Contant
                                                    .APP_REPORT_END + ";jsessionid=" +
                                                    SharePreferenceUtils.getInstance(context).getSessionId()
                                                    , json2, new NetUtils.MyNetCall() {
                                                @Override
                                                public void success(Call call, Response response) throws
                                                        IOException {
                                                    String string = response.body().string();
                                                    LogUtil.i("全部结束" + string);
                                                    try {
                                                        final JSONObject jsonObject = new JSONObject(string);
                                                        if (jsonObject.optInt("code") == 200) {
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    PWUtils.makeToast(context, "上传成功");
                                                                    try {
                                                                        // Reloads the stored task by TaskReportID instead of
                                                                        // using pingCeTask and writes only type and value3,
                                                                        // so the finished row drops out of the waitReport
                                                                        // state; message 3 then reaches the owner.
                                                                        PingCeTask pingCeTaskNew = (PingCeTask) HomeActivity.dbUtils.findFirst(Selector.from
                                                                                (PingCeTask.class).where("TaskReportID", "=", pingCeTask.getTaskReportID()));
                                                                        pingCeTaskNew.setValue3("上传完成");
                                                                        pingCeTaskNew.setType("finish");
                                                                        try {
                                                                            HomeActivity.dbUtils.update(pingCeTaskNew,"type","value3");
                                                                        } catch (DbException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        Message message = new Message();
                                                                        message.what = 3;
                                                                        handler.sendMessage(message);
                                                                    } catch (DbException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    PWUtils.makeToast(context, jsonObject
                                                                            .optString("message"));
                                                                    // A rejected end request leaves type unchanged, so
                                                                    // the row keeps its upload button, and stores this
                                                                    // status with a full-row update.
                                                                    pingCeTask.setValue3("评测,案件上传完成");
                                                                    try {
                                                                        HomeActivity.dbUtils.update(pingCeTask);
                                                                    } catch (DbException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void failed(Call call, final IOException e) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A network failure on the end request leaves the
                                                            // same state as a rejected one and shows the
                                                            // exception text.
                                                            pingCeTask.setValue3("评测,案件上传完成");
                                                            try {
                                                                HomeActivity.dbUtils.update(pingCeTask);
                                                            } catch (DbException e1) {
                                                                e1.printStackTrace();
                                                            }
                                                            PWUtils.makeToast(context, e.toString());
                                                        }
                                                    });
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            // A rejected header stores its failure status with a full update from
                            // outside runOnUiThread; only the toast is moved to the UI thread.
                            pingCeTask.setValue3("上传失败");

                            try {
                                HomeActivity.dbUtils.update(pingCeTask);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PWUtils.makeToast(context, message);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    // A failed header request marks the task failed while type stays as it was, so
                    // the upload can be retried from the same button.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pingCeTask.setValue3("上传失败");
                            PWUtils.makeToast(context, "新建评测失败");
                            try {
                                HomeActivity.dbUtils.update(pingCeTask);
                            } catch (DbException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a service for the diaochami-pic bucket with the oss field as it stands at this call;
     * from initAliyun that is still null, which is why initAliyun hands the finished client over
     * through initOss afterwards.
     */
    public OssService initOSS(String endpoint) {
        return new OssService(oss, "diaochami-pic");
    }

    /**
     * Receives results from the OssService uploads. The no-argument Handler binds to the looper of
     * the thread that builds the adapter, so the database writes here run on that thread. Codes 3,
     * 5, 9 and 30 only store a failure text in value3. Codes 8 and 20 count finished recordings.
     * Codes 800 and 900 mark an answer's package sent or failed, as UploadService does.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    count2++;
                    break;
                case 3://上传失败
                    pingCeTask.setValue3("案件上传失败");
                    try {
                        HomeActivity.dbUtils.update(pingCeTask);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5://上传失败
                    pingCeTask.setValue3("上传失败");
                    try {
                        HomeActivity.dbUtils.update(pingCeTask);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8://录音上传成功(有图片)
                    count3++;
                    // Compares with recordPingCe2List from the latest startUpload; with two
                    // recordings the second success sends the report once, and any further
                    // message, which pushes count3 past two, does nothing.
                    if (count3 == recordPingCe2List.size()) {
                        uploadNewPingCeInfo(1);//1是有图片,2是没有图片
                    }
                    break;
                case 9://上传失败
                    pingCeTask.setValue3("案件上传失败");
                    try {
                        HomeActivity.dbUtils.update(pingCeTask);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case 20://录音上传成功(没有图片)
                    count3++;
                    if (count3 == recordPingCe2List.size()) {
                        uploadNewPingCeInfo(2);
                    }
                    break;
                case 30://上传失败
                    pingCeTask.setValue3("案件上传失败");
                    try {
                        HomeActivity.dbUtils.update(pingCeTask);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case 800://评测子项压缩包上传成功
                case 900://上传失败
                    try {
                        // Finds the answer row whose ali_yasuobao_path equals the objectkey string
                        // in the message data; with no match nothing is written.
                        PingCeChildEntity first = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("ali_yasuobao_path", "=", msg.getData().getString("objectkey")));
                        if (first != null) {
                            // Only the upladId column is saved, so the rest of the answer row is
                            // untouched.
                            first.setUpladId(msg.what == 800 ? "上传成功" : "上传失败");
                            HomeActivity.dbUtils.update(first, "upladId");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: mService is created before the client exists and only receives it through
     * initOss once the client is built.
     */
    private void initAliyun() {

        mService = initOSS("https://oss-cn-beijing.aliyuncs.com");
        OSSAuthCredentialsProvider credentialProvider;
        //使用自己的获取STSToken的服务器
        credentialProvider = new OSSAuthCredentialsProvider(Config.STS_SERVER_URL);
        ClientConfiguration conf = new ClientConfiguration();
        // 15-second connect and socket timeouts, one request at a time and up to two retries; with
        // a single concurrent request, photo, recording and package uploads queue behind each
        // other.
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(1);
        conf.setMaxErrorRetry(2);
        // Devices on every API level reach the endpoint over https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            oss = new OSSClient(context, "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        } else {
            oss = new OSSClient(context, "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        }

        mService.initOss(oss);
        Intent intent = new Intent();
        // The extras repeat the bucket, token server URL and endpoint used above.
        intent.putExtra("bucketName", "diaochami-pic");
        intent.putExtra("url", Config.STS_SERVER_URL);
        intent.putExtra("endpoint", "https://oss-cn-beijing.aliyuncs.com");
        // The bucket, token server and endpoint go back to whichever screen started the activity
        // passed to the constructor.
        activity.setResult(Activity.RESULT_OK, intent);
    }


    /**
     * Posts every row of pingCeChildEntityList as one JSON array to APP_REPORT_LIST, then, on code
     * 200, sends the same end-report request that uploadNewPingCeInfo sends when there are no
     * answers. Does nothing when the list is empty.
     */
    private void uploadData() {
        if (pingCeChildEntityList.size() > 0) {
            List<Map<String, Object>> mapList = new ArrayList<>();

            for (int i = 0; i < pingCeChildEntityList.size(); i++) {
                PingCeChildEntity pingCeChildInfo = pingCeChildEntityList.get(i);
                Map<String, Object> map1 = new HashMap<>();
                DataIndex dataIndex = new DataIndex();
                // Only an empty string skips dataIndex; a null dataIndexId still adds a DataIndex
                // whose id is null.
                if (!"".equals(pingCeChildInfo.getDataIndexId())) {
                    dataIndex.setDataIndexID(pingCeChildInfo.getDataIndexId());
                    map1.put("dataIndex", dataIndex);
                }
                map1.put("description", pingCeChildInfo.getDescription());
                TaskReport taskReport = new TaskReport();
                taskReport.setTaskReportID(pingCeChildInfo.getTaskReportID());//   taskReportID
                map1.put("taskReport", taskReport);
                MonitorSample monitorSample = new MonitorSample();
                monitorSample.setSampleID(pingCeChildInfo.getSampleId());//   SampleID
                map1.put("monitorSample", monitorSample);

                map1.put("projectId", pingCeChildInfo.getProjectID());
                LogUtil.i("projectID" + pingCeChildInfo.getProjectID());
                // pictures holds entries joined by &, each laid out as
                // path#time#location#address#equipment.
                String pictures = pingCeChildInfo.getPictures();
                if (pictures != null && !pictures.equals("")) {
                    String[] strings = pictures.split("&");
                    if (strings.length > 0) {
                        List<Picture> pictures1 = new ArrayList<>();

                        for (int k = 0; k < strings.length; k++) {
                            Picture picture = new Picture();
                            String s_total = strings[k];//路径,时间,位置,地址,设备
                            Log.i("1111111111", "s_total: " + s_total);
                            String[] s_total_split = s_total.split("#");
                            LogUtil.i(s_total_split.length + "aswssssss");
                            // For p#t#l#a#e&q, two Pictures are added: the first filled in, the
                            // second left with no values, since an entry with fewer than five
                            // fields is still added.
                            if (s_total_split.length >= 5) {
                                picture.setPath(s_total_split[0]);
                                picture.setCreateTime(s_total_split[1]);
                                picture.setLocation(s_total_split[2]);
                                picture.setAddress(s_total_split[3]);
                                picture.setEquipment(s_total_split[4]);
                            }
                            pictures1.add(picture);
                        }
                        map1.put("casePictures", pictures1);
                    }
                }

                String audios = pingCeChildInfo.getAudios();
                String videos = pingCeChildInfo.getVideos();

                // Audio and video paths are merged into one caseAudioList, audio first, each
                // tagged by kind; audios a1&a2 with videos v1 give three entries.
                if (audios != null && !audios.equals("") && videos != null && !videos.equals("")) {//有音频,有视频
                    String[] split_audios = audios.split("&");
                    String[] split_vedios = videos.split("&");
                    List<Audio> audios1 = null;
                    if (split_audios.length > 0) {
                        audios1 = new ArrayList<>();
                        for (int l = 0; l < split_audios.length; l++) {
                            Audio audio = new Audio();
                            audio.setPath(split_audios[l]);
                            audio.setKind("audio");
                            audios1.add(audio);
                        }
                    }
                    // videos is non-empty in this branch, so this block always runs.
                    if (videos.length() > 0) {
                        if (audios1 == null) {
                            audios1 = new ArrayList<>();
                        }
                        for (int l = 0; l < split_vedios.length; l++) {
                            Audio audio = new Audio();
                            audio.setPath(split_vedios[l]);
                            audio.setKind("video");
                            audios1.add(audio);
                        }
                    }
                    map1.put("caseAudioList", audios1);
                } else if (audios != null && !audios.equals("")) {//有音频,无视频
                    String[] split_audios = audios.split("&");
                    if (split_audios.length > 0) {
                        List<Audio> audios1 = new ArrayList<>();
                        for (int l = 0; l < split_audios.length; l++) {
                            Audio audio = new Audio();
                            audio.setPath(split_audios[l]);
                            audio.setKind("audio");
                            audios1.add(audio);
                        }
                        map1.put("caseAudioList", audios1);
                    }
                } else if (videos != null && !videos.equals("")) {//无音频,有视频
                    String[] split_vedios = videos.split("&");
                    if (split_vedios.length > 0) {
                        List<Audio> audios1 = new ArrayList<>();
                        for (int l = 0; l < split_vedios.length; l++) {
                            Audio audio = new Audio();
                            audio.setPath(split_vedios[l]);
                            audio.setKind("video");
                            audios1.add(audio);
                        }
                        map1.put("caseAudioList", audios1);
                    }
                }


                // The dataIndexCodeTwo key is filled from the row's value5 column.
                map1.put("reportItemID", pingCeChildInfo.getReportItemID());
                map1.put("answer", pingCeChildInfo.getAnswer());
                map1.put("dataIndexCodeTwo", pingCeChildInfo.getValue5());

                map1.put("createTime", pingCeChildInfo.getCreatTime());

                mapList.add(map1);
            }
            // A JSON array with one object per answer, in the order the query returned the rows.
            String json1 = JSON.toJSONString(mapList);//将评测填写的问题提交到服务器
            try {
                NetUtils.getInstance().post(Contant.BASE_URL + Contant
                        .APP_REPORT_LIST + ";jsessionid=" + SharePreferenceUtils
                        .getInstance(context).getSessionId(), json1, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        LogUtil.i(string);
                        try {
                            final JSONObject jsonObject = new JSONObject(string);
                            // Code 200 leads to the end-report request; any other code, or a
                            // network failure below, stores a failure status in value3 and leaves
                            // type unchanged.
                            if (jsonObject.optInt("code") == 200) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //开始结束配测报告
                                        Map<String, Object> map1 = new HashMap<>();
                                        map1.put("taskReportID", pingCeTask.getTaskReportID());
                                        // fileList is built the same way as in the no-answer
                                        // branch of uploadNewPingCeInfo, one audio RecordInfo per
                                        // recording.
                                        if (recordPingCe2List != null && recordPingCe2List.size() > 0) {//有录音
                                            if (recordInfoList == null) {
                                                recordInfoList = new ArrayList<>();
                                            }
                                            for (int h = 0; h < recordPingCe2List.size(); h++) {
                                                RecordPingCe2 recordPingCe = recordPingCe2List.get(h);
                                                RecordInfo recordInfo = new RecordInfo();
                                                recordInfo.setPath(recordPingCe.getAliyunpath());
                                                recordInfo.setCreateTime(recordPingCe.getPicInfo());
                                                recordInfo.setFileType("case");
                                                recordInfo.setKind("audio");
                                                recordInfo.setObjectId(pingCeTask.getTaskReportID());
                                                recordInfo.setObjectType("tb_task_report");
                                                recordInfo.setFileName("录音");
                                                recordInfo.setSorted(recordPingCe.getSorted());
                                                recordInfoList.add(recordInfo);
                                            }
                                            map1.put("fileList", recordInfoList);
                                        }
                                        String json2 = JSON.toJSONString(map1);
                                        try {
                                            NetUtils.getInstance().post(Contant.BASE_URL + Contant
                                                            .APP_REPORT_END + ";jsessionid=" +
                                                            SharePreferenceUtils.getInstance(context)
                                                                    .getSessionId()
                                                    , json2, new NetUtils.MyNetCall() {
                                                        @Override
                                                        public void success(Call call, Response
                                                                response) throws
                                                                IOException {
                                                            String string = response.body()
                                                                    .string();
                                                            LogUtil.i("全部结束" + string);
                                                            try {
                                                                final JSONObject jsonObject = new JSONObject(string);
                                                                if (jsonObject.optInt("code") ==
                                                                        200) {
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            PWUtils.makeToast
                                                                                    (context,
                                                                                            "上传成功");
                                                                            try {
                                                                                // As in the no-answer branch, the stored task is
                                                                                // reloaded, switched to finish with only type and
                                                                                // value3 saved, and message 3 goes to the owner.
                                                                                PingCeTask pingCeTaskNew = (PingCeTask) HomeActivity.dbUtils.findFirst(Selector.from
                                                                                        (PingCeTask.class).where("TaskReportID", "=", pingCeTask.getTaskReportID()));
                                                                                pingCeTaskNew.setValue3("上传完成");
                                                                                pingCeTaskNew.setType("finish");
                                                                                try {
                                                                                    HomeActivity.dbUtils.update(pingCeTaskNew,"type","value3");
                                                                                } catch (DbException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                Message message = new Message();
                                                                                message.what = 3;
                                                                                handler.sendMessage(message);
                                                                            } catch (DbException e) {
                                                                                e.printStackTrace();
                                                                            }


                                                                        }
                                                                    });

                                                                } else {
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            PWUtils.makeToast(context, jsonObject
                                                                                    .optString("message"));
                                                                            // A rejected end request keeps the task in its
                                                                            // current type with this status text.
                                                                            pingCeTask.setValue3("评测,案件上传完成");
                                                                            try {
                                                                                HomeActivity.dbUtils.update(pingCeTask);
                                                                            } catch (DbException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void failed(Call call, final
                                                        IOException e) {
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    pingCeTask.setValue3("评测,案件上传完成");
                                                                    try {
                                                                        HomeActivity.dbUtils.update(pingCeTask);
                                                                    } catch (DbException e1) {
                                                                        e1.printStackTrace();
                                                                    }
                                                                    PWUtils.makeToast(context, e.toString());
                                                                }
                                                            });
                                                        }
                                                    });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // The answers were rejected: the server's message is shown and the
                                // task keeps its type, so it can be uploaded again.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PWUtils.makeToast(context, jsonObject.optString("message"));
                                        pingCeTask.setValue3("案件上传失败");
                                        try {
                                            HomeActivity.dbUtils.update(pingCeTask);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Call call, final IOException e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PWUtils.makeToast(context, e.toString());
                                pingCeTask.setValue3("案件上传失败");
                                try {
                                    HomeActivity.dbUtils.update(pingCeTask);
                                } catch (DbException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
