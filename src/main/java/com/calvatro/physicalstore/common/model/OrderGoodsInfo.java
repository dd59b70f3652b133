/*
 * One goods line in an order: the inherited GoodsInfo data plus goods id, quantity, shipping
 * waybill details and an OrderGoodsState. The per-line state lets each line carry its own status
 * apart from the order's state.
 */
package com.calvatro.physicalstore.common.model;

import com.calvatro.physicalstore.common.enums.OrderGoodsState;

public class OrderGoodsInfo extends GoodsInfo {
    // 字段：goodsId，类型：Long，说明：商品id

    private long goodsId;

    /**
     * An int, so it reads 0 when never set; nothing here rejects zero or negative values.
     */
    private int quantity;
    // 字段：quantity，类型：Integer，说明：商品数量

    private String waybillDate;

    /**
     * The waybill number and date are plain strings stored as given, with no format check.
     */
    private String waybillNo;
    // 字段：waybillNo，类型：String，说明：快递单号

    private OrderGoodsState orderGoodsState;
    // 字段：orderGoodsState，类型：OrderGoodsState，说明：订单商品状态

    public long getGoodsId() {
        return goodsId;
    }

    public OrderGoodsState getOrderGoodsState() {
        return orderGoodsState;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getWaybillDate() {
        return waybillDate;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderGoodsState(OrderGoodsState orderGoodsState) {
        this.orderGoodsState = orderGoodsState;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setWaybillDate(String waybillDate) {
        this.waybillDate = waybillDate;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }
}
