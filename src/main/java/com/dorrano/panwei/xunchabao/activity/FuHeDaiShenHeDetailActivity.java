/*
 * Shows one review item passed in the Intent under "reportItem": the check opinion, note and check
 * photos, then the rectification title, address, remarks, result, time and photos. Two lists of
 * attribute name/value pairs are turned into views at runtime. The "checkStatus" extra decides
 * whether the xiugai button shows and what its label is. When the item is present, tapping the
 * button opens FuHeUpdateActivity with both extras and closes this screen. init fills everything
 * in one pass, and onClick only handles back.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.MyGridViewAdapter;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Picture;
import com.dorrano.panwei.xunchabao.modle.ReportItemAttrObj;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FuHeDaiShenHeDetailActivity extends BaseActivity {

    /**
     * Item read from the Intent in init; when the extra is absent it stays null and everything
     * except the button state is left as the layout defines it.
     */
    private ReportItemInfo reportItemInfo;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.xiugai)
    Button xiugai;
    @BindView(R.id.result1)
    TextView result1;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.et_description)
    TextView etDescription;
    @BindView(R.id.gridview_pic)
    MyGridView gridviewPic;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.beizhu)
    TextView beizhu;
    @BindView(R.id.gridview_picture)
    MyGridView gridviewPicture;
    @BindView(R.id.zhenggaiResult)
    TextView zhenggaiResult;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.zidingyiti)
    TextView zidingyiti;
    @BindView(R.id.layout_container1)
    LinearLayout layoutContainer1;
    /**
     * Holds the last adapter built from a non-empty list: the maintenance-picture one when that
     * list has pictures, otherwise the check-picture one, or null when neither list has any.
     */
    protected MyGridViewAdapter adapter;
    /**
     * Status string from the Intent, used to pick the button label and passed on unchanged to
     * FuHeUpdateActivity.
     */
    private String checkStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_he_dai_shen_he_detail;
    }

    @Override
    protected void init() {
        reportItemInfo = (ReportItemInfo) getIntent().getSerializableExtra("reportItem");
        checkStatus = getIntent().getStringExtra("checkStatus");
        // "new" and "waitaudit" both show the button as "修改", "reject" shows "重新复核", and "done"
        // hides it; any other value leaves the button as the layout defines it.
        switch (checkStatus) {
            case "new":
                xiugai.setVisibility(View.VISIBLE);
                xiugai.setText("修改");
                break;
            case "reject":
                xiugai.setVisibility(View.VISIBLE);
                xiugai.setText("重新复核");
                break;
            case "waitaudit":
                xiugai.setVisibility(View.VISIBLE);
                xiugai.setText("修改");
                break;
            case "done":
                xiugai.setVisibility(View.GONE);
                break;
        }
        if (reportItemInfo != null) {
            result.setText(reportItemInfo.getCheckOpinion());
            etDescription.setText(reportItemInfo.getCheckNote());
            List<Picture> pictures = reportItemInfo.getCheckPictures();
            // In both the null and the empty case the grid is given an adapter over a new empty
            // list, so it shows no cells.
            if (pictures != null) {
                if (pictures.size() > 0) {
                    // Sorts by each picture's getSorted value in ascending order, so values 3, 1,
                    // 2 are displayed as 1, 2, 3.
                    Collections.sort(pictures, (o1, o2) -> (o1.getSorted().compareTo(o2.getSorted())));
                    adapter = new MyGridViewAdapter(this, pictures);
                    gridviewPic.setAdapter(adapter);
                } else {
                    gridviewPic.setAdapter(new MyGridViewAdapter(this, new ArrayList<>()));
                }
            } else {
                gridviewPic.setAdapter(new MyGridViewAdapter(this, new ArrayList<>()));
            }
            List<ReportItemAttrObj> reportCheckItemAttrObjList = reportItemInfo.getReportCheckItemAttrObjList();
            // zidingyiti is made visible only when there is at least one attribute in this list.
            if (reportCheckItemAttrObjList.size() > 0) {
                zidingyiti.setVisibility(View.VISIBLE);
                for (int i = 0; i < reportCheckItemAttrObjList.size(); i++) {
                    // Each attribute becomes a vertical LinearLayout holding its name in black and
                    // its value in gray, followed by a one-pixel-high TextView coloured
                    // R.color.line; two attributes therefore add four children: row, line, row,
                    // line.
                    LinearLayout mlayout = new LinearLayout(getApplicationContext());
                    mlayout.setOrientation(android.widget.LinearLayout.VERTICAL);
                    mlayout.setGravity(Gravity.CENTER_VERTICAL);

                    LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams ltimeparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mparams.setMargins(0, 0, 0, 0);
                    mlayout.setLayoutParams(mparams);

                    TextView mtime = new TextView(getApplicationContext());
                    mtime.setText(reportCheckItemAttrObjList.get(i).getAttrName());
                    mtime.setTextColor(Color.BLACK);
                    mtime.setGravity(Gravity.CENTER_VERTICAL);


                    TextView line = new TextView(getApplicationContext());
                    LinearLayout.LayoutParams lqinparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    line.setLayoutParams(lqinparams);
                    line.setBackgroundColor(getResources().getColor(R.color.line));

                    // ltimeparams is shared by the name and value views, so both get 30-pixel side
                    // margins and 20-pixel top and bottom margins; setting it again for msbz
                    // repeats the same values.
                    ltimeparams.setMargins(30, 20, 30, 20);
                    mtime.setLayoutParams(ltimeparams);
                    mlayout.addView(mtime);

                    TextView msbz = new TextView(getApplicationContext());
                    msbz.setText(reportCheckItemAttrObjList.get(i).getAttrValue());
                    msbz.setTextColor(Color.GRAY);
                    ltimeparams.setMargins(30, 20, 30, 20);
                    msbz.setLayoutParams(ltimeparams);
                    mlayout.addView(msbz);

                    layoutContainer.addView(mlayout);
                    layoutContainer.addView(line);
                }
            } else {
                zidingyiti.setVisibility(View.GONE);
            }
            // The title reads "(area)index": an area "A" and an index name "B" give "(A)B".
            title.setText(String.format("(%s)%s", reportItemInfo.getAreaName(), reportItemInfo.getDataIndexName()));
            address.setText(reportItemInfo.getRectificationAddress());
            beizhu.setText(String.format("整改备注:%s", reportItemInfo.getRectificationResult()));
            zhenggaiResult.setText(String.format("整改结果:%s", reportItemInfo.getRectificationWay()));
            time.setText(reportItemInfo.getRectificationTime());
            // Maintenance pictures get the same null and empty handling as the check pictures but
            // are not sorted, so they keep their list order.
            List<Picture> maintainPictures = reportItemInfo.getMaintainPictures();
            if (maintainPictures != null) {
                if (maintainPictures.size() > 0) {
                    adapter = new MyGridViewAdapter(this, maintainPictures);
                    gridviewPicture.setAdapter(adapter);
                } else {
                    gridviewPicture.setAdapter(new MyGridViewAdapter(this, new ArrayList<>()));
                }
            } else {
                gridviewPicture.setAdapter(new MyGridViewAdapter(this, new ArrayList<>()));
            }
            List<ReportItemAttrObj> itemAttrObjList = reportItemInfo.getReportItemAttrObjList();
            // Unlike the first list, this one toggles the visibility of its own container,
            // layoutContainer1, rather than a separate text view.
            if (itemAttrObjList.size() > 0) {
                layoutContainer1.setVisibility(View.VISIBLE);
                for (int i = 0; i < itemAttrObjList.size(); i++) {
                    LinearLayout mlayout = new LinearLayout(getApplicationContext());
                    mlayout.setOrientation(android.widget.LinearLayout.VERTICAL);
                    mlayout.setGravity(Gravity.CENTER_VERTICAL);

                    LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams ltimeparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mparams.setMargins(0, 0, 0, 0);
                    mlayout.setLayoutParams(mparams);

                    TextView mtime = new TextView(getApplicationContext());
                    mtime.setText(itemAttrObjList.get(i).getAttrName());
                    mtime.setTextColor(Color.BLACK);
                    mtime.setGravity(Gravity.CENTER_VERTICAL);


                    TextView line = new TextView(getApplicationContext());
                    LinearLayout.LayoutParams lqinparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    line.setLayoutParams(lqinparams);
                    line.setBackgroundColor(getResources().getColor(R.color.line));

                    ltimeparams.setMargins(30, 20, 30, 20);
                    mtime.setLayoutParams(ltimeparams);
                    mlayout.addView(mtime);

                    TextView msbz = new TextView(getApplicationContext());
                    msbz.setText(itemAttrObjList.get(i).getAttrValue());
                    msbz.setTextColor(Color.GRAY);
                    ltimeparams.setMargins(30, 20, 30, 20);
                    msbz.setLayoutParams(ltimeparams);
                    mlayout.addView(msbz);

                    layoutContainer1.addView(mlayout);
                    layoutContainer1.addView(line);
                }
            } else {
                layoutContainer1.setVisibility(View.GONE);
            }
            // Set only when reportItemInfo is present; as a click listener it replaces any
            // listener already on xiugai. It hands the item and status to FuHeUpdateActivity and
            // then finishes, so this screen is closed instead of staying underneath.
            xiugai.setOnClickListener((v)->{
                Intent intent = new Intent(FuHeDaiShenHeDetailActivity.this, FuHeUpdateActivity.class);
                intent.putExtra("reportItem", reportItemInfo);
                intent.putExtra("checkStatus", checkStatus);
                startActivity(intent);
                finish();
            });
        }
    }

    /**
     * xiugai is listed here but has no branch, so this method acts only for back; when
     * reportItemInfo is null, tapping the button opens nothing.
     */
    @OnClick({R.id.back, R.id.xiugai})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
