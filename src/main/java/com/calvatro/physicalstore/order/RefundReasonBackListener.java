package com.calvatro.physicalstore.order;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;

class RefundReasonBackListener extends DebouncedClickListener {

    final RefundResonUI ui;

    RefundReasonBackListener(RefundResonUI ui) {
        this.ui = ui;
    }

    /**
     * Receives clicks via the debounced onSingleClick; each one submits the refund.
     */
    @Override
    public void onSingleClick(View v) {
        ui.submitRefund();
    }
}
