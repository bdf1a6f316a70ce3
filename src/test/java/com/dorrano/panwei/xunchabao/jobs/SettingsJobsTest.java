/*
 * Drives the settings screen under Robolectric. Each test reaches SettingActivity and clicks one
 * of its rows, then checks what follows: the toast text, whether an activity is finishing, the
 * cache entry keyed by the session id, or the picture folder on external storage. Any state the
 * test depends on, such as the cached JSON or the picture file, is created or awaited before the
 * click, so an assertion of absence cannot pass only because nothing was there.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.AgreeMentActivity;
import com.dorrano.panwei.xunchabao.activity.FeedBackActivity;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.SettingActivity;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings jobs, each reached from Home's side menu. */
public class SettingsJobsTest extends JobTestBase {

    /** The side menu's 设置 opens settings, and its back button closes it. */
    @Test
    public void openSettings() throws Exception {
        SettingActivity settings = settings();
        assertTrue(settings.findViewById(R.id.bt_exit).isShown());
        // The exit button is checked as shown first, so settings is known to be on screen before
        // back is expected to finish it.
        click(settings.findViewById(R.id.back));
        assertTrue(settings.isFinishing());
    }

    /** 意见反馈 opens the feedback page, and 提交 closes it without a request. */
    @Test
    public void feedback() throws Exception {
        click(settings().findViewById(R.id.layout_fankui));
        FeedBackActivity feedback = open(FeedBackActivity.class);
        // Nothing is sent to the server here; the test only requires that 提交 finishes the page.
        click(feedback.findViewById(R.id.tijiao));
        assertTrue(feedback.isFinishing());
    }

    /** 清除缓存 drops the offline task list that Home cached and goes back to Home. */
    @Test
    public void clearCache() throws Exception {
        HomeActivity home = login();
        String key = SharePreferenceUtils.getInstance(app()).getSessionId();
        // Without this wait the entry might not exist yet, and the later assertNull would pass
        // even if clearing did nothing.
        waitFor(() -> MyApplication.acache.getAsJSONObject(key) != null);
        click(home.findViewById(R.id.layout5));
        SettingActivity settings = open(SettingActivity.class);
        click(settings.findViewById(R.id.layout_clear));
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        // The same session-id key is looked up again, so a different key being cleared would fail
        // here.
        assertNull(MyApplication.acache.getAsJSONObject(key));
        waitForStart(HomeActivity.class);
        // Checked after Home has started, so finishing is asserted as part of the return to Home
        // and not before it.
        assertTrue(settings.isFinishing());
    }

    /** 清除图片 deletes the app's picture folder with the storage permission; denied, it asks and keeps them. */
    @Test
    public void clearImages() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "xunchabao");
        File picture = new File(dir, "pic/a.jpg");
        picture.getParentFile().mkdirs();
        // Three bytes are enough to make a non-empty file, so the folder is present and only an
        // actual delete removes it.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // With the permission denied, the click below must ask for it instead of deleting.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = settings();

        click(settings.findViewById(R.id.layout_clear_image));
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Robolectric records the request but never answers it, so the test feeds the denial back
        // itself using the request code asserted above.
        settings.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启读取内存卡权限", ShadowToast.getTextOfLatestToast());
        assertTrue(picture.exists());

        // Once the permission is granted, a single click is expected to delete with no further
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings.findViewById(R.id.layout_clear_image));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // The whole xunchabao folder is expected to be gone, not only the pic subfolder holding
        // the file.
        assertFalse(dir.exists());
    }

    /** 关于 shows the manifest's version, and 用户协议 opens the agreement. */
    @Test
    public void versionAndAgreement() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.relayout_about));
        assertEquals("版本号:1.0", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.xieyi));
        AgreeMentActivity agreement = open(AgreeMentActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case,
        // anywhere under the window's decor view.
        agreement.getWindow().getDecorView().findViewsWithText(shown, app().getString(R.string.agreement), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match means the agreement text is shown once.
        assertEquals(1, shown.size());
    }
}
