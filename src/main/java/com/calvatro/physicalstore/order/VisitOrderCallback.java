/*
 * Handles the reply to VisitConfirmUI's order request: the waiting dialog is closed first, then
 * success opens PayUI with the returned OrderInfo and failure toasts the server message.
 */
package com.calvatro.physicalstore.order;

import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class VisitOrderCallback extends ApiDataCallback {

    final VisitConfirmUI ui;

    VisitOrderCallback(VisitConfirmUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String msg, Object data) {
        // The data is cast to OrderInfo before handling, so the reply must carry that type.
        handleOrderResult(state, msg, (OrderInfo) data);
    }

    public void handleOrderResult(ApiState state, String msg, OrderInfo orderInfo) {
        ui.dismissWaitingDialog();
        if (state == ApiState.SUCCESS) {
            PayUI.start(ui.getContext(), orderInfo);
        } else {
            ui.showToast(msg);
        }
    }
}
