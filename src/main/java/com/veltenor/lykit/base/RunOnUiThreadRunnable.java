/*
 * Wraps a task queued by BaseFragment.runOnUiThread and runs it only if, when it actually runs,
 * the fragment is still added and not detached and its activity alive.
 */
package com.veltenor.lykit.base;

import com.veltenor.lykit.ui.ActivityChecker;

class RunOnUiThreadRunnable implements Runnable {

    final BaseFragment fragment;
    final Runnable runnable;

    RunOnUiThreadRunnable(BaseFragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null && fragment.isAdded() && ActivityChecker.isAlive(fragment.getActivity()) && !fragment.isDetached()) {
            runnable.run();
        }
    }
}
