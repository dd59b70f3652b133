package com.calvatro.physicalstore.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.main.SplashUI;

/**
 * The store tab as a person sees it in the store tests (the rest of the driving is AppDriver's): the
 * seeded shops, the tab's page, its shop and entry grid, and menus laid out to be tapped.
 */
final class StoreApp {

    /** The seeded shops, in the order /shop/list gives them. */
    static final String SHOP_1 = "悦宝母婴生活馆（西湖店）";
    static final String SHOP_2 = "悦宝母婴生活馆（滨江店）";

    private StoreApp() {
    }

    /** The store tab, once its first shop has loaded. */
    static void storeTab(SplashUI splash) {
        AppDriver.tab(splash, R.id.rb_store);
        AppDriver.waitUntil(() -> location(splash).length() > 0 && grid(splash) != null);
    }

    /** The store tab's page (ui_store); the mall tab uses some of the same ids. */
    static View storePage(SplashUI splash) {
        return (View) splash.findViewById(R.id.fragment_store).getParent();
    }

    /** The shop the store tab shows, "" while its page is being replaced. */
    static String location(SplashUI splash) {
        if (splash.findViewById(R.id.fragment_store) == null) {
            return "";
        }
        return ((TextView) storePage(splash).findViewById(R.id.tv_location)).getText().toString();
    }

    /** The entry grid of the shop shown in the store tab (the child store.StoreFragment). */
    static RecyclerView grid(SplashUI splash) {
        View store = splash.findViewById(R.id.fragment_store);
        return store == null ? null : (RecyclerView) store.findViewById(R.id.recyclerView);
    }

    /** Taps entry i of the store tab's grid. */
    static void entry(SplashUI splash, int i) {
        AppDriver.row(grid(splash), i).performClick();
    }

    /**
     * Lays the view out on a phone-sized screen and taps the shown TextView with exactly this text
     * (menus and popups are not laid out by themselves here).
     */
    static void tapText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        AppDriver.tap(root, text);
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
