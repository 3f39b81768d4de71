/*
 * Holds a topic's title and a long id, unlike the int ids that channels and tags use.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * The topic an item belongs to.
 */
public class NewsTopic implements Serializable {

    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
