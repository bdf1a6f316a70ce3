/*
 * Tests of the map screens. On the rectification and review maps each report item is a labelled
 * point; tapping it opens a ReportItemInfoDialog card whose button starts the next screen. The
 * card's navigate action hands off to an installed map app. The evaluation screen asks for the
 * location permission and, once it is granted, fills the address from the device position.
 * tapPoint finds a label by a recursive search of the map view and waits for the card, so the
 * tests never depend on map coordinates on screen.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.FuHeReportActivity;
import com.dorrano.panwei.xunchabao.activity.FuHeTaskDituActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeTaskActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiReportActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiTaskDituActivity;
import com.dorrano.panwei.xunchabao.dialog.ReportItemInfoDialog;
import com.dorrano.panwei.xunchabao.modle.ReportItemInfo;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map and location jobs. */
public class MapJobsTest extends ReportItemScreens {

    /**
     * The problem to rectify is a labelled point; its card shows the distance, deadline (and its bar) and recording;
     * 整改 opens the rectification screen.
     */
    @Test
    public void showsProblemsToRectifyOnMap() throws Exception {
        // The device position must be set before the map opens, since the card's "85m" distance is
        // measured from it.
        locateAt("39.958", "116.418");
        ZhengGaiTaskDituActivity map = rectificationMap();
        // Both counters wait on the task data; one problem to rectify is expected.
        waitFor(() -> "1".equals(text(map, R.id.number)));
        assertEquals("1", text(map, R.id.number1));
        // A single info window means a single labelled point is on the map.
        waitFor(() -> ((MapView) map.findViewById(R.id.bmapView)).getMap().getAllInfoWindows().size() == 1);
        ReportItemInfoDialog card = tapPoint(map, "和平里点位1");
        assertEquals("(和平里点位1)垃圾暴露", card.title.getText().toString());
        assertEquals("85m", card.distance.getText().toString());
        // The total and remaining days are both 7, and the bar's progress must equal the remaining
        // days.
        assertEquals("共7天,剩余7天", card.mTimes.getText().toString());
        assertEquals(7, card.progressBar.getProgress());
        // The card's recording list fills asynchronously; one recording is seeded.
        waitFor(() -> card.myListview.getChildCount() == 1);
        click(card.button);
        // 整改 passes the item and project IDs as string extras and closes the map.
        Intent report = waitForStart(ZhengGaiReportActivity.class);
        assertEquals("ri-wait", report.getStringExtra("reportItemId"));
        assertEquals("p-insp-1", report.getStringExtra("projectId"));
        assertTrue(map.isFinishing());
    }

    /** The rectified problem to review is a point; its card shows the rectification; 复核 opens the review screen. */
    @Test
    public void showsProblemsToReviewOnMap() throws Exception {
        click(tab(R.id.radio3, "1 1 1 1").findViewById(R.id.layout_new));
        FuHeTaskDituActivity map = open(FuHeTaskDituActivity.class);
        ReportItemInfoDialog card = tapPoint(map, "和平里点位1");
        assertEquals("待复核", card.type.getText().toString());
        assertEquals("摊贩已清理", card.beizhu.getText().toString());
        assertEquals("复核", card.button.getText().toString());
        click(card.button);
        // The review screen gets the whole item as a serializable extra, not just its ID.
        ReportItemInfo item = (ReportItemInfo) waitForStart(FuHeReportActivity.class).getSerializableExtra("reportItem");
        assertEquals("ri-done", item.getReportItemID());
    }

    /** 导航 offers Baidu and Amap: neither installed, each says so; once Baidu Maps is installed, its route is opened. */
    @Test
    public void navigatesWithExternalMapApp() throws Exception {
        ReportItemInfoDialog card = tapPoint(rectificationMap(), "和平里点位1");
        click(card.daohang);
        View popup = popup();
        click(popup.findViewById(R.id.item_popupwindows_baidu));
        assertEquals("尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        click(popup.findViewById(R.id.item_popupwindows_gaode));
        assertEquals("尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start any activity.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Installing a package under Baidu Maps' package name makes the same menu entry start a
        // view intent.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baidu);
        click(popup.findViewById(R.id.item_popupwindows_baidu));
        Intent route = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The destination is the point's own coordinates, which differ from the device position
        // set by locateAt.
        assertTrue(route.getDataString(), route.getDataString().startsWith("baidumap://map/direction?destination=latlng:39.958,116.417|"));
    }

    /**
     * With no location permission the evaluation screen asks for it and has no address; granted, 重新定位 puts the
     * location stand-in's position in the address field and the stored preferences.
     */
    @Test
    public void locatesMyself() throws Exception {
        // Only storage is granted, so opening the evaluation screen must request location and
        // leave the address empty.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(evaluationCards(login()).getChildAt(0).findViewById(R.id.button));
        PingCeTaskActivity task = open(PingCeTaskActivity.class);
        // The screen's permission request is made with request code 5.
        assertEquals(5, shadowOf(task).getLastRequestedPermission().requestCode);
        assertEquals("", text(task, R.id.address));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // These system properties set the position and address reported by the location call in
        // this test.
        System.setProperty("standin.location.lat", "39.99");
        System.setProperty("standin.location.lng", "116.31");
        System.setProperty("standin.location.addr", "中国北京市海淀区颐和园路5号");
        click(task.findViewById(R.id.layout_location));
        assertEquals("中国北京市海淀区颐和园路5号", text(task, R.id.address));
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(app());
        // The stored coordinates are compared to within 1e-5.
        assertEquals(39.99, prefs.gettemplatitude(), 1e-5);
        assertEquals(116.31, prefs.gettemplongitude(), 1e-5);
        assertEquals("中国北京市海淀区颐和园路5号", prefs.gettempBaiDuAddres());
    }

    /**
     * The second tab's layout_wait entry opens the map of problems to rectify.
     */
    private ZhengGaiTaskDituActivity rectificationMap() throws Exception {
        click(tab(R.id.radio2, "1 1 1 4").findViewById(R.id.layout_wait));
        return open(ZhengGaiTaskDituActivity.class);
    }

    /** Taps the map's labelled point and returns the card it opens. */
    private ReportItemInfoDialog tapPoint(android.app.Activity map, String label) {
        ViewGroup mapView = map.findViewById(R.id.bmapView);
        // The one-element array lets the polling lambda keep the view it found.
        View[] point = new View[1];
        waitFor(() -> (point[0] = find(mapView, label)) != null);
        click(point[0]);
        // The card is shown asynchronously after the tap, so the latest dialog is polled until it
        // is the card.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReportItemInfoDialog);
        return (ReportItemInfoDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A depth-first search that returns the first TextView, in child order, whose text equals the
     * label, or null if there is none. The loop condition stops at once for a view that is not a
     * ViewGroup.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
