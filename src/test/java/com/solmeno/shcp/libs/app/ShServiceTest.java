package com.solmeno.shcp.libs.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.solmeno.shcp.libs.cache.DataCache;
import com.solmeno.shcp.libs.model.Scene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import gateway.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShService against the gateway stand-in: connect, log in, load the lists, run a scene. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShServiceTest {

    Gateway gateway;
    ShService service;
    final List<Integer> messages = new CopyOnWriteArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));

    @Before
    public void setUp() throws Exception {
        DataCache.scenes.clear();
        gateway = new Gateway(Gateway.USER, Gateway.PASSWORD);
        gateway.keepAliveSeconds = 1;
        gateway.start(0);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        service = Robolectric.buildService(ShService.class).create().get();
        service = ((ShService.LocalBinder) service.onBind(new Intent(context, ShService.class))).getService();
        service.setHandler(handler);
    }

    @After
    public void tearDown() throws Exception {
        service.closeConnections();
        gateway.stop();
    }

    void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void loginDownloadsTheScenesAndASceneCommandRunsOnTheGateway() throws Exception {
        service.connect(Gateway.USER, Gateway.PASSWORD, "127.0.0.1", gateway.port());
        await(() -> messages.contains(258));

        assertTrue(messages.indexOf(16) < messages.indexOf(258)); // login ok before the lists
        assertEquals(6, DataCache.scenes.size());
        assertEquals("回家模式", DataCache.scenes.get(0).getKey());
        assertFalse(service.cloudFlag);

        Scene curtains = DataCache.scenes.get(3);
        curtains.setRunning(true);
        service.sendCommand(curtains);
        await(() -> gateway.scene("scene04").runs == 1);
        assertTrue(gateway.scene("scene04").active);
        await(() -> messages.contains(8430)); // the gateway's (4,10) reply
    }

    @Test
    public void reconnectReloadsTheListWithoutDuplicates() throws Exception {
        service.connect(Gateway.USER, Gateway.PASSWORD, "127.0.0.1", gateway.port());
        await(() -> messages.contains(258));
        service.closeConnections();
        messages.clear();

        service.connect(Gateway.USER, Gateway.PASSWORD, "127.0.0.1", gateway.port());
        await(() -> messages.contains(258));
        assertEquals(2, gateway.logins);
        assertEquals(6, DataCache.scenes.size());
    }

    @Test
    public void keepAliveFromTheGatewayIsAnswered() throws Exception {
        service.connect(Gateway.USER, Gateway.PASSWORD, "127.0.0.1", gateway.port());
        await(() -> gateway.keepAliveAnswers >= 1);
    }

    @Test
    public void refusedLoginReportsAConnectFailure() throws Exception {
        service.connect(Gateway.USER, "wrong", "127.0.0.1", gateway.port());
        await(() -> messages.contains(17));
        assertFalse(messages.contains(258));
        assertEquals(0, gateway.logins);
    }

    @Test
    public void gatewayWithoutLocalControlSetsCloudMode() throws Exception {
        gateway.capabilities = 0x04; // bit 0 clear: no local control for this account
        service.connect(Gateway.USER, Gateway.PASSWORD, "127.0.0.1", gateway.port());
        await(() -> messages.contains(258));
        assertTrue(service.cloudFlag);
    }
}
