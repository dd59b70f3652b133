package com.calvatro.physicalstore.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.SplashUI;
import com.veltenor.lykit.util2.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a person runs it in the store tests: the app's own start (AppDriver) against the seeded
 * shop server stand-in, the store tab and its entry grid, and the screens the app asks for next.
 */
final class StoreApp {

    static final String PHONE = "13800000000";
    static final String PASSWORD = "123456";
    /** The seeded shops, in the order /shop/list gives them. */
    static final String SHOP_1 = "悦宝母婴生活馆（西湖店）";
    static final String SHOP_2 = "悦宝母婴生活馆（滨江店）";

    private StoreApp() {
    }

    /** A new process against the seeded shop server stand-in, started to its four tabs. */
    static SplashUI launch() {
        AppDriver.reset();
        return AppDriver.launch();
    }

    /** The store tab, once its first shop has loaded. */
    static void storeTab(SplashUI splash) {
        ((RadioGroup) splash.findViewById(R.id.radioGroup)).check(R.id.rb_store);
        waitFor(() -> location(splash).length() > 0 && grid(splash) != null);
    }

    /** The store tab's page (ui_store); the mall tab uses some of the same ids. */
    static View storePage(SplashUI splash) {
        return (View) splash.findViewById(R.id.fragment_store).getParent();
    }

    static String location(SplashUI splash) {
        return ((TextView) storePage(splash).findViewById(R.id.tv_location)).getText().toString();
    }

    /** The entry grid of the shop shown in the store tab (the child store.StoreFragment). */
    static RecyclerView grid(SplashUI splash) {
        View store = splash.findViewById(R.id.fragment_store);
        return store == null ? null : (RecyclerView) store.findViewById(R.id.recyclerView);
    }

    /** Taps entry i of the store tab's grid. */
    static void entry(SplashUI splash, int i) {
        row(grid(splash), i).performClick();
    }

    /** Logs in with the seeded account through the app's account manager. */
    static void logIn() {
        AccountManager.getInstance().login(PHONE, StringUtils.hash(PASSWORD).toUpperCase());
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
    }

    /** The intent of the activity the app asked for last, checked to be of that screen. */
    static Intent nextIntent(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the activity the app asked for last, from its intent passed through a Parcel as Android
     * does, so its Serializable extras arrive as copies.
     */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Parcel p = Parcel.obtain();
        nextIntent(type).writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) {
        AppDriver.waitUntil(condition);
    }

    /** The row view at this position of a list, laid out as on a tall phone screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 4);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Lays the view out on a phone-sized screen and taps the shown TextView with exactly this text
     * (menus and popups are not laid out by themselves here).
     */
    static void tapText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        TextView view = find(root, text);
        assertNotNull("shows " + text, view);
        view.performClick();
        idle();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of every TextView under the view, visible or not, one per line. */
    static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
