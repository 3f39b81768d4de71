/*
 * Carries the picture set list query: the category id, the page number and the page size, each an
 * int that stays 0 until its setter is called.
 */
package com.velsania.incubator.news.requests.params;

import java.io.Serializable;

/**
 * The protocol of a picture set list request.
 */
public class ImageSetParam implements Serializable {

    private int cateId;
    private int page;
    private int limit;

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

}
