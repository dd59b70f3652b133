package com.calvatro.physicalstore.common.enums;

/**
 * Each constant names the root of a config tree on the server.
 */
public enum ConfigType {
    GOODS_CLASS("goods_class"), GOOD_FILTER("goods_filter"), GOOD_SORT("goods_sort"),
    KNOWLEDGE_CLASS("knowledge_class"), KNOWLEDGE_SORT("knowledge_sort");

    private final String value;

    ConfigType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
