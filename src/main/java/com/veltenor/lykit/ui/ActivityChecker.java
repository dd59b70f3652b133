/*
 * Activity helpers that accept null: a liveness check, and a keyboard hide that does nothing for a
 * null activity.
 */
package com.veltenor.lykit.ui;

import android.app.Activity;

public class ActivityChecker {

    /**
     * False for a null, finishing or destroyed activity.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            // The task runs right away on the calling thread.
            new HideKeyboardTask(activity).run();
        }
    }
}
