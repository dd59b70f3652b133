/*
 * The Builder collects a message and two cancel flags, then build makes a ProgressDialog without
 * showing it, so callers call show themselves.
 */
package com.veltenor.lykit.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.veltenor.lykit.util.DialogUtils;

/**
 * A progress dialog showing a message while the user waits.
 */
public class WaitingDialog {

    public static class Builder {
        private final Context context;
        private CharSequence message;
        /**
         * Both flags default to true, so back presses and outside taps dismiss the dialog unless
         * they are turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call makes a new dialog, so one builder can produce several.
         */
        public Dialog build() {
            // The dialog is created on the context DialogUtils.createThemedContext returns, not on
            // the caller's context directly.
            ProgressDialog dialog = new ProgressDialog(DialogUtils.createThemedContext(context));
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // A true here makes Android's Dialog cancelable again, so setCancelable(false) alone
            // still lets an outside tap cancel it; both flags must be false to block cancelling.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
