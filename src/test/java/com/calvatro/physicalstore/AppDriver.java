package com.calvatro.physicalstore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.main.PService;
import com.calvatro.physicalstore.main.SplashUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way Android and a user would: the host starts the service the application asked
 * for, the launcher opens SplashUI, and the main looper runs while the stand-ins answer.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts the shop server stand-in and forgets the singletons an earlier test in this JVM left
     * behind (Robolectric resets Android's state between tests, not the app's).
     */
    public static void reset() {
        shop.ShopServer.start();
        shop.ShopServer.reset();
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
        waitUntil(() -> ui.findViewById(R.id.radioGroup) != null);
        return ui;
    }

    /**
     * Runs the main looper, with its clock moving, until the condition holds; fails after 20 seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 20 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
