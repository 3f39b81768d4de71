/*
 * Wraps the video answer as a list of NewsVideoBean, which stays null until setList is called.
 */
package com.velsania.incubator.news.requests.response;

import com.velsania.incubator.news.requests.bean.NewsVideoBean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of videos.
 */
public class VideoBean implements Serializable {

    private List<NewsVideoBean> list;

    public List<NewsVideoBean> getList() {
        return list;
    }

    public void setList(List<NewsVideoBean> list) {
        this.list = list;
    }

}
