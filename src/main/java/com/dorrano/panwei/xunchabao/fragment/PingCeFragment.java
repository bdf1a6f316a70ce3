package com.dorrano.panwei.xunchabao.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.adapter.ViewPagerAdapter2;
import com.dorrano.panwei.xunchabao.base.BaseFragment;
import com.dorrano.panwei.xunchabao.modle.Assessment;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.util.List;

/**
 * 评测 tab (radio4): one card per evaluation task. HomeActivity loads the list and sends it to the
 * handler this fragment registers while it is shown: what 41 (list loaded or read from the cache)
 * and what 4 (list reloaded after a claim) carry "assessmentList", what 3 carries the "position"
 * of a scanned task that was already claimed.
 */
public class PingCeFragment extends BaseFragment {
    private ViewPager viewPager;
    private TextView textTip;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A list that comes after the tab has left its screen has nowhere to show.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 4:
                case 41:
                    List<Assessment> assessmentList = (List<Assessment>) msg.getData().getSerializable("assessmentList");
                    viewPager.setAdapter(new ViewPagerAdapter2(getActivity(), assessmentList));
                    // Back on the card that was shown last.
                    viewPager.setCurrentItem(SharePreferenceUtils.getInstance(getActivity()).getCheck_ViewPager_Position2());
                    textTip.setVisibility(assessmentList.size() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case 3:
                    viewPager.setCurrentItem(msg.getData().getInt("position"));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ping_ce;
    }

    @Override
    protected void init(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        textTip = view.findViewById(R.id.text_tip);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SharePreferenceUtils.getInstance(getActivity()).setCheck_ViewPager_Position2(position);
            }
        });
        ((HomeActivity) getActivity()).setHandler(handler);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // HomeActivity keeps one handler: the tab being shown takes it over.
        if (!hidden) {
            ((HomeActivity) getActivity()).setHandler(handler);
        }
    }
}
