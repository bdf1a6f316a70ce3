package com.dorrano.panwei.xunchabao.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import org.junit.After;

/** What the rectification, review and map job tests share: the tabs' counts, the lists' rows, the location. */
abstract class ReportItemScreens extends JobTestBase {

    @After
    public void resetLocation() {
        System.clearProperty("standin.location.lat");
        System.clearProperty("standin.location.lng");
        System.clearProperty("standin.location.addr");
    }

    /** Logs in and opens the rectification (radio2) or review (radio3) tab, once it shows the given counts. */
    protected HomeActivity tab(int radio, String expected) throws Exception {
        HomeActivity home = login();
        tab(home, radio);
        waitFor(() -> expected.equals(counts(home)));
        return home;
    }

    /** The shown tab's counts: to rectify or review, to audit, rejected, done. */
    protected static String counts(Activity home) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.num_wait, R.id.num_new, R.id.num_waitaudit, R.id.num_reject, R.id.num_done}) {
            TextView count = home.findViewById(id);
            s.append(count == null || !count.isShown() ? "" : (s.length() > 0 ? " " : "") + count.getText());
        }
        return s.toString();
    }

    /** Stands the location stand-in at the given place and lets the app take a fix there, as a report screen does. */
    protected void locateAt(String lat, String lng) {
        System.setProperty("standin.location.lat", lat);
        System.setProperty("standin.location.lng", lng);
        PWUtils.initBaiduMap(new TextView(app()), app());
        idle();
    }

    /** The shown row of the screen's pull-to-refresh list whose title reads the given text. */
    protected View row(Activity activity, String title) {
        ListView list = list(activity);
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.title);
                if (t != null && title.equals(t.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
