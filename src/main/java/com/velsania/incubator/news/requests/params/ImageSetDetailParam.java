package com.velsania.incubator.news.requests.params;

import java.io.Serializable;

/**
 * The protocol of a picture set detail request: the item's id.
 */
public class ImageSetDetailParam implements Serializable {

    private long id;

    public ImageSetDetailParam(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
