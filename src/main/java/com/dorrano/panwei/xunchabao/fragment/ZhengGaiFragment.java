/*
 * Keeps four rectification counts on screen and opens the matching screen when one is tapped. init
 * finds the four TextViews and wires the tap targets, and only then hands the handler to
 * HomeActivity. HomeActivity later posts count messages to that handler, and handleMessage writes
 * them into the views. Every target screen gets its status through the same "rectificationStatu"
 * extra: "wait" goes to the map screen and the other statuses go to the list screen.
 */
package com.dorrano.panwei.xunchabao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiDaiShenHeListActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiTaskDituActivity;
import com.dorrano.panwei.xunchabao.base.BaseFragment;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

/**
 * 整改 tab (radio2): the rectification counts HomeActivity sends as what 141 with the ints "wait",
 * "waitaudit", "done" and "reject". 待整改 opens the map of the points to rectify; the other counts
 * open the list of that status.
 */
public class ZhengGaiFragment extends BaseFragment {
    private TextView numWait;
    private TextView numWaitaudit;
    private TextView numReject;
    private TextView numDone;

    /**
     * new Handler() binds to the Looper of the thread that builds the fragment, so handleMessage
     * runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code skip the update and go only to super.handleMessage.
            // Bundle.getInt gives 0 for a missing key, so a message lacking, say, "done" shows 0
            // there rather than failing.
            if (msg.what == 141) {
                Bundle bundle = msg.getData();
                numWait.setText(String.valueOf(bundle.getInt("wait")));
                numWaitaudit.setText(String.valueOf(bundle.getInt("waitaudit")));
                numReject.setText(String.valueOf(bundle.getInt("reject")));
                numDone.setText(String.valueOf(bundle.getInt("done")));
                // ZhengGaiTaskDituActivity shows this count beside its points.
                SharePreferenceUtils.getInstance(getActivity()).settemp_reject_num(bundle.getInt("reject"));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zheng_gai;
    }

    @Override
    protected void init(View view) {
        // These fields are set before setHandler runs at the end of init; a message handled while
        // they were still null would throw in handleMessage.
        numWait = view.findViewById(R.id.num_wait);
        numWaitaudit = view.findViewById(R.id.num_waitaudit);
        numReject = view.findViewById(R.id.num_reject);
        numDone = view.findViewById(R.id.num_done);
        view.findViewById(R.id.layout_wait).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ZhengGaiTaskDituActivity.class);
            intent.putExtra("rectificationStatu", "wait");
            startActivity(intent);
        });
        view.findViewById(R.id.layout_waitaudit).setOnClickListener(v -> openList("waitaudit"));
        view.findViewById(R.id.layout_reject).setOnClickListener(v -> openList("reject"));
        view.findViewById(R.id.layout_done).setOnClickListener(v -> openList("done"));
        ((HomeActivity) getActivity()).setHandler(handler);
    }

    /**
     * Shared by the three list statuses, whose strings match the Bundle keys the handler reads,
     * e.g. "reject".
     */
    private void openList(String rectificationStatu) {
        Intent intent = new Intent(getActivity(), ZhengGaiDaiShenHeListActivity.class);
        intent.putExtra("rectificationStatu", rectificationStatu);
        startActivity(intent);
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
