package com.calvatro.physicalstore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.calvatro.physicalstore.main.PService;
import com.calvatro.physicalstore.main.SplashUI;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.util.TaskPipeline;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way Android and a user would: the host starts the service the application asked
 * for, the launcher opens SplashUI, and the main looper runs while the stand-ins answer. The one copy
 * of what every test does: waiting, tapping by text, finding rows and texts, following the screens the
 * app starts, logging in the seeded customer and reading the shop server stand-in's state.
 */
public final class AppDriver {

    /** The seeded customer's login. */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private AppDriver() {
    }

    /**
     * Starts the shop server stand-in on its seed and forgets the app's process an earlier test in
     * this JVM left behind (Robolectric resets Android's state between tests, not the app's).
     */
    public static void reset() {
        shop.ShopServer.start();
        shop.ShopServer.reset();
        newProcess();
    }

    /**
     * The app's process ends, the shop server keeps its state: the work it handed to its background
     * threads (ThreadPool, TaskPipeline) is waited for, so none of it reaches the next process's
     * database or screens; the database it left open is closed; its singletons (the two executors,
     * AppBootstrap, AccountManager, LiteOrmDatabase, ApiClient, EventBus) are forgotten.
     */
    public static void newProcess() {
        finish("com.veltenor.lykit.util.ThreadPool", "pool");
        finish("com.veltenor.lykit.util.TaskPipeline", "executor");
        LiteOrmDatabase.getInstance().closeDatabase();
        clear("com.calvatro.physicalstore.main.AppBootstrap", "instance");
        clear("com.calvatro.physicalstore.main.AccountManager", "instance");
        clear("com.calvatro.physicalstore.main.LiteOrmDatabase", "instance");
        clear("com.calvatro.physicalstore.main.ApiClient", "instance");
        clear("de.greenrobot.event.EventBus", "defaultInstance");
    }

    /**
     * Runs the app's start: the service PSApplication started, then the launcher activity, until the
     * four-tab screen is up.
     */
    public static SplashUI launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PService.class, service).create().startCommand(0, 1);
        ActivityController<SplashUI> controller = Robolectric.buildActivity(SplashUI.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        SplashUI ui = controller.get();
        if (ui.findViewById(R.id.radioGroup) != null) {
            // The start had ended before the screen was made, and its STARTED event may still come and
            // open the intro: once the start task is through (the pipeline runs its tasks in order),
            // the event it posted is handled.
            CountDownLatch startDone = new CountDownLatch(1);
            TaskPipeline.execute(startDone::countDown);
            try {
                startDone.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        waitUntil("the four tabs laid out", () -> {
            ViewPager pager = (ViewPager) ui.findViewById(R.id.viewPager);
            return pager != null && pager.getChildCount() == 4 && !pager.isLayoutRequested();
        });
        return ui;
    }

    /**
     * A new process against the seeded server, started to its four tabs; the intro the first start
     * opens is forgotten with the other screens started so far.
     */
    public static SplashUI start() {
        reset();
        SplashUI splash = launch();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return splash;
    }

    /**
     * Runs the main looper, with its clock moving (so frames are drawn), until the condition holds;
     * fails after 20 seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        waitUntil("condition", condition);
    }

    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for: " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper holds now, the clock standing. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One of the four tabs: R.id.rb_mall, rb_store, rb_visit or rb_me; waits for the pager to lay its page out. */
    public static void tab(SplashUI splash, int tab) {
        RadioGroup group = (RadioGroup) splash.findViewById(R.id.radioGroup);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
        group.check(tab);
        int page = group.indexOfChild(group.findViewById(tab));
        waitUntil("tab " + page, () -> pager.getCurrentItem() == page && !pager.isLayoutRequested());
    }

    /** Logs in with the seeded account through the app's account manager. */
    public static void logIn() {
        AccountManager.getInstance().login(PHONE, StringUtils.digest(PASSWORD).toUpperCase());
        waitUntil("logged in", () -> AccountManager.getInstance().isLoggedIn());
    }

    /** The intent of the activity the app asked for last (consumed), checked to be of that screen. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds and shows the activity the app asked for last, from its intent passed through a Parcel as
     * Android does, so its Serializable extras arrive as copies.
     */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Parcel p = Parcel.obtain();
        nextIntent(type).writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    /** The first fragment of this type the activity holds, child fragments included. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The list of a screen that shows one (R.id.recyclerView). */
    public static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    /** The row view at this adapter position, the list laid out as on a tall phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 8, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 8);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown TextView under the view with exactly this text, or null. */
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

    /** True when a shown view in the activity's window has exactly this text (the app's toasts are snackbars). */
    public static boolean shows(Activity activity, CharSequence text) {
        return find(activity.getWindow().getDecorView(), text.toString()) != null;
    }

    /** Clicks the shown view under root whose text is exactly this one; fails when there is none. */
    public static void tap(View root, String text) {
        TextView v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        waitUntil(() -> true);
    }

    /**
     * The text of every TextView on screen under the view, one per line.
     */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    public static String visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** The shop server stand-in's whole state (customers, carts, collects, orders, ...; its /_test/state route). */
    public static JsonObject serverState() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8089/_test/state").openStream()) {
            return JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getAsJsonObject();
        }
    }

    /** Lets the app's executor in this static field run what it was given, then forgets it. */
    private static void finish(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            ExecutorService executor = (ExecutorService) f.get(null);
            if (executor != null) {
                executor.shutdown();
                if (!executor.awaitTermination(20, TimeUnit.SECONDS)) {
                    throw new AssertionError(className + " still busy after 20 s");
                }
                f.set(null, null);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
