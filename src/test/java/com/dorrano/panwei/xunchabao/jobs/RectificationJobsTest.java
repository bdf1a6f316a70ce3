/*
 * Drives the rectification flow through the app's real screens. Each test logs in, opens the
 * rectification tab or the side menu, clicks through the screens and then checks what the test
 * server and its object store hold. The private helpers chain the usual path: tab, then map, then
 * list, then report screen. tab() waits until the tab shows its starting counts, so every test
 * begins from the same server items. Tests that pick photos first grant storage permissions, and
 * the gallery-picker test also registers a MediaStoreStandIn holding the device's photos.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiDaiShenHeDetailActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiDaiShenHeListActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiReportActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiTaskDituActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiTaskListActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiUpdateActivity;
import com.dorrano.panwei.xunchabao.selectpicture.SelectImageActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rectification jobs, each from the rectification tab of Home. */
public class RectificationJobsTest extends ReportItemScreens {
    /**
     * This is the title of the problem awaiting rectification, as its row shows it. row() finds
     * the row by this exact text.
     */
    private static final String WAIT = "(和平里点位1)垃圾暴露";

    /**
     * The map's list shows the problem to rectify with its distance from the located position; 整改 opens the
     * rectification screen.
     */
    @Test
    public void listsProblemsAwaitingRectification() throws Exception {
        // the list measures from the last fix: take it at the problem itself
        locateAt("39.958", "116.417");
        ZhengGaiTaskListActivity list = openList(map());
        View row = row(list, WAIT);
        assertEquals("待整改", text(row, R.id.type));
        assertEquals("0m", text(row, R.id.distance));
        // The row's 整改 button is hidden until the row is clicked. The button is then looked up on
        // the row found again, not on the earlier view.
        assertEquals(View.GONE, row.findViewById(R.id.button).getVisibility());
        click(row);
        click(row(list, WAIT).findViewById(R.id.button));
        // waitForStart returns the intent that started the report screen, so its extras show which
        // item and project the screen was opened for.
        Intent report = waitForStart(ZhengGaiReportActivity.class);
        assertEquals("ri-wait", report.getStringExtra("reportItemId"));
        assertEquals("p-insp-1", report.getStringExtra("projectId"));
    }

    /**
     * The rectification screen with its picture picker: a result, a note and two pictures ticked among the device's
     * photos: the pictures go to OSS, each with its own time, the rectification to the server and the tab's counts
     * move. Sent with no result chosen, the server refuses it and the app says so.
     */
    @Test
    public void rectifiesProblemWithPhotos() throws Exception {
        // These permissions are granted before any screen opens, since the screens below take a
        // location fix and read storage.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreStandIn photos = new MediaStoreStandIn();
        File first = file("DCIM/first.jpg", jpeg());
        // The first photo is backdated by one day (86,400,000 ms) so the two photos carry
        // different modification times. The assertion that the uploaded pictures have different
        // createTime values relies on this.
        assertTrue(first.setLastModified(first.lastModified() - 86_400_000));
        photos.images.add(first.getPath());
        photos.images.add(file("DCIM/second.jpg", jpeg()).getPath());
        // From here, queries to the media authority reach this provider, so the picker sees
        // first.jpg as id 1 and second.jpg as id 2.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, photos);
        // This is the address the located position reports, and it comes back as
        // rectificationAddress. resetLocation clears it after the test.
        System.setProperty("standin.location.addr", "中国北京市东城区和平里北街1号");
        ZhengGaiReportActivity report = openReport(openList(map()));
        // The first submit has no result chosen. The server refuses it, the toast says so and the
        // item stays "wait".
        click(report.findViewById(R.id.tijiao));
        waitForToast("提交失败");
        assertEquals("wait", server.reportItem("ri-wait").get("rectificationStatus"));

        // The successful attempt is made on a newly opened map, list and report screen.
        report = openReport(openList(open(ZhengGaiTaskDituActivity.class)));
        click(report.findViewById(R.id.result));
        choose(popup().findViewById(R.id.listview), "已处理");
        ((EditText) report.findViewById(R.id.et_description)).setText("已清运");
        RecyclerView pictures = report.findViewById(R.id.rv_selected_image);
        // The picture list starts with one entry, and clicking it opens the picker, so the test
        // waits for that entry first.
        waitFor(() -> pictures.getChildCount() == 1);
        click(pictures.getChildAt(0));
        Intent request = waitForStart(SelectImageActivity2.class);
        // The recorded start intent is replayed into a real picker activity, because the report
        // screen only records the request.
        SelectImageActivity2 picker = start(SelectImageActivity2.class, request);
        GridView grid = picker.findViewById(R.id.gridview);
        // Both media-store rows appear in the grid, in id order.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // Two photos are ticked out of a limit of four, as the finish button reads.
        assertEquals("完成(2/4)", text(picker, R.id.finish));
        click(picker.findViewById(R.id.finish));
        // The picker's result code and intent are delivered to the report screen by hand, as an
        // activity result would arrive.
        shadowOf(report).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Each picked photo is uploaded under the item's case/pic prefix before submitting.
        // Counting two keys under that prefix shows both uploads finished.
        waitFor(() -> server.objectKeys().stream().filter(k -> k.startsWith("appfiles/reportItem/ri-wait/case/pic/")).count() == 2);
        click(report.findViewById(R.id.tijiao));
        waitForToast("提交成功");
        Map<String, Object> item = server.reportItem("ri-wait");
        assertEquals("waitaudit", item.get("rectificationStatus"));
        assertEquals("已处理", item.get("rectificationWay"));
        assertEquals("已清运", item.get("rectificationResult"));
        assertEquals("中国北京市东城区和平里北街1号", item.get("rectificationAddress"));
        List<Map<String, Object>> maintain = (List<Map<String, Object>>) item.get("maintainPictures");
        assertEquals(2, maintain.size());
        assertNotNull(server.object((String) maintain.get(0).get("path")));
        // Each picture keeps its own time, and the backdated first photo is what makes the two
        // times differ.
        assertNotEquals(maintain.get(0).get("createTime"), maintain.get(1).get("createTime"));

        // Backing out of the map returns to Home. The tab then goes from "1 1 1 4" to "0 2 1 4":
        // one fewer to rectify and one more to audit.
        click(open(ZhengGaiTaskDituActivity.class).findViewById(R.id.back));
        HomeActivity home = open(HomeActivity.class);
        waitFor(() -> "0 2 1 4".equals(counts(home)));
    }

    /** 待审核 lists my rectifications awaiting audit; a row opens its detail, which offers 修改. */
    @Test
    public void showsMyRectificationsByStatus() throws Exception {
        HomeActivity home = tab();
        // layout_waitaudit opens the list filtered to items awaiting audit, and its title confirms
        // the filter.
        click(home.findViewById(R.id.layout_waitaudit));
        ZhengGaiDaiShenHeListActivity list = open(ZhengGaiDaiShenHeListActivity.class);
        assertEquals("待审核点位", text(list, R.id.biaoti));
        click(row(list, "(和平里点位2)乱堆物料"));
        ZhengGaiDaiShenHeDetailActivity detail = open(ZhengGaiDaiShenHeDetailActivity.class);
        assertEquals("已处理", text(detail, R.id.result));
        assertEquals("已清运", text(detail, R.id.et_description));
        // The detail of an item awaiting audit shows 修改.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.xiugai).getVisibility());
    }

    /**
     * A rejected rectification gets another result, note and picture (a gallery photo, removed again by its mark,
     * then a portrait camera photo, uploaded upright); it goes back to audit and leaves 被驳回.
     */
    @Test
    public void modifiesRejectedRectification() throws Exception {
        // Camera is granted as well, because this test takes a photo besides picking one.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        HomeActivity home = tab();
        click(home.findViewById(R.id.layout_reject));
        click(row(open(ZhengGaiDaiShenHeListActivity.class), "(西单点位)占道经营"));
        click(open(ZhengGaiDaiShenHeDetailActivity.class).findViewById(R.id.xiugai));
        ZhengGaiUpdateActivity update = open(ZhengGaiUpdateActivity.class);
        click(update.findViewById(R.id.result));
        choose(popup().findViewById(R.id.listview), "处理不了");
        ((EditText) update.findViewById(R.id.et_description)).setText("摊位已搬离");
        ViewGroup slots = update.findViewById(R.id.layout_image_container);
        // The update screen adds four picture slots, and the test waits until all four exist
        // before using the first.
        waitFor(() -> slots.getChildCount() == 4);
        DeleteImageView slot = (DeleteImageView) slots.getChildAt(0);
        click(slot.getImg());
        click(popup().findViewById(R.id.item_popupwindows_Photo));
        // The photo option starts a gallery pick for a result. The test answers it with a file
        // URI.
        Intent pick = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("after.jpg", jpeg()))));
        // The slot's delete mark shows once the slot holds a picture and hides again once the
        // picture is removed.
        waitFor(() -> slot.getmIv_delete().getVisibility() == View.VISIBLE);
        click(slot.getmIv_delete());
        waitFor(() -> slot.getmIv_delete().getVisibility() != View.VISIBLE);
        click(slot.getImg());
        click(popup().findViewById(R.id.item_popupwindows_camera));
        // A portrait camera photo then fills the same slot again.
        capture(update, portrait());
        waitFor(() -> slot.getmIv_delete().getVisibility() == View.VISIBLE);
        click(update.findViewById(R.id.tijiao));
        waitForToast("提交成功");
        Map<String, Object> item = server.reportItem("ri-rreject");
        assertEquals("waitaudit", item.get("rectificationStatus"));
        assertEquals("处理不了", item.get("rectificationWay"));
        assertEquals("摊位已搬离", item.get("rectificationResult"));
        List<Map<String, Object>> maintain = (List<Map<String, Object>>) item.get("maintainPictures");
        // Only the camera photo remains, since the gallery photo was removed, and it is stored
        // with sorted "1".
        assertEquals(1, maintain.size());
        assertEquals("1", maintain.get(0).get("sorted"));
        byte[] photo = server.object((String) maintain.get(0).get("path"));
        Bitmap upright = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The stored photo decodes 30 wide by 40 high, taller than wide, so it was uploaded
        // upright.
        assertEquals("30x40", upright.getWidth() + "x" + upright.getHeight());
        ZhengGaiDaiShenHeListActivity rejected = open(ZhengGaiDaiShenHeListActivity.class);
        // With its one item resubmitted, the rejected list shows its empty-list tip.
        waitFor(() -> rejected.findViewById(R.id.text_tip).getVisibility() == View.VISIBLE);
    }

    /** 整改 in the side menu opens its page, and back closes it. */
    @Test
    public void opensSideMenuRectificationPage() throws Exception {
        HomeActivity home = login();
        click(home.findViewById(R.id.zhenggai));
        ZhengGaiActivity page = open(ZhengGaiActivity.class);
        click(page.findViewById(R.id.back));
        // Back finishes the page itself.
        assertTrue(page.isFinishing());
    }

    /**
     * Logs in and opens the rectification tab (radio2), waiting until it shows 1 to rectify, 1 to
     * audit, 1 rejected and 4 done.
     */
    private HomeActivity tab() throws Exception {
        return tab(R.id.radio2, "1 1 1 4");
    }

    /** The tab's 待整改 opens the map of the problems to rectify. */
    private ZhengGaiTaskDituActivity map() throws Exception {
        // Each call logs in again through tab().
        click(tab().findViewById(R.id.layout_wait));
        return open(ZhengGaiTaskDituActivity.class);
    }

    /** The map's 列表 opens the list of the problems to rectify. */
    private ZhengGaiTaskListActivity openList(ZhengGaiTaskDituActivity map) {
        click(map.findViewById(R.id.shangbao));
        return open(ZhengGaiTaskListActivity.class);
    }

    /**
     * Both clicks are needed, in this order, because the row's 整改 button appears only after the
     * row is clicked.
     */
    private ZhengGaiReportActivity openReport(ZhengGaiTaskListActivity list) {
        click(row(list, WAIT));
        click(row(list, WAIT).findViewById(R.id.button));
        return open(ZhengGaiReportActivity.class);
    }
}
