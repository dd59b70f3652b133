package com.calvatro.physicalstore.common.model;

import java.util.List;

/**
 * One page of a paged reply; currentPage is 1-based.
 */
public class PageInfo<T> {

    private List<T> rows;
    private int currentPage;
    private boolean hasNextPage;

    public List<T> getRows() {
        return rows;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
