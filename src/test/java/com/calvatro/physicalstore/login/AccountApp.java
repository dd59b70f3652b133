package com.calvatro.physicalstore.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.home.MineFragment;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.calvatro.physicalstore.main.SplashUI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltenor.lykit.util2.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a person runs it in the account tests: a fresh process against the seeded shop server
 * stand-in, the application's own start, the launcher screen with its Me tab, and the screens the app
 * asks for next.
 */
final class AccountApp {

    static final String PHONE = "13800000000";
    static final String PASSWORD = "123456";

    private AccountApp() {
    }

    /** A new process against the seeded server; the intro was seen on an earlier run. */
    static Application freshProcess() {
        LiteOrmDatabase.getInstance().closeDatabase();
        AppDriver.reset();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.prefsName = app.getString(R.string.preference_name);
        PreferenceUtils.putString(app, "KeyNeedIntroUI", "true");
        return app;
    }

    /** The app's start up to its four tabs. */
    static SplashUI launch() {
        return AppDriver.launch();
    }

    /** The Me tab's view, after switching to it. */
    static View me(SplashUI splash) {
        ((RadioGroup) splash.findViewById(R.id.radioGroup)).check(R.id.rb_me);
        idle();
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** The activity the app asked for last, built from its intent and shown. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where the server's replies and the event bus land) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) {
        AppDriver.waitUntil(condition);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** True when a shown view in the activity's window has exactly this text (the app's toasts are snackbars). */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The server's record of the customer with this login phone. */
    static JsonObject customer(String phone) throws Exception {
        String json;
        try (InputStream in = new URL("http://127.0.0.1:8089/_test/state").openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("loginPhone") && phone.equals(c.get("loginPhone").getAsString())) {
                return c;
            }
        }
        return null;
    }
}
