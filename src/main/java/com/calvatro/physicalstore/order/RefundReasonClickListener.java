package com.calvatro.physicalstore.order;

import android.view.View;

import com.veltenor.lykit.ui.ActivityChecker;

/**
 * Hands each tap on the refund reason screen to ActivityChecker.hideSoftInput.
 */
class RefundReasonClickListener implements View.OnClickListener  {

    final RefundResonUI ui;

    RefundReasonClickListener(RefundResonUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ActivityChecker.hideSoftInput(ui);
    }
}
