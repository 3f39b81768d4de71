package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * The author or source of an item; loadTime is when its list was loaded.
 */
public class Author implements Serializable {

    private String name;
    private String icon;
    private long loadTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

}
