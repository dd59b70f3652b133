package com.calvatro.physicalstore.order.event;

import com.calvatro.physicalstore.common.model.OrderGoodsInfo;

import java.util.List;

/**
 * 订单商品变化: OrderConfirmFragment posts the goods it shows (on start and after each quantity
 * change), and OrderConfirmUI keeps them as the list it submits and sums its totals from.
 */
public class OrderGoodsChangedEvent {

    public final List<OrderGoodsInfo> goods;

    public OrderGoodsChangedEvent(List<OrderGoodsInfo> goods) {
        this.goods = goods;
    }
}
