/*
 * Ties the camera session to the player surface's lifetime. When the surface is created it submits
 * CameraConnectRunnable, and when it is destroyed it submits CameraDisconnectRunnable. Both run on
 * ThreadPool, so the surface callbacks return without waiting for the camera.
 */
package com.calvatro.physicalstore.store;

import android.view.SurfaceHolder;

import com.veltenor.lykit.util.ThreadPool;
import com.veltenor.lykit.view.SurfaceCallbackAdapter;

class PlayerSurfaceCallback extends SurfaceCallbackAdapter {

    final PlayerUI ui;

    PlayerSurfaceCallback(PlayerUI ui) {
        this.ui = ui;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ThreadPool.execute(new CameraConnectRunnable(this));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ThreadPool.execute(new CameraDisconnectRunnable(this));
    }
}
