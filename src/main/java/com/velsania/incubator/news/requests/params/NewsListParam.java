package com.velsania.incubator.news.requests.params;

import java.io.Serializable;

/**
 * The protocol of a news list request: the channel (category), the page and its size, and whether it refreshes.
 */
public class NewsListParam implements Serializable {

    private int cateId;
    private int page;
    private int limit;
    private int refresh;

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

}
