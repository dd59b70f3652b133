package com.calvatro.physicalstore.goods.query;

/**
 * Carries one menu pick; value is the picked item's id, null for the prepended catch-all rows.
 * source is the screen whose menu was picked (GoodsListUI or MallFragment), so only the goods
 * list hosted there reacts; a null source reaches every list.
 */
public class GoodsFilterEvent {
    public static enum FilterType {
        CATEGORY_CODE, FILTER_ID,
        SORT_ID;
    }

    public final Object source;
    public final FilterType type;
    public final String value;

    public GoodsFilterEvent(FilterType type, String value) {
        this(null, type, value);
    }

    public GoodsFilterEvent(Object source, FilterType type, String value) {
        this.source = source;
        this.type = type;
        this.value = value;
    }
}
