/*
 * End-to-end tests of the inspection report screens. Each test logs in and reaches its screen by
 * clicks from the home screen's inspection card. It then checks what the app shows, keeps in its
 * local database (HomeActivity.dbUtils) or leaves in the shared `server` maps. The inherited
 * helpers (newReport, reportList, details and edit below) wait for the asynchronous loads before
 * returning, so a test can read a screen right away. Several tests rely on the seeded order of the
 * pending list: row 0 is ri-new and row 2 is ri-pass.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.CaseDetialActivity;
import com.dorrano.panwei.xunchabao.activity.CaseUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.JianChaActivity;
import com.dorrano.panwei.xunchabao.activity.PersonalCaseDetailActivity;
import com.dorrano.panwei.xunchabao.activity.PersonalReportPassActivity;
import com.dorrano.panwei.xunchabao.activity.ReportPassActivity;
import com.dorrano.panwei.xunchabao.activity.ReportTaskActivity;
import com.dorrano.panwei.xunchabao.activity.ReportWaitActivity;
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.utils.NetUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Inspection report jobs, each reached from the launcher and the home screen's inspection card. */
public class InspectionJobsTest extends InspectionScreens {

    /**
     * A new report with area, indicator, every kind of attribute, description, photo, voice note and video; before
     * the area and indicator, and then before a required attribute, the code's own message and nothing is kept.
     */
    @Test
    public void reportNewProblem() throws Exception {
        // The home screen is kept because the stored-report count is checked on it at the end of
        // the test.
        HomeActivity home = login();
        ReportTaskActivity report = newReport(home);
        ViewGroup attrs = report.findViewById(R.id.layout_container);
        click(report.findViewById(R.id.shangbao));
        waitForToast("区域和指标不能为空");
        click(report.findViewById(R.id.layout_areaName));
        // The area dialog is a cascade: district, then street, then point. The chosen point's name
        // reappears at the end of the saved description.
        choose(dialogList(), "东城区", "和平里街道", "和平里点位1");
        click(report.findViewById(R.id.layout_dataIndexName));
        choose(dialogList(), "市容环境", "乱堆物料");
        // With area and indicator set, the next refusal comes from the required severity
        // attribute.
        click(report.findViewById(R.id.shangbao));
        waitForToast("严重程度为必填项!");
        assertEquals(0, HomeActivity.dbUtils.findAll(UploadItemInfo.class).size());
        ((EditText) ((ViewGroup) attrs.getChildAt(0)).getChildAt(1)).setText("3平方米");
        // The attribute rows used here sit at indices 0, 2 and 4 of the container: 0 is a text row
        // whose child 1 is the input, 2 is a single choice in a popup list, and 4 is a multiple
        // choice confirmed by its finish button.
        click(attrs.getChildAt(2));
        choose(popup().findViewById(R.id.listview), "严重");
        click(attrs.getChildAt(4));
        View multi = popup();
        // Both values are picked before finish; they are saved joined with a trailing comma, as
        // "行人,车辆,".
        choose(multi.findViewById(R.id.listview), "行人", "车辆");
        click(multi.findViewById(R.id.finish));
        ((EditText) report.findViewById(R.id.description)).setText("人行道堆放砖块");

        DeleteImageView photo = slot(report, R.id.layout_image_container, 0);
        click(photo.getImg());
        click(popup().findViewById(R.id.item_popupwindows_camera));
        capture(report, jpeg());
        waitFor(() -> photo.getmIv_delete().getVisibility() == View.VISIBLE);
        // The first tap starts recording, speak writes bytes into the recorder's output file, and
        // the second tap stops and keeps the note.
        click(report.findViewById(R.id.img_luyin));
        speak(report);
        click(report.findViewById(R.id.img_luyin));
        DeleteImageView video = slot(report, R.id.layout_video_container, 0);
        click(video.getImg());
        click(popup().findViewById(R.id.item_popupwindows_camera));
        // The video slot is filled from these bytes, and its delete mark is asserted without any
        // wait.
        capture(report, new byte[64]);
        assertEquals(View.VISIBLE, video.getmIv_delete().getVisibility());

        click(report.findViewById(R.id.shangbao));
        waitForToast("保存成功");
        // A successful save must add exactly one row.
        List<UploadItemInfo> rows = HomeActivity.dbUtils.findAll(UploadItemInfo.class);
        assertEquals(1, rows.size());
        UploadItemInfo row = rows.get(0);
        // Every uploaded medium of this report must sit under key, the report item's case folder.
        String id = row.getReportItemID(), key = "appfiles/reportItem/" + id + "/case/";
        // The four IDs are joined with spaces so one assert covers them. The sample comes from the
        // chosen point and the data index from the chosen indicator.
        assertEquals("p-insp-1 t-insp-1 s-dc-hp-1 p-insp-1-0101",
                row.getProjectID() + " " + row.getTaskReportID() + " " + row.getSampleID() + " " + row.getDataIndexID());
        // The description is saved as text#time#indicator#point; the time part must start with a
        // four-digit year.
        assertTrue(row.getDescription(), row.getDescription().matches("人行道堆放砖块#\\d{4}-.*#乱堆物料#和平里点位1"));
        // Each attribute is saved as order#name#value#projectID, and attributes are joined with
        // '&'. Order 3 keeps the multiple choice's trailing comma.
        assertEquals("1#占道面积#3平方米#p-insp-1&2#严重程度#严重#p-insp-1&3#涉及对象#行人,车辆,#p-insp-1", row.getAttrItems());
        // The picture entry has six '#'-separated fields: the pic key, one field, the
        // longitude,latitude pair near 116.40 and 39.91, two more fields, and slot number 1.
        assertTrue(row.getPictures(), row.getPictures().matches(key + "pic/[^#]+\\.jpg#[^#]+#116\\.40\\d*,39\\.91\\d*#[^#]+#[^#]+#1"));
        // The audio and video names both end in _1, the first of their kind in this report.
        assertTrue(row.getAudios(), row.getAudios().matches(key + "audio/\\w+_1\\.mp3"));
        assertTrue(row.getVideos(), row.getVideos().matches(key + "video/\\w+_1\\.mp4"));
        // The zip's name is built from the same report item ID; the local file at path must exist
        // with content.
        assertEquals("appxc/" + id + "/casePic/" + id + ".zip", row.getName());
        assertTrue(new File(row.getPath()).length() > 0);

        // After a refresh, the private num field of the shuangchuan view must read 1, matching the
        // single stored row.
        click(home.findViewById(R.id.refresh_view));
        assertEquals(1, (int) ReflectionHelpers.getField(home.findViewById(R.id.shuangchuan), "num"));
    }

    /** The task's reports with their states; a rejected one shows the reason and its warning icon. */
    @Test
    public void pendingReports() throws Exception {
        // The rll1 entry opens the pending list, and the five seeded reports must all be listed.
        ListView list = reportList(R.id.rll1, ReportWaitActivity.class);
        assertEquals(5, list.getAdapter().getCount());
        View first = row(list, 0), second = row(list, 1);
        // A title is built as "(point)indicator".
        assertEquals("(和平里点位1)乱堆物料", text(first, R.id.title));
        assertEquals("审核中...", text(first, R.id.type));
        assertEquals("被驳回", text(second, R.id.type));
        assertEquals("原因:照片不清晰", text(second, R.id.description));
        // Index 0 of getCompoundDrawables is the left drawable; nonzero bounds width means the
        // warning icon is drawn beside the state text.
        assertTrue(((TextView) second.findViewById(R.id.type)).getCompoundDrawables()[0].getBounds().width() > 0);
        assertEquals("已通过", text(row(list, 2), R.id.type));
    }

    /** The returned (invalid) and passed reports of the task; a returned one shows its warning icon. */
    @Test
    public void returnedReports() throws Exception {
        // The rll2 entry opens the returned-and-passed list instead of the pending one.
        ListView list = reportList(R.id.rll2, ReportPassActivity.class);
        View first = row(list, 0);
        assertEquals("(和平里点位2)占道经营", text(first, R.id.title));
        assertEquals("被驳回", text(first, R.id.type));
        assertEquals("原因:重复上报", text(first, R.id.description));
        assertTrue(((TextView) first.findViewById(R.id.type)).getCompoundDrawables()[0].getBounds().width() > 0);
        assertEquals("已通过", text(row(list, 1), R.id.type));
    }

    /** A pending report's details, opened from its row, as the server keeps them. */
    @Test
    public void reportDetails() throws Exception {
        // Row 0 of the pending list is ri-new; details returns once the description has been
        // filled.
        CaseDetialActivity detail = details(0);
        assertEquals("ri-new", text(detail, R.id.caseid));
        assertEquals("和平里点位1", text(detail, R.id.areaName));
        assertEquals("乱堆物料", text(detail, R.id.dataIndexName));
        assertEquals("路口东侧", text(detail, R.id.addresss));
        assertEquals("路边堆放建筑材料", text(detail, R.id.description));
        // Child 2 of the attribute container is the severity row. Its children 0 and 1, the name
        // and the value, are joined with a space.
        ViewGroup attr = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.layout_container)).getChildAt(2);
        assertEquals("严重程度 一般", text(attr.getChildAt(0)) + " " + text(attr.getChildAt(1)));
    }

    /** Changed fields and attributes of a pending report reach the server, then the list opens again. */
    @Test
    public void editReport() throws Exception {
        // Row 0 is ri-new. edit returns once its six attribute children are built.
        CaseUpdateActivity edit = edit(0);
        ViewGroup attrs = edit.findViewById(R.id.layout_container);
        ((EditText) edit.findViewById(R.id.description)).setText("路边堆放建筑材料和渣土");
        ((EditText) ((ViewGroup) attrs.getChildAt(0)).getChildAt(1)).setText("8平方米");
        click(attrs.getChildAt(2));
        choose(popup().findViewById(R.id.listview), "严重");
        // Update must reopen the pending list; only then is the server map read.
        click(edit.findViewById(R.id.update));
        waitForStart(ReportWaitActivity.class);
        Map<String, Object> item = server.reportItem("ri-new");
        assertEquals("路边堆放建筑材料和渣土", item.get("description"));
        Map<?, ?> values = (Map<?, ?>) item.get("attrValues");
        // attrValues is keyed by attribute order. Order 3 was not touched, so its seeded "商户,"
        // must survive the update.
        assertEquals("8平方米 严重 商户,", values.get("1") + " " + values.get("2") + " " + values.get("3"));
    }

    /**
     * The stored photo, recording and video are deleted and new ones added, each on OSS and the server at once; the
     * new photo's mark deletes it too.
     */
    @Test
    public void editReportMedia() throws Exception {
        CaseUpdateActivity edit = edit(2);
        // The stored photo in slot 0 is deleted, and the new photo goes into slot 1, so its order
        // on the server must be "2".
        click(slot(edit, R.id.layout_image_container, 0).getmIv_delete());
        DeleteImageView photo = slot(edit, R.id.layout_image_container, 1);
        click(photo.getImg());
        click(popup().findViewById(R.id.item_popupwindows_camera));
        capture(edit, jpeg());
        waitFor(() -> photo.getmIv_delete().getVisibility() == View.VISIBLE);

        click(edit.findViewById(R.id.img_luyin));
        speak(edit);
        click(edit.findViewById(R.id.img_luyin));
        RecyclerView records = edit.findViewById(R.id.listview);
        // The list holds the stored note plus the new one; the trash icon of row 0 then removes
        // the stored note.
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        click(records.getChildAt(0).findViewById(R.id.lajitong));

        // Video slot 5 holds the stored video, which is deleted; the new one goes into slot 6, so
        // its name ends _2 and its order is "2".
        click(edit.findViewById(R.id.item_grida_delete5));
        click(edit.findViewById(R.id.item_grida_image6));
        click(popup().findViewById(R.id.item_popupwindows_camera));
        capture(edit, new byte[64]);
        waitFor(() -> edit.findViewById(R.id.item_grida_delete6).getVisibility() == View.VISIBLE);

        Map<String, Object> item = server.reportItem("ri-pass");
        // Deletions and uploads finish asynchronously, so this waits until both the local note
        // list and the server video list are down to one.
        waitFor(() -> records.getAdapter().getItemCount() == 1 && media(item, "caseVideoList").size() == 1);
        assertStored(media(item, "casePictures"), "pic/\\d+\\.jpg", "2");
        // null skips the order check for the recording; only its name and its file on OSS are
        // checked.
        assertStored(media(item, "caseAudioList"), "audio/\\w+_1\\.mp3", null);
        assertStored(media(item, "caseVideoList"), "video/\\w+_2\\.mp4", "2");
        // The new photo's own delete mark must also empty the server's picture list.
        click(photo.getmIv_delete());
        waitFor(() -> media(item, "casePictures").isEmpty());
    }

    /** Deleting a report after confirming removes it from the list and from the server. */
    @Test
    public void deleteReport() throws Exception {
        ListView list = reportList(R.id.rll1, ReportWaitActivity.class);
        // The row's menu offers shanchu (delete), which must first bring up the confirmation
        // dialog.
        menu(row(list, 0), R.id.shanchu);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("此操作无法恢复,你确定删除此案件?", text(confirm.findViewById(R.id.content)));
        click(confirm.findViewById(R.id.submit));
        // The list drops from five rows to four once the server has removed ri-new.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertNull(server.reportItem("ri-new"));
        // The rejected report moves up to row 0.
        assertEquals("被驳回", text(row(list, 0), R.id.type));
    }

    /** The side menu's inspection history: projects, their passed reports, and a report's details. */
    @Test
    public void inspectionHistory() throws Exception {
        HomeActivity home = login();
        // mine opens the side menu, and its jiancha entry opens the project list.
        click(home.findViewById(R.id.mine));
        click(home.findViewById(R.id.jiancha));
        View project = row(list(open(JianChaActivity.class)), 0);
        assertEquals("2024年市容巡查", text(project, R.id.title));
        click(project);
        PersonalReportPassActivity passed = open(PersonalReportPassActivity.class);
        ListView list = list(passed);
        assertEquals("(和平里点位2)占道经营", text(row(list, 0), R.id.title));
        click(row(list, 0));
        PersonalCaseDetailActivity detail = open(PersonalCaseDetailActivity.class);
        TextView description = detail.findViewById(R.id.description);
        // The details arrive after the screen opens, so the description is polled before it is
        // read.
        waitFor(() -> description.getText().length() > 0);
        assertEquals("商户占道经营", description.getText().toString());
        assertEquals("和平里点位2", text(detail, R.id.areaName));
    }

    /** Back from a history report with a photo and a video before its details have come: the late reply is dropped. */
    @Test
    public void leaveHistoryDetailsEarly() throws Exception {
        HomeActivity home = login();
        click(home.findViewById(R.id.mine));
        click(home.findViewById(R.id.jiancha));
        click(row(list(open(JianChaActivity.class)), 0));
        // Row 1 of the passed list is the report with a photo and a video; its ID, ri-pass, is
        // checked at the end.
        click(row(list(open(PersonalReportPassActivity.class)), 1));
        // A new controller is built from the intent the app started, then set up, backed out of
        // and destroyed before the details reply is handled.
        ActivityController<PersonalCaseDetailActivity> detail =
                Robolectric.buildActivity(PersonalCaseDetailActivity.class, waitForStart(PersonalCaseDetailActivity.class)).setup();
        detail.get().findViewById(R.id.back).performClick();
        detail.pause().stop().destroy();
        // The app's private OkHttpClient is read from the NetUtils singleton. The wait lasts until
        // no call is running, so the reply has come in after the screen was destroyed.
        OkHttpClient client = ReflectionHelpers.getField(NetUtils.getInstance(), "mOkHttpClient");
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // The reply still lands in MyApplication.acache under the report item ID, with its
        // pictures.
        assertTrue(MyApplication.acache.getAsJSONObject("ri-pass").has("casePictures"));
    }

    /** In the history, a report's picture without an order number fills no slot; tapping the slot says so. */
    @Test
    public void historyPictureWithoutOrder() throws Exception {
        // The seed is changed before login so that the history details fetch sees one picture
        // whose "sorted" is empty.
        server.reportItem("ri-invalid").put("casePictures", List.of(Map.of("path", "appfiles/reportItem/ri-pass/case/pic/seed_1.jpg", "sorted", "")));
        HomeActivity home = login();
        click(home.findViewById(R.id.mine));
        click(home.findViewById(R.id.jiancha));
        click(row(list(open(JianChaActivity.class)), 0));
        click(row(list(open(PersonalReportPassActivity.class)), 0));
        PersonalCaseDetailActivity detail = open(PersonalCaseDetailActivity.class);
        waitFor(() -> text(detail, R.id.description).length() > 0);
        ViewGroup slots = detail.findViewById(R.id.layout_image_container);
        // With no order the picture fills no slot, so slot 0 is empty and tapping it only brings
        // the toast.
        click(((DeleteImageView) slots.getChildAt(0)).getImg());
        waitForToast("没有可查看图片");
    }

    // ---- helpers

    /** Opens the edit screen of a row of the pending list by the row's menu, once the report is shown. */
    private CaseUpdateActivity edit(int position) throws Exception {
        ListView list = reportList(R.id.rll1, ReportWaitActivity.class);
        menu(row(list, position), R.id.xiugai);
        CaseUpdateActivity edit = open(CaseUpdateActivity.class);
        ViewGroup attrs = edit.findViewById(R.id.layout_container);
        // Six children means the attribute rows are built, as newReport also waits for; fields and
        // media can then be changed.
        waitFor(() -> attrs.getChildCount() == 6);
        return edit;
    }

    /**
     * This is an unchecked cast of one list in a server item map; a list the map lacks comes back
     * as null.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> media(Map<String, Object> item, String list) {
        return (List<Map<String, Object>>) item.get(list);
    }

    /** One medium left: a new one of ri-pass under the given name, in the given slot when one is given, its file on OSS. */
    private void assertStored(List<Map<String, Object>> media, String name, String sorted) {
        assertEquals(1, media.size());
        String path = (String) media.get(0).get("path");
        assertTrue(path, path.matches("appfiles/reportItem/ri-pass/case/" + name));
        // A null sorted skips the slot check; otherwise the medium's "sorted" must equal it.
        assertTrue(sorted == null || sorted.equals(media.get(0).get("sorted")));
        // The object stored under the medium's path must be non-empty.
        assertTrue(server.object(path).length > 0);
    }
}
