package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.CaseDetialActivity;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.MyMessageActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeWaitReportActivity;
import com.dorrano.panwei.xunchabao.activity.SettingActivity;
import com.dorrano.panwei.xunchabao.activity.UpdateActivity;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.modle.PingCeTask;
import com.dorrano.panwei.xunchabao.modle.Picture_Pingce_Info;
import com.dorrano.panwei.xunchabao.modle.RecordPingCe2;
import com.dorrano.panwei.xunchabao.modle.UploadItemInfo;
import com.dorrano.panwei.xunchabao.upload.UploadService;
import com.dorrano.panwei.xunchabao.utils.ZipUtils;
import com.google.common.util.concurrent.MoreExecutors;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Upload jobs and the database backup. */
public class UploadJobsTest extends JobTestBase {
    private final List<ServiceController<UploadService>> services = new ArrayList<>();

    @After
    public void stopServices() {
        services.forEach(ServiceController::destroy);
    }

    /** The pending reports are listed and sent; an accepted one leaves the device, a refused one is marked and kept. */
    @Test
    public void uploadInspectionReports() throws Exception {
        HomeActivity home = login();
        UploadItemInfo good = inspectionRow("p-insp-1");
        UploadItemInfo refused = inspectionRow("p-gone");
        byte[] zip = Files.readAllBytes(new File(good.getPath()).toPath());
        click(home.findViewById(R.id.shuangchuan));
        UpdateActivity list = open(UpdateActivity.class);
        assertEquals(2, ((ListView) list.findViewById(R.id.listview)).getCount());
        click(list.findViewById(R.id.upload));
        HomeActivity shown = open(HomeActivity.class);
        host();
        waitFor(() -> badge(shown, R.id.shuangchuan) == 1 && "上传失败".equals(pending(refused.getName()).getUpladId()));
        String rid = good.getReportItemID();
        assertArrayEquals(zip, server.object(good.getName()));
        assertNotNull(server.object("appfiles/reportItem/" + rid + "/case/pic/a.jpg"));
        assertEquals("路边堆物", server.reportItem(rid).get("description"));
        assertNull(pending(good.getName()));
        assertFalse(new File(good.getPath()).getParentFile().exists());
        assertNull(server.reportItem(refused.getReportItemID()));
    }

    /** A pending report opened from the upload list shows what was saved, and its loading dialog is gone. */
    @Test
    public void pendingReportDetails() throws Exception {
        HomeActivity home = login();
        inspectionRow("p-insp-1");
        click(home.findViewById(R.id.shuangchuan));
        clickItem(list(open(UpdateActivity.class)), 0);
        CaseDetialActivity detail = open(CaseDetialActivity.class);
        assertEquals("路边堆物", text(detail, R.id.description));
        assertEquals("西单点位 乱堆物料", text(detail, R.id.areaName) + " " + text(detail, R.id.dataIndexName));
        ViewGroup attr = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.layout_container)).getChildAt(0);
        assertEquals("严重程度 一般", text(attr.getChildAt(0)) + " " + text(attr.getChildAt(1)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The reports an earlier run left on the device go up one after the other when the app starts again; Home's
     *  count follows them. */
    @Test
    public void resumeUploadsAtStart() throws Exception {
        login();
        UploadItemInfo first = inspectionRow("p-insp-1"), second = inspectionRow("p-insp-1");
        app().onCreate();
        launch();
        HomeActivity home = open(HomeActivity.class);
        assertEquals(2, badge(home, R.id.shuangchuan));
        host();
        waitFor(() -> badge(home, R.id.shuangchuan) == 0);
        assertNotNull(server.reportItem(first.getReportItemID()));
        assertNotNull(server.object(second.getName()));
        assertNotNull(server.reportItem(second.getReportItemID()));
    }

    /** The pending evaluations go up in the background one after the other: door photo, report, answer package,
     *  answers and end; each is marked on the device and its report lists its own door photo and recording, also one
     *  whose report was created before. */
    @Test
    public void uploadPendingEvaluations() throws Exception {
        HomeActivity home = login();
        List<PingCeChildEntity> answers = List.of(evaluation(UUID.randomUUID().toString(), "waitReport", "未上传"),
                evaluation(UUID.randomUUID().toString(), "waitReport", "未上传"));
        PingCeChildEntity created = evaluation("tr-new-0000000001", "waitReport", "案件上传失败");
        for (PingCeChildEntity answer : List.of(answers.get(0), answers.get(1), created)) {
            recording(answer.getTaskReportID());
        }
        PingCeWaitReportActivity wait = waitList(home);
        click(wait.findViewById(R.id.upload));
        waitForToast("任务继续在后台执行...");
        open(HomeActivity.class);
        host();
        // The next evaluation starts as soon as one ends, as the upload thread may start it.
        ReflectionHelpers.setField(services.get(0).get(), "mExecutor", MoreExecutors.newDirectExecutorService());
        for (PingCeChildEntity answer : answers) {
            String tr = answer.getTaskReportID();
            waitFor(() -> "finish".equals(task(tr).getType()) && server.object(answer.getAli_yasuobao_path()) != null);
            assertEquals("上传完成", task(tr).getValue3());
            assertEquals("end", server.taskReport(tr).get("taskReportStatus"));
            assertEquals(List.of("appfiles/taskReportID/" + tr + "/case/pic/door.jpg"), doors(tr));
            assertNotNull(server.object(doors(tr).get(0)));
            assertNotNull(server.object("appfiles/reportItem/" + answer.getReportItemID() + "/case/pic/a.jpg"));
            assertEquals("齐全", server.reportItem(answer.getReportItemID()).get("answer"));
        }
        waitFor(() -> "finish".equals(task("tr-new-0000000001").getType()));
        for (PingCeChildEntity answer : List.of(answers.get(0), answers.get(1), created)) {
            String tr = answer.getTaskReportID();
            assertEquals(List.of("appfiles/reportItem/" + tr + "/case/audio/" + tr + ".amr"), files(tr, "fileList"));
        }
    }

    /** One pending evaluation goes up from its row, its report listing its door photo; the list then drops it and
     *  its sent answer is marked. */
    @Test
    public void uploadOneEvaluation() throws Exception {
        HomeActivity home = login();
        PingCeChildEntity answer = evaluation(UUID.randomUUID().toString(), "waitReport", "未上传");
        ListView list = waitList(home).findViewById(R.id.listview);
        click(row(list, 0).findViewById(R.id.button));
        waitFor(() -> list.getCount() == 0 && "上传成功".equals(local(answer).getUpladId()));
        String tr = answer.getTaskReportID();
        assertEquals("finish", task(tr).getType());
        assertEquals("end", server.taskReport(tr).get("taskReportStatus"));
        assertEquals(List.of("appfiles/taskReportID/" + tr + "/case/pic/door.jpg"), doors(tr));
        assertNotNull(server.object(doors(tr).get(0)));
        assertEquals("齐全", server.reportItem(answer.getReportItemID()).get("answer"));
    }

    /** A finished evaluation's answer packages are sent again with the progress shown; a lost package is marked failed. */
    @Test
    public void resendAnswerPackages() throws Exception {
        HomeActivity home = login();
        PingCeChildEntity sent = evaluation("tr-new-0000000001", "finish", "上传完成");
        PingCeChildEntity lost = evaluation("tr-new-0000000001", "finish", "上传完成");
        new File(lost.getLocal_yasuobao()).delete();
        click(home.findViewById(R.id.message));
        MyMessageActivity screen = open(MyMessageActivity.class);
        assertEquals(2, ((ListView) screen.findViewById(R.id.listview)).getCount());
        click(screen.findViewById(R.id.upload));
        waitFor(() -> "上传失败".equals(local(lost).getUpladId()) && "上传成功".equals(local(sent).getUpladId()));
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.jindu)).getText().toString());
        assertNotNull(server.object("appfiles/reportItem/" + sent.getReportItemID() + "/case/pic/a.jpg"));
        waitFor(() -> server.reportItem(sent.getReportItemID()) != null);
        assertEquals("tr-new-0000000001", server.reportItem(sent.getReportItemID()).get("taskReportID"));
    }

    /** Home counts every inspection report left and the answer packages of finished evaluations that still have theirs. */
    @Test
    public void countsOnHome() throws Exception {
        HomeActivity home = login();
        inspectionRow("p-insp-1");
        evaluation(UUID.randomUUID().toString(), "finish", "上传完成");
        evaluation(UUID.randomUUID().toString(), "waitReport", "未上传");
        PingCeChildEntity sent = evaluation(UUID.randomUUID().toString(), "finish", "上传完成");
        sent.setUpladId("上传成功");
        HomeActivity.dbUtils.update(sent, "upladId");
        PingCeChildEntity noZip = evaluation(UUID.randomUUID().toString(), "finish", "上传完成");
        noZip.setLocal_yasuobao("");
        HomeActivity.dbUtils.update(noZip, "local_yasuobao");
        click(home.findViewById(R.id.refresh_view));
        assertEquals(1, badge(home, R.id.shuangchuan));
        assertEquals(1, badge(home, R.id.message));
    }

    /** 删除 on a listed report or answer package closes its dialog and drops the row, also when its record has
     *  left the device meanwhile. */
    @Test
    public void deleteListedRows() throws Exception {
        HomeActivity home = login();
        UploadItemInfo kept = inspectionRow("p-insp-1"), gone = inspectionRow("p-insp-1");
        PingCeChildEntity answer = evaluation(UUID.randomUUID().toString(), "finish", "上传完成");
        click(home.findViewById(R.id.shuangchuan));
        UpdateActivity screen = open(UpdateActivity.class);
        ListView reports = screen.findViewById(R.id.listview);
        HomeActivity.dbUtils.delete(gone);
        for (int left = 1; left >= 0; left--) {
            click(row(reports, left).findViewById(R.id.img_shanchu));
            confirm();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(left, reports.getCount());
        }
        assertNull(pending(kept.getName()));
        click(screen.findViewById(R.id.back));
        click(open(HomeActivity.class).findViewById(R.id.message));
        ListView packages = open(MyMessageActivity.class).findViewById(R.id.listview);
        HomeActivity.dbUtils.delete(local(answer));
        click(row(packages, 0).findViewById(R.id.img_shanchu));
        confirm();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, packages.getCount());
    }

    /** The local database goes to OSS under the user's key; a missing file gives the failure toast. */
    @Test
    public void backUpDatabase() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.layout_download_db));
        waitForViewToast("上传成功");
        File db = app().getDatabasePath(USER + "pw.db");
        assertArrayEquals(Files.readAllBytes(db.toPath()), server.object("appfiles/user_db/" + USER + "pw.db"));
        app().deleteDatabase(USER + "pw.db");
        click(settings.findViewById(R.id.layout_download_db));
        waitForViewToast("上传失败");
    }

    /** Plays the host: creates the upload service the app last started and hands it that start. */
    private void host() {
        Intent start = null;
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            start = next;
        }
        assertNotNull(start);
        services.forEach(ServiceController::destroy);
        services.add(Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1));
    }

    /** A report as ReportTaskActivity saves it: its case folder zipped into hh.zip beside it, and the row. */
    private UploadItemInfo inspectionRow(String projectId) throws Exception {
        String rid = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(Environment.getExternalStorageDirectory(), "xunchabao/" + rid);
        File pic = new File(dir, "case/pic/a.jpg");
        pic.getParentFile().mkdirs();
        Files.write(pic.toPath(), rid.getBytes());
        ZipUtils.toZip(app(), dir + "/case", new FileOutputStream(dir + "/hh.zip"), true);
        UploadItemInfo info = new UploadItemInfo();
        info.setProjectID(projectId);
        info.setReportItemID(rid);
        info.setTaskReportID("t-insp-1");
        info.setSampleID("s-xc-1");
        info.setDataIndexID("p-insp-1-0101");
        info.setDescription("路边堆物#2024-06-01 10:00:00#乱堆物料#西单点位");
        info.setLocation("116.404,39.915");
        info.setAddress("北京市西城区西单北大街");
        info.setAddressDetail("");
        info.setAttrItems("2#严重程度#一般#" + projectId);
        info.setPictures("appfiles/reportItem/" + rid + "/case/pic/a.jpg#2024-06-01 10:00:00#116.404,39.915#北京#phone#1");
        info.setAudios("");
        info.setVideos("");
        info.setName("appxc/" + rid + "/casePic/" + rid + ".zip");
        info.setPath(dir + "/hh.zip");
        info.setUpladId("未上传");
        HomeActivity.dbUtils.save(info);
        return info;
    }

    /** An evaluation submitted offline, as PingCeTaskActivity, PingCeReportActivity and PingCeCardActivity
     *  leave it: the task waiting with its door photo, and one answer with its package. Returns the answer. */
    private PingCeChildEntity evaluation(String tr, String type, String status) throws Exception {
        String ri = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(Environment.getExternalStorageDirectory(), "xunchabao/" + ri);
        File door = new File(dir, "door.jpg");
        new File(dir, "case/pic").mkdirs();
        Files.write(door.toPath(), tr.getBytes());
        Files.write(new File(dir, "case/pic/a.jpg").toPath(), ri.getBytes());
        ZipUtils.toZip(app(), dir + "/case", new FileOutputStream(dir + "/hh.zip"), true);
        PingCeTask task = new PingCeTask();
        task.setProjectID("p-laji-1");
        task.setTaskid("t-laji-1");
        task.setTaskReportID(tr);
        task.setSampleID("s-lj-cy-1");
        task.setDataIndexID("p-laji-1-0101");
        task.setTaskReportName("朝阳区_小区A");
        task.setAreaName("朝阳区_小区A");
        task.setDataIndexName("居民小区");
        task.setAddress("北京市朝阳区小区A");
        task.setAddressDetail("东门");
        task.setLocation("116.404,39.915");
        task.setDescription("上午评测");
        task.setCreatTime("2024/06/01 10:00");
        task.setPath(door.getPath());
        task.setType(type);
        task.setValue3(status);
        HomeActivity.dbUtils.save(task);
        Picture_Pingce_Info picture = new Picture_Pingce_Info();
        picture.setTaskReportId(tr);
        picture.setLocalPath(door.getPath());
        picture.setAliyunpath("appfiles/taskReportID/" + tr + "/case/pic/door.jpg");
        picture.setPicInfo("2024-06-01 10:00:00#116.404,39.915#北京市朝阳区小区A#phone");
        HomeActivity.dbUtils.save(picture);
        PingCeChildEntity answer = new PingCeChildEntity();
        answer.setTaskReportID(tr);
        answer.setParentId("p-laji-1-01010101/" + tr);
        answer.setReportItemID(ri);
        answer.setDataIndexId("p-laji-1-01010101");
        answer.setSampleId("s-lj-cy-1");
        answer.setAnswer("齐全");
        answer.setDescription("");
        answer.setPictures("appfiles/reportItem/" + ri + "/case/pic/a.jpg#2024-06-01 10:00:00#116.404,39.915#北京#phone");
        answer.setAudios("");
        answer.setVideos("");
        answer.setCreatTime("24/06/01 10:05:00");
        answer.setAli_yasuobao_path("appxc/" + ri + "/casePic/" + ri + ".zip");
        answer.setLocal_yasuobao(dir + "/hh.zip");
        answer.setUpladId("未上传");
        HomeActivity.dbUtils.save(answer);
        return answer;
    }

    /** A recording of the card's floating recorder on an evaluation. */
    private void recording(String taskReportId) throws Exception {
        RecordPingCe2 recording = new RecordPingCe2();
        recording.setTaskReportId(taskReportId);
        recording.setLocalPath(file(taskReportId + ".amr", taskReportId.getBytes()).getPath());
        recording.setAliyunpath("appfiles/reportItem/" + taskReportId + "/case/audio/" + taskReportId + ".amr");
        recording.setPicInfo("2024-06-01 10:10:00");
        recording.setSorted(1);
        HomeActivity.dbUtils.save(recording);
    }

    /** The 评测 tab's card's 待上报 entry, on its waiting tab. */
    private PingCeWaitReportActivity waitList(HomeActivity home) {
        click(evaluationCards(home).getChildAt(0).findViewById(R.id.rll0));
        PingCeWaitReportActivity wait = open(PingCeWaitReportActivity.class);
        wait.findViewById(R.id.waitReport).performClick();
        idle();
        return wait;
    }

    private PingCeTask task(String taskReportId) {
        try {
            return HomeActivity.dbUtils.findFirst(Selector.from(PingCeTask.class).where("TaskReportID", "=", taskReportId));
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }

    /** The pending report row of an upload name, or null once it is gone. */
    private UploadItemInfo pending(String name) {
        try {
            return HomeActivity.dbUtils.findFirst(Selector.from(UploadItemInfo.class).where("name", "=", name));
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }

    /** The paths of the door photos that an evaluation report on the server lists. */
    private List<String> doors(String taskReportId) {
        return files(taskReportId, "picturesList");
    }

    /** The paths of a file list of an evaluation report on the server. */
    @SuppressWarnings("unchecked")
    private List<String> files(String taskReportId, String list) {
        List<Map<String, String>> files = (List<Map<String, String>>) server.taskReport(taskReportId).get(list);
        return files.stream().map(p -> p.get("path")).collect(Collectors.toList());
    }

    /** The number a badge icon on Home shows. */
    private static int badge(Activity home, int id) {
        return ReflectionHelpers.getField(home.findViewById(id), "num");
    }
}
