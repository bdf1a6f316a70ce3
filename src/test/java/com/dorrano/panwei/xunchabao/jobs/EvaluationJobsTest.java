package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.dorrano.panwei.xunchabao.dialog.SelectDialog;
import com.dorrano.panwei.xunchabao.fragment.PingCeFragment;
import com.dorrano.panwei.xunchabao.modle.DataIndexInfo;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe2;
import com.dorrano.panwei.xunchabao.utils.MyService;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluation jobs E3-E11: a new evaluation of the claimed project p-laji-1, from the 评测 tab to its submission. */
public class EvaluationJobsTest extends JobTestBase {
    /** E3: opening a new evaluation of a project without local data downloads its samples and indicators. */
    @Test
    public void downloadProjectData() throws Exception {
        startEvaluation();
        waitFor(() -> ShadowToast.showedToast("项目数据下载完成"));
        assertNotNull(MyApplication.acache.getAsObject("p-laji-1download"));
        DataIndexInfo question = HomeActivity.dbUtils.findFirst(Selector.from(DataIndexInfo.class).where("dataIndexCode", "=", "01010203"));
        assertEquals("CHECKBOX 混投***满溢***破损", question.getQuestionType() + " " + question.getQuestionOption());
    }

    /** E4: basic info, the located address and a photo make a draft PingCeTask and open its card. */
    @Test
    public void startNewEvaluation() throws Exception {
        PingCeCardActivity card = newEvaluation();
        PingCeTask task = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class));
        assertEquals("caogao", task.getType());
        assertEquals("中国北京市东城区东长安街", task.getAddress());
        assertTrue(task.getLocation().matches("116\\.40\\d*,39\\.91\\d*"));
        assertEquals("朝阳区_小区A", task.getTaskReportName());
        assertEquals("s-lj-cy-1", task.getSampleID());
        assertTrue(task.getPictures().startsWith("appfiles/taskReportID/" + task.getTaskReportID() + "/case/pic/"));
        assertTrue(new File(task.getPath()).exists());
        assertEquals(task.getTaskReportID(), card.getIntent().getStringExtra("taskReportId"));
    }

    /** E5: the card lists the categories of the chosen type with their progress; an answer counts in both. */
    @Test
    public void fillCard() throws Exception {
        PingCeCardActivity card = newEvaluation();
        assertEquals("设施配置 0/3", cardRow(card, 0));
        assertEquals("分类效果 0/3", cardRow(card, 1));
        PingCeReportActivity report = openIndicator(card, 1, 2);
        assertEquals("存在问题查看", ((TextView) question(report).getChildAt(0)).getText().toString());
        answer(report, "CHECKBOX");
        click(report.findViewById(R.id.shangbao));
        card = open(PingCeCardActivity.class);
        assertEquals("分类效果 1/3", cardRow(card, 1));
    }

    /** E6: one indicator of each question type answered; the first with photos, a recording and a video. */
    @Test
    public void answerEveryType() throws Exception {
        PingCeCardActivity card = newEvaluation();
        String[] types = {"L", "S", "C", "SELECT", "DATETIME", "CHECKBOX"};
        for (int i = 0; i < types.length; i++) {
            PingCeReportActivity report = openIndicator(card, i / 3, i % 3);
            if (i == 0) {
                click(report.findViewById(R.id.shangbao));
                waitForToast("指标为必答题");
                GridView photos = report.findViewById(R.id.image_gridview);
                clickItem(photos, 0);
                click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
                takePhoto(report);
                waitFor(() -> photos.getAdapter().getCount() == 2);
                click(report.findViewById(R.id.img_luyin));
                click(report.findViewById(R.id.img_luyin));
                GridView videos = report.findViewById(R.id.video_gridview);
                clickItem(videos, 0);
                click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
                takePhoto(report);
                assertEquals(2, videos.getAdapter().getCount());
            }
            answer(report, types[i]);
            click(report.findViewById(R.id.shangbao));
            card = open(PingCeCardActivity.class);
        }
        List<PingCeChildEntity> answers = HomeActivity.dbUtils.findAll(Selector.from(PingCeChildEntity.class));
        waitFor(() -> answers.stream().allMatch(a -> local(a).getLocal_yasuobao() != null));
        assertEquals("部分 4 桶站整洁 70%-90% 2024-05-06 混投,破损,", answers.stream().map(PingCeChildEntity::getAnswer)
                .reduce((a, b) -> a + " " + b).get());
        PingCeChildEntity first = answers.get(0);
        assertTrue(first.getPictures().startsWith("appfiles/reportItem/" + first.getReportItemID() + "/case/pic/"));
        assertTrue(first.getAudios().endsWith(".mp3") && first.getVideos().endsWith(".mp4"));
        assertTrue(new File(local(first).getLocal_yasuobao()).length() > 0);
        assertEquals("设施配置 3/3", cardRow(card, 0));
        assertEquals("分类效果 3/3", cardRow(card, 1));
    }

    /** E6 offline: with the project downloaded and no network, the card comes from the local indicators. */
    @Test
    public void answerOffline() throws Exception {
        PingCeCardActivity card = newEvaluation(true);
        assertEquals("设施配置 0/3", cardRow(card, 0));
        ListView cards = card.findViewById(R.id.listview);
        clickItem(cards.getAdapter().getView(0, null, cards).findViewById(R.id.mylistview), 0);
        PingCeReportActivity2 report = open(PingCeReportActivity2.class);
        click(report.findViewById(R.id.shangbao));
        waitForToast("指标为必答题");
        answer(report, "L");
        click(report.findViewById(R.id.shangbao));
        card = open(PingCeCardActivity.class);
        assertEquals("设施配置 1/3", cardRow(card, 0));
        PingCeChildEntity answer = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class));
        assertEquals("部分", answer.getAnswer());
        waitFor(() -> local(answer).getLocal_yasuobao() != null);
    }

    /** E7: an indicator's local answers are listed, shown, edited and deleted. */
    @Test
    public void localAnswers() throws Exception {
        PingCeReportActivity report = openIndicator(newEvaluation(), 0, 0);
        answer(report, "L");
        click(report.findViewById(R.id.shangbao));
        report = openIndicator(open(PingCeCardActivity.class), 0, 0);
        click(report.findViewById(R.id.shangbao_jilu));
        ListView rows = open(ZhiBiaoRecordActivity.class).findViewById(R.id.listview);
        assertEquals("答案:部分", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.answer)).getText().toString());
        click(rows.getAdapter().getView(0, null, rows));
        assertEquals("部分", ((TextView) open(PingCeReportDetialActivity.class).findViewById(R.id.answer)).getText().toString());

        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_shanchu));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.xiugai));
        PingCeReportUpdateActivity update = open(PingCeReportUpdateActivity.class);
        click(update.findViewById(R.id.answer));
        clickItem(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview), 2);
        click(update.findViewById(R.id.shangbao));
        PingCeChildEntity edited = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class));
        assertEquals("缺失", edited.getAnswer());

        click(report.findViewById(R.id.shangbao_jilu));
        ZhiBiaoRecordActivity records = open(ZhiBiaoRecordActivity.class);
        ListView list = records.findViewById(R.id.listview);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.img_shanchu));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.shanchu));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(null, HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class)));
    }

    /** E8: the card's floating recorder records while tapped on, saves the recording and goes when the card is left. */
    @Test
    public void floatingRecorder() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        PingCeCardActivity card = newEvaluation();
        String id = card.getIntent().getStringExtra("taskReportId");
        View bubble = bubble();
        assertEquals("00:00:00", ImageViewWithText.mTextView.getText().toString());
        click(bubble);
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, nextService()).create().startCommand(0, 1);
        waitFor(() -> "00:00:02".equals(ImageViewWithText.mTextView.getText().toString()));
        click(bubble);
        service.withIntent(nextService()).startCommand(0, 2);
        RecordPingCe2 recording = HomeActivity.dbUtils.findFirst(Selector.from(RecordPingCe2.class).where("taskReportId", "=", id));
        assertTrue(recording.getAliyunpath().startsWith("appfiles/reportItem/" + id + "/case/audio/"));
        assertTrue(new File(recording.getLocalPath()).exists());

        click(card.findViewById(R.id.back));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        service.withIntent(nextService()).startCommand(0, 3);
        assertEquals(null, bubble());
        assertEquals(1, HomeActivity.dbUtils.findAll(Selector.from(RecordPingCe2.class)).size());
    }

    /** E9: the card with its answers, area and address is saved as a picture. */
    @Test
    public void saveCardAsPicture() throws Exception {
        PingCeReportActivity report = openIndicator(newEvaluation(), 0, 1);
        answer(report, "S");
        click(report.findViewById(R.id.shangbao));
        click(open(PingCeCardActivity.class).findViewById(R.id.create_pdf));
        CreatePicActivity picture = open(CreatePicActivity.class);
        assertEquals("朝阳区_小区A", ((TextView) picture.findViewById(R.id.quyuName)).getText().toString());
        ListView rows = picture.findViewById(R.id.listview);
        assertEquals("答案:4", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.answer)).getText().toString());
        click(picture.findViewById(R.id.save));
        waitFor(picture::isFinishing);
        String saved = ShadowToast.getTextOfLatestToast().replace("图片已保存至", "");
        assertTrue(saved.endsWith(".jpg") && new File(saved).length() > 0);
    }

    /** E10: leaving a new card asks and keeps it as a draft; leaving a reopened one just saves. Home counts it. */
    @Test
    public void saveDraft() throws Exception {
        PingCeCardActivity card = newEvaluation();
        click(card.findViewById(R.id.back));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("案件尚未提交，数据将自动为您保存至草稿箱，是否退出？", ((TextView) ask.findViewById(R.id.content)).getText().toString());
        click(ask.findViewById(R.id.submit));
        PingCeWaitReportActivity drafts = open(PingCeWaitReportActivity.class);
        ListView rows = drafts.findViewById(R.id.listview);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("(小区A)居民小区 未完成作答", ((TextView) row.findViewById(R.id.title)).getText() + " "
                + ((TextView) row.findViewById(R.id.type)).getText());
        click(row);
        card = open(PingCeCardActivity.class);
        click(card.findViewById(R.id.back));
        waitForToast("已保存");
        assertEquals("caogao", HomeActivity.dbUtils.<PingCeTask>findFirst(Selector.from(PingCeTask.class)).getType());
        click(open(PingCeWaitReportActivity.class).findViewById(R.id.back));
        ViewPager pager = evaluationCards(open(HomeActivity.class));
        assertEquals("1", ((TextView) card(pager).findViewById(R.id.number11)).getText().toString());
    }

    /** E11: a confirmed submission sends the report, its door photo, the zipped answers and the end call. */
    @Test
    public void submit() throws Exception {
        PingCeCardActivity card = newEvaluation();
        String id = card.getIntent().getStringExtra("taskReportId");
        PingCeReportActivity report = openIndicator(card, 0, 0);
        answer(report, "L");
        click(report.findViewById(R.id.shangbao));
        card = open(PingCeCardActivity.class);
        PingCeChildEntity answer = HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class));
        waitFor(() -> local(answer).getLocal_yasuobao() != null);
        click(card.findViewById(R.id.shangbao));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否确定上报案件?", ((TextView) ask.findViewById(R.id.content)).getText().toString());
        click(ask.findViewById(R.id.submit));
        HomeActivity home = open(HomeActivity.class);
        waitFor(() -> shadowOf(app()).getShownToasts().stream().anyMatch(t -> t.getView() != null
                && "上传成功".equals(((TextView) t.getView().findViewById(R.id.toast_tv)).getText().toString())));
        PingCeTask task = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class));
        assertEquals("finish 上传完成", task.getType() + " " + task.getValue3());
        Map<String, Object> sent = server.taskReport(id);
        assertEquals("end new 朝阳区_小区A", sent.get("taskReportStatus") + " " + sent.get("auditStatus") + " " + sent.get("taskReportName"));
        assertNotNull(server.object(task.getPictures().split("#")[0]));
        assertNotNull(server.object(answer.getAli_yasuobao_path()));
        assertEquals("部分", server.reportItem(answer.getReportItemID()).get("answer"));
        assertEquals("p-laji-1", server.reportItem(answer.getReportItemID()).get("projectId"));
        // Home's counts read it: one more under review, none left on the device.
        home.findViewById(R.id.radio1).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        home.findViewById(R.id.radio4).performClick();
        ViewPager pager = evaluationCards(home);
        waitFor(() -> "3".equals(((TextView) card(pager).findViewById(R.id.number)).getText().toString()));
        assertEquals("0", ((TextView) card(pager).findViewById(R.id.number11)).getText().toString());
    }

    /** E11 offline: the submission is kept on the device, waiting for upload. */
    @Test
    public void submitOffline() throws Exception {
        PingCeCardActivity card = newEvaluation(true);
        click(card.findViewById(R.id.shangbao));
        ViewPager pager = evaluationCards(open(HomeActivity.class));
        PingCeTask task = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class));
        assertEquals("waitReport 未上传", task.getType() + " " + task.getValue3());
        assertEquals("1", ((TextView) card(pager).findViewById(R.id.number11)).getText().toString());
        assertEquals(null, server.taskReport(task.getTaskReportID()));
    }

    /** The floating recorder on screen, if any. */
    private View bubble() {
        WindowManager windows = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(v -> v instanceof ImageViewWithText).findFirst().orElse(null);
    }

    /** The next intent the app sent to MyService. */
    private Intent nextService() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (MyService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("MyService not started");
    }

    private PingCeChildEntity local(PingCeChildEntity answer) {
        try {
            return HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("reportItemID", "=", answer.getReportItemID()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Title and progress of the category at position i of the card. */
    private String cardRow(PingCeCardActivity card, int i) {
        ListView cards = card.findViewById(R.id.listview);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > i);
        View row = cards.getAdapter().getView(i, null, cards);
        return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.jindu)).getText();
    }

    /** Expands category c of the card and taps its indicator i. */
    private PingCeReportActivity openIndicator(PingCeCardActivity card, int c, int i) {
        ListView cards = card.findViewById(R.id.listview);
        cardRow(card, c);
        click(cards.getAdapter().getView(c, null, cards));
        clickItem(cards.getAdapter().getView(c, null, cards).findViewById(R.id.mylistview), i);
        return open(PingCeReportActivity.class);
    }

    /** The question of an answer screen: its title, then its input. */
    private ViewGroup question(Activity report) {
        return (ViewGroup) ((ViewGroup) report.findViewById(R.id.layout_container)).getChildAt(0);
    }

    /** Answers the question shown by its type, as a user does. */
    private void answer(Activity report, String type) {
        ViewGroup question = question(report);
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
                date.updateDate(2024, 4, 6);
                click(date.getButton(DialogInterface.BUTTON_POSITIVE));
                break;
            case "CHECKBOX":
                click(question);
                View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
                ListView options = popup.findViewById(R.id.listview);
                click(popup.findViewById(R.id.finish));
                waitForToast("请至少选择一项");
                clickItem(options, 0);
                clickItem(options, 2);
                click(popup.findViewById(R.id.finish));
                break;
            default:
                click(question);
                clickItem(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview), 1);
        }
    }

    /** From the start to a new evaluation's card: area, indicator, a photo from the camera, next. */
    private PingCeCardActivity newEvaluation() throws Exception {
        return newEvaluation(false);
    }

    /** The same, going offline once the project's data is downloaded. */
    private PingCeCardActivity newEvaluation(boolean offline) throws Exception {
        PingCeTaskActivity task = startEvaluation();
        waitFor(() -> ShadowToast.showedToast("项目数据下载完成"));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        if (offline) {
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        waitFor(() -> "中国北京市东城区东长安街".equals(((TextView) task.findViewById(R.id.address)).getText().toString()));
        click(task.findViewById(R.id.next));
        waitForToast("评测类型和区域不能为空");
        click(task.findViewById(R.id.layout_areaname));
        choose("朝阳区");
        choose("小区A");
        click(task.findViewById(R.id.layout_dataIndexName));
        choose("居民小区");
        ((TextView) task.findViewById(R.id.addresss)).setText("东门");
        GridView grid = task.findViewById(R.id.release_gridview);
        clickItem(grid, 0);
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
        takePhoto(task);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(task.findViewById(R.id.next));
        return open(PingCeCardActivity.class);
    }

    /** Taps row i of a list or grid, as a user does. */
    private void clickItem(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /** Picks the row with the given text in the SelectDialog shown last. */
    private void choose(String text) {
        ListView list = ((SelectDialog) ShadowDialog.getLatestDialog()).listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString().equals(text)) {
                clickItem(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Answers the camera intent the activity started (photo or video): a small file written where it asked. */
    private void takePhoto(Activity activity) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream stream = app().getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    /** Logs in, switches to the 评测 tab and taps the button of p-laji-1's card. */
    private PingCeTaskActivity startEvaluation() throws Exception {
        HomeActivity home = login();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.radio4).performClick();
        idle();
        ViewPager pager = evaluationCards(home);
        click(card(pager).findViewById(R.id.button));
        return open(PingCeTaskActivity.class);
    }

    /** The 评测 tab's cards, once loaded. */
    private ViewPager evaluationCards(HomeActivity home) {
        ViewPager pager = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PingCeFragment)
                .findFirst().get().getView().findViewById(R.id.viewpager);
        waitFor(() -> card(pager) != null);
        return pager;
    }

    private View card(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.title);
            if (title != null && "垃圾分类评测".equals(title.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
