/*
 * Starts a payment with one of two providers from an Activity. The Alipay path hands a prepared
 * order string to the SDK's PayTask and wraps the raw reply in a PayResult for parsing. The WeChat
 * path registers the request's app id and sends the PayReq through the WeChat API. Neither method
 * keeps state between calls.
 */
package com.veltenor.lykit.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付助手
 */
public class PayHelper {
    private final static String TAG = PayHelper.class.getSimpleName();

    /**
     * 调用支付宝进行支付
     * @param activity 发起支付的Activity
     * @param payInfo 支付参数串
     * @return 返回支付结果
     */
    public static PayResult payWithAlipay(Activity activity, String payInfo){
        // Only logs here; execution still goes on to build the PayTask with whatever was passed.
        if(null == activity || StringUtils.isEmpty(payInfo)){
            Logger.debugWithTag(TAG, "activity or payInfo is empty");
        }

        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);

        // 调用支付接口
        String result = alipay.pay(payInfo);

        Logger.debug(result);
        return new PayResult(result);
    }

    /**
     * 调用微信进行支付
     * @param activity 发起支付的activity
     * @param request 支付信息, 通过PayReq传入
     * @return 支付请求是否发送成功
     */
    public static boolean payWithWeChat(Activity activity, PayReq request){
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // The API is created without an app id, so the id carried by the request is what gets
        // registered before sending.
        api.registerApp(request.appId);
        return api.sendReq(request);
    }

}
