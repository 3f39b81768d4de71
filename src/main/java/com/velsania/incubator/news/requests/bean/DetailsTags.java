/*
 * Carries one tag's int id and display name as a Serializable bean with plain getters and setters.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * A tag of a news detail.
 */
public class DetailsTags implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
