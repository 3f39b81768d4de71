/*
 * Carries a news list answer in two forms. list, top and promotion hold the raw JSON text as
 * received. newsList, topList and promotionList hold the parsed beans, which are set separately
 * afterwards and stay null until then.
 */
package com.velsania.incubator.news.requests.response;

import com.velsania.incubator.news.requests.bean.NewsListBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news list answer. list, top and promotion arrive as the JSON text of their arrays; the
 * parser turns them into beans by type (newsList, topList, promotionList).
 */
public class NewListBean implements Serializable {

    private String list;
    private String top;
    private String promotion;
    /**
     * transient keeps the parsed lists out of Java serialization, so a deserialized copy carries
     * only the three strings, and its bean lists are null until parsed again.
     */
    private transient List<NewsListBaseBean> newsList;
    private transient List<NewsListBaseBean> topList;
    private transient List<NewsListBaseBean> promotionList;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public List<NewsListBaseBean> getNewsList() {
        return newsList;
    }

    /**
     * The setter takes only an ArrayList while the getter returns List, so a parser must build
     * each parsed list as an ArrayList.
     */
    public void setNewsList(ArrayList<NewsListBaseBean> newsList) {
        this.newsList = newsList;
    }

    public List<NewsListBaseBean> getTopList() {
        return topList;
    }

    public void setTopList(ArrayList<NewsListBaseBean> topList) {
        this.topList = topList;
    }

    public List<NewsListBaseBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(ArrayList<NewsListBaseBean> promotionList) {
        this.promotionList = promotionList;
    }
}
