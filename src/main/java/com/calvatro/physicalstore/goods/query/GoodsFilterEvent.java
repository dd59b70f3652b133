package com.calvatro.physicalstore.goods.query;

/**
 * Carries one menu pick; value is the picked item's id, null for the prepended catch-all rows.
 */
public class GoodsFilterEvent {
    public static enum FilterType {
        CATEGORY_CODE, FILTER_ID,
        SORT_ID;
    }

    public final FilterType type;
    public final String value;

    public GoodsFilterEvent(FilterType type, String value) {
        this.type = type;
        this.value = value;
    }
}
