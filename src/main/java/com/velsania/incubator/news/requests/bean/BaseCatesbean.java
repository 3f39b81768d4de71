package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * A channel (category) of the feed: its id and the text shown on its tab.
 */
public abstract class BaseCatesbean implements Serializable {

    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The kind of channel.
     */
    public abstract String getKey();
}
