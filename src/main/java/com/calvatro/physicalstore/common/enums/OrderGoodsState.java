/*
 * Eight constants; OrderGoodsListFragment offers actions only for NOT_BOOK, NOT_RECEIVE and
 * NOT_GRADE.
 */
package com.calvatro.physicalstore.common.enums;

public enum OrderGoodsState {
    NOT_PAY, NOT_BOOK, NOT_RECEIVE, NOT_GRADE, GRADED, REFUNDING, REFUNDED, CANCELED
}
