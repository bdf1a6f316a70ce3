package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.MyViews.WarpLinearLayout;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.CaseDetialActivity;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.ReportTaskActivity;
import com.dorrano.panwei.xunchabao.activity.ReportWaitActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the inspection and media job tests share: the inspection card's screens and lists, and the devices (storage,
 * camera and microphone granted; the recorder writes what a test gives it; every media file plays for three seconds).
 */
abstract class InspectionScreens extends JobTestBase {

    @Before
    public void devices() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The first inspection card on the home screen, once the task list has come. */
    protected View card(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getChildCount() > 0);
        return pager.getChildAt(0);
    }

    /** 上报 on the card of the given home screen, once the project's attributes and option trees have come. */
    protected ReportTaskActivity newReport(HomeActivity home) {
        click(card(home).findViewById(R.id.button));
        ReportTaskActivity report = open(ReportTaskActivity.class);
        ViewGroup attrs = report.findViewById(R.id.layout_container);
        waitFor(() -> attrs.getChildCount() == 6 && ReflectionHelpers.getField(report, "monitorSample") != null);
        return report;
    }

    /** Logs in and opens the list behind a row of the inspection card; its rows once they have come. */
    protected ListView reportList(int entry, Class<? extends Activity> screen) throws Exception {
        click(card(login()).findViewById(entry));
        ListView list = list(open(screen));
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The details of the pending list's row, once they are shown. */
    protected CaseDetialActivity details(int position) throws Exception {
        click(row(reportList(R.id.rll1, ReportWaitActivity.class), position));
        CaseDetialActivity detail = open(CaseDetialActivity.class);
        TextView description = detail.findViewById(R.id.description);
        waitFor(() -> description.getText().length() > 0);
        return detail;
    }

    protected static DeleteImageView slot(Activity activity, int container, int index) {
        return (DeleteImageView) ((WarpLinearLayout) activity.findViewById(container)).getChildAt(index);
    }

    /** The microphone fills the file of the recorder that the screen keeps in its field "mr". */
    protected void speak(Activity activity) throws Exception {
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mr");
        write(Uri.fromFile(new File(shadowOf(recorder).getOutputPath())), new byte[]{'#', '!', 'A', 'M', 'R'});
    }
}
