/*
 * Runnable that clears both the start and play flags of the task's camera, then rebinds every row
 * of the camera list.
 */
package com.calvatro.physicalstore.store;

class CameraPauseTask implements Runnable {
    final CameraListUI.PlayTask playTask;

    CameraPauseTask(CameraListUI.PlayTask playTask) {
        this.playTask = playTask;
    }

    @Override
    public void run() {
        this.playTask.cameraInfo.setStart(false);

        this.playTask.cameraInfo.setPlay(false);

        this.playTask.ui.adapter.notifyDataSetChanged();
    }
}
