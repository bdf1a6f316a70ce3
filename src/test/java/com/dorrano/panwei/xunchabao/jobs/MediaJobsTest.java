/*
 * Tests of taking, choosing, recording and playing media in the screens that use them. Before each
 * test a new mediaStore object is registered as the MediaStore provider, so the gallery and video
 * chooser list only the files a test adds. Seeded and uploaded media are expected at addresses
 * under the OSS prefix. Players are checked through their Robolectric shadows, whose three-second
 * duration comes from InspectionScreens.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.CaseDetialActivity;
import com.dorrano.panwei.xunchabao.activity.CaseUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.ImageToBigActivity;
import com.dorrano.panwei.xunchabao.activity.PlayAudioActivity;
import com.dorrano.panwei.xunchabao.activity.PlayVideoActivity;
import com.dorrano.panwei.xunchabao.activity.ReportTaskActivity;
import com.dorrano.panwei.xunchabao.activity.ReportWaitActivity;
import com.dorrano.panwei.xunchabao.activity.VideoSelectActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiTaskDituActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiTaskListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media jobs, each in a screen where the app uses it, reached from the launcher; the picture picker is in the
 * rectification screen (RectificationJobsTest), the call recordings in the evaluation's report screen
 * (EvaluationJobsTest).
 */
public class MediaJobsTest extends InspectionScreens {
    /**
     * The prefix of every OSS address expected here; the report item ID follows it.
     */
    private static final String OSS = "https://diaochami-pic.oss-cn-beijing.aliyuncs.com/appfiles/reportItem/";

    /**
     * It is replaced before each test, so files added in one test never show in another.
     */
    private MediaStoreStandIn mediaStore;

    @Before
    public void gallery() {
        mediaStore = new MediaStoreStandIn();
        // Registering under MediaStore.AUTHORITY sends the app's media queries to this object.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /** A photo chosen in the gallery fills a report's slot; the slot then opens it full size. */
    @Test
    public void choosePhotoFromGallery() throws Exception {
        // The picture is added before the screen opens, so the pick result can resolve to it.
        mediaStore.images.add(file("DCIM/gallery.jpg", jpeg()).getPath());
        ReportTaskActivity report = newReport(login());
        DeleteImageView slot = slot(report, R.id.layout_image_container, 0);
        click(slot.getImg());
        click(popup().findViewById(R.id.item_popupwindows_Photo));
        // Robolectric does not run the picker, so the test answers the app's ACTION_PICK itself:
        // it appends row ID 1 to the picked collection URI.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        waitFor(() -> slot.getmIv_delete().getVisibility() == View.VISIBLE);
        click(slot.getImg());
        String shown = waitForStart(ImageToBigActivity.class).getStringExtra("path");
        // The chosen picture must be shown from the app's copy in the report's pic folder, not
        // from the gallery path, and the copy must have content.
        assertTrue(shown, shown.matches(".*/xunchabao/\\d+/case/pic/\\d+\\.jpg") && new File(shown).length() > 0);
    }

    /** With no video on the device the app says so; a chosen video is copied into the report and plays from its slot. */
    @Test
    public void chooseVideo() throws Exception {
        ReportTaskActivity report = newReport(login());
        // Slot index 1 is the second video slot, which is why the player title reads 视频2 and the
        // file ends _2.mp4.
        DeleteImageView slot = slot(report, R.id.layout_video_container, 1);
        click(slot.getImg());
        click(popup().findViewById(R.id.item_popupwindows_Photo));
        // The video list is still empty here, so the app only shows the toast.
        waitForToast("暂无可选择视频");
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        mediaStore.videos.add(file("DCIM/clip.mp4", clip).getPath());
        click(popup().findViewById(R.id.item_popupwindows_Photo));
        Intent request = shadowOf(report).getNextStartedActivityForResult().intent;
        // The chooser is started with the app's own request intent, so it returns its result the
        // way the report expects.
        VideoSelectActivity chooser = start(VideoSelectActivity.class, request);
        GridView grid = chooser.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        shadowOf(report).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(View.VISIBLE, slot.getmIv_delete().getVisibility());
        click(slot.getImg());
        Intent play = waitForStart(PlayVideoActivity.class);
        assertEquals("视频2", play.getStringExtra("name"));
        assertTrue(play.getStringExtra("path").matches(".*/xunchabao/\\d+/case/video/\\w+_2\\.mp4"));
        // The copied file must hold exactly the chosen bytes.
        assertArrayEquals(clip, Files.readAllBytes(new File(play.getStringExtra("path")).toPath()));
    }

    /** Voice notes are recorded one per tap pair, with the state shown; a fifth is refused with the code's message. */
    @Test
    public void recordVoiceNotes() throws Exception {
        ReportTaskActivity report = newReport(login());
        RecyclerView notes = report.findViewById(R.id.listview);
        // Four start and stop pairs; the status text shows the recording state between the taps.
        for (int i = 0; i < 4; i++) {
            click(report.findViewById(R.id.img_luyin));
            assertEquals("录制音频中...", text(report, R.id.text));
            click(report.findViewById(R.id.img_luyin));
        }
        assertEquals(4, notes.getAdapter().getItemCount());
        // A fifth start is refused, and the status text goes back to the idle prompt.
        click(report.findViewById(R.id.img_luyin));
        waitForToast("最多录制4条录音!");
        assertEquals("点击'录制'按钮开始录制语音", text(report, R.id.text));
    }

    /** A report's recordings, found on OSS, each play in their row with their length shown; a second tap pauses one. */
    @Test
    public void playRecordingInline() throws Exception {
        // Row 1 of the pending list is the rejected report, ri-reject, which has two seeded
        // recordings.
        CaseDetialActivity detail = details(1);
        RecyclerView records = detail.findViewById(R.id.listview);
        waitFor(() -> records.getChildCount() == 2);
        View row = records.getChildAt(0);
        click(row.findViewById(R.id.fab_play));
        // The screen plays through one private MediaPlayer shared by all rows.
        MediaPlayer player = ReflectionHelpers.getField(detail, "mMediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(OSS + "ri-reject/case/audio/seed_1.mp3"), shadowOf(player).getDataSource());
        // "00:03" follows from the 3000 ms duration every medium reports in these tests.
        assertEquals("00:03", text(row, R.id.file_length_text_view));
        click(row.findViewById(R.id.fab_play));
        assertFalse(player.isPlaying());
        // Row 2 reuses the same player with a new source, so it plays seed_2 rather than resuming
        // seed_1.
        click(records.getChildAt(1).findViewById(R.id.fab_play));
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(OSS + "ri-reject/case/audio/seed_2.mp3"), shadowOf(player).getDataSource());
    }

    /**
     * A recording of a problem to rectify opens full screen and plays at once; dragging the bar moves it on; the
     * button pauses and resumes it.
     */
    @Test
    public void playRecordingFullScreen() throws Exception {
        HomeActivity home = login();
        tab(home, R.id.radio2);
        click(home.findViewById(R.id.layout_wait));
        click(open(ZhengGaiTaskDituActivity.class).findViewById(R.id.shangbao));
        // The map's shangbao button opens the list view of problems, and the recordings are read
        // from the tapped problem's row.
        View problem = row(list(open(ZhengGaiTaskListActivity.class)), 0);
        click(problem);
        ListView recordings = problem.findViewById(R.id.listview);
        click(row(recordings, 0).findViewById(R.id.fab_play));
        PlayAudioActivity player = open(PlayAudioActivity.class);
        MediaPlayer media = ReflectionHelpers.getField(player, "mMediaPlayer");
        assertTrue(media.isPlaying());
        assertEquals(DataSource.toDataSource(OSS + "ri-wait/case/audio/seed_1.mp3"), shadowOf(media).getDataSource());
        assertEquals("00:03", text(player, R.id.file_length_text_view));
        SeekBar seekbar = player.findViewById(R.id.seekbar);
        // A drag is reproduced by calling the bar's listener around setProgress.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekbar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekbar);
        seekbar.setProgress(2000);
        drag.onStopTrackingTouch(seekbar);
        // idle runs the queued main-thread work, so the seek has reached the player before the
        // position is read.
        idle();
        // Progress 2000 seeks to 2000 ms of the three-second recording.
        assertEquals(2000, media.getCurrentPosition());
        assertTrue(media.isPlaying());
        click(player.findViewById(R.id.fab_play));
        assertFalse(media.isPlaying());
        click(player.findViewById(R.id.fab_play));
        assertTrue(media.isPlaying());
    }

    /**
     * A report's video plays from its slot under its number; an empty slot says there is none. One added on the
     * edit screen plays from its OSS address, also in the slot of a deleted one.
     */
    @Test
    public void playVideo() throws Exception {
        // Row 2 is ri-pass, with a stored video in slot 5 and none in slot 6.
        ListView list = reportList(R.id.rll1, ReportWaitActivity.class);
        click(row(list, 2));
        CaseDetialActivity detail = open(CaseDetialActivity.class);
        // The play mark of slot 5 shows once the stored video is known.
        waitFor(() -> detail.findViewById(R.id.bofang5).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.item_grida_image6));
        waitForToast("没有可播放视频");
        click(detail.findViewById(R.id.item_grida_image5));
        PlayVideoActivity player = open(PlayVideoActivity.class);
        assertEquals("视频1", text(player, R.id.title));
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(OSS + "ri-pass/case/video/seed_1.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // The same list object from the start of the test is used to open the edit screen through
        // the row's menu.
        menu(row(list, 2), R.id.xiugai);
        CaseUpdateActivity edit = open(CaseUpdateActivity.class);
        // Edits can start only once the stored video's delete mark is shown.
        waitFor(() -> edit.findViewById(R.id.item_grida_delete5).getVisibility() == View.VISIBLE);
        click(edit.findViewById(R.id.item_grida_image6));
        click(popup().findViewById(R.id.item_popupwindows_camera));
        capture(edit, new byte[64]);
        waitFor(() -> edit.findViewById(R.id.item_grida_delete6).getVisibility() == View.VISIBLE);
        click(edit.findViewById(R.id.item_grida_image6));
        Intent play = waitForStart(PlayVideoActivity.class);
        assertEquals("视频2", play.getStringExtra("name"));
        String path = play.getStringExtra("path");
        // A new video must play from its uploaded OSS address, and its name must end in its slot
        // number, _2.
        assertTrue(path, path.startsWith(OSS + "ri-pass/case/video/") && path.endsWith("_2.mp4"));
        // The stored video in slot 5 is deleted, and the test waits until its mark is hidden
        // before refilling the slot.
        click(edit.findViewById(R.id.item_grida_delete5));
        waitFor(() -> edit.findViewById(R.id.item_grida_delete5).getVisibility() != View.VISIBLE);
        click(edit.findViewById(R.id.item_grida_image5));
        click(popup().findViewById(R.id.item_popupwindows_camera));
        capture(edit, new byte[64]);
        waitFor(() -> edit.findViewById(R.id.item_grida_delete5).getVisibility() == View.VISIBLE);
        click(edit.findViewById(R.id.item_grida_image5));
        String replaced = waitForStart(PlayVideoActivity.class).getStringExtra("path");
        // The slot-5 replacement ends _1 and must not be the deleted seed file.
        assertTrue(replaced, replaced.startsWith(OSS + "ri-pass/case/video/") && replaced.endsWith("_1.mp4") && !replaced.contains("seed"));
    }

    /**
     * A report's picture opens full size from its slot, in the proportions of the seeded photo (40x30); an empty
     * slot says there is none.
     */
    @Test
    public void viewPictureFullSize() throws Exception {
        // Row 2 is ri-pass, with one seeded picture in slot 0 and slot 1 empty.
        CaseDetialActivity detail = details(2);
        click(slot(detail, R.id.layout_image_container, 1).getImg());
        waitForToast("没有可查看图片");
        click(slot(detail, R.id.layout_image_container, 0).getImg());
        ImageToBigActivity big = open(ImageToBigActivity.class);
        // The full-size screen gets the picture's OSS address as its path extra.
        assertEquals(OSS + "ri-pass/case/pic/seed_1.jpg", big.getIntent().getStringExtra("path"));
        assertEquals(View.GONE, big.findViewById(R.id.text_tip).getVisibility());
        ImageView image = big.findViewById(R.id.image);
        // 40x30 means width times 3 equals height times 4 (40·3 = 30·4 = 120); the wait lasts
        // until the loaded drawable has these proportions.
        waitFor(() -> image.getDrawable().getIntrinsicWidth() * 3 == image.getDrawable().getIntrinsicHeight() * 4);
        // Tapping the picture closes the full-size screen.
        click(big.findViewById(R.id.image));
        assertTrue(big.isFinishing());
    }

}
