package com.calvatro.physicalstore.goods.query;

import java.io.Serializable;

/**
 * Query criteria for the goods list; every field is optional and left null when unused.
 * GoodsListFragment sends baseCondition as the request's shopId and extraCondition as its
 * queryParam (the search keyword); the menus fill categoryCode, filterId and sortId.
 */
public class GoodsQueryParam implements Serializable {
    public String baseCondition;//门店id
    public String extraCondition;//关键字
    public String categoryCode;//类别
    public String filterId;//过滤器
    public String sortId;//排序id

    public GoodsQueryParam() {
        this(null, null, null, null, null);
    }

    /**
     * The store screen passes its shop id here, as a decimal string.
     */
    public GoodsQueryParam(String baseCondition) {
        this(baseCondition, null, null, null, null);
    }

    /**
     * The search screen passes a null base condition and the keyword.
     */
    public GoodsQueryParam(String baseCondition, String extraCondition) {
        this(baseCondition, extraCondition, null, null, null);
    }

    /**
     * The shorter constructors all delegate here, passing null for each omitted field.
     */
    public GoodsQueryParam(String baseCondition, String extraCondition, String categoryCode, String filterId, String sortId) {
        this.baseCondition = baseCondition;
        this.extraCondition = extraCondition;
        this.categoryCode = categoryCode;
        this.filterId = filterId;
        this.sortId = sortId;
    }
}
