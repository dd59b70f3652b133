package com.veltenor.lykit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WaitingDialogKeyListener implements DialogInterface.OnKeyListener {

    final WaitingDialogRunnable waitingRunnable;

    WaitingDialogKeyListener(WaitingDialogRunnable waitingRunnable) {
        this.waitingRunnable = waitingRunnable;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        waitingRunnable.activity.dismissWaitingDialog();
        return true;
    }
}
