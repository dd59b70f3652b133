/*
 * Builds and shows the waiting dialog on the activity's handler, replacing any dialog already
 * showing, then arms a 30-second Timer that dismisses it. Touch and default cancelling are off, so
 * the back key, through WaitingDialogKeyListener, and the timeout both close it via
 * dismissWaitingDialog.
 */
package com.veltenor.lykit.base;

import java.util.Timer;

import com.veltenor.lykit.ui.ActivityChecker;
import com.veltenor.lykit.widget.WaitingDialog;

class WaitingDialogRunnable implements Runnable {

    final BaseActivity activity;
    final CharSequence message;

    WaitingDialogRunnable(BaseActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Checked again at run time, since the activity may pause between posting and running.
        if (ActivityChecker.isAlive(activity) && activity.isVisible()) {
            if (activity.mDialog != null && activity.mDialog.isShowing()) {
                // mDialog holds one dialog; the old one is closed before its reference is
                // overwritten.
                activity.mDialog.dismiss();
            }

            activity.mDialog = new WaitingDialog.Builder(activity.getContext())
                    .setMessage(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build();
            activity.mDialog.setOnKeyListener(new WaitingDialogKeyListener(this));
            activity.mDialog.show();
            // Timer runs its task on its own thread. The previous dialog's timeout goes with it.
            if (activity.mWaitingTimer != null) {
                activity.mWaitingTimer.cancel();
            }
            // A new Timer each time, because a cancelled Timer cannot schedule again.
            activity.mWaitingTimer = new Timer();
            // dismiss the waiting dialog automatically after 30 seconds
            activity.mWaitingTimer.schedule(new WaitingTimeoutTask(this), 30000L);
        }
    }
}
