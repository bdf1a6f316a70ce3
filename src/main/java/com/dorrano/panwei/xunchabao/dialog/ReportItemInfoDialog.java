package com.dorrano.panwei.xunchabao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;

/**
 * The card of one report point on the map screens: title, remark, address, state and time, the
 * deadline and distance row (layout1), pictures, videos and audio, a close and a navigate action
 * and the action button. The views are public; the map screens fill them after showDialog. The
 * picture, video and audio lists start hidden.
 */
public class ReportItemInfoDialog extends Dialog {
    private Context context;
    public TextView title;
    public TextView beizhu;
    public TextView address;
    public TextView type;
    public TextView time;
    public TextView mTimes;
    public TextView distance;
    public TextView close;
    public TextView daohang;
    public Button button;
    public LinearLayout layout1;
    public ProgressBar progressBar;
    public MyGridView gridview_pic;
    public MyGridView gridview_video;
    public RecyclerView myListview;

    public ReportItemInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void showDialog() {
        setContentView(R.layout.dialog_report_item_info);
        title = findViewById(R.id.title);
        beizhu = findViewById(R.id.beizhu);
        address = findViewById(R.id.address);
        type = findViewById(R.id.type);
        time = findViewById(R.id.time);
        mTimes = findViewById(R.id.times);
        distance = findViewById(R.id.distance);
        close = findViewById(R.id.close);
        daohang = findViewById(R.id.daohang);
        button = findViewById(R.id.button);
        layout1 = findViewById(R.id.layout1);
        progressBar = findViewById(R.id.progressBar);
        gridview_pic = findViewById(R.id.gridview_pic);
        gridview_video = findViewById(R.id.gridview_video);
        myListview = findViewById(R.id.myListview);
        show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout(dm.widthPixels * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
