/*
 * Drives SmartListUI against a Gateway started on a local port and a real ShService, whose binder
 * Robolectric hands to the activity's bind request. setUp clears the static scene cache, starts
 * the gateway, makes wifi the active network, binds the service and logs in. tearDown destroys the
 * activity if one was built, closes the service's connections and stops the gateway. open()
 * reaches the scene list from the things screen's second tile and waits for the six seeded scenes.
 * The tests check the grouping, running a scene, the two refusals and the three ways the list
 * reloads.
 */
package com.calvatro.physicalstore.store;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.SceneGroup;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.cache.DataCache;
import com.solmeno.shcp.libs.model.Scene;
import com.veltenor.lykit.base.BaseGroupAdapter;
import com.veltenor.lykit.ui.event.ConnectivityEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import gateway.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smart scenes of the store through SmartListUI and ShService, against the shop server and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SmartListUITest {

    /**
     * Counts logins and each scene's runs, and holds the capabilities the account reports. The
     * tests read and set these fields directly.
     */
    Gateway gateway;
    ShService service;
    /**
     * Stays null in any test that never calls open(), which is why tearDown checks it.
     */
    ActivityController<SmartListUI> controller;
    SmartListUI ui;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        // DataCache.scenes is shared across tests. Clearing it stops a previous test's scenes from
        // satisfying the size checks in open() and awaitReload.
        DataCache.scenes.clear();
        // start returns the gateway itself, so it can be chained onto the constructor.
        gateway = new Gateway(Gateway.USER, Gateway.PASSWORD).start(Gateway.PORT);
        // Scene taps are refused unless the active network is wifi, so every test starts on wifi.
        network(ConnectivityManager.TYPE_WIFI);
        Application app = RuntimeEnvironment.getApplication();
        // As Android would: the bound service's own binder is handed to SmartListUI's connection.
        service = Robolectric.buildService(ShService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShService.class),
                service.onBind(new Intent(app, ShService.class)));
        // Launch and login come after the service binding is registered, so any bind made during
        // startup already receives the service.
        AppDriver.launch();
        AppDriver.logIn();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Service connections are closed before the gateway stops.
        service.closeConnections();
        gateway.stop();
    }

    /**
     * Replaces the active network with a connected one of the given type. Switching to TYPE_MOBILE
     * makes the next scene tap ask for wifi.
     */
    void network(int type) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    /**
     * Searches the whole decor view, so Snackbar messages and section titles are found as well as
     * the list's tiles. It yields null when nothing has exactly this text, which the waits rely
     * on.
     */
    TextView shown(String text) {
        return AppDriver.find(ui.getWindow().getDecorView(), text);
    }

    /** The store's things screen, second tile (the smart home), as the store tab opens it. */
    void open() throws Exception {
        // setup() takes the things screen through create, start and resume, so its tiles can load.
        ActivityController<StoreThingsUI> things = Robolectric.buildActivity(StoreThingsUI.class).setup();
        RecyclerView tiles = things.get().findViewById(R.id.recyclerView);
        // At least two tiles are needed, because the second one is the one tapped.
        AppDriver.waitUntil(() -> tiles.getChildCount() > 1);
        tiles.getChildAt(1).findViewById(R.id.iv_thumbnail).performClick();
        // SmartListUI is built from the intent the tile actually started, so it receives the same
        // extras as on a device.
        controller = Robolectric.buildActivity(SmartListUI.class, shadowOf(things.get()).getNextStartedActivity()).setup();
        ui = controller.get();
        // open() finishes once the first scene's tile is shown and all six scenes are in the
        // cache.
        AppDriver.waitUntil(() -> shown("回家模式") != null && DataCache.scenes.size() == 6);
    }

    @Test
    public void loadsTheStoreScenesIntoSections() throws Exception {
        open();
        assertNotNull(shown("场景模式"));
        assertNotNull(shown("窗帘"));
        assertNotNull(shown("设备开关"));
        assertNotNull(shown("窗帘全开"));
        assertNotNull(shown("客厅灯开"));
        // The adapter groups the six scenes into three sections (three, two and one), matching the
        // section titles checked above.
        List<SceneGroup> groups = ((BaseGroupAdapter) ui.getAdapter()).getGroups();
        assertEquals("[回家模式, 离家模式, 会客场景]", keys(groups.get(0)));
        assertEquals("[窗帘全开, 窗帘全关]", keys(groups.get(1)));
        assertEquals("[客厅灯开]", keys(groups.get(2)));
        // Loading the list took exactly one gateway login.
        assertEquals(1, gateway.logins);

        // a wifi-only device has no mobile network to report when the network changes
        Context app = RuntimeEnvironment.getApplication();
        // With the mobile entry set to null, the broadcast and the looper run pass only if the
        // network-change handling copes with a missing mobile network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the group's scene keys in list order and renders them with List.toString, giving the
     * "[a, b]" form used in the assertions.
     */
    static String keys(SceneGroup group) {
        List<String> keys = new ArrayList<>();
        for (Scene scene : group.getList()) {
            keys.add(scene.getKey());
        }
        return keys.toString();
    }

    /**
     * Idling the main looper after the tap runs whatever the click posted before the caller starts
     * waiting.
     */
    void click(String tile) {
        shown(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTileRunsItsSceneOnTheGateway() throws Exception {
        open();
        click("窗帘全开");
        AppDriver.waitUntil(() -> shown("窗帘全开执行成功") != null); // the app's toast is a Snackbar
        // The 窗帘全开 tile maps to scene04, which ran exactly once and is now active on the gateway.
        AppDriver.waitUntil(() -> gateway.scene("scene04").runs == 1);
        assertTrue(gateway.scene("scene04").active);
    }

    @Test
    public void aTileRefusesWithoutLocalControlOrWithoutWifi() throws Exception {
        // With this capability value, the tap is refused with the no-permission message instead of
        // running the scene.
        gateway.capabilities = 0x04; // the account may not control the gateway locally
        open();
        click("回家模式");
        AppDriver.waitUntil(() -> shown("无此操作权限") != null);

        // Back on full capability checks is not needed here: switching to mobile alone makes the
        // same tile ask for wifi.
        network(ConnectivityManager.TYPE_MOBILE);
        click("回家模式");
        AppDriver.waitUntil(() -> shown(ui.getString(R.string.store_please_connect_wifi)) != null);
        // The sleep gives any wrongly sent request time to reach the gateway, so the zero-run
        // assertion is meaningful.
        Thread.sleep(200);
        assertEquals(0, gateway.scene("scene01").runs);
    }

    /** The gateway saw that many logins and the tiles show the scenes downloaded after the last one. */
    void awaitReload(int logins, Scene old) throws Exception {
        // A reload means a new login, six scenes again, a first scene that is a different object
        // from before, and the 回家模式 tile tagged with that new object. The tag check proves the
        // tiles were rebound to the fresh download.
        AppDriver.waitUntil(() -> gateway.logins == logins && DataCache.scenes.size() == 6 && DataCache.scenes.get(0) != old
                && shown("回家模式") != null && shown("回家模式").getTag() == DataCache.scenes.get(0));
    }

    @Test
    public void reloadsOnResumeOnWifiReturnAndOnRefresh() throws Exception {
        open();
        String prompt = ui.getString(R.string.store_please_connect_wifi);

        // Pausing and resuming triggers a reload. Each DataCache.scenes.get(0) argument is
        // evaluated before its wait starts, so it captures the scene from before the reload.
        controller.pause().resume();
        awaitReload(2, DataCache.scenes.get(0));

        // Losing the connection shows the wifi prompt. Wifi coming back reloads the scenes (third
        // login) and removes the prompt.
        EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.Status.NOT_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(prompt));
        EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.Status.WIFI));
        awaitReload(3, DataCache.scenes.get(0));
        assertNull(shown(prompt));

        // After disconnecting again, tapping the empty view triggers a fourth reload and clears
        // the prompt.
        EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.Status.NOT_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        ui.findViewById(android.R.id.empty).performClick(); // refresh: the device lookup runs again
        awaitReload(4, DataCache.scenes.get(0));
        assertNull(shown(prompt));
    }
}
