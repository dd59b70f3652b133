/*
 * Hides the player's progress bar. CameraConnectRunnable posts it 500 ms after a successful
 * connect, and it reaches the screen through that runnable's surface callback.
 */
package com.calvatro.physicalstore.store;

import android.view.View;

import com.calvatro.physicalstore.R;

class HideProgressRunnable implements Runnable {

    final CameraConnectRunnable runnable;

    HideProgressRunnable(CameraConnectRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.surfaceCallback.ui.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
