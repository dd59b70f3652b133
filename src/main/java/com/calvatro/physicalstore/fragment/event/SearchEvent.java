/*
 * Immutable message saying whether a keyword list holds search history or hot words, and carrying
 * that list.
 */
package com.calvatro.physicalstore.fragment.event;

import java.util.List;

/**
 * 搜索热词/历史词.
 */
public class SearchEvent {
    
    /**
     * 类型.
     */
    public enum SearchType {
        /** 历史词.*/
        HISTORY,
        
        /** 热词.*/
        HOT
    }
    
    public final SearchType type;
    
    /**
     * Stored by reference, so later changes to the caller's list show through here.
     */
    public final List<String> keywords;
    
    public SearchEvent(SearchType type, List<String> keywords) {
        this.type = type;
        this.keywords = keywords;
    }
    
}
