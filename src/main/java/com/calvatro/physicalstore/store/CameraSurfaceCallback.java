/*
 * Waits for a camera row's surface to be created, then submits to ThreadPool a PlayTask built with
 * true for that row's camera. The task is created as an inner instance of the adapter's
 * CameraListUI, so it reaches that screen and its adapter.
 */
package com.calvatro.physicalstore.store;

import android.view.SurfaceHolder;

import com.veltenor.lykit.util.ThreadPool;
import com.veltenor.lykit.view.SurfaceCallbackAdapter;
import com.calvatro.physicalstore.common.model.CameraInfo;

class CameraSurfaceCallback extends SurfaceCallbackAdapter {
    final CameraListUI.CameraAdapter adapter;
    final CameraInfo cameraInfo;

    CameraSurfaceCallback(CameraListUI.CameraAdapter adapter, CameraInfo cameraInfo) {
        this.adapter = adapter;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // start playback once the surface exists, then stop listening
        ThreadPool.execute(adapter.ui.new PlayTask(true, this.cameraInfo));
        holder.removeCallback(this);
    }
}
