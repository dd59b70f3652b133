/*
 * A cart line: goods data inherited from GoodsInfo, plus the cart's own goods id, quantity, time
 * added and a local selection flag.
 */
package com.calvatro.physicalstore.common.model;

import com.google.gson.annotations.Expose;
import com.litesuits.orm.db.annotation.Ignore;

public class CartInfo extends GoodsInfo {

    // 字段：goodsId，类型：Long，说明：商品ID
    private long goodsId;

    // 字段：quantity，类型：Integer，说明：购物车商品数量
    private int quantity;

    // 字段：createDate，类型：String，说明：加入购物车的时间
    private String createDate;

    @Expose
    @Ignore
    private boolean check;

    public String getCreateDate() {
        return createDate;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
