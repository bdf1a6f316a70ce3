package com.dorrano.panwei.xunchabao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.SettingActivity;
import com.dorrano.panwei.xunchabao.dialog.SelectDialog;
import com.dorrano.panwei.xunchabao.fragment.PingCeFragment;
import com.dorrano.panwei.xunchabao.library.PullToRefreshListView;
import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;
import com.dorrano.panwei.xunchabao.utils.ACache;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.WindowUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every job test shares: the stand-in server back at its seed, the app started from its launcher, a login as a
 * user does it, and waiting for the app's background work (OkHttp, OSS, threads) while the main looper runs.
 */
@RunWith(AppTestRunner.class)
public abstract class JobTestBase {
    /** Seeded users (stubs/server/seed.json). */
    protected static final String USER = "13800000001";
    protected static final String PASSWORD = "abc123";

    protected Store server;
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void resetServer() {
        server = StandInServer.store();
        server.reset();
        newProcess();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the manifest names as launcher, created as the system starts it. */
    protected Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
    }

    /** Starts the app, logs in with the given account and returns the home screen it opens. */
    protected HomeActivity login(String user, String password) throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.login));
        return open(HomeActivity.class);
    }

    protected HomeActivity login() throws Exception {
        return login(USER, PASSWORD);
    }

    /** Waits for the app to start an activity of the given class and creates it from the app's own intent. */
    protected <T extends Activity> T open(Class<T> type) {
        return start(type, waitForStart(type));
    }

    /** Creates and shows an activity as the system does for the intent; it ends with the test, as the process does. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    /** Ends a screen that has finished, as the system does: it pauses, stops and is destroyed. */
    protected void destroy(Activity screen) {
        activities.stream().filter(c -> c.get() == screen).findFirst().get().pause().stop().destroy();
        idle();
    }

    /** Waits for the app to start an activity of the given class and returns the intent it used. */
    protected Intent waitForStart(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("not started: " + type.getSimpleName(), found[0]);
        return found[0];
    }

    protected void click(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        idle();
    }

    /** Runs what is due on the main looper. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds: the app's network and upload work runs on other threads. The
     * looper's clock moves on with the real one, so delayed messages come when they are due.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        idle();
    }

    /** Waits for a toast with the given text. */
    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The app's requests still under way end before the test does, so that their replies come to this test's screens
     * and not to the next test's main looper; then the screens still open end as they do with the process (Home's
     * badge polling stops when it pauses).
     */
    @After
    public void endProcess() throws InterruptedException {
        OkHttpClient client = ReflectionHelpers.getField(NetUtils.getInstance(), "mOkHttpClient");
        long end = System.nanoTime() + Duration.ofSeconds(5).toNanos();
        while (client.dispatcher().runningCallsCount() > 0 && System.nanoTime() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        for (ActivityController<?> controller : activities) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
        newProcess();
    }

    /**
     * Each test is a new process, but Robolectric keeps static fields from one test to the next: the singletons made
     * on the last test's app (preferences, cache, FileProvider's roots), the floating recorder's "on screen" mark, and
     * ButterKnife's click guard, which a test that ends before the main looper re-enables it leaves shut. Cleared
     * before each test and after it, as late callbacks of a test may make them again.
     */
    private void newProcess() {
        ReflectionHelpers.setStaticField(SharePreferenceUtils.class, "mPreferencesUtils", null);
        ReflectionHelpers.setStaticField(ACache.class, "mInstance", null);
        WindowUtils.isShown = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    // ---- screens, lists, popups and devices that several job tests use

    /** Taps a tab of Home (a radio button has no click listener of its own, its group listens to the check). */
    protected void tab(HomeActivity home, int radio) {
        home.findViewById(radio).performClick();
        idle();
    }

    /** The 评测 tab's task cards, once they have come. */
    protected ViewPager evaluationCards(HomeActivity home) {
        tab(home, R.id.radio4);
        ViewPager pager = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PingCeFragment)
                .findFirst().get().getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getChildCount() > 0);
        return pager;
    }

    /** Logs in and opens 设置 from Home's side menu. */
    protected SettingActivity settings() throws Exception {
        click(login().findViewById(R.id.layout5));
        return open(SettingActivity.class);
    }

    /** The list of a screen: a plain ListView or the one inside a PullToRefreshListView. */
    protected static ListView list(Activity screen) {
        View v = screen.findViewById(R.id.listview);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** A row of a list as the list shows it, once the list has it. */
    protected View row(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps row i of a list or grid, as a user does. */
    protected void clickItem(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /** Taps the rows with the given texts in turn, as a user drills down a list, once the list has come. */
    protected void choose(ListView list, String... texts) {
        for (String text : texts) {
            waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
            int found = -1;
            for (int i = 0; i < list.getAdapter().getCount() && found < 0; i++) {
                found = text.equals(text(row(list, i))) ? i : -1;
            }
            assertTrue("no row " + text, found >= 0);
            clickItem(list, found);
        }
    }

    /** The list of the SelectDialog shown last. */
    protected static ListView dialogList() {
        return ((SelectDialog) ShadowDialog.getLatestDialog()).listView;
    }

    /** The content of the popup window shown last. */
    protected View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Opens a row's 修改/删除 menu and taps one of them. */
    protected void menu(View row, int item) {
        click(row.findViewById(R.id.img_shanchu));
        click(popup().findViewById(item));
    }

    /** Plays the first and then the second of a screen's two recordings; returns the screen's player, playing. */
    protected MediaPlayer playBoth(Activity screen, RecyclerView clips) {
        waitFor(() -> clips.getChildCount() == 2);
        click(clips.getChildAt(0).findViewById(R.id.fab_play));
        click(clips.getChildAt(1).findViewById(R.id.fab_play));
        MediaPlayer player = ReflectionHelpers.getField(screen, "mMediaPlayer");
        assertTrue(player.isPlaying());
        return player;
    }

    /** 确定 on the confirm dialog shown last. */
    protected void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
    }

    /** The first text in a view. */
    protected static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for a toast of ToastUtils, which shows its text in a view of its own. */
    protected void waitForViewToast(String text) {
        waitFor(() -> shadowOf(app()).getShownToasts().stream().anyMatch(t -> t.getView() != null
                && text.contentEquals(((TextView) t.getView().findViewById(R.id.toast_tv)).getText())));
    }

    /** An evaluation answer as the device keeps it now. */
    protected static PingCeChildEntity local(PingCeChildEntity answer) {
        try {
            return HomeActivity.dbUtils.findFirst(Selector.from(PingCeChildEntity.class).where("reportItemID", "=", answer.getReportItemID()));
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }

    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A photo as a camera held upright writes it: jpeg()'s 40x30 pixels, EXIF orientation 6 (turn 90° to show). */
    protected static byte[] portrait() throws IOException {
        File photo = file("portrait.jpg", jpeg());
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return Files.readAllBytes(photo.toPath());
    }

    /** A file on the device's storage. */
    protected static File file(String name, byte[] data) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** The camera answers the app's capture request: it writes the file the app named and returns OK. */
    protected void capture(Activity activity, byte[] data) throws IOException {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction()));
        write(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT), data);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
    }

    protected void write(Uri uri, byte[] data) throws IOException {
        try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
            out.write(data);
        }
    }
}
