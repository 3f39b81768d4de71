/*
 * Holds the channel answer: newsCountry is the country the feed settled on, and channels holds the
 * UserChannel entries. Both stay null until their setters run, so callers check before use.
 */
package com.velsania.incubator.news.requests.response;

import com.velsania.incubator.news.requests.bean.UserChannel;

import java.io.Serializable;
import java.util.List;

/**
 * The channel answer: the country the feed judged, and the channels per language.
 */
public class ChannelBean implements Serializable {

    private String newsCountry;
    private List<UserChannel> channels;

    public String getNewsCountry() {
        return newsCountry;
    }

    public void setNewsCountry(String newsCountry) {
        this.newsCountry = newsCountry;
    }

    public List<UserChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<UserChannel> channels) {
        this.channels = channels;
    }

}
