/*
 * Runnable that sets both the start and play flags of the task's camera, then rebinds every row of
 * the camera list.
 */
package com.calvatro.physicalstore.store;

class CameraStartTask implements Runnable {
    final CameraListUI.PlayTask playTask;

    CameraStartTask(CameraListUI.PlayTask playTask) {
        this.playTask = playTask;
    }

    @Override
    public void run() {
        this.playTask.cameraInfo.setStart(true);

        this.playTask.cameraInfo.setPlay(true);

        this.playTask.ui.adapter.notifyDataSetChanged();
    }
}
