/*
 * Immutable message carrying a new order state with the number of the order it concerns; both
 * values are stored unchanged in final fields.
 */
package com.calvatro.physicalstore.fragment.event;

/**
 * 订单操作.
 */
public class OrderEvent {
    
    /**
     * 状态.
     */
    public enum OrderStatus {
        /** 支付成功.*/
        PAY_SUCCESS,
        
        /** 支付失败.*/
        PAY_FAILED,
        
        /** 预约.*/
        BOOK,
        
        /** 收货确认.*/
        RECEIVE,
        
        /** 评分.*/
        GRADE,
        
        /** 退款.*/
        REFUND
    }
    
    /**
     * One of the six OrderStatus values, fixed at construction.
     */
    public final OrderStatus status;
    
    public final String orderNo;
    
    public OrderEvent(OrderStatus status, String orderNo) {
        this.status = status;
        this.orderNo = orderNo;
    }
    
}
