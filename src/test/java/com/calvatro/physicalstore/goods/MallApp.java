package com.calvatro.physicalstore.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.SplashUI;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltenor.lykit.util2.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a shopper runs it in the mall, search and goods tests: the app's start (AppDriver) on
 * the mall tab against the seeded shop server stand-in, the screens it opens next, and the rows,
 * menus and texts on them.
 */
public final class MallApp {

    private MallApp() {
    }

    /** A new process against the seeded server, started to its four tabs (the mall tab shown). */
    public static SplashUI launch() {
        AppDriver.reset();
        SplashUI splash = AppDriver.launch();
        // The intro the first start opens is not part of these tests: forget the screens started so far.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return splash;
    }

    /** Logs in with the seeded account (13800000000 / 123456) through the app's account manager. */
    public static void logIn() {
        AccountManager.getInstance().login("13800000000", StringUtils.hash("123456").toUpperCase());
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
    }

    public static void waitFor(Callable<Boolean> condition) {
        AppDriver.waitUntil(condition);
    }

    /** The goods list of the mall tab. */
    public static RecyclerView mallList(SplashUI splash) {
        return (RecyclerView) splash.findViewById(R.id.fragment_goods_list).findViewById(R.id.recyclerView);
    }

    /** The goods list of the mall tab with both pages of the seed's eleven shop goods loaded. */
    public static RecyclerView mallGoods(SplashUI splash) {
        RecyclerView list = mallList(splash);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        ((cn.bingoogolapple.refreshlayout.BGARefreshLayout) splash.findViewById(R.id.fragment_goods_list)
                .findViewById(R.id.refreshLayout)).beginLoadingMore();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        return list;
    }

    /** The goods list of a screen that shows one (GoodsListUI). */
    public static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    /** The first fragment of this type the activity holds, child fragments included. */
    public static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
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

    /** The intent of the activity the app started last (consumed), checked for its class. */
    public static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and shows the activity the app started last, as Android would. */
    public static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, started(type)).setup().get();
        AppDriver.waitUntil(() -> true);
        return activity;
    }

    /** The row view at this adapter position, the list laid out as on a tall phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 4);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view under root whose text is exactly this one; fails when there is none. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        AppDriver.waitUntil(() -> true);
    }

    /** True when a shown view under the activity's window has exactly this text (toasts are snackbars). */
    public static boolean shows(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text) != null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shop server stand-in's state (customers, carts, collects, orders, ...). */
    public static JsonObject serverState() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8089/_test/state").openStream()) {
            return JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getAsJsonObject();
        }
    }
}
