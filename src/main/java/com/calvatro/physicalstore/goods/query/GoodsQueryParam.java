package com.calvatro.physicalstore.goods.query;

import java.io.Serializable;

/**
 * Query criteria for the goods list; every field is optional and left null when unused.
 */
public class GoodsQueryParam implements Serializable {
    public String categoryCode;//类别
    public String keyword;//关键字
    public String filterId;//过滤器
    public String sortId;//排序id
    public String extra;//额外条件

    public GoodsQueryParam() {
        this(null, null, null, null, null);
    }

    public GoodsQueryParam(String categoryCode) {
        this(categoryCode, null, null, null, null);
    }

    public GoodsQueryParam(String categoryCode, String keyword) {
        this(categoryCode, keyword, null, null, null);
    }

    /**
     * The shorter constructors all delegate here, passing null for each omitted field.
     */
    public GoodsQueryParam(String categoryCode, String keyword, String filterId, String sortId, String extra) {
        this.categoryCode = categoryCode;
        this.keyword = keyword;
        this.filterId = filterId;
        this.sortId = sortId;
        this.extra = extra;
    }
}
