package com.calvatro.physicalstore.store;

/**
 * Marks the camera as started and playing, then rebinds every row.
 */
class CameraStartTask implements Runnable {
    final CameraListUI.PlayTask viewHolder;

    CameraStartTask(CameraListUI.PlayTask viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        this.viewHolder.cameraInfo.setStart(true);

        this.viewHolder.cameraInfo.setPlay(true);

        // notifyDataSetChanged must run on the main thread.
        this.viewHolder.outer.adapter.notifyDataSetChanged();
    }
}
