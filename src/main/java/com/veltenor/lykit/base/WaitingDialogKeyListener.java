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
        // Only back closes the dialog; other keys, such as volume, go on as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        waitingRunnable.activity.dismissWaitingDialog();
        return true;
    }
}
