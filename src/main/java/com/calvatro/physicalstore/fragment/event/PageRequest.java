/*
 * Immutable value of three counts (items, checked items and total price), each set once through
 * the constructor.
 */
package com.calvatro.physicalstore.fragment.event;

public class PageRequest {
    
    public final int itemCount;
    
    public final int checkedCount;
    
    public final int totalPrice;
    
    public PageRequest(int itemCount, int checkedCount, int totalPrice) {
        this.itemCount = itemCount;
        this.checkedCount = checkedCount;
        this.totalPrice = totalPrice;
    }
}
