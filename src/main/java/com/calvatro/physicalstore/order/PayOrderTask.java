/*
 * Runs the payment with payWithAlipay on a pool thread, since that call returns its result
 * directly, then closes the waiting dialog. Success posts a PAY_SUCCESS OrderEvent, which
 * VisitConfirmUI answers by finishing; otherwise the result's memo is toasted.
 */
package com.calvatro.physicalstore.order;

import com.veltenor.lykit.pay.PayHelper;
import com.veltenor.lykit.pay.PayResult;
import com.calvatro.physicalstore.fragment.event.OrderEvent;

import de.greenrobot.event.EventBus;

class PayOrderTask implements Runnable {

    final PayOrderCallback callback;

    final String payData;

    PayOrderTask(PayOrderCallback callback, String payData) {
        this.callback = callback;
        this.payData = payData;
    }

    @Override
    public void run() {
        PayResult payResult = PayHelper.payWithAlipay(callback.ui, payData);
        callback.ui.dismissWaitingDialog();

        if (payResult.isPaySuccess()) {
            EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.PAY_SUCCESS, "订单支付成功"));
        } else {
            callback.ui.showToast(payResult.getMemo());
        }
    }
}
