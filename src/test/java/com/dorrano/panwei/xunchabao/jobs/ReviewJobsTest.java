/*
 * Drives the review flow through the app's real screens. Tests log in, open the review tab or the
 * side menu, step through the review screens and check what the test server and its object store
 * hold afterwards. tab() waits for the tab's starting counts. openList walks from the tab through
 * the map to its list, and openUpdate walks from a rejected row through its detail to the update
 * screen. Pictures come either from the PictureSelector library, answered with a LocalMedia
 * result, or from a gallery pick answered with a file URI.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorrano.panwei.xunchabao.MyViews.DeleteImageView;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.FuHeActivity;
import com.dorrano.panwei.xunchabao.activity.FuHeDaiShenHeDetailActivity;
import com.dorrano.panwei.xunchabao.activity.FuHeDaiShenHeListActivity;
import com.dorrano.panwei.xunchabao.activity.FuHeReportActivity;
import com.dorrano.panwei.xunchabao.activity.FuHeTaskDituActivity;
import com.dorrano.panwei.xunchabao.activity.FuHeUpdateActivity;
import com.dorrano.panwei.xunchabao.activity.FuheTaskListActivity;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review jobs, each from the review tab of Home. */
public class ReviewJobsTest extends ReportItemScreens {
    /**
     * This is the title of the rectified problem awaiting review.
     */
    private static final String NEW = "(和平里点位1)占道经营";
    /**
     * This is the title of the review the server holds as rejected.
     */
    private static final String REJECTED = "(西单点位)乱堆物料";

    /** The review map's list shows the rectified problem; 复核 opens the review screen with it. */
    @Test
    public void listsRectifiedProblemsAwaitingReview() throws Exception {
        FuheTaskListActivity list = openList();
        View row = row(list, NEW);
        assertEquals("待复核", text(row, R.id.type));
        assertEquals("备注:摊贩已清理", text(row, R.id.beizhu));
        // Unlike the rectification list, no row click comes first here: 复核 is clicked on the row
        // as found.
        click(row.findViewById(R.id.fuhe));
        // The review screen receives the whole item as a serializable extra, and its id identifies
        // the problem.
        ReportItemInfo item = (ReportItemInfo) waitForStart(FuHeReportActivity.class).getSerializableExtra("reportItem");
        assertEquals("ri-done", item.getReportItemID());
    }

    /**
     * A required check item left alone blocks the review with the code's message; filled in, with an opinion, a
     * note and a picture from PictureSelector, the review reaches OSS and the server and the tab's counts move.
     */
    @Test
    public void reviewsRectification() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(openList(), NEW).findViewById(R.id.fuhe));
        FuHeReportActivity report = open(FuHeReportActivity.class);
        // Submitting before the required check item is filled shows that item's message and leaves
        // the screen open.
        click(report.findViewById(R.id.tijiao));
        waitForToast("是否达标为必填项!");
        assertFalse(report.isFinishing());

        // The check items are the container's children. Child 0 opens a choice popup, and child 2
        // is a row whose second child is a text field.
        LinearLayout attributes = report.findViewById(R.id.layout_container);
        click(attributes.getChildAt(0));
        choose(popup().findViewById(R.id.listview), "达标");
        ((EditText) ((LinearLayout) attributes.getChildAt(2)).getChildAt(1)).setText("已复核");
        click(report.findViewById(R.id.result));
        choose(popup().findViewById(R.id.listview), "整改完成");
        ((EditText) report.findViewById(R.id.et_description)).setText("复核通过");
        GridView pictures = report.findViewById(R.id.gridView);
        waitFor(() -> pictures.getAdapter() != null);
        // Clicking the first grid cell starts PictureSelector for a result.
        pictures.performItemClick(null, 0, 0);
        LocalMedia photo = new LocalMedia();
        photo.setPath(file("check.jpg", jpeg()).getPath());
        photo.setRealPath(photo.getPath());
        Intent selector = shadowOf(report).getNextStartedActivityForResult().intent;
        // The manifest must declare the activity the selector intent targets, and the library's
        // provider under the package name plus .luckProvider.
        assertNotNull(app().getPackageManager().resolveActivity(selector, 0));
        assertNotNull(app().getPackageManager().resolveContentProvider(app().getPackageName() + ".luckProvider", 0));
        // putIntentResult wraps the selected media list as the result intent the screen reads
        // back.
        shadowOf(report).receiveResult(selector, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
        // The upload key keeps the file's own name, check.jpg, under the item's case/pic prefix.
        waitFor(() -> server.objectKeys().contains("appfiles/reportItem/ri-done/case/pic/check.jpg"));
        click(report.findViewById(R.id.tijiao));
        waitForToast("提交成功");
        Map<String, Object> item = server.reportItem("ri-done");
        assertEquals("waitaudit", item.get("checkStatus"));
        assertEquals("整改完成", item.get("checkOpinion"));
        assertEquals("复核通过", item.get("checkNote"));
        // Check-item answers are keyed by attribute id: the chosen 达标 under "11" and the typed 已复核
        // under "12".
        assertEquals("达标", ((Map<?, ?>) item.get("checkAttrValues")).get("11"));
        assertEquals("已复核", ((Map<?, ?>) item.get("checkAttrValues")).get("12"));
        List<Map<String, Object>> checked = (List<Map<String, Object>>) item.get("checkPictures");
        assertEquals("appfiles/reportItem/ri-done/case/pic/check.jpg", checked.get(0).get("path"));

        click(open(FuHeTaskDituActivity.class).findViewById(R.id.back));
        HomeActivity home = open(HomeActivity.class);
        // The counts go from "1 1 1 1" to "0 2 1 1": one fewer to review and one more to audit.
        waitFor(() -> "0 2 1 1".equals(counts(home)));
    }

    /** 被驳回 lists my rejected reviews; a row opens its detail, which offers 重新复核. */
    @Test
    public void showsMyReviewsByStatus() throws Exception {
        click(tab().findViewById(R.id.layout_reject));
        FuHeDaiShenHeListActivity list = open(FuHeDaiShenHeListActivity.class);
        assertEquals("被驳回点位", text(list, R.id.biaoti));
        click(row(list, REJECTED));
        FuHeDaiShenHeDetailActivity detail = open(FuHeDaiShenHeDetailActivity.class);
        assertEquals("整改不彻底", text(detail, R.id.result));
        assertEquals("仍有渣土", text(detail, R.id.et_description));
        // For a rejected review, the detail's button reads 重新复核.
        assertEquals("重新复核", text(detail, R.id.xiugai));
    }

    /**
     * Submitting a rejected review unchanged goes back to the list; with another opinion, the note cleared and a
     * picture added and deleted again by its mark, it is reviewed again.
     */
    @Test
    public void reReviewsRejectedReview() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(tab().findViewById(R.id.layout_reject));
        FuHeUpdateActivity update = openUpdate(open(FuHeDaiShenHeListActivity.class));
        // Submitting unchanged leaves the update screen, so the test reopens it from the rejected
        // list. The item stays "reject" after this submit.
        click(update.findViewById(R.id.tijiao));
        update = openUpdate(open(FuHeDaiShenHeListActivity.class));
        assertEquals("reject", server.reportItem("ri-creject").get("checkStatus"));

        click(update.findViewById(R.id.result));
        choose(popup().findViewById(R.id.listview), "整改完成");
        ((EditText) update.findViewById(R.id.et_description)).setText("");
        ViewGroup slots = update.findViewById(R.id.layout_image_container);
        // Slots are added after the screen opens, so the test waits for at least one.
        waitFor(() -> slots.getChildCount() > 0);
        DeleteImageView slot = (DeleteImageView) slots.getChildAt(0);
        click(slot.getImg());
        click(popup().findViewById(R.id.item_popupwindows_Photo));
        Intent pick = shadowOf(update).getNextStartedActivityForResult().intent;
        shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("again.jpg", jpeg()))));
        waitFor(() -> slot.getmIv_delete().getVisibility() == View.VISIBLE);
        click(slot.getmIv_delete());
        waitFor(() -> slot.getmIv_delete().getVisibility() != View.VISIBLE);
        // The picture was deleted before submitting, so checkPictures arrives empty.
        click(update.findViewById(R.id.tijiao));
        waitForToast("提交成功");
        Map<String, Object> item = server.reportItem("ri-creject");
        assertEquals("waitaudit", item.get("checkStatus"));
        assertEquals("整改完成", item.get("checkOpinion"));
        assertEquals("", item.get("checkNote"));
        assertTrue(((List<?>) item.get("checkPictures")).isEmpty());
        FuHeDaiShenHeListActivity rejected = open(FuHeDaiShenHeListActivity.class);
        // With its only item resubmitted, the rejected list loads nothing and shows the
        // end-of-list toast.
        waitForToast("已经到底了！");
        assertEquals(0, list(rejected).getAdapter().getCount());
    }

    /** 复核 in the side menu opens its page, and back closes it. */
    @Test
    public void opensSideMenuReviewPage() throws Exception {
        HomeActivity home = login();
        click(home.findViewById(R.id.fuhe));
        FuHeActivity page = open(FuHeActivity.class);
        click(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }

    /**
     * Opens the review tab (radio3) and waits for its starting counts: one to review, one to
     * audit, one rejected and one done.
     */
    private HomeActivity tab() throws Exception {
        return tab(R.id.radio3, "1 1 1 1");
    }

    /**
     * Goes from the tab's 待复核 to the map, then to the map's 列表 list.
     */
    private FuheTaskListActivity openList() throws Exception {
        click(tab().findViewById(R.id.layout_new));
        click(open(FuHeTaskDituActivity.class).findViewById(R.id.shangbao));
        return open(FuheTaskListActivity.class);
    }

    /**
     * A click on the rejected row, then on the detail's 重新复核, opens the update screen.
     */
    private FuHeUpdateActivity openUpdate(FuHeDaiShenHeListActivity list) {
        click(row(list, REJECTED));
        click(open(FuHeDaiShenHeDetailActivity.class).findViewById(R.id.xiugai));
        return open(FuHeUpdateActivity.class);
    }
}
