package com.calvatro.physicalstore.common.enums;

/**
 * The first six constants are the tabs of My Orders, in their order.
 */
public enum OrderGroup {
    ALL, NOT_PAY, NOT_BOOK, NOT_RECEIVE, NOT_GRADE, CAN_REFUND, VISITE_ALL, VISITE_REFUND
}
