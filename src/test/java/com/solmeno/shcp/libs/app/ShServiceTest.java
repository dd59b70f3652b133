/*
 * Robolectric tests of ShService against an in-process Gateway on a free loopback port. setUp
 * clears the scene cache, starts the gateway with a one-second keep-alive, and marks the network
 * connected. It then creates and binds the service and gives it a main-looper Handler that records
 * each message's what code. tearDown closes the service's connections before stopping the gateway.
 * await polls a condition for up to ten seconds, running the main looper between checks so the
 * handler's messages arrive.
 */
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

/** ShService rules the screen tests don't reach: the keep-alive answer and a refused login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShServiceTest {

    Gateway gateway;
    ShService service;
    final List<Integer> messages = new CopyOnWriteArrayList<>();
    /**
     * Only each message's what code is kept, since the tests look for codes alone.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));

    @Before
    public void setUp() throws Exception {
        DataCache.scenes.clear();
        gateway = new Gateway(Gateway.USER, Gateway.PASSWORD);
        // Must be set before start, because start reads keepAliveSeconds to schedule the
        // keep-alive; one second keeps the first test short.
        gateway.keepAliveSeconds = 1;
        // Port 0 lets the system pick a free port, which the tests read back through port().
        gateway.start(0);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        service = Robolectric.buildService(ShService.class).create().get();
        // The test then uses the service object handed back through onBind's LocalBinder.
        service = ((ShService.LocalBinder) service.onBind(new Intent(context, ShService.class))).getService();
        service.setTopActivityHandler(handler);
    }

    @After
    public void tearDown() throws Exception {
        service.closeConnections();
        gateway.stop();
    }

    void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Idling the main looper runs the handler's queued messages, so messages can fill
            // while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserting once more after the loop turns a ten-second timeout into a test failure
        // instead of a silent pass.
        assertTrue(condition.call());
    }

    @Test
    public void keepAliveFromTheGatewayIsAnswered() throws Exception {
        service.connect(Gateway.USER, Gateway.PASSWORD, "127.0.0.1", gateway.port());
        // keepAliveAnswers counts the (6,14) frames the gateway receives, so this passes once the
        // service has answered at least one keep-alive.
        await(() -> gateway.keepAliveAnswers >= 1);
    }

    @Test
    public void refusedLoginReportsAConnectFailure() throws Exception {
        service.connect(Gateway.USER, "wrong", "127.0.0.1", gateway.port());
        await(() -> messages.contains(17));
        assertFalse(messages.contains(258));
        // logins counts only accepted logins in Gateway, so 0 shows the wrong password was
        // refused.
        assertEquals(0, gateway.logins);
    }
}
