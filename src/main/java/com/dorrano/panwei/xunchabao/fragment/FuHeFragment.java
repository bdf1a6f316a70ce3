/*
 * Shows four review counts and opens a screen for each. The handler takes message 151, writes the
 * four counts into their TextViews and stores the reject count in shared preferences. It is
 * registered with HomeActivity at the end of init and again whenever the tab becomes visible.
 * Because the handler is handed over only after the four TextViews are found, a message never
 * arrives before they exist. Tapping the new count opens FuHeTaskDituActivity, and each other
 * count opens FuHeDaiShenHeListActivity, all with the status as the "checkStatus" extra.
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
import com.dorrano.panwei.xunchabao.activity.FuHeDaiShenHeListActivity;
import com.dorrano.panwei.xunchabao.activity.FuHeTaskDituActivity;
import com.dorrano.panwei.xunchabao.base.BaseFragment;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

/**
 * 复核 tab (radio3): the review counts HomeActivity sends as what 151 with the ints "new",
 * "waitaudit", "done" and "reject". 待复核 opens the map of the points to review; the other counts
 * open the list of that status.
 */
public class FuHeFragment extends BaseFragment {
    private TextView numNew;
    private TextView numWaitaudit;
    private TextView numReject;
    private TextView numDone;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every other code is passed on without touching the views. A missing key reads as 0,
            // so a bundle without "done" shows 0.
            if (msg.what == 151) {
                Bundle bundle = msg.getData();
                numNew.setText(String.valueOf(bundle.getInt("new")));
                numWaitaudit.setText(String.valueOf(bundle.getInt("waitaudit")));
                numReject.setText(String.valueOf(bundle.getInt("reject")));
                numDone.setText(String.valueOf(bundle.getInt("done")));
                // FuHeTaskDituActivity shows this count beside its points.
                SharePreferenceUtils.getInstance(getActivity()).settemp_reject_num_fuhe(bundle.getInt("reject"));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fu_he;
    }

    @Override
    protected void init(View view) {
        numNew = view.findViewById(R.id.num_new);
        numWaitaudit = view.findViewById(R.id.num_waitaudit);
        numReject = view.findViewById(R.id.num_reject);
        numDone = view.findViewById(R.id.num_done);
        // Only the new status leads to the map screen; the other three counts share openList.
        view.findViewById(R.id.layout_new).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FuHeTaskDituActivity.class);
            intent.putExtra("checkStatus", "new");
            startActivity(intent);
        });
        view.findViewById(R.id.layout_waitaudit).setOnClickListener(v -> openList("waitaudit"));
        view.findViewById(R.id.layout_reject).setOnClickListener(v -> openList("reject"));
        view.findViewById(R.id.layout_done).setOnClickListener(v -> openList("done"));
        ((HomeActivity) getActivity()).setHandler(handler);
    }

    /**
     * Opens the list screen for one status, which is "waitaudit", "reject" or "done" from the
     * clicks above.
     */
    private void openList(String checkStatus) {
        Intent intent = new Intent(getActivity(), FuHeDaiShenHeListActivity.class);
        intent.putExtra("checkStatus", checkStatus);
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
