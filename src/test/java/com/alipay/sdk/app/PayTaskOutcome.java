package com.alipay.sdk.app;

/**
 * Test code only: switches the Alipay stand-in between its default (not paid) and paid, where it
 * first sends the order's notify_url the notice Alipay would.
 */
public final class PayTaskOutcome {

    private PayTaskOutcome() {
    }

    public static void paid() {
        PayTask.paid = true;
    }

    public static void notPaid() {
        PayTask.paid = false;
    }
}
