/*
 * Immutable message pairing one cart action with the carts it applies to; both fields are final
 * and set once by the constructor.
 */
package com.calvatro.physicalstore.fragment.event;

import com.calvatro.physicalstore.common.model.CartInfo;

/**
 * 购物车操作.
 */
public class CartEvent {
    
    /**
     * 操作类型.
     */
    public enum CartAction {
        /** 全选.*/
        CHECK_ALL,
        
        /** 取消全选.*/
        UNCHECK_ALL,
        
        /** 删除.*/
        DELETE,
        
        /** 结算.*/
        SETTLEMENT
    };
    
    public final CartAction action;
    
    /**
     * The varargs array as passed in; calling with no carts gives an empty array.
     */
    public final CartInfo[] carts;
    
    public CartEvent(CartAction action, CartInfo... carts) {
        this.action = action;
        this.carts = carts;
    }
    
}
