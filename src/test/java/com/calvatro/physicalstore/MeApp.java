package com.calvatro.physicalstore;

import android.app.Application;
import android.content.Intent;

import com.calvatro.physicalstore.main.AppBootstrap;
import com.calvatro.physicalstore.main.PService;
import com.calvatro.physicalstore.main.SplashUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a person would in the Me-tab and background tests: a fresh process (the app's singletons
 * and its event bus as at process start), the shop server stand-in on its seed, the application's own start
 * (PSApplication starts PService, whose bootstrap posts STARTED), the launcher screen and its tabs. Unlike
 * AppDriver.launch, the launcher screen opens before the bootstrap is up, as on a phone, so it gets STARTED
 * (the intro opens on that).
 */
public final class MeApp {

    private MeApp() {
    }

    /** A new process: the seeded server, no bootstrap, no account, a new event bus (AppDriver.reset). */
    public static Application freshProcess() {
        AppDriver.reset();
        return RuntimeEnvironment.getApplication();
    }

    /** A new process without touching the shop server stand-in. */
    public static Application newProcess() {
        AppDriver.newProcess();
        return RuntimeEnvironment.getApplication();
    }

    /** The process ends and the app starts again: fresh singletons, then the application's own start. */
    public static void restart(Application app) {
        freshProcess();
        app.onCreate();
    }

    /** Runs the service PSApplication asked for, the way the system would, and waits for the bootstrap. */
    public static void runService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("PService was asked for", intent);
        assertEquals(PService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(PService.class, intent).create();
        AppDriver.waitUntil("bootstrap started", () -> AppBootstrap.getInstance().isStarted());
        AppDriver.idle();
    }

    /**
     * The launcher screen as a person opens it: the splash image first, then the bootstrap's STARTED turns it
     * into the tab screen a second later. STARTED comes from the bootstrap's thread just after it reports
     * itself started, so the wait is for the tab screen itself.
     */
    public static ActivityController<SplashUI> launch(Application app) {
        ActivityController<SplashUI> c = Robolectric.buildActivity(SplashUI.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        runService(app);
        AppDriver.waitUntil("tab screen", () -> c.get().findViewById(R.id.radioGroup) != null);
        return c;
    }

    /** The launcher screen of a user who has seen the intro already. */
    public static ActivityController<SplashUI> launchPastIntro(Application app) {
        introSeen(app);
        return launch(app);
    }

    /** Remembers, as the intro does, that this user has seen it. */
    public static void introSeen(Application app) {
        com.veltenor.lykit.util.PreferenceUtils.prefsName = app.getString(R.string.preference_name);
        com.veltenor.lykit.util.PreferenceUtils.putString(app, "KeyNeedIntroUI", "true");
    }
}
