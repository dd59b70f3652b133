/*
 * Goods record that GoodsAdapter reads for name, summary, price, marketPrice and imgUrl before it
 * passes the whole object to GoodsDetailUI.start. Because it implements Serializable, the elements
 * of imgs and shopList must also be serializable for Java serialization to succeed.
 */
package com.calvatro.physicalstore.common.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable {

    private long id;
    private String name;
    private String summary;
    /**
     * Both amounts are ints, and GoodsAdapter formats each one through PriceHelper.parsePrice
     * before it displays them.
     */
    private int price;
    private int marketPrice;
    private int estimate;
    private int appraiseVolume;
    private String description;
    private List<GoodsImgInfo> imgs;
    private String tags;
    private List<ShopInfo> shopList;
    private String imgUrl;
    private String goodsUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public int getPrice() {
        return price;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public int getEstimate() {
        return estimate;
    }

    public int getAppraiseVolume() {
        return appraiseVolume;
    }

    public String getDescription() {
        return description;
    }

    public List<GoodsImgInfo> getImgs() {
        return imgs;
    }

    public String getTags() {
        return tags;
    }

    public List<ShopInfo> getShopList() {
        return shopList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    /**
     * Only name and price can be changed after the object is built; every other field has a getter
     * only.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
