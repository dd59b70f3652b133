package com.calvatro.physicalstore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.AppBootstrap;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.calvatro.physicalstore.main.PService;
import com.calvatro.physicalstore.main.SplashUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a person would in the Me-tab and background tests: a fresh process (the app's singletons
 * and its event bus as at process start), the shop server stand-in on its seed, the application's own start
 * (PSApplication starts PService, whose bootstrap posts STARTED), the launcher screen and its tabs. Unlike
 * AppDriver.launch, the launcher screen opens before the bootstrap is up, as on a phone, so it gets STARTED
 * (the intro opens on that).
 */
public final class MeApp {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private MeApp() {
    }

    /** A new process: the seeded server, no bootstrap, no account, a new event bus (the lead's AppDriver.reset). */
    public static Application freshProcess() throws Exception {
        if (LiteOrmDatabase.getInstance() != null) {
            LiteOrmDatabase.getInstance().closeDatabase();
        }
        AppDriver.reset();
        return RuntimeEnvironment.getApplication();
    }

    /** A new process without touching the shop server stand-in. */
    public static Application newProcess() throws Exception {
        if (LiteOrmDatabase.getInstance() != null) {
            LiteOrmDatabase.getInstance().closeDatabase();
        }
        clearStatic(AppBootstrap.class, "instance");
        clearStatic(AccountManager.class, "instance");
        clearStatic(LiteOrmDatabase.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(com.calvatro.physicalstore.main.ApiClient.class, "instance");
        return RuntimeEnvironment.getApplication();
    }

    /** The process ends and the app starts again: fresh singletons, then the application's own start. */
    public static void restart(Application app) throws Exception {
        freshProcess();
        app.onCreate();
    }

    /** The Me tab of the launcher screen. */
    public static void meTab(SplashUI splash) {
        ((android.widget.RadioGroup) splash.findViewById(R.id.radioGroup)).check(R.id.rb_me);
        idle();
    }

    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the service PSApplication asked for, the way the system would, and waits for the bootstrap. */
    public static void runService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("PService was asked for", intent);
        assertEquals(PService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(PService.class, intent).create();
        waitFor("bootstrap started", () -> AppBootstrap.getInstance().isStarted());
        idle();
    }

    /**
     * The launcher screen as a person opens it: the splash image first, then the bootstrap's STARTED turns it
     * into the tab screen a second later.
     */
    public static ActivityController<SplashUI> launch(Application app) {
        ActivityController<SplashUI> c = Robolectric.buildActivity(SplashUI.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        runService(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return c;
    }

    /** The launcher screen of a user who has seen the intro already. */
    public static ActivityController<SplashUI> launchPastIntro(Application app) {
        com.veltenor.lykit.util2.PreferenceUtils.prefsName = app.getString(R.string.preference_name);
        com.veltenor.lykit.util2.PreferenceUtils.putString(app, "KeyNeedIntroUI", "true");
        return launch(app);
    }

    /** Logs in with the seeded account through the app's account manager. */
    public static void logIn() {
        AccountManager.getInstance().login(PHONE, com.veltenor.lykit.util2.StringUtils.hash(PASSWORD).toUpperCase());
        waitFor("logged in", () -> AccountManager.getInstance().isLoggedIn());
    }

    /** The activity the app asked for last, built from its intent, or fails. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where the server's replies and the event bus land) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // the clock moves too, so frames are drawn (Picasso's fit() waits for a laid-out view)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for: " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The shop server stand-in's whole state as JSON (its /_test/state route). */
    public static String serverState() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/_test/state").openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** The row view at this position of a list, laid out as on a phone screen. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 4);
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** True when a view in the activity's window shows exactly this text (toasts here are snackbars). */
    public static boolean shows(Activity activity, CharSequence text) {
        return find(activity.getWindow().getDecorView(), text.toString()) != null;
    }

    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
