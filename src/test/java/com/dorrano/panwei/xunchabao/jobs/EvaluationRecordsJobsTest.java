/*
 * Robolectric tests drive the evaluation (评测) record screens end to end against the fake `server`
 * and the static local database `HomeActivity.dbUtils`. They cover local drafts, reports under
 * review or voided, passed and failed reports, and the side menu's personal history. Three helpers
 * build starting points that the tests chain. `draft` makes a local draft from the home screen,
 * `reports` logs in and opens one of the card's report lists, and `answerSubmitted` goes from the
 * under-review list to one question's answer screen. Tests that change server data check it
 * afterwards through `server` and `pictures`.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.PersonalPingCeCardPassActivity;
import com.dorrano.panwei.xunchabao.activity.PersonalPingCePassActivity;
import com.dorrano.panwei.xunchabao.activity.PersonalPingCeReportRecordDetailActivity;
import com.dorrano.panwei.xunchabao.activity.PersonalZhiBiaoRepotRecordActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeCardActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeCardPassActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeCardUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeInfoUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.PingCePassActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportActivity3;
import com.dorrano.panwei.xunchabao.activity.PingCeReportRecordDetailActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeReportRecordUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeTaskActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeWaitCheckActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeWaitCheckInfoUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeWaitReportActivity;
import com.dorrano.panwei.xunchabao.activity.ZhiBiaoReportRecordActivity;
import com.dorrano.panwei.xunchabao.activity.ZhiBiaoReportRecordActivity2;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluation records jobs: drafts, submitted, passed and failed evaluations and their answers. */
public class EvaluationRecordsJobsTest extends JobTestBase {

    /** The evaluation card's rll1 (new,invalid) or rll2 (pass,failed) list of t-laji-1. */
    private <T extends Activity> T reports(int rll, Class<T> screen) throws Exception {
        // `reports` logs in on every call, so a test that uses it must not log in first. R.id.rll1
        // leads to the under-review and voided list, and R.id.rll2 leads to the passed and failed
        // list.
        click(evaluationCards(login()).getChildAt(0).findViewById(rll));
        return open(screen);
    }

    /** From the 审核中/作废 list, the answer screen of a question of the first card of tr-new-0000000001. */
    private PingCeReportActivity3 answerSubmitted(PingCeWaitCheckActivity check, int question) {
        // Row 0 is the 审核中 report, tr-new-0000000001, which comes before the voided one at index
        // 1.
        click(row(list(check), 0));
        // The question list is nested inside the first card's row, so it is looked up from that
        // row and not from the activity.
        ListView questions = row(list(open(PingCeCardUpdateActivity.class)), 0).findViewById(R.id.mylistview);
        // `question` is a zero-based index within that card: 0 is an answered indicator and 2 is
        // the unanswered 现场说明.
        clickItem(questions, question);
        return open(PingCeReportActivity3.class);
    }

    /** A draft as a user makes it: area 朝阳区_小区A, type 居民小区, then leaves the card. */
    private PingCeWaitReportActivity draft(HomeActivity home) {
        // Permissions are granted before the task screen starts, so it can fill the address that
        // is awaited below.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // R.id.button on the card starts a new evaluation rather than listing existing reports.
        click(evaluationCards(home).getChildAt(0).findViewById(R.id.button));
        PingCeTaskActivity task = open(PingCeTaskActivity.class);
        // The download toast comes first, so the dialog fetched next is the loading dialog that
        // appeared after it; reversing these waits could capture an older dialog.
        waitFor(() -> ShadowToast.showedToast("项目数据下载完成"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Both conditions must hold before the form is touched: the loading dialog has closed and
        // the address has been filled.
        waitFor(() -> !loading.isShowing() && text(task, R.id.address).length() > 0);
        click(task.findViewById(R.id.layout_areaname));
        // A district and then a sub-area are chosen; the stored report name joins them, for
        // example 朝阳区_小区A.
        choose(dialogList(), "朝阳区", "小区A");
        click(task.findViewById(R.id.layout_dataIndexName));
        choose(dialogList(), "居民小区");
        click(task.findViewById(R.id.next));
        // Backing out of the card and confirming leaves the draft saved, and the pending list that
        // opens next is returned.
        click(open(PingCeCardActivity.class).findViewById(R.id.back));
        confirm();
        return open(PingCeWaitReportActivity.class);
    }

    /** A new draft is listed; 未完成作答 moves it to 待上报 "未上传"; the card counts it and reopens that tab, where
     *  删除 removes it and the tab says it has no pending ones. */
    @Test
    public void draftsAndPending() throws Exception {
        ListView drafts = list(draft(login()));
        // Draft titles show only the sub-area in parentheses, followed by the type.
        assertEquals("(小区A)居民小区", text(row(drafts, 0), R.id.title));
        assertEquals("未完成作答", text(row(drafts, 0), R.id.type));
        // The row button changes the row's state in place, so the same row view is read again.
        click(row(drafts, 0).findViewById(R.id.button));
        assertEquals("未上传", text(row(drafts, 0), R.id.type));
        // The list's context is its activity, which gives access to the back button without
        // keeping a separate reference.
        click(((Activity) drafts.getContext()).findViewById(R.id.back));
        View card = evaluationCards(open(HomeActivity.class)).getChildAt(0);
        // number11 counts the pending drafts: here it is 1, for the single draft made above.
        assertEquals("1", text(card, R.id.number11));
        // rll0 opens the pending list, unlike rll1 and rll2 used by `reports`.
        click(card.findViewById(R.id.rll0));
        ListView pending = list(open(PingCeWaitReportActivity.class));
        menu(row(pending, 0), R.id.shanchu);
        confirm();
        // Once the only row is deleted and confirmed, the adapter is empty and the empty message
        // appears as a toast.
        assertEquals(0, pending.getAdapter().getCount());
        assertEquals("暂无待上报数据", ShadowToast.getTextOfLatestToast());
    }

    /** 修改 on a draft edits its area, detail address and description; the list shows the new area. */
    @Test
    public void editDraftInfo() throws Exception {
        menu(row(list(draft(login())), 0), R.id.xiugai);
        PingCeInfoUpdateActivity edit = open(PingCeInfoUpdateActivity.class);
        // The edit screen is prefilled with the sub-area alone, without the district.
        assertEquals("小区A", text(edit, R.id.areaName));
        click(edit.findViewById(R.id.layout_areaname));
        choose(dialogList(), "朝阳区", "小区B");
        ((EditText) edit.findViewById(R.id.addresss)).setText("北门");
        ((EditText) edit.findViewById(R.id.description)).setText("补拍门头");
        click(edit.findViewById(R.id.next));
        assertEquals("(小区B)居民小区", text(row(list(open(PingCeWaitReportActivity.class)), 0), R.id.title));
        // `findFirst` is enough here because the draft made above is the only PingCeTask stored in
        // this test.
        PingCeTask saved = HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class));
        // The stored name keeps the district and the underscore, even though the list title shows
        // only 小区B.
        assertEquals("朝阳区_小区B", saved.getTaskReportName());
        assertEquals("北门", saved.getAddressDetail());
        assertEquals("补拍门头", saved.getDescription());
    }

    /** The card's 审核中/作废 list shows tr-new and tr-invalid with its reason; a row opens its cards with the
     *  answered count, with no "暂无数据" over them; 删除 is refused. */
    @Test
    public void underReviewOrVoided() throws Exception {
        PingCeWaitCheckActivity check = reports(R.id.rll1, PingCeWaitCheckActivity.class);
        ListView rows = list(check);
        assertEquals("审核中...", text(row(rows, 0), R.id.type));
        View voided = row(rows, 1);
        assertEquals("被作废", text(voided, R.id.type));
        assertEquals("点位选择错误", text(voided, R.id.description));
        // There are exactly two rows: tr-new is under review and tr-invalid is voided with its
        // reason.
        assertEquals(2, rows.getAdapter().getCount());
        // text_tip is the empty-data tip, and it must stay hidden while rows exist.
        assertFalse(check.findViewById(R.id.text_tip).isShown());
        menu(voided, R.id.shanchu);
        // The refusal appears in a dialog, so its message is read from the dialog window's decor
        // view.
        assertEquals("已上报案件不可删除", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
        click(row(rows, 0));
        View first = row(list(open(PingCeCardUpdateActivity.class)), 0);
        assertEquals("设施配置", text(first, R.id.title));
        // jindu shows answered over total for the card; addAnswerToSubmitted raises this same card
        // from 2/3 to 3/3.
        assertEquals("2/3", text(first, R.id.jindu));
    }

    /** A recording of a report under review plays in its row and stops when the list is closed. */
    @Test
    public void underReviewRecordingStopsOnClose() throws Exception {
        // Robolectric's media player needs info for each data source before it can prepare; every
        // source gets 3000 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // One clip is attached to the report on the server before the list loads, so the row shows
        // a single clip.
        server.taskReport("tr-new-0000000001").put("fileList", List.of(Map.of("path", "appfiles/reportItem/ri-reject/case/audio/seed_1.mp3")));
        PingCeWaitCheckActivity check = reports(R.id.rll1, PingCeWaitCheckActivity.class);
        ListView clips = row(list(check), 0).findViewById(R.id.listview);
        click(row(clips, 0).findViewById(R.id.fab_play));
        // The player is read by reflection from the adapter's private field mMediaPlayer, so
        // renaming that field breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(clips.getAdapter(), "mMediaPlayer");
        assertTrue(player.isPlaying());
        click(check.findViewById(R.id.back));
        destroy(check);
        // The END state in Robolectric's shadow means release() was called on the player when the
        // activity was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** 修改 on a submitted evaluation sends the new area, note and detail address to the server. */
    @Test
    public void editSubmittedInfo() throws Exception {
        PingCeWaitCheckActivity check = reports(R.id.rll1, PingCeWaitCheckActivity.class);
        menu(row(list(check), 0), R.id.xiugai);
        PingCeWaitCheckInfoUpdateActivity edit = open(PingCeWaitCheckInfoUpdateActivity.class);
        // 上午评测 is the note already seeded on tr-new-0000000001.
        assertEquals("上午评测", text(edit, R.id.description));
        click(edit.findViewById(R.id.layout_areaname));
        choose(dialogList(), "朝阳区", "小区B");
        ((EditText) edit.findViewById(R.id.description)).setText("复评");
        ((EditText) edit.findViewById(R.id.addresss)).setText("南门");
        click(edit.findViewById(R.id.next));
        waitForToast("修改成功");
        // Under-review titles include the district, as in 朝阳区_小区B, unlike draft titles.
        assertEquals("(朝阳区_小区B)居民小区", text(row(list(open(PingCeWaitCheckActivity.class)), 0), R.id.title));
        Map<String, Object> report = server.taskReport("tr-new-0000000001");
        // The description field is sent as note, the address as startAddressDetail, and the chosen
        // area as its sample id, not as a name.
        assertEquals("复评", report.get("note"));
        assertEquals("南门", report.get("startAddressDetail"));
        assertEquals("s-lj-cy-2", report.get("sampleID"));
    }

    /** 修改 of the note alone keeps the evaluation's area sample. */
    @Test
    public void editSubmittedNoteKeepsSample() throws Exception {
        PingCeWaitCheckActivity check = reports(R.id.rll1, PingCeWaitCheckActivity.class);
        // The sample is captured before editing, so the check does not rely on the seeded value.
        Object sample = server.taskReport("tr-new-0000000001").get("sampleID");
        menu(row(list(check), 0), R.id.xiugai);
        PingCeWaitCheckInfoUpdateActivity edit = open(PingCeWaitCheckInfoUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.description)).setText("复评");
        click(edit.findViewById(R.id.next));
        waitForToast("修改成功");
        assertEquals(sample, server.taskReport("tr-new-0000000001").get("sampleID"));
    }

    /** A new answer to 现场说明 of a submitted evaluation goes to the server at once and its card counts it. */
    @Test
    public void addAnswerToSubmitted() throws Exception {
        PingCeWaitCheckActivity check = reports(R.id.rll1, PingCeWaitCheckActivity.class);
        PingCeReportActivity3 answer = answerSubmitted(check, 2);
        click(answer.findViewById(R.id.shangbao));
        // Submitting with the required answer empty gives only this warning, and the test must
        // type an answer before submitting again.
        waitForToast("指标为必答题");
        // Child 0 of the container is the question's layout, and its child 1 is the answer field.
        LinearLayout question = (LinearLayout) ((LinearLayout) answer.findViewById(R.id.layout_container)).getChildAt(0);
        ((EditText) question.getChildAt(1)).setText("桶站旁有积水");
        click(answer.findViewById(R.id.shangbao));
        waitForToast("修改成功");
        // The new item is matched by report, indicator id and text together, so older items of the
        // same report do not count.
        assertTrue(server.reportItems().stream().anyMatch(it -> "tr-new-0000000001".equals(it.get("taskReportID"))
                && "p-laji-1-01010103".equals(it.get("dataIndexID")) && "桶站旁有积水".equals(it.get("answer"))));
        click(row(list(check), 0));
        // The card row is opened again so the count is re-read after the answer was added.
        assertEquals("3/3", text(row(list(open(PingCeCardUpdateActivity.class)), 0), R.id.jindu));
    }

    /** An answer's record list opens its detail; 修改 adds two gallery photos (to OSS and the answer), the second
     *  removed again by its mark, and changes the answer on the server, which the list then shows; opened again, the
     *  photo is deleted from the server. */
    @Test
    public void viewAndModifySubmittedAnswer() throws Exception {
        // Read access is needed for the gallery pick, and write access for the photo file.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This is the report item id of the answer at question 0; its case pictures are read
        // through `pictures`.
        String id = "new-0000000001_20240506091000000";
        PingCeReportActivity3 answer = answerSubmitted(reports(R.id.rll1, PingCeWaitCheckActivity.class), 0);
        click(answer.findViewById(R.id.shangbao_jilu));
        View record = row(list(open(ZhiBiaoReportRecordActivity2.class)), 0);
        assertEquals("答案:齐全", text(record, R.id.answer));
        click(record);
        PingCeReportRecordDetailActivity detail = open(PingCeReportRecordDetailActivity.class);
        waitFor(() -> "齐全".equals(text(detail, R.id.answer)));
        assertEquals("投放点", text(detail, R.id.changjingdaan));

        menu(record, R.id.xiugai);
        PingCeReportRecordUpdateActivity edit = open(PingCeReportRecordUpdateActivity.class);
        waitFor(() -> "齐全".equals(text(edit, R.id.answer)));
        // The photo slots are DeleteImageView children whose view ids are 1 and 2, and each pass
        // fills the next slot.
        for (int slot = 1; slot <= 2; slot++) {
            // The loop counter is copied into an effectively final variable so the wait lambda can
            // use it.
            int added = slot;
            click(((DeleteImageView) edit.findViewById(slot)).getImg());
            click(popup().findViewById(R.id.item_popupwindows_Photo));
            // The gallery intent is answered with a file Uri of a JPEG written for the test, as if
            // the user had picked it.
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file("photo.jpg", jpeg()))));
            // Each pick is uploaded and added to the answer right away, so the server count grows
            // to 1 and then to 2.
            waitFor(() -> pictures(id).size() == added);
        }
        // Removing slot 2 takes its photo off the answer, which leaves exactly one photo.
        click(((DeleteImageView) edit.findViewById(2)).getmIv_delete());
        waitFor(() -> pictures(id).size() == 1);
        String key = (String) ((Map<?, ?>) pictures(id).get(0)).get("path");
        // The remaining key follows appfiles/reportItem/<id>/case/pic/…_1.jpg, and the object
        // itself exists in the fake storage.
        assertTrue(key.startsWith("appfiles/reportItem/" + id + "/case/pic/") && key.endsWith("_1.jpg") && server.object(key) != null);
        click(edit.findViewById(R.id.answer));
        ListView options = popup().findViewById(R.id.listview);
        choose(options, "缺失");
        click(edit.findViewById(R.id.shangbao));
        waitForToast("修改成功");
        assertEquals("缺失", server.reportItem(id).get("answer"));

        // The record list is opened again from the same answer screen, so it reflects the answer
        // now on the server.
        click(answer.findViewById(R.id.shangbao_jilu));
        record = row(list(open(ZhiBiaoReportRecordActivity2.class)), 0);
        assertEquals("答案:缺失", text(record, R.id.answer));
        menu(record, R.id.xiugai);
        DeleteImageView slot = (DeleteImageView) open(PingCeReportRecordUpdateActivity.class).findViewById(1);
        // Slot 1 loads the saved photo asynchronously, and its delete mark appears only once it
        // has loaded.
        waitFor(() -> slot.getmIv_delete().getVisibility() == View.VISIBLE);
        click(slot.getmIv_delete());
        waitFor(() -> pictures(id).isEmpty());
    }

    private List<?> pictures(String reportItemId) {
        // A report item without casePictures counts as having no photos, so the waits above can
        // compare sizes safely.
        return (List<?>) server.reportItem(reportItemId).getOrDefault("casePictures", List.of());
    }

    /** The card's 通过/未通过 list shows tr-pass and tr-failed; a passed report's answered indicator lists its answer
     *  and opens its detail, where each of its two recordings plays in its row; an indicator without answers says so. */
    @Test
    public void passedAndFailed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // This prefix is shared by both clip paths; the assertion at the end adds the storage host
        // in front of it.
        String audio = "appfiles/reportItem/ri-reject/case/audio/seed_";
        // Two audio clips are put on the passed report's item before its detail loads.
        server.reportItem("ass-000000001_20240504091000000").put("caseAudioList",
                List.of(Map.of("path", audio + "1.mp3", "kind", "audio"), Map.of("path", audio + "2.mp3", "kind", "audio")));
        ListView reports = list(reports(R.id.rll2, PingCePassActivity.class));
        assertEquals("审核成功", text(row(reports, 0), R.id.type));
        assertEquals("审核失败", text(row(reports, 1), R.id.type));
        click(row(reports, 0));
        PingCeCardPassActivity cards = open(PingCeCardPassActivity.class);
        View card = row(list(cards), 0);
        // 1/3 means only one indicator of this card has an answer.
        assertEquals("1/3", text(card, R.id.jindu));
        ListView questions = card.findViewById(R.id.mylistview);
        clickItem(questions, 1);
        // Index 1 has no answers, so a toast appears instead of the record screen.
        waitForToast("暂无可查看案件");
        clickItem(questions, 0);
        View record = row(list(open(ZhiBiaoReportRecordActivity.class)), 0);
        assertEquals("答案:部分", text(record, R.id.answer));
        click(record);
        PingCeReportRecordDetailActivity detail = open(PingCeReportRecordDetailActivity.class);
        waitFor(() -> "部分".equals(text(detail, R.id.answer)));
        assertEquals("缺少有害垃圾桶", text(detail, R.id.description));
        assertEquals("收运点", text(detail, R.id.changjingdaan));
        MediaPlayer player = playBoth(detail, detail.findViewById(R.id.listview));
        // The returned player's source must be clip 2's full URL, built from the storage host and
        // the stored path.
        assertEquals(DataSource.toDataSource("https://diaochami-pic.oss-cn-beijing.aliyuncs.com/" + audio + "2.mp3"),
                shadowOf(player).getDataSource());
    }

    /** Side menu 评测 lists the project with its counts, then its passed report, its cards, an indicator's answers
     *  and the answer's detail. */
    @Test
    public void evaluationHistory() throws Exception {
        HomeActivity home = login();
        click(home.findViewById(R.id.mine));
        click(home.findViewById(R.id.pingce));
        View project = row(list(open(PingCeActivity.class)), 0);
        // The project counts two reported evaluations in total.
        assertEquals("总计上报2件", text(project, R.id.total_num));
        click(project);
        ListView reports = list(open(PersonalPingCePassActivity.class));
        assertEquals("(朝阳区_小区A)居民小区", text(row(reports, 0), R.id.title));
        // Personal history lists only the passed report, although the card's 通过/未通过 list shows
        // two.
        assertEquals(1, reports.getAdapter().getCount());
        click(row(reports, 0));
        View card = row(list(open(PersonalPingCeCardPassActivity.class)), 0);
        assertEquals("1/3", text(card, R.id.jindu));
        ListView questions = card.findViewById(R.id.mylistview);
        clickItem(questions, 0);
        View record = row(list(open(PersonalZhiBiaoRepotRecordActivity.class)), 0);
        assertEquals("答案:部分", text(record, R.id.answer));
        click(record);
        PersonalPingCeReportRecordDetailActivity detail = open(PersonalPingCeReportRecordDetailActivity.class);
        waitFor(() -> "部分".equals(text(detail, R.id.answer)));
    }
}
