/*
 * Gives alert dialogs the DialogUtils dialog theme by wrapping the given context before
 * AlertDialog receives it. Subclasses get this through the protected constructor, and builder-made
 * dialogs get it through ThemedBuilder.
 */
package com.veltenor.lykit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veltenor.lykit.util.DialogUtils;

public class ThemedAlertDialog extends AlertDialog {

    protected ThemedAlertDialog(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        // The wrapping has to happen in the super call, because AlertDialog reads its theme from
        // the context it is built with.
        super(DialogUtils.createThemedContext(context), cancelable,
                cancelListener);
    }


    /**
     * Builder whose dialogs are cancelable, also by touching outside
     */
    public static class ThemedBuilder extends AlertDialog.Builder {
        public ThemedBuilder(Context context) {
            super(DialogUtils.createThemedContext(context));
        }

        @Override
        public AlertDialog create() {
            // Overrides whatever cancel settings were given to the builder: each dialog can be
            // cancelled by Back and by a touch outside it.
            AlertDialog dialog = super.create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

}
