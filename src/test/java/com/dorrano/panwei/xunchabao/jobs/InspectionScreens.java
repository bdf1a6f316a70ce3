package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the inspection and media job tests share: the inspection card's screens, lists and popups, and the devices
 * (storage, camera and microphone granted; the camera and the recorder write what a test gives them; every media file
 * plays for three seconds).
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

    /** 上报 on the card of the given home screen, once the project's attributes are shown. */
    protected ReportTaskActivity newReport(HomeActivity home) {
        click(card(home).findViewById(R.id.button));
        ReportTaskActivity report = open(ReportTaskActivity.class);
        ViewGroup attrs = report.findViewById(R.id.layout_container);
        waitFor(() -> attrs.getChildCount() == 6);
        return report;
    }

    /** Logs in and opens the list behind a row of the inspection card; its rows once they have come. */
    protected ListView reportList(int entry, Class<? extends Activity> screen) throws Exception {
        click(card(login()).findViewById(entry));
        ListView list = ((PullToRefreshListView) open(screen).findViewById(R.id.listview)).getRefreshableView();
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

    /** A row of a list as the list shows it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the rows with the given texts in turn, as a user drills down a list. */
    protected void choose(ListView list, String... texts) {
        for (String text : texts) {
            int found = -1;
            for (int i = 0; i < list.getAdapter().getCount() && found < 0; i++) {
                found = text.equals(text(row(list, i))) ? i : -1;
            }
            assertTrue("no row " + text, found >= 0);
            list.performItemClick(null, found, found);
            idle();
        }
    }

    /** The first text in a view. */
    protected static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    protected PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    protected static DeleteImageView slot(Activity activity, int container, int index) {
        return (DeleteImageView) ((WarpLinearLayout) activity.findViewById(container)).getChildAt(index);
    }

    /** The camera answers the app's capture request: it writes the file the app named and returns OK. */
    protected void capture(Activity activity, byte[] data) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction()));
        write(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT), data);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
    }

    /** The microphone fills the file of the recorder that the screen keeps in its field "mr". */
    protected void speak(Activity activity) throws Exception {
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mr");
        write(Uri.fromFile(new File(shadowOf(recorder).getOutputPath())), new byte[]{'#', '!', 'A', 'M', 'R'});
    }

    protected void write(Uri uri, byte[] data) throws Exception {
        try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
            out.write(data);
        }
    }

    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
