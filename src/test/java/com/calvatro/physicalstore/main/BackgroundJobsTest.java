/*
 * Checks the background work the app sets up when it starts: acknowledging push broadcasts, the
 * keep-alive receiver, connectivity changes turned into EventBus events and a network notice, and
 * the push client id and share platforms. Each test begins from MeApp.freshProcess and
 * launchPastIntro, then sends broadcasts to the Application. It calls AppDriver.idle after each
 * broadcast so the receivers' posted work runs before the asserts. receivers() finds which
 * registered receivers listen for an action, and Recorder collects the status of each
 * ConnectivityEvent posted on the default bus.
 */
package com.calvatro.physicalstore.main;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.igexin.sdk.PushManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veltenor.lykit.share.ShareConfig;
import com.veltenor.lykit.ui.event.ConnectivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: push messages, keep-alive, connectivity, and the analytics/push/share setup at start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * The action the push SDK's messages arrive on; push() builds broadcasts with it.
     */
    static final String GETUI_ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";

    /**
     * Builds one push broadcast: an action code, task and message ids, and a small JSON payload
     * passed as bytes.
     */
    private static Intent push(int action, String task, String message) {
        Intent i = new Intent(GETUI_ACTION);
        i.putExtra("action", action);
        i.putExtra("taskid", task);
        i.putExtra("messageid", message);
        i.putExtra("payload", "{\"title\":\"新品上架\"}".getBytes());
        return i;
    }

    @Test
    public void pushMessageIsAcknowledged() throws Exception {
        Application app = MeApp.freshProcess();
        MeApp.launchPastIntro(app);
        // Counts the feedback sent before the broadcast, so the checks hold whatever start-up
        // itself sent.
        int before = PushManager.getInstance().getSentFeedback().size();

        // Code 10001 is the message action the app acknowledges: one feedback follows, with the
        // same task and message ids and action id 90001.
        app.sendBroadcast(push(10001, "task-7", "msg-9"));
        AppDriver.idle();
        List<PushManager.Feedback> sent = PushManager.getInstance().getSentFeedback();
        assertEquals(before + 1, sent.size());
        PushManager.Feedback f = sent.get(sent.size() - 1);
        assertEquals("task-7", f.taskId);
        assertEquals("msg-9", f.messageId);
        assertEquals(90001, f.actionId);

        // other Getui actions (client id, etc.) are not acknowledged
        app.sendBroadcast(push(10002, "task-8", "msg-10"));
        AppDriver.idle();
        // The count is unchanged, so the 10002 broadcast sent no feedback.
        assertEquals(before + 1, PushManager.getInstance().getSentFeedback().size());
    }

    /**
     * Filters Robolectric's list of registered receivers by action; returns an empty list when
     * none match.
     */
    private static List<BroadcastReceiver> receivers(Application app, String action) {
        List<BroadcastReceiver> found = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) {
                found.add(w.getBroadcastReceiver());
            }
        }
        return found;
    }

    @Test
    public void keepAliveStartsTheServiceWhenTheBootstrapIsNotStarted() throws Exception {
        Application app = MeApp.freshProcess();
        MeApp.launchPastIntro(app);
        for (String action : Arrays.asList(Intent.ACTION_TIME_TICK, Intent.ACTION_SCREEN_ON)) {
            // Both the time tick and screen-on must reach a KeepAliveReceiver; the action names
            // the failing case.
            assertTrue(action, receivers(app, action).stream().anyMatch(r -> r instanceof KeepAliveReceiver));
        }
        // started: a tick changes nothing
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppDriver.idle();
        // With the bootstrap started, a tick starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        // the bootstrap gone (a new process state), the screen coming on starts the service again
        MeApp.newProcess();
        // After newProcess the bootstrap reports not started, so the screen-on broadcast below has
        // work to do.
        assertTrue(!AppBootstrap.getInstance().isStarted());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppDriver.idle();
        // Robolectric records a started service without running it, so runService runs it before
        // the bootstrap is checked.
        MeApp.runService(app);
        assertTrue(AppBootstrap.getInstance().isStarted());
    }

    /**
     * An EventBus subscriber: the onEventMainThread name is the greenrobot convention for delivery
     * on the main thread.
     */
    public static class Recorder {
        final List<ConnectivityEvent.Status> seen = new ArrayList<>();

        public void onEventMainThread(ConnectivityEvent e) {
            seen.add(e.status);
        }
    }

    @Test
    public void connectivityChangeReachesTheScreens() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        // PushReceiver is the receiver that turns connectivity broadcasts into events.
        assertTrue(receivers(app, ConnectivityManager.CONNECTIVITY_ACTION).stream().anyMatch(r -> r instanceof PushReceiver));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected Wi-Fi network as the active one; the broadcast then yields exactly one WIFI
        // event.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle();
        assertEquals(Arrays.asList(ConnectivityEvent.Status.WIFI), recorder.seen);

        // No active network maps to NOT_CONNECTED, the second event recorded.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle();
        assertEquals(ConnectivityEvent.Status.NOT_CONNECTED, recorder.seen.get(1));
        // The network notice appears asynchronously on the splash screen, so it is waited for
        // rather than checked at once.
        AppDriver.waitUntil("network notice", () -> AppDriver.shows(splash.get(), app.getString(com.calvatro.physicalstore.R.string.common_network_unavailable)));
    }

    @Test
    public void startSetsUpPushAndShare() throws Exception {
        Application app = MeApp.freshProcess();
        // Clears every share platform before start, so the list checked below holds only what
        // start-up configured.
        ShareConfig.controller.getConfig().removePlatform(SHARE_MEDIA.values());
        MeApp.launchPastIntro(app);
        // Getui gave a client id at start; the share sheet has the platforms the start configured, TENCENT removed
        assertNotNull(PushManager.getInstance().getClientid(app));
        // List equality checks the four platforms and their order, so any extra platform fails it.
        assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE),
                ShareConfig.controller.getConfig().getPlatforms());
    }
}
