/*
 * Receives the pay data string for an order; on success it leaves the waiting dialog open and
 * hands the string to PayOrderTask on a pool thread, which closes it, while on failure it toasts
 * the message and closes the dialog itself.
 */
package com.calvatro.physicalstore.order;

import com.veltenor.lykit.util.ThreadPool;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class PayOrderCallback extends ApiDataCallback {

    final PayUI ui;

    PayOrderCallback(PayUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String msg, Object data) {
        handlePayResult(state, msg, (String) data);
    }

    public void handlePayResult(ApiState state, String msg, String payData) {
        if (state == ApiState.SUCCESS) {
            ThreadPool.execute(new PayOrderTask(this, payData));
        } else {
            ui.showToast(msg);
            ui.dismissWaitingDialog();
        }
    }
}
