package com.velsania.incubator.news.requests.params;

import java.io.Serializable;

/**
 * The protocol of a news detail request: the item's id.
 */
public class NewsDetailsParam implements Serializable {

    private long id;

    public NewsDetailsParam(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
