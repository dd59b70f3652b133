/*
 * One customer order: id, code, creation time, an OrderState, a total amount and the list of
 * OrderGoodsInfo lines. Each line keeps its own quantity and state.
 */
package com.calvatro.physicalstore.common.model;

import com.calvatro.physicalstore.common.enums.OrderState;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    // 字段：id，类型：Long，说明：订单id
    private long id;
    // 字段：state，类型：OrderState，说明：订单状态
    private OrderState state;
    // 字段：code，类型：String，说明：订单编号
    private String code;
    // 字段：createDate，类型：String，说明：订单创建时间
    private String createDate;
    // 字段：goodsList，类型：List<OrderGoodsInfo>，说明：订单商品list
    private List<OrderGoodsInfo> goodsList;
    // 字段：money，类型：Integer，说明：订单总金额
    private int money;

    public String getCode() {
        return code;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Returns the stored list itself, not a copy, or null when it was never set.
     */
    public List<OrderGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public long getId() {
        return id;
    }

    /**
     * The total is an int with no unit conversion here, and this class does not check that it
     * matches the sum of the goods lines.
     */
    public int getMoney() {
        return money;
    }

    public OrderState getState() {
        return state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGoodsList(List<OrderGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setState(OrderState state) {
        this.state = state;
    }
}
