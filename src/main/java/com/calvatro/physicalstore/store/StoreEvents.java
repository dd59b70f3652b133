package com.calvatro.physicalstore.store;

/**
 * Events of the store screens, posted on the EventBus.
 */
public class StoreEvents {

    /**
     * A knowledge filter picked in KnowledgeUI's menus (MenuItemClickListener), read by
     * ArticleListFragment. value is the picked ConfigInfo id, null for "all".
     */
    public static class StoreEvent {

        public enum StoreEventType {
            CATEGOTY_CLASS, SORT_ID
        }

        public final StoreEventType type;
        public final String value;

        public StoreEvent(StoreEventType type, String value) {
            this.type = type;
            this.value = value;
        }
    }
}
