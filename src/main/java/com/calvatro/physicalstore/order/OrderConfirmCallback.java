/*
 * Takes the reply to the order created from OrderConfirmUI and, on success, opens PayUI with the
 * returned OrderInfo; on failure it shows the server message. The waiting dialog is closed last,
 * after either branch.
 */
package com.calvatro.physicalstore.order;

import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class OrderConfirmCallback extends ApiDataCallback {

    final OrderConfirmUI ui;

    OrderConfirmCallback(OrderConfirmUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String msg, Object data) {
        handleOrderResult(state, msg, (OrderInfo) data);
    }

    public void handleOrderResult(ApiState state, String msg, OrderInfo orderInfo) {
        if (state == ApiState.SUCCESS) {
            PayUI.start(ui.getContext(), orderInfo);
        } else {
            ui.showToast(msg);
        }
        ui.dismissWaitingDialog();
    }
}
