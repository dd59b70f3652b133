/*
 * Checks the store's camera screens against the camera SDK's native calls. The tests create and
 * destroy each SurfaceView's surface by hand through Robolectric's fake holder, and they prove a
 * session streams by reading one frame from its handle. cameras() walks from the store tab through
 * the things screen to the camera list and waits for three cameras. surfaceCreated and
 * surfaceDestroyed call the view's own callback before any other registered callback. The first
 * test covers inline playing across a trip to the background and back; the second covers the
 * full-screen player's own session and how it closes.
 */
package com.calvatro.physicalstore.store;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CameraInfo;
import com.calvatro.physicalstore.foscam.view.VideoSurfaceView;
import com.calvatro.physicalstore.main.SplashUI;
import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.FrameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.calvatro.physicalstore.store.StoreApp.entry;
import static com.calvatro.physicalstore.AppDriver.next;
import static com.calvatro.physicalstore.AppDriver.row;
import static com.calvatro.physicalstore.AppDriver.text;
import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The store's cameras (smart store → cameras): inline playing in the list, and one full screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** The camera list, opened by the logged-in seeded customer from the store grid's things entry. */
    private static ActivityController<CameraListUI> cameras() {
        // The logged-in customer reaches the camera list through entry 3 of the store grid, then
        // the first tile of the things screen.
        SplashUI splash = AppDriver.start();
        AppDriver.logIn();
        StoreApp.storeTab(splash);
        entry(splash, 3);
        StoreThingsUI things = next(StoreThingsUI.class).get();
        row((RecyclerView) things.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_thumbnail).performClick();
        ActivityController<CameraListUI> controller = next(CameraListUI.class);
        // Returns only once the adapter holds three cameras, so tests can bind rows 0 to 2
        // immediately.
        waitUntil(() -> controller.get().adapter.getItemCount() == 3);
        return controller;
    }

    /**
     * Robolectric's SurfaceView shadow keeps a fake holder that records every registered callback.
     * It is the only way to fire surface events here.
     */
    private static ShadowSurfaceView.FakeSurfaceHolder holder(VideoSurfaceView view) {
        return ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
    }

    /** The system creates the view's surface: the view's own callback runs first, as it registered first. */
    private static void surfaceCreated(VideoSurfaceView view) {
        // The view's callback runs before the rest, because anything registered later, such as the
        // list or the player, may rely on the view already holding the surface.
        view.surfaceCreated(holder(view));
        // The loop iterates over a copy, so a callback that adds or removes callbacks cannot break
        // it. The view itself is skipped so that it does not run twice.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder(view).getCallbacks())) {
            if (c != view) {
                c.surfaceCreated(holder(view));
            }
        }
    }

    private static void surfaceDestroyed(VideoSurfaceView view) {
        // Destruction follows the same order: the view first, then the other callbacks.
        view.surfaceDestroyed(holder(view));
        for (SurfaceHolder.Callback c : new ArrayList<>(holder(view).getCallbacks())) {
            if (c != view) {
                c.surfaceDestroyed(holder(view));
            }
        }
    }

    /** True when the view's drawing thread for its current surface was started. */
    private static boolean drawing(VideoSurfaceView view) throws Exception {
        // Reads the private renderThread by reflection. A thread still in State.NEW was built for
        // the surface but never started, so only a started thread counts as drawing.
        Field f = VideoSurfaceView.class.getDeclaredField("renderThread");
        f.setAccessible(true);
        return ((Thread) f.get(view)).getState() != Thread.State.NEW;
    }

    /** True when the camera session under this handle hands out pictures. */
    private static boolean streams(int handle) {
        // A frame with a positive length means the SDK handed out picture data for this handle. A
        // closed or never-opened session yields none.
        FrameData frame = new FrameData();
        FosSdkJNI.GetVideoData(handle, frame, 8);
        return frame.len > 0;
    }

    @Test
    public void eachCameraPlaysInItsRowOnceItsSurfaceIsCreated() throws Exception {
        ActivityController<CameraListUI> screen = cameras();
        CameraListUI ui = screen.get();
        RecyclerView list = (RecyclerView) ui.findViewById(R.id.recyclerView);
        assertEquals("婴儿房一号", text(row(list, 0), R.id.tv_name));
        for (int i = 0; i < 3; i++) {
            // Each row shows its spinner until its camera either plays or fails.
            assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.progressBar).getVisibility());
            surfaceCreated((VideoSurfaceView) row(list, i).findViewById(R.id.surfaceView));
        }
        // Rows 0 and 1 end up playing, while row 2 never reaches the started state.
        waitUntil(() -> ui.adapter.getItem(0).isPlay() && ui.adapter.getItem(1).isPlay() && !ui.adapter.getItem(2).isStart());
        assertTrue(streams(ui.adapter.getItem(0).getHandler()));
        assertTrue(streams(ui.adapter.getItem(1).getHandler()));
        // the third camera's account is refused by the device: it does not play, and its spinner stops
        assertFalse(ui.adapter.getItem(2).isPlay());
        for (int i = 0; i < 3; i++) {
            // All three spinners end hidden, including the failed camera's.
            assertEquals(View.GONE, row(list, i).findViewById(R.id.progressBar).getVisibility());
        }

        // to the background and back: the surfaces go and come again, and the playing rows draw
        // on the new ones in the same sessions
        int first = ui.adapter.getItem(0).getHandler();
        // The fake holder does not destroy surfaces when the activity stops, so after pause and
        // stop each row's surface is destroyed by hand, and after the restart each is created
        // again.
        screen.pause().stop();
        for (int i = 0; i < 3; i++) {
            surfaceDestroyed((VideoSurfaceView) row(list, i).findViewById(R.id.surfaceView));
        }
        screen.restart().start().resume();
        for (int i = 0; i < 3; i++) {
            surfaceCreated((VideoSurfaceView) row(list, i).findViewById(R.id.surfaceView));
        }
        // Runs the work posted by the new surfaces before the drawing state is checked.
        AppDriver.idle();
        assertTrue(drawing((VideoSurfaceView) row(list, 0).findViewById(R.id.surfaceView)));
        // The refused camera gets no drawing thread on its new surface, while row 0 gets one.
        assertFalse(drawing((VideoSurfaceView) row(list, 2).findViewById(R.id.surfaceView)));
        // Row 0 keeps its handle and still streams, so the session survived the trip through the
        // background.
        assertEquals(first, ui.adapter.getItem(0).getHandler());
        assertTrue(streams(first));

        // The handle is read before destroy, because the check that follows only needs the number,
        // not the adapter.
        int handle = ui.adapter.getItem(0).getHandler();
        // leaving the screen closes the cameras' sessions
        screen.pause().stop().destroy();
        // Destruction closes the sessions asynchronously, so the test waits for frames to stop
        // instead of asserting at once.
        waitUntil(() -> !streams(handle));
    }

    @Test
    public void oneCameraPlaysFullScreenInItsOwnSessionAndAFailedOneClosesThePlayer() {
        // The first row's surface is created so that its inline session is playing before the
        // player opens.
        CameraListUI ui = cameras().get();
        RecyclerView list = (RecyclerView) ui.findViewById(R.id.recyclerView);
        surfaceCreated((VideoSurfaceView) row(list, 0).findViewById(R.id.surfaceView));
        waitUntil(() -> ui.adapter.getItem(0).isPlay());
        int inline = ui.adapter.getItem(0).getHandler();

        // Tapping a row opens PlayerUI for that camera, with its spinner shown until the player's
        // own surface exists.
        row(list, 0).performClick();
        PlayerUI player = next(PlayerUI.class).get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar).getVisibility());
        surfaceCreated(player.cameraSurface);
        waitUntil(() -> player.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        CameraInfo watched = player.camera;
        // The player opens a second session with its own handle, and the inline session keeps
        // streaming alongside it.
        assertNotEquals(inline, watched.getHandler());
        assertTrue(streams(watched.getHandler()));
        assertTrue("the row keeps playing", streams(inline));

        // Destroying the player's surface closes the player's session. Tapping the surface
        // afterwards finishes the player.
        surfaceDestroyed(player.cameraSurface);
        waitUntil(() -> !streams(watched.getHandler()));
        player.cameraSurface.performClick();
        assertTrue(player.isFinishing());

        // Row 2 is the camera the device refuses. Once its surface exists, the failed connection
        // finishes the player by itself.
        row(list, 2).performClick();
        PlayerUI refused = next(PlayerUI.class).get();
        surfaceCreated(refused.cameraSurface);
        waitUntil(refused::isFinishing);
    }
}
