/*
 * Checks the app's start from a reset state. AppDriver.launch brings up the launcher screen, the
 * bootstrap must report itself started, and the tab screen must hold four pages that follow the
 * radio tabs in both directions. A second case stops the shop server so the first calls fail, then
 * waits for the no-network message to appear on screen.
 */
package com.calvatro.physicalstore;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.calvatro.physicalstore.main.AppBootstrap;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Each case begins with the seeded server, no account and fresh singletons, so one case's
        // state does not carry into the next.
        AppDriver.reset();
    }

    @Test
    public void startsToTheFourTabsAndSwitchesThem() {
        SplashUI ui = AppDriver.launch();
        assertTrue(AppBootstrap.getInstance().isStarted());

        ViewPager pager = (ViewPager) ui.findViewById(R.id.viewPager);
        RadioGroup tabs = (RadioGroup) ui.findViewById(R.id.radioGroup);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(AppDriver.visibleText(ui).contains(ui.getString(R.string.menu_category)));

        tabs.check(R.id.rb_me);
        // Checking rb_me must move the pager to page 3, the last of the four; the wait allows the
        // switch to land on a later pass of the main loop.
        AppDriver.waitUntil(() -> pager.getCurrentItem() == 3);
        String shown = AppDriver.visibleText(ui);
        assertTrue(shown.contains(ui.getString(R.string.me_favorites)));
        assertFalse(shown.contains(ui.getString(R.string.menu_category)));

        // The other direction: moving the pager to page 1 must check rb_store.
        pager.setCurrentItem(1);
        AppDriver.waitUntil(() -> tabs.getCheckedRadioButtonId() == R.id.rb_store);
    }

    @Test
    public void aFailedCallReachesTheNoNetworkMessage() {
        shop.ShopServer.stop();
        try {
            SplashUI ui = AppDriver.launch();
            AppDriver.waitUntil(() -> AppDriver.visibleText(ui).contains(ui.getString(R.string.common_network_unavailable)));
        } finally {
            // Restarts the server even when the wait fails, so the cases that follow can still
            // reach it.
            shop.ShopServer.start();
        }
    }
}
