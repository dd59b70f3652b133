/*
 * Handles the refund request reply for RefundResonUI: the waiting dialog closes on either outcome,
 * then success broadcasts a REFUND OrderEvent with the server message and closes the screen, and
 * failure toasts that message.
 */
package com.calvatro.physicalstore.order;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.fragment.event.OrderEvent;

import de.greenrobot.event.EventBus;

class RefundCallback extends ApiCallback {

    final RefundResonUI ui;

    RefundCallback(RefundResonUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String msg) {
        ui.dismissWaitingDialog();
        if (state == ApiState.SUCCESS) {
            EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.REFUND, msg));
            ui.finish();
        } else {
            ui.showToast(msg);
        }
    }
}
