/*
 * Disconnects the screen's camera through CameraManager, using the camera's handler.
 * PlayerSurfaceCallback runs it on the thread pool when the surface is destroyed.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.foscam.CameraManager;

class CameraDisconnectRunnable implements Runnable {

    final PlayerSurfaceCallback surfaceCallback;

    CameraDisconnectRunnable(PlayerSurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    @Override
    public void run() {
        CameraManager.getInstance().disconnect(surfaceCallback.ui.camera.getHandler());
    }
}
