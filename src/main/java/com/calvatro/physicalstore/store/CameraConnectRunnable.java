/*
 * Runs on a worker thread after PlayerSurfaceCallback submits it when the surface is created. It
 * connects the screen's camera through CameraManager. On success it starts the surface with the
 * camera's handler and schedules HideProgressRunnable 500 ms later. On failure it closes the
 * screen.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.foscam.CameraManager;

class CameraConnectRunnable implements Runnable {

    final PlayerSurfaceCallback surfaceCallback;

    CameraConnectRunnable(PlayerSurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    @Override
    public void run() {
        if (CameraManager.getInstance().connect(surfaceCallback.ui.camera)) {
            // On success the surface draws the session the connect opened.
            surfaceCallback.ui.cameraSurface.start(surfaceCallback.ui.camera.getHandler());
            // The progress bar is hidden through the screen's handler rather than directly from
            // this worker thread.
            surfaceCallback.ui.getHandler().postDelayed(new HideProgressRunnable(this),
                    500L);
        } else {
            surfaceCallback.ui.finish();
        }
    }
}
