/*
 * Receives the WeChat payment parameters for an order; on success PayUI.toPayReq turns them into a
 * PayReq that WxPayLaunchTask sends from a pool thread, leaving the waiting dialog open for that
 * task to close, and on failure it toasts the message and closes the dialog here.
 */
package com.calvatro.physicalstore.order;

import com.veltenor.lykit.util.ThreadPool;
import com.calvatro.physicalstore.common.model.WxPayInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.tencent.mm.sdk.modelpay.PayReq;

class WxPayCallback extends ApiDataCallback {

    final PayUI ui;

    WxPayCallback(PayUI ui) {
        this.ui = ui;
    }

    public void handleWxPayResult(ApiState state, String msg, WxPayInfo result) {
        if (state == ApiState.SUCCESS) {
            PayReq request = PayUI.toPayReq(result);
            ThreadPool.execute(new WxPayLaunchTask(this, request));
        } else {
            ui.showToast(msg);
            ui.dismissWaitingDialog();
        }
    }

    @Override
    public void success(ApiState state, String msg, Object data) {
        handleWxPayResult(state, msg, (WxPayInfo) data);
    }
}
