package com.dorrano.panwei.xunchabao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.utils.ACache;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.WindowUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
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
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        idle();
        return activity;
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
        Intent intent = waitForStart(type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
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
     * Each test is a new process, but Robolectric keeps static fields from one test to the next: the singletons made
     * on the last test's app (preferences, cache, FileProvider's roots), the floating recorder's "on screen" mark, and
     * ButterKnife's click guard, which a test that ends before the main looper re-enables it leaves shut. Cleared
     * before each test and after it, as late callbacks of a test may make them again.
     */
    @After
    public void newProcess() {
        ReflectionHelpers.setStaticField(SharePreferenceUtils.class, "mPreferencesUtils", null);
        ReflectionHelpers.setStaticField(ACache.class, "mInstance", null);
        WindowUtils.isShown = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }
}
