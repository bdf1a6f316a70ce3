/*
 * Drives the evaluation flow through Robolectric, from login to a submitted or saved report, and
 * checks results in the screens, in the local database reached through HomeActivity.dbUtils, in
 * MyApplication.acache and on the test server. The helpers chain into one path: startEvaluation
 * logs in and opens the task screen, newEvaluation fills area, type and photos and returns the
 * card, openIndicator opens one indicator's answer screen, and answer fills its question by type.
 * Every evaluation test starts from a fresh login through that chain. Before submitting, a test
 * waits until the answer's local compressed package path is set, because the submission uploads
 * that package.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.ImageViewWithText;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.CreatePicActivity;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeCardActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportActivity2;
import com.dorrano.panwei.xunchabao.activity.PingCeReportDetialActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeTaskActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeWaitReportActivity;
import com.dorrano.panwei.xunchabao.activity.ZhiBiaoRecordActivity;
import com.dorrano.panwei.xunchabao.audio.RecordingItem;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe2;
import com.dorrano.panwei.xunchabao.selectpicture.SelectImageActivity;
import com.dorrano.panwei.xunchabao.utils.MyService;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Evaluation jobs and the call recordings of the report screen: a new evaluation of the claimed project p-laji-1,
 * from the 评测 tab to its submission.
 */
public class EvaluationJobsTest extends JobTestBase {
    /** Opening a new evaluation of a project without local data downloads its samples and indicators. */
    @Test
    public void downloadProjectData() throws Exception {
        startEvaluation();
        // Opening the task screen starts the project download, so the test waits for its
        // completion toast before reading the cache or database.
        waitFor(() -> ShadowToast.showedToast("项目数据下载完成"));
        // The cache key is the project id followed by "download"; an entry there marks the
        // project's data as present on the device.
        assertNotNull(MyApplication.acache.getAsObject("p-laji-1download"));
        DataIndexInfo question = HomeActivity.dbUtils.findFirst(Selector.from(DataIndexInfo.class).where("dataIndexCode", "=", "01010203"));
        // Type and options are joined with a space so one assertion checks both; the options come
        // from the database separated by "***".
        assertEquals("CHECKBOX 混投***满溢***破损", question.getQuestionType() + " " + question.getQuestionOption());
    }

    /**
     * Basic info, the located address and photos (a portrait camera photo, kept upright, and two from the gallery,
     * each with its own time) make a draft PingCeTask and open its card.
     */
    @Test
    public void startNewEvaluation() throws Exception {
        // Online, with two gallery photos added after the camera photo, so the task ends up with
        // three pictures.
        PingCeCardActivity card = newEvaluation(false, true);
        PingCeTask task = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class));
        // "caogao" is the type a task has while it is a draft; saveDraft and submit check the same
        // value.
        assertEquals("caogao", task.getType());
        assertEquals("中国北京市东城区东长安街", task.getAddress());
        // Longitude then latitude, joined by a comma; the pattern allows any further digits after
        // 116.40 and 39.91.
        assertTrue(task.getLocation().matches("116\\.40\\d*,39\\.91\\d*"));
        // The report name is the chosen area and sample joined by an underscore.
        assertEquals("朝阳区_小区A", task.getTaskReportName());
        assertEquals("s-lj-cy-1", task.getSampleID());
        assertTrue(task.getPictures().startsWith("appfiles/taskReportID/" + task.getTaskReportID() + "/case/pic/"));
        // Three distinct times: the camera photo plus the two gallery files, whose modification
        // times pickTwoPhotos sets a day apart.
        assertEquals(3, times(task.getPictures()));
        // The first local path is the camera photo; 30 wide by 40 high shows the portrait
        // orientation was kept.
        assertEquals("30x40", size(task.getPath().split("&")[0]));
        // The card is opened with the task id as an extra; other tests read it back to find the
        // server record and recordings.
        assertEquals(task.getTaskReportID(), card.getIntent().getStringExtra("taskReportId"));
    }

    /**
     * The card lists the categories of the chosen type with their progress; one indicator of each question
     * type is answered, the first with photos (a portrait camera photo, kept upright, and two from the gallery, each
     * with its own time), a recording and a video, and each answer counts on the card.
     */
    @Test
    public void answerEveryType() throws Exception {
        PingCeCardActivity card = newEvaluation();
        // Each card row is the category title and its progress; 0/3 means none of its three
        // indicators is answered yet.
        assertEquals("设施配置 0/3", cardRow(card, 0));
        assertEquals("分类效果 0/3", cardRow(card, 1));
        // Index i maps to category i / 3 and indicator i % 3; for example i = 4 gives category 1,
        // indicator 1, the DATETIME question.
        String[] types = {"L", "S", "C", "SELECT", "DATETIME", "CHECKBOX"};
        for (int i = 0; i < types.length; i++) {
            PingCeReportActivity report = openIndicator(card, i / 3, i % 3);
            if (i == 0) {
                // Submitting before any answer must be refused with the required-question toast.
                click(report.findViewById(R.id.shangbao));
                waitForToast("指标为必答题");
                GridView photos = report.findViewById(R.id.image_gridview);
                // Position 0 opens the photo popup at first; once a photo is in, position 1 does.
                clickItem(photos, 0);
                click(popup().findViewById(R.id.item_popupwindows_camera));
                capture(report, portrait());
                waitFor(() -> photos.getAdapter().getCount() == 2);
                clickItem(photos, 1);
                pickTwoPhotos(report);
                waitFor(() -> photos.getAdapter().getCount() == 3);
                // Two taps on the recorder start and stop it, leaving one recording, checked later
                // as an .mp3 path.
                click(report.findViewById(R.id.img_luyin));
                click(report.findViewById(R.id.img_luyin));
                GridView videos = report.findViewById(R.id.video_gridview);
                clickItem(videos, 0);
                click(popup().findViewById(R.id.item_popupwindows_camera));
                // The video grid takes the captured result too and is checked at once, without
                // waiting as the photo grid needs.
                capture(report, jpeg());
                assertEquals(2, videos.getAdapter().getCount());
            }
            answer(report, types[i]);
            click(report.findViewById(R.id.shangbao));
            // Submitting an answer returns to the card, so the card is taken again for the next
            // indicator.
            card = open(PingCeCardActivity.class);
        }
        List<PingCeChildEntity> answers = HomeActivity.dbUtils.findAll(Selector.from(PingCeChildEntity.class));
        // The compressed package path is set later than the answer row, so every answer is waited
        // for before its files are read.
        waitFor(() -> answers.stream().allMatch(a -> local(a).getLocal_yasuobao() != null));
        // Answers are joined with spaces in database order; the CHECKBOX answer holds options 0
        // and 2, each followed by a comma, and the DATETIME answer shows the picker's zero-based
        // month plus one.
        assertEquals("部分 4 桶站整洁 70%-90% 2024-05-06 混投,破损,", answers.stream().map(PingCeChildEntity::getAnswer)
                .reduce((a, b) -> a + " " + b).get());
        PingCeChildEntity first = answers.get(0);
        // The first answer's remote picture keys live under its own reportItem folder, not the
        // task's.
        assertTrue(first.getPictures().startsWith("appfiles/reportItem/" + first.getReportItemID() + "/case/pic/"));
        assertEquals(3, times(first.getPictures()));
        assertEquals("30x40", size(first.getLocalPath_pic().split("&")[0]));
        assertTrue(first.getAudios().endsWith(".mp3") && first.getVideos().endsWith(".mp4"));
        assertTrue(new File(local(first).getLocal_yasuobao()).length() > 0);
        // After all six answers, both categories show three of three.
        assertEquals("设施配置 3/3", cardRow(card, 0));
        assertEquals("分类效果 3/3", cardRow(card, 1));
    }

    /** An indicator's local answers are listed, shown (each of its two recordings plays in its row), edited
     *  (answer, scene, each recording played from its own file) and deleted; the card then counts it unanswered. */
    @Test
    public void localAnswers() throws Exception {
        // Every media source reports a 3000 ms duration, so the shadow player can prepare and play
        // the recordings.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PingCeReportActivity report = openIndicator(newEvaluation(), 0, 0);
        // Four taps start and stop the recorder twice, giving the two recordings played below.
        for (int i = 0; i < 4; i++) {
            click(report.findViewById(R.id.img_luyin));
        }
        answer(report, "L");
        click(report.findViewById(R.id.shangbao));
        // The card is reopened on the same indicator to reach its list of local answers.
        report = openIndicator(open(PingCeCardActivity.class), 0, 0);
        click(report.findViewById(R.id.shangbao_jilu));
        ListView rows = open(ZhiBiaoRecordActivity.class).findViewById(R.id.listview);
        assertEquals("答案:部分", text(row(rows, 0), R.id.answer));
        click(row(rows, 0));
        PingCeReportDetialActivity detail = open(PingCeReportDetialActivity.class);
        assertEquals("部分", text(detail, R.id.answer));
        // playBoth plays both rows; the returned player was last given the second file, the second
        // entry of the entity's "&"-joined local audio paths.
        MediaPlayer player = playBoth(detail, detail.findViewById(R.id.listview));
        String second = ((PingCeChildEntity) detail.getIntent().getSerializableExtra("pingCeChildEntity")).getLocalPath_audio().split("&")[1];
        assertEquals(DataSource.toDataSource(second), shadowOf(player).getDataSource());

        // The row's context menu action for editing opens the update screen with that answer.
        menu(row(rows, 0), R.id.xiugai);
        PingCeReportUpdateActivity update = open(PingCeReportUpdateActivity.class);
        click(update.findViewById(R.id.answer));
        choose(popup().findViewById(R.id.listview), "缺失");
        click(update.findViewById(R.id.changjingwentidaan));
        choose(popup().findViewById(R.id.listview), "收运点");
        MediaPlayer editPlayer = playBoth(update, update.findViewById(R.id.listview));
        // The update screen's records field is read by reflection to learn the second recording's
        // file path.
        String secondNote = ReflectionHelpers.<List<RecordingItem>>getField(update, "records").get(1).getFilePath();
        assertEquals(DataSource.toDataSource(secondNote), shadowOf(editPlayer).getDataSource());
        click(update.findViewById(R.id.shangbao));
        PingCeChildEntity edited = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class));
        // The scene is stored in value5 as the code the test expects, not as its label.
        assertEquals("缺失 0202", edited.getAnswer() + " " + edited.getValue5());

        // The report screen opened earlier is still used to reach the records list again.
        click(report.findViewById(R.id.shangbao_jilu));
        ZhiBiaoRecordActivity records = open(ZhiBiaoRecordActivity.class);
        ListView list = records.findViewById(R.id.listview);
        menu(row(list, 0), R.id.shanchu);
        // Confirming the delete dialog removes the database row as well as the list row.
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(null, HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class)));
        click(report.findViewById(R.id.back));
        // With its only answer deleted, the category is back to zero of three.
        assertEquals("设施配置 0/3", cardRow(open(PingCeCardActivity.class), 0));
    }

    /** The card's floating recorder records while tapped on, saves the recording and goes when the card is left. */
    @Test
    public void floatingRecorder() throws Exception {
        // Overlay permission is granted first so the recorder bubble can be added as a window.
        ShadowSettings.setCanDrawOverlays(true);
        PingCeCardActivity card = newEvaluation();
        String id = card.getIntent().getStringExtra("taskReportId");
        View bubble = bubble();
        // The bubble's text is a static view on ImageViewWithText, so it is read without a
        // reference to the bubble.
        assertEquals("00:00:00", ImageViewWithText.mTextView.getText().toString());
        click(bubble);
        // Robolectric records started services without running them, so the test builds MyService
        // from the intent the app sent and delivers each start command itself, with start ids 1, 2
        // and 3.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, nextService()).create().startCommand(0, 1);
        // The timer only reaches two seconds while recording runs.
        waitFor(() -> "00:00:02".equals(ImageViewWithText.mTextView.getText().toString()));
        click(bubble);
        // The second tap's intent stops recording, and the service saves a RecordPingCe2 row for
        // this task.
        service.withIntent(nextService()).startCommand(0, 2);
        RecordPingCe2 recording = HomeActivity.dbUtils.findFirst(Selector.from(RecordPingCe2.class).where("taskReportId", "=", id));
        // The remote path sits under the task id's reportItem audio folder.
        assertTrue(recording.getAliyunpath().startsWith("appfiles/reportItem/" + id + "/case/audio/"));
        assertTrue(new File(recording.getLocalPath()).exists());

        click(card.findViewById(R.id.back));
        // Leaving the card needs its confirmation, which sends the intent that removes the bubble.
        confirm();
        service.withIntent(nextService()).startCommand(0, 3);
        assertEquals(null, bubble());
        // One row in total: stopping saved it and leaving added none.
        assertEquals(1, HomeActivity.dbUtils.findAll(Selector.from(RecordPingCe2.class)).size());
    }

    /** The card with its answers (given offline) in the card's order, area and address is saved as a picture. */
    @Test
    public void saveCardAsPicture() throws Exception {
        // Offline and camera only; answers are then given on PingCeReportActivity2.
        PingCeCardActivity card = newEvaluation(true, false);
        for (String type : new String[]{"S", "L"}) {
            // S is indicator 1 and L indicator 0 of the first category; they are answered S first,
            // yet the picture lists them in the card's order, L then S.
            clickItem(row(list(card), 0).findViewById(R.id.mylistview), "S".equals(type) ? 1 : 0);
            PingCeReportActivity2 report = open(PingCeReportActivity2.class);
            answer(report, type);
            click(report.findViewById(R.id.shangbao));
            card = open(PingCeCardActivity.class);
        }
        click(card.findViewById(R.id.create_pdf));
        CreatePicActivity picture = open(CreatePicActivity.class);
        assertEquals("朝阳区_小区A", text(picture, R.id.quyuName));
        assertEquals("答案:部分", text(row(list(picture), 0), R.id.answer));
        assertEquals("答案:4", text(row(list(picture), 1), R.id.answer));
        click(picture.findViewById(R.id.save));
        waitFor(picture::isFinishing);
        // The toast text after its prefix is the saved image's path.
        String saved = ShadowToast.getTextOfLatestToast().replace("图片已保存至", "");
        assertTrue(saved.endsWith(".jpg") && new File(saved).length() > 0);
    }

    /** Leaving a new card asks and keeps it as a draft; leaving a reopened one just saves. Home counts it. */
    @Test
    public void saveDraft() throws Exception {
        PingCeCardActivity card = newEvaluation();
        click(card.findViewById(R.id.back));
        // A new card asks before leaving; the dialog's content text is checked, then its submit
        // button keeps the draft.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("案件尚未提交，数据将自动为您保存至草稿箱，是否退出？", text(ask.findViewById(R.id.content)));
        click(ask.findViewById(R.id.submit));
        PingCeWaitReportActivity drafts = open(PingCeWaitReportActivity.class);
        View row = row(list(drafts), 0);
        // Title and status are joined with a space so one assertion checks both.
        assertEquals("(小区A)居民小区 未完成作答", text(row, R.id.title) + " " + text(row, R.id.type));
        click(row);
        card = open(PingCeCardActivity.class);
        // A reopened card saves on leaving without asking, shown by the 已保存 toast.
        click(card.findViewById(R.id.back));
        waitForToast("已保存");
        assertEquals("caogao", HomeActivity.dbUtils.<PingCeTask>findFirst(Selector.from(PingCeTask.class)).getType());
        click(open(PingCeWaitReportActivity.class).findViewById(R.id.back));
        // number11 of Home's first evaluation card counts this draft.
        assertEquals("1", text(evaluationCards(open(HomeActivity.class)).getChildAt(0), R.id.number11));
    }

    /** A cancelled submission leaves a draft; a confirmed one sends the report, its door photo, the zipped answers
     *  and the end call. */
    @Test
    public void submit() throws Exception {
        PingCeCardActivity card = newEvaluation();
        String id = card.getIntent().getStringExtra("taskReportId");
        PingCeReportActivity report = openIndicator(card, 0, 0);
        answer(report, "L");
        click(report.findViewById(R.id.shangbao));
        card = open(PingCeCardActivity.class);
        PingCeChildEntity answer = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class));
        // The submission uploads the compressed package, so its path must exist before submitting.
        waitFor(() -> local(answer).getLocal_yasuobao() != null);
        click(card.findViewById(R.id.shangbao));
        // Cancelling the confirmation must leave the task a draft.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertEquals("caogao", HomeActivity.dbUtils.<PingCeTask>findFirst(Selector.from(PingCeTask.class)).getType());
        click(card.findViewById(R.id.shangbao));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否确定上报案件?", text(ask.findViewById(R.id.content)));
        click(ask.findViewById(R.id.submit));
        HomeActivity home = open(HomeActivity.class);
        waitForViewToast("上传成功");
        PingCeTask task = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class));
        // Type and value3 show the task finished and its upload status text.
        assertEquals("finish 上传完成", task.getType() + " " + task.getValue3());
        Map<String, Object> sent = server.taskReport(id);
        assertEquals("end new 朝阳区_小区A", sent.get("taskReportStatus") + " " + sent.get("auditStatus") + " " + sent.get("taskReportName"));
        // The text before the first "#" of the first picture is its remote key, found on the
        // server after the upload.
        assertNotNull(server.object(task.getPictures().split("#")[0]));
        assertNotNull(server.object(answer.getAli_yasuobao_path()));
        assertEquals("部分", server.reportItem(answer.getReportItemID()).get("answer"));
        assertEquals("p-laji-1", server.reportItem(answer.getReportItemID()).get("projectId"));
        // Home's counts read it: one more under review, none left on the device.
        home.findViewById(R.id.radio1).performClick();
        // Tapping the tab shows a loading dialog; counts are read only after it closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        ViewPager pager = evaluationCards(home);
        // The number is waited for because it fills in after the loading ends.
        waitFor(() -> "3".equals(text(pager.getChildAt(0), R.id.number)));
        assertEquals("0", text(pager.getChildAt(0), R.id.number11));
    }

    /**
     * The report screen and the submission offline: with the project downloaded and no network, the card comes from the
     * local indicators, a camera photo leaves the grid by its delete mark, an answer is kept, and the submission is
     * kept on the device, waiting for upload.
     */
    @Test
    public void answerAndSubmitOffline() throws Exception {
        PingCeCardActivity card = newEvaluation(true, false);
        assertEquals("设施配置 0/3", cardRow(card, 0));
        // The indicator is tapped in the first category's inner list without tapping the category
        // row first.
        clickItem(row(list(card), 0).findViewById(R.id.mylistview), 0);
        PingCeReportActivity2 report = open(PingCeReportActivity2.class);
        GridView photos = report.findViewById(R.id.image_gridview);
        clickItem(photos, 0);
        click(popup().findViewById(R.id.item_popupwindows_camera));
        capture(report, jpeg());
        waitFor(() -> photos.getAdapter().getCount() == 2);
        // A fresh view from the adapter for position 0 gives the photo's delete mark; tapping it
        // drops the grid count back to 1.
        click(photos.getAdapter().getView(0, null, photos).findViewById(R.id.item_grida_delete));
        assertEquals(1, photos.getAdapter().getCount());
        click(report.findViewById(R.id.shangbao));
        // A photo alone is not an answer, so submitting is refused.
        waitForToast("指标为必答题");
        answer(report, "L");
        click(report.findViewById(R.id.shangbao));
        card = open(PingCeCardActivity.class);
        assertEquals("设施配置 1/3", cardRow(card, 0));
        PingCeChildEntity answer = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class));
        assertEquals("部分", answer.getAnswer());
        waitFor(() -> local(answer).getLocal_yasuobao() != null);

        // Offline, submitting goes straight back to Home and keeps the task on the device.
        click(card.findViewById(R.id.shangbao));
        ViewPager pager = evaluationCards(open(HomeActivity.class));
        PingCeTask task = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class));
        // waitReport with 未上传 marks the task as waiting for upload.
        assertEquals("waitReport 未上传", task.getType() + " " + task.getValue3());
        assertEquals("1", text(pager.getChildAt(0), R.id.number11));
        // No request reached the server, so it has no record of this task.
        assertEquals(null, server.taskReport(task.getTaskReportID()));
    }

    /** The floating recorder on screen, if any. */
    private View bubble() {
        WindowManager windows = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        // Searches the views the shadow window manager holds; null when no ImageViewWithText is
        // attached.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(v -> v instanceof ImageViewWithText).findFirst().orElse(null);
    }

    /** The next intent the app sent to MyService. */
    private Intent nextService() {
        Intent next;
        // Takes started-service intents in order, dropping any for other services, until one for
        // MyService appears.
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (MyService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Running out of intents means the app never started MyService since the last call.
        throw new AssertionError("MyService not started");
    }

    /** Title and progress of the category at position i of the card. */
    private String cardRow(PingCeCardActivity card, int i) {
        View row = row(list(card), i);
        // Title and progress joined with a space, for example "设施配置 0/3".
        return text(row, R.id.title) + " " + text(row, R.id.jindu);
    }

    /** Expands category c of the card and taps its indicator i. */
    private PingCeReportActivity openIndicator(PingCeCardActivity card, int c, int i) {
        ListView cards = list(card);
        // The category row is tapped to expand it, then fetched again so the expanded row's inner
        // list is used.
        click(row(cards, c));
        clickItem(row(cards, c).findViewById(R.id.mylistview), i);
        return open(PingCeReportActivity.class);
    }

    /** The question of an answer screen: its title, then its input. */
    private ViewGroup question(Activity report) {
        // The container's first child is the question group; child 0 is its title and child 1 its
        // input.
        return (ViewGroup) ((ViewGroup) report.findViewById(R.id.layout_container)).getChildAt(0);
    }

    /** Answers the question shown by its type, as a user does. */
    private void answer(Activity report, String type) {
        ViewGroup question = question(report);
        // C and S type into the input; DATETIME uses the date dialog; CHECKBOX ticks options 0 and
        // 2; any other type, such as L or SELECT, picks option 1 from the popup list.
        switch (type) {
            case "C":
                ((EditText) question.getChildAt(1)).setText("桶站整洁");
                break;
            case "S":
                ((EditText) question.getChildAt(1)).setText("4");
                break;
            case "DATETIME":
                click(question);
                DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // DatePicker months are zero-based, so 4 is the fifth month.
                date.updateDate(2024, 4, 6);
                click(date.getButton(DialogInterface.BUTTON_POSITIVE));
                break;
            case "CHECKBOX":
                click(question);
                View popup = popup();
                ListView options = popup.findViewById(R.id.listview);
                // Finishing before ticking anything checks the at-least-one rule first.
                click(popup.findViewById(R.id.finish));
                waitForToast("请至少选择一项");
                clickItem(options, 0);
                clickItem(options, 2);
                click(popup.findViewById(R.id.finish));
                break;
            default:
                click(question);
                clickItem(popup().findViewById(R.id.listview), 1);
        }
    }

    /** After the call-record folder is set, a ticked call recording is listed under the answer, plays when tapped and leaves the list by its delete mark. */
    @Test
    public void importCallRecordings() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A small file in the CallRecord folder, named by a phone number, is the one recording to
        // import.
        File call = file("CallRecord/13800000009.amr", new byte[]{'#', '!', 'A', 'M', 'R', 1});
        PingCeReportActivity report = openIndicator(newEvaluation(), 0, 0);
        click(report.findViewById(R.id.select_callRecord));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_callPath)).setText("CallRecord");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForToast("通话录音目录设置成功");
        // With the folder set, the same button now lists the folder's files in a popup.
        click(report.findViewById(R.id.select_callRecord));
        View list = popup();
        choose(list.findViewById(R.id.listview), "13800000009.amr");
        click(list.findViewById(R.id.finish));
        RecyclerView calls = report.findViewById(R.id.listview2);
        // RecyclerView children appear only after layout, so the row count is waited for.
        waitFor(() -> calls.getChildCount() == 1);
        click(calls.getChildAt(0).findViewById(R.id.fab_play));
        // The screen's mMediaPlayer field is read by reflection to check what it plays.
        MediaPlayer player = ReflectionHelpers.getField(report, "mMediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(call.getAbsolutePath()), shadowOf(player).getDataSource());
        // The row's lajitong mark removes it from the list.
        click(calls.getChildAt(0).findViewById(R.id.lajitong));
        waitFor(() -> calls.getChildCount() == 0);
    }

    /** From the start to a new evaluation's card: area, indicator, a photo from the camera, next. */
    private PingCeCardActivity newEvaluation() throws Exception {
        // Online, with only the camera photo.
        return newEvaluation(false, false);
    }

    /** The same, going offline once the project's data is downloaded, or adding two photos from the gallery. */
    private PingCeCardActivity newEvaluation(boolean offline, boolean gallery) throws Exception {
        PingCeTaskActivity task = startEvaluation();
        waitFor(() -> ShadowToast.showedToast("项目数据下载完成"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must close before the address and choices are used.
        waitFor(() -> !loading.isShowing());
        if (offline) {
            // Clearing the active network after the download leaves the project's data already on
            // the device.
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        waitFor(() -> "中国北京市东城区东长安街".equals(text(task, R.id.address)));
        click(task.findViewById(R.id.next));
        // Next before choosing area and type is refused, checking that rule first.
        waitForToast("评测类型和区域不能为空");
        click(task.findViewById(R.id.layout_areaname));
        // The area is chosen in two levels: district, then sample.
        choose(dialogList(), "朝阳区", "小区A");
        click(task.findViewById(R.id.layout_dataIndexName));
        choose(dialogList(), "居民小区");
        ((TextView) task.findViewById(R.id.addresss)).setText("东门");
        GridView grid = task.findViewById(R.id.release_gridview);
        clickItem(grid, 0);
        click(popup().findViewById(R.id.item_popupwindows_camera));
        capture(task, portrait());
        waitFor(() -> grid.getAdapter().getCount() == 2);
        if (gallery) {
            clickItem(grid, 1);
            pickTwoPhotos(task);
            waitFor(() -> grid.getAdapter().getCount() == 3);
        }
        click(task.findViewById(R.id.next));
        // A complete form opens the card of the new draft task.
        return open(PingCeCardActivity.class);
    }

    /** 相册 in the screen's photo popup: two of the device's photos, their files a day apart, ticked in the picker. */
    private void pickTwoPhotos(Activity screen) throws Exception {
        MediaStoreStandIn photos = new MediaStoreStandIn();
        for (int day = 1; day <= 2; day++) {
            File photo = file("DCIM/day" + day + ".jpg", jpeg());
            // Times are in milliseconds since the epoch: day 1 is 86,400,000 and day 2 is
            // 172,800,000, so the two photos get different times.
            assertTrue(photo.setLastModified(day * 86_400_000L));
            photos.images.add(photo.getPath());
        }
        // The provider is registered under the MediaStore authority, so the picker's queries
        // return these two paths.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, photos);
        click(popup().findViewById(R.id.item_popupwindows_Photo));
        // The picker is started by hand from the intent the screen sent, and its result handed
        // back with receiveResult, because Robolectric does not run result chains itself.
        Intent request = waitForStart(SelectImageActivity.class);
        SelectImageActivity picker = start(SelectImageActivity.class, request);
        GridView grid = picker.findViewById(R.id.gridview);
        // Positions 0 and 1 tick both listed photos.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        click(picker.findViewById(R.id.finish));
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** How many different times the pictures ("key#time#location#address#equipment", joined by "&") have. */
    private static long times(String pictures) {
        // The second "#" field of each picture is its time; for "a#1#…&b#1#…&c#2#…" the count is
        // 2.
        return Arrays.stream(pictures.split("&")).map(p -> p.split("#")[1]).distinct().count();
    }

    /**
     * Decodes the file and returns width x height, for example "30x40"; decodeFile returns null on
     * an unreadable file, making this throw.
     */
    private static String size(String photo) {
        Bitmap bitmap = BitmapFactory.decodeFile(photo);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** Logs in, switches to the 评测 tab and taps the button of p-laji-1's card. */
    private PingCeTaskActivity startEvaluation() throws Exception {
        HomeActivity home = login();
        // Location, storage, camera and audio permissions are granted before the card is tapped,
        // so no permission prompt stops the flow.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The button of the first card on Home's evaluation pager starts the new evaluation.
        click(evaluationCards(home).getChildAt(0).findViewById(R.id.button));
        return open(PingCeTaskActivity.class);
    }
}
