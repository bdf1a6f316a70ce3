package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.FuHeActivity;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.JianChaActivity;
import com.dorrano.panwei.xunchabao.activity.PingCeActivity;
import com.dorrano.panwei.xunchabao.activity.SettingActivity;
import com.dorrano.panwei.xunchabao.activity.ZhengGaiActivity;
import com.dorrano.panwei.xunchabao.fragment.CheckFragment;
import com.dorrano.panwei.xunchabao.fragment.FuHeFragment;
import com.dorrano.panwei.xunchabao.fragment.PingCeFragment;
import com.dorrano.panwei.xunchabao.fragment.ZhengGaiFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home jobs: the four tabs and their data, the side menu and claiming by QR code. */
public class HomeJobsTest extends JobTestBase {

    @Before
    public void camera() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Each tab loads its own data from the server, the checked tab shows in its own colour, and
     *  refresh reloads the open tab. */
    @Test
    public void switchTabsAndRefresh() throws Exception {
        HomeActivity home = login();
        waitFor(() -> titles(home, CheckFragment.class).equals(set("2024年市容巡查")));
        assertEquals("10 2 8", numbers(home, CheckFragment.class));

        tab(home, R.id.radio2);
        RadioButton checked = home.findViewById(R.id.radio2), other = home.findViewById(R.id.radio1);
        assertNotEquals(other.getCurrentTextColor(), checked.getCurrentTextColor());
        waitFor(() -> counts(home, ZhengGaiFragment.class, R.id.num_wait)
                .equals(expected("maintainUserID", "rectificationStatus", "wait")));
        tab(home, R.id.radio3);
        waitFor(() -> counts(home, FuHeFragment.class, R.id.num_new).equals(expected("checkUserID", "checkStatus", "new")));
        tab(home, R.id.radio4);
        waitFor(() -> titles(home, PingCeFragment.class).equals(set("垃圾分类评测")));
        assertEquals("2 1 2", numbers(home, PingCeFragment.class));

        click(home.findViewById(R.id.refresh_view));
        assertTrue(((RadioButton) home.findViewById(R.id.radio4)).isChecked());
        waitFor(() -> titles(home, PingCeFragment.class).equals(set("垃圾分类评测")));
    }

    /** Offline, a tab shows its cached list, and one never loaded says there is no cache. */
    @Test
    public void offlineUsesCache() throws Exception {
        HomeActivity home = login();
        waitFor(() -> titles(home, CheckFragment.class).equals(set("2024年市容巡查")));
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Fragment online = shown(home, CheckFragment.class);
        click(home.findViewById(R.id.refresh_view));
        waitFor(() -> shown(home, CheckFragment.class) != online && titles(home, CheckFragment.class).equals(set("2024年市容巡查")));
        tab(home, R.id.radio4);
        assertEquals("暂无网络且无缓存", ShadowToast.getTextOfLatestToast());
    }

    /** The side menu shows the user's name and phone, and each entry opens its screen. */
    @Test
    public void sideMenu() throws Exception {
        HomeActivity home = login();
        TextView name = home.findViewById(R.id.name);
        assertFalse(name.isShown());
        click(home.findViewById(R.id.mine));
        assertTrue(name.isShown());
        assertEquals("张三", name.getText().toString());
        assertEquals(USER, ((TextView) home.findViewById(R.id.phone)).getText().toString());
        int[] entries = {R.id.jiancha, R.id.zhenggai, R.id.fuhe, R.id.pingce, R.id.layout5};
        Class<?>[] screens = {JianChaActivity.class, ZhengGaiActivity.class, FuHeActivity.class, PingCeActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home.findViewById(entries[i]));
            waitForStart(screens[i].asSubclass(android.app.Activity.class));
        }
    }

    /** Scanning an inspection project's code claims it and its card appears; a second scan says it is claimed. */
    @Test
    public void claimInspectionTask() throws Exception {
        HomeActivity home = login();
        waitFor(() -> titles(home, CheckFragment.class).size() == 1);
        scan(home, "p-insp-2***inspect");
        waitForToast("领取成功");
        waitFor(() -> titles(home, CheckFragment.class).equals(set("2024年市容巡查", "河道巡查")));
        assertTrue(claimed("p-insp-2"));
        scan(home, "p-insp-2***inspect");
        waitForToast("该项目已领取");
        assertEquals(1, ((ViewPager) shown(home, CheckFragment.class).getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Scanning an evaluation project's code on the 评测 tab claims it and its card appears. */
    @Test
    public void claimEvaluationTask() throws Exception {
        HomeActivity home = login();
        tab(home, R.id.radio4);
        waitFor(() -> titles(home, PingCeFragment.class).size() == 1);
        scan(home, "p-new-1***assessmentNew");
        waitForToast("领取成功");
        waitFor(() -> titles(home, PingCeFragment.class).equals(set("垃圾分类评测", "文明城市测评")));
        assertTrue(claimed("p-new-1"));
    }

    /** A code of the other tab's kind, or one not of the form project***type, claims nothing. */
    @Test
    public void wrongCodes() throws Exception {
        HomeActivity home = login();
        waitFor(() -> titles(home, CheckFragment.class).size() == 1);
        scan(home, "p-new-1***assessmentNew");
        assertEquals("领取失败,请切换到评测页面重新领取!", ShadowToast.getTextOfLatestToast());
        scan(home, "p-insp-2");
        assertEquals("二维码有误", ShadowToast.getTextOfLatestToast());
        tab(home, R.id.radio4);
        scan(home, "p-insp-2***inspect");
        assertEquals("领取失败,请切换到检查页面重新领取!", ShadowToast.getTextOfLatestToast());
        assertFalse(claimed("p-insp-2") || claimed("p-new-1"));
    }

    // ---- helpers

    /** Taps the scan icon and answers the scanner with a QR image of the given text, as the camera would see it. */
    private void scan(HomeActivity home, String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File png = new File(app().getCacheDir(), "qr.png");
        ImageIO.write(image, "png", png);
        System.setProperty("standin.qr.image", png.getPath());
        click(home.findViewById(R.id.saoma));
        Intent intent = waitForStart(CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).create().get();
        shadowOf(home).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    private boolean claimed(String projectID) {
        return server.tasks().stream().anyMatch(t -> projectID.equals(t.get("projectID")) && "u1".equals(t.get("userId")));
    }

    /** The tab fragment of the given kind that is on screen (a refresh leaves the old ones hidden). */
    private Fragment shown(HomeActivity home, Class<? extends Fragment> type) {
        Fragment found = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden() && f.getView() != null) {
                found = f;
            }
        }
        return found;
    }

    /** The titles of the task cards a tab shows. */
    private Set<String> titles(HomeActivity home, Class<? extends Fragment> type) {
        Set<String> titles = new HashSet<>();
        Fragment f = shown(home, type);
        ViewPager pager = f == null ? null : f.getView().findViewById(R.id.viewpager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** A tab's first card's counts: reported (or new), returned, passed. */
    private String numbers(HomeActivity home, Class<? extends Fragment> type) {
        View card = ((ViewPager) shown(home, type).getView().findViewById(R.id.viewpager)).getChildAt(0);
        return ((TextView) card.findViewById(R.id.number)).getText() + " " + ((TextView) card.findViewById(R.id.middle)).getText()
                + " " + ((TextView) card.findViewById(R.id.number1)).getText();
    }

    /** The four counts a statistics tab shows: the first status, 待审核, 被驳回, 已完成. */
    private String counts(HomeActivity home, Class<? extends Fragment> type, int first) {
        Fragment f = shown(home, type);
        if (f == null) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{first, R.id.num_waitaudit, R.id.num_reject, R.id.num_done}) {
            s.append(((TextView) f.getView().findViewById(id)).getText()).append(' ');
        }
        return s.toString();
    }

    /** The same four counts taken from the server's items assigned to the user. */
    private String expected(String owner, String key, String first) {
        StringBuilder s = new StringBuilder();
        for (String status : new String[]{first, "waitaudit", "reject", "done"}) {
            s.append(server.reportItems().stream().filter(i -> "u1".equals(i.get(owner)) && status.equals(i.get(key))).count()).append(' ');
        }
        return s.toString();
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }
}
