/*
 * Hands the PayReq to payWithWeChat on a pool thread; a false return shows an error toast, and the
 * waiting dialog closes either way.
 */
package com.calvatro.physicalstore.order;

import com.veltenor.lykit.pay.PayHelper;
import com.tencent.mm.sdk.modelpay.PayReq;

class WxPayLaunchTask implements Runnable {

    final WxPayCallback callback;

    final PayReq request;

    WxPayLaunchTask(WxPayCallback callback, PayReq request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        if (!PayHelper.payWithWeChat(callback.ui, request)) {
            callback.ui.showToast("未知错误，请检查您的微信是否安装或网络是否连接。");
        }
        callback.ui.dismissWaitingDialog();
    }
}
