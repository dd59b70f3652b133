package com.tencent.mm.sdk.openapi;

/**
 * Test code only: switches the WeChat stand-in between its default (no WeChat app, not paid) and
 * paid, where a pay request first sends this notify URL (the one the merchant registered) the
 * notice WeChat would.
 */
public final class WeChatOutcome {

    private WeChatOutcome() {
    }

    public static void paid(String notifyUrl) {
        WXAPIFactory.paidNotifyUrl = notifyUrl;
    }

    public static void notPaid() {
        WXAPIFactory.paidNotifyUrl = null;
    }
}
