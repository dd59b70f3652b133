package com.calvatro.physicalstore.fragment.event;

public class PageRequest {
    
    public final int page;
    
    public final int pageSize;
    
    public final int total;
    
    public PageRequest(int page, int pageSize, int total) {
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
    }
}
