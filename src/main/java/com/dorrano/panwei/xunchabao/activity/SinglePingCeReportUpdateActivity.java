/*
 * Screen whose layout holds two RecyclerViews, two MyGridView grids, an EditText and several
 * labels and containers, all injected into the fields below by ButterKnife. onCreate must set the
 * content view before ButterKnife.bind, because binding finds each field's view by id in the
 * inflated layout and throws if one is missing. The generated binding routes clicks on back and
 * shangbao to onViewClicked.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrano.panwei.xunchabao.MyViews.MyGridView;
import com.dorrano.panwei.xunchabao.R;

public class SinglePingCeReportUpdateActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.shangbao)
    Button shangbao;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.changjingwenti)
    TextView changjingwenti;
    @BindView(R.id.changjingwentidaan)
    TextView changjingwentidaan;
    @BindView(R.id.tv_luyin)
    TextView tvLuyin;
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.img_luyin)
    ImageView imgLuyin;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.lauout_luyin)
    RelativeLayout lauoutLuyin;
    @BindView(R.id.call_record)
    TextView callRecord;
    @BindView(R.id.listview2)
    RecyclerView listview2;
    @BindView(R.id.ll_container2)
    LinearLayout llContainer2;
    @BindView(R.id.select_callRecord)
    Button selectCallRecord;
    @BindView(R.id.tv_zhaopian)
    TextView tvZhaopian;
    @BindView(R.id.image_gridview)
    MyGridView imageGridview;
    @BindView(R.id.layout_zhaopian)
    LinearLayout layoutZhaopian;
    @BindView(R.id.tv_shipin)
    TextView tvShipin;
    @BindView(R.id.video_gridview)
    MyGridView videoGridview;
    @BindView(R.id.layout_shipin)
    LinearLayout layoutShipin;
    @BindView(R.id.description)
    EditText description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_ping_ce_report_update);
        // Binds after setContentView. The returned Unbinder is discarded, so this class never
        // calls unbind.
        ButterKnife.bind(this);
    }

    /**
     * Receives the clicked view from the binding's listeners and switches on its id; only the two
     * listed ids are wired to it.
     */
    @OnClick({R.id.back, R.id.shangbao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                break;
            case R.id.shangbao:
                break;
        }
    }
}
