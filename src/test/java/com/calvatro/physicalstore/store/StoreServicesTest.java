/*
 * Robolectric tests of the store services screen. Each test reaches that screen through
 * services(), then taps one of its pictures and waits for the screen that opens. page() finds the
 * list inside the fragment that belongs to the selected date tab. rows() flattens that list into
 * one string so a single assertion can check it. The expected row texts and counts must match what
 * the running shop server returns. One test stops the server and restarts it in finally. Another
 * swaps the customer's key field by reflection and puts it back before retrying.
 */
package com.calvatro.physicalstore.store;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.ui.ShowBigImageUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.SplashUI;
import com.calvatro.physicalstore.order.OrderApp;
import com.veltenor.lykit.base.BaseActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shop.ShopServer;

import static com.calvatro.physicalstore.store.StoreApp.entry;
import static com.calvatro.physicalstore.AppDriver.next;
import static com.calvatro.physicalstore.AppDriver.nextIntent;
import static com.calvatro.physicalstore.AppDriver.row;
import static com.calvatro.physicalstore.AppDriver.text;
import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Store services (logged in): daily services and meals by date, the beauty album, a failed load and their retry. */
@RunWith(RobolectricTestRunner.class)
public class StoreServicesTest {

    /** The services screen, opened from the store grid by the logged-in seeded customer. */
    private static StoreServiceUI services() {
        // Each call starts a fresh app run from the splash screen. Logging in before opening the
        // store tab is what lets grid entry 2 open the services screen rather than LoginUI, as
        // StoreTabTest checks.
        SplashUI splash = AppDriver.start();
        AppDriver.logIn();
        StoreApp.storeTab(splash);
        entry(splash, 2);
        return next(StoreServiceUI.class).get();
    }

    /** Taps picture i of the services screen. */
    private static void service(StoreServiceUI ui, int i) {
        // Clicks the thumbnail inside the row, not the row itself. The tests use position 0 for
        // daily services, 1 for meals and 2 for the beauty album.
        row((RecyclerView) ui.findViewById(R.id.recyclerView), i).findViewById(R.id.iv_thumbnail).performClick();
    }

    /** The list of the page shown for the selected date tab. */
    private static RecyclerView page(BaseActivity ui) {
        // Pages are matched by tab text because each date's fragment carries its date in the
        // ArgDate argument. Fragments without arguments or without a view yet are skipped, so null
        // means the page isn't built, which is why callers wait on page(...) != null.
        TabLayout tabs = ui.getTabLayout();
        String date = tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
        for (Fragment f : ui.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && date.equals(f.getArguments().getString("ArgDate")) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * For each row, appends the text of every given id present in that row, each followed by a
     * space, then '|' per row. Ids missing from a row are skipped, so mixed rows work: a meal
     * group header holding only tv_group gives "早餐 |", and a dish row gives "水煮蛋 2份 |".
     */
    private static String rows(RecyclerView list, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            for (int id : ids) {
                View v = row.findViewById(id);
                if (v != null) {
                    sb.append(text(row, id)).append(' ');
                }
            }
            sb.append('|');
        }
        return sb.toString();
    }

    @Test
    public void dailyServicesShowOneTabPerDateWithThatDaysServices() {
        StoreServiceUI ui = services();
        service(ui, 0);
        DailyUI daily = next(DailyUI.class).get();
        // The tabs appear only once the dates have loaded, so the test waits instead of asserting
        // at once.
        waitUntil(() -> daily.getTabLayout().getTabCount() == 3);
        assertEquals(View.VISIBLE, daily.getTabLayout().getVisibility());
        // page(daily) is rechecked for null on each round because the selected date's fragment may
        // not have its view yet.
        waitUntil(() -> page(daily) != null && page(daily).getAdapter().getItemCount() == 2);
        assertEquals("产后修复理疗 盆底肌与腹直肌修复 1次 |乳房护理 通乳与乳房按摩 1次 |",
                rows(page(daily), R.id.tv_title, R.id.tv_content, R.id.tv_count));
        // Selecting the second tab must swap in that date's own page; the wait passes once the
        // list's first title is 宝宝游泳.
        daily.getTabLayout().getTabAt(1).select();
        waitUntil(() -> page(daily) != null && page(daily).getAdapter().getItemCount() == 2
                && rows(page(daily), R.id.tv_title).startsWith("宝宝游泳"));
    }

    @Test
    public void mealsShowOneTabPerDateWithThatDaysMealGroups() {
        StoreServiceUI ui = services();
        service(ui, 1);
        MealUI meals = next(MealUI.class).get();
        waitUntil(() -> meals.getTabLayout().getTabCount() == 3);
        // Ten rows for one date: three group headers plus seven dishes, as the expected string
        // below shows.
        waitUntil(() -> page(meals) != null && page(meals).getAdapter().getItemCount() == 10);
        assertEquals("早餐 |小米红枣粥 1份 |水煮蛋 2份 |午餐 |清蒸鲈鱼 1份 |时令蔬菜 1份 |米饭 1份 |晚餐 |猪蹄黄豆汤 1份 |杂粮饭 1份 |",
                rows(page(meals), R.id.tv_group, R.id.tv_title, R.id.tv_count));
        // logged out: the third date's page asks for nothing and closes its waiting dialog
        OrderApp.pause(1500); // the replies so far, and the dialog closings they bring
        AccountManager.getInstance().logout();
        meals.getTabLayout().getTabAt(2).select();
        // The wait keys on the newest dialog, so it only proves the third page finished if that
        // page's dialog is the newest one. An empty adapter then shows that no rows arrived.
        waitUntil(() -> page(meals) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, page(meals).getAdapter().getItemCount());
    }

    @Test
    public void theBeautyAlbumShowsEveryPhotoAndOpensOneLarge() {
        StoreServiceUI ui = services();
        service(ui, 2);
        BeautyAlbumUI album = next(BeautyAlbumUI.class).get();
        RecyclerView list = (RecyclerView) album.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        // Row 3, the fourth photo, is clicked so the intent's selected index and path list can be
        // checked at the same position.
        row(list, 3).performClick();
        Intent big = nextIntent(ShowBigImageUI.class);
        // The big-image screen gets the clicked position plus every path, not only the clicked
        // one: index 3 of 7.
        assertEquals(3, big.getIntExtra(ShowBigImageUI.KEY_SELECT_ITEM, -1));
        assertEquals(7, big.getStringArrayListExtra(ShowBigImageUI.KEY_FILE_PATH).size());
        // the groups' photos follow each other: the fourth is the first of the second group
        assertTrue(big.getStringArrayListExtra(ShowBigImageUI.KEY_FILE_PATH).get(3).endsWith("/photo-2-1.png"));
    }

    @Test
    public void aCallThatReachesNoServerShowsTheNoNetworkMessage() {
        StoreServiceUI ui = services();
        // The server is stopped after the services screen opened, so only the daily screen's load
        // fails. It is restarted in finally so a failed wait doesn't leave later tests without it.
        ShopServer.stop();
        try {
            service(ui, 0);
            DailyUI daily = next(DailyUI.class).get();
            waitUntil(() -> AppDriver.shows(daily, daily.getString(R.string.common_network_unavailable)));
        } finally {
            ShopServer.start();
        }
    }

    @Test
    public void dailyAndMealsLoadAgainFromTheEmptyViewAfterARefusedLoad() throws Exception {
        StoreServiceUI ui = services();
        // A key the server doesn't know: it refuses the sign and sends no dates.
        Field key = CustomerInfo.class.getDeclaredField("key");
        // key is private, so the test reaches it through reflection. Its old value is kept in
        // signKey so it can be put back.
        key.setAccessible(true);
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        Object signKey = key.get(customer);
        key.set(customer, "0");
        // Both screens are opened while the wrong key is set, so each load is refused and each
        // screen shows its empty view.
        service(ui, 0);
        DailyUI daily = next(DailyUI.class).get();
        service(ui, 1);
        MealUI meals = next(MealUI.class).get();
        waitUntil(() -> daily.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE
                && meals.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        // The right key must go back before the taps below. Otherwise the retries would be refused
        // too and the tabs would never appear.
        key.set(customer, signKey);
        // Tapping the empty view is the retry path under test; the tab counts can only reach three
        // if these taps start a new load.
        daily.findViewById(android.R.id.empty).performClick();
        meals.findViewById(android.R.id.empty).performClick();
        waitUntil(() -> daily.getTabLayout().getTabCount() == 3 && meals.getTabLayout().getTabCount() == 3);
        // After a successful retry the empty view is hidden with GONE, not just made invisible.
        assertEquals(View.GONE, daily.findViewById(android.R.id.empty).getVisibility());
    }
}
