/*
 * A TimerTask that, when run, hides the soft keyboard of the given activity's focused view. It is
 * meant to be scheduled on a Timer.
 */
package com.veltenor.lykit.ui;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 隐藏键盘的操作
 */
final class HideKeyboardTask extends TimerTask {

    final Activity activity;

    HideKeyboardTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus, because the window token is taken from the
        // focused view.
        if ((methodManager != null) && (activity != null) && (activity.getCurrentFocus() != null)) {

            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            methodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
