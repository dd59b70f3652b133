package com.calvatro.physicalstore.store;

/**
 * Clears both the started and playing flags, then rebinds every row.
 */
class CameraStopTask implements Runnable {
    final CameraListUI.PlayTask viewHolder;

    CameraStopTask(CameraListUI.PlayTask viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        this.viewHolder.cameraInfo.setStart(false);

        this.viewHolder.cameraInfo.setPlay(false);

        // notifyDataSetChanged must run on the main thread.
        this.viewHolder.outer.adapter.notifyDataSetChanged();
    }
}
