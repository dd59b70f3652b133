/*
 * Each state carries a Chinese display label; toFriendlyString returns an empty string for null.
 */
package com.calvatro.physicalstore.common.enums;

public enum OrderState {
    NOT_PAY("待付款"), PAY("已付款");

    private final String friendly;

    OrderState(String friendly) {
        this.friendly = friendly;
    }

    public static String toFriendlyString(OrderState state) {
        return state == null ? "" : state.friendly;
    }
}
