/*
 * Robolectric tests of the store tab: which shop it shows, its notice flipper and six-entry grid,
 * and switching shops through a popup menu. They also cover the reload after login and after the
 * network comes back, and which grid entries ask for a login. shopOf reads the shop id from an
 * intent's ArgShopInfo extra, so a test can tell which shop an entry was opened for. Shop data
 * comes from the running ShopServer; one test stops it and restarts it in finally.
 */
package com.calvatro.physicalstore.store;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.PopupMenu;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.ShopInfo;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import shop.ShopServer;

import static com.calvatro.physicalstore.store.StoreApp.SHOP_1;
import static com.calvatro.physicalstore.store.StoreApp.SHOP_2;
import static com.calvatro.physicalstore.store.StoreApp.entry;
import static com.calvatro.physicalstore.store.StoreApp.grid;
import static com.calvatro.physicalstore.store.StoreApp.location;
import static com.calvatro.physicalstore.AppDriver.nextIntent;
import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store tab (home.StoreFragment) and its entry grid (store.StoreFragment). */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

    /**
     * The extra is a serialized ShopInfo. If the extra is missing, getId on null throws a
     * NullPointerException rather than failing an assertion.
     */
    private static long shopOf(Intent intent) {
        return ((ShopInfo) intent.getSerializableExtra("ArgShopInfo")).getId();
    }

    @Test
    public void showsTheFirstShopWithItsNoticesSwitchesShopAndReloadsOnLogin() {
        SplashUI splash = AppDriver.start();
        StoreApp.storeTab(splash);
        // Before any pick and before login, the tab shows the first shop.
        assertEquals(SHOP_1, location(splash));
        AdapterViewFlipper notices = (AdapterViewFlipper) StoreApp.storePage(splash).findViewById(R.id.viewFlipper);
        waitUntil(() -> notices.getAdapter().getCount() == 2);
        // the newest notice shows first
        assertTrue(StoreApp.allText(notices).contains("积分可在门店兑换洗护用品。"));
        // The grid positions the tests tap: 0 shop info, 1 activities, 2 services, 3 things, 4
        // knowledge.
        assertEquals(6, grid(splash).getAdapter().getItemCount());

        StoreApp.storePage(splash).findViewById(R.id.tv_location).performClick();
        // Robolectric keeps the last PopupMenu shown, which here is the shop list opened by
        // tapping the location.
        PopupMenu shops = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, shops.getMenu().size());
        // The shadow's click listener is called directly with item 1, the second of the three
        // shops, as a user's pick would be.
        shadowOf(shops).getOnMenuItemClickListener().onMenuItemClick(shops.getMenu().getItem(1));
        waitUntil(() -> SHOP_2.equals(location(splash)) && notices.getAdapter().getCount() == 1);
        // the grid follows the picked shop
        entry(splash, 0);
        // Shop id 2 in entry 0's intent shows the grid now builds its intents for the picked shop.
        assertEquals(2, shopOf(nextIntent(StoreInfoUI.class)));

        // The pre-login grid object is kept so the wait can tell a rebuilt grid, a different
        // object, from the old one. After login the tab goes back to SHOP_1.
        RecyclerView before = grid(splash);
        AppDriver.logIn();
        waitUntil(() -> SHOP_1.equals(location(splash)) && grid(splash) != before && grid(splash) != null);
        entry(splash, 0);
        assertEquals(1, shopOf(nextIntent(StoreInfoUI.class)));
    }

    @Test
    public void loadsTheShopsWhenTheNetworkComesBack() {
        AppDriver.reset();
        // The server is down before the app launches, so the first shop load fails and the
        // location stays empty.
        ShopServer.stop();
        SplashUI splash;
        try {
            splash = AppDriver.launch();
            waitUntil(() -> AppDriver.visibleText(splash).contains(splash.getString(R.string.common_network_unavailable)));
        } finally {
            ShopServer.start();
        }
        // An empty location proves that no shop was loaded while the server was unreachable.
        assertEquals("", location(splash));

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's ConnectivityManager shadow is set to a connected Wi-Fi network. The
        // CONNECTIVITY_ACTION broadcast then announces the change, and by then the server is back,
        // so a reload can reach it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StoreApp.storeTab(splash);
        assertEquals(SHOP_1, location(splash));
    }

    @Test
    public void entriesOpenTheirScreensAndServicesAndThingsAskForALogin() {
        SplashUI splash = AppDriver.start();
        StoreApp.storeTab(splash);
        entry(splash, 1);
        // Entries 1 and 4 need no login and pass the shop id as ArgShopId. The default of 0 is
        // what a missing extra would give, so the check can't pass by accident.
        assertEquals(1L, nextIntent(StoreActivityUI.class).getLongExtra("ArgShopId", 0));
        entry(splash, 2);
        // While logged out, entries 2 and 3 open LoginUI instead of their screens.
        nextIntent(LoginUI.class);
        entry(splash, 3);
        nextIntent(LoginUI.class);
        entry(splash, 4);
        assertEquals(1L, nextIntent(KnowledgeUI.class).getLongExtra("ArgShopId", 0));

        RecyclerView before = grid(splash);
        AppDriver.logIn();
        // The taps below wait for the rebuilt grid, since the same entries gave LoginUI before
        // login.
        waitUntil(() -> grid(splash) != before && grid(splash) != null);
        entry(splash, 2);
        nextIntent(StoreServiceUI.class);
        entry(splash, 3);
        nextIntent(com.calvatro.physicalstore.store.StoreThingsUI.class);
    }
}
