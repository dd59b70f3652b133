/*
 * Shows a short Snackbar with the given text when posted by BaseActivity.showToast, skipping it
 * once the activity is no longer alive.
 */
package com.veltenor.lykit.base;

import android.support.design.widget.Snackbar;

import com.veltenor.lykit.ui.ActivityChecker;

class ToastRunnable implements Runnable {

    final BaseActivity activity;
    final CharSequence message;

    ToastRunnable(BaseActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (ActivityChecker.isAlive(activity)) {
            // The toolbar is only the anchor from which Snackbar finds its parent view.
            Snackbar.make(activity.getToolbar(), message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
