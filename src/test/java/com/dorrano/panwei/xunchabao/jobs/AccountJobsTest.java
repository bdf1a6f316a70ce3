package com.dorrano.panwei.xunchabao.jobs;

import android.widget.TextView;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Account jobs (A1-A6). */
public class AccountJobsTest extends JobTestBase {

    /** A1: a seeded user logs in; the session and the account are kept and Home shows the user's name. */
    @Test
    public void logIn() throws Exception {
        HomeActivity home = login();
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(app());
        assertFalse(prefs.getSessionId().isEmpty());
        assertEquals(USER, prefs.getUserName());
        assertEquals("张三", ((TextView) home.findViewById(R.id.name)).getText().toString());
    }
}
