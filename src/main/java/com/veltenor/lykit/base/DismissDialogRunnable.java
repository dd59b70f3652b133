/*
 * Posted by dismissWaitingDialog with a one-second delay; closes the shared waiting dialog if the
 * activity is alive and the dialog still showing.
 */
package com.veltenor.lykit.base;

import com.veltenor.lykit.ui.ActivityChecker;

class DismissDialogRunnable implements Runnable {

    final BaseActivity activity;

    DismissDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ActivityChecker.isAlive(activity) && activity.mDialog != null && activity.mDialog.isShowing()) {
            activity.mDialog.dismiss();
        }
    }
}
