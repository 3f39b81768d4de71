/*
 * Holds a video's duration as a long and its width and height as ints; this class fixes no unit
 * for the duration, so producers and readers must use the same one.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * Extra facts of a video item: its length and size.
 */
public class VideoExtraBean implements Serializable {

    private long duration;
    private int width;
    private int height;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
