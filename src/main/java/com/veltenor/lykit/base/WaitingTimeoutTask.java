/*
 * Runs on the Timer's own thread 30 seconds after the dialog is shown; dismissWaitingDialog then
 * posts the actual dismissal to the handler.
 */
package com.veltenor.lykit.base;

import java.util.TimerTask;

class WaitingTimeoutTask extends TimerTask {
    final WaitingDialogRunnable waitingRunnable;

    WaitingTimeoutTask(WaitingDialogRunnable waitingRunnable) {
        this.waitingRunnable = waitingRunnable;
    }

    @Override
    public void run() {
        waitingRunnable.activity.dismissWaitingDialog();
    }
}
