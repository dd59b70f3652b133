/*
 * Submits the refund when the keyboard's Send action fires and returns true to consume it; any
 * other action returns false, leaving it to the text field's default handling.
 */
package com.calvatro.physicalstore.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RefundReasonEditorListener implements TextView.OnEditorActionListener {

    final RefundResonUI ui;

    RefundReasonEditorListener(RefundResonUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handle = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            ui.submitRefund();
            handle = true;
        }
        return handle;
    }
}
