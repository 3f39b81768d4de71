/*
 * Photo-gallery feed item that extends the base bean with article text, country, language,
 * keywords, timestamps, a photo list and further galleries. Natural order compares the strings
 * built by toString. That string puts each photo's text first and then a fixed series of article
 * and base fields.
 */
package com.velsania.incubator.news.requests.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装图集
 */
public class NewsPictureBean extends NewsListBaseBean implements Comparable<NewsPictureBean> {
    /**
     * 文章标题
     */
    private String article_title;

    /**
     * 地区国家
     */
    private String country;

    private String ctime;

    /**
     * 关键词
     */
    private String keywords;

    /**
     * 文章语言
     */
    private String lang;

    /**
     * 详情
     */
    private String text;

    /**
     * 照片
     */
    private List<PictureInfo> photos;

    /**
     * 原文地址
     */
    private String source_url;

    /**
     * 分享地址
     */
    private String share_url;

    private String ptime;

    private String utime;

    /**
     * Further gallery items of the same type; none of them take part in toString or ordering.
     */
    private ArrayList<NewsPictureBean> mores;

    /**
     * Orders by the toString results.
     */
    @Override
    public int compareTo(NewsPictureBean b) {
        // Photo strings lead the compared text, so galleries are ordered first by their photo
        // contents and only then by id and the later fields.
        return this.toString().compareTo(b.toString());
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getCountry() {
        return country;
    }

    public String getCtime() {
        return ctime;
    }

    @Override
    public String getKey() {
        return NewsPictureBean.class.getSimpleName();
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLang() {
        return lang;
    }

    public ArrayList<NewsPictureBean> getMores() {
        return mores;
    }

    public List<PictureInfo> getPhotos() {
        return photos;
    }

    public String getPtime() {
        return ptime;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getText() {
        return text;
    }

    public String getUtime() {
        return utime;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMores(ArrayList<NewsPictureBean> mores) {
        this.mores = mores;
    }

    public void setPhotos(List<PictureInfo> photos) {
        this.photos = photos;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }


    @Override
    public String toString() {
        // Null photo entries are skipped, and null fields are written as "null". With no photos,
        // id 7, title "A", show 0, type 21, showtime 0 and everything else null, the result is
        // "7A", then "null" eight times, then "0210". Text, share_url and mores are left out, so
        // items differing only there compare as 0.
        StringBuffer buffer = new StringBuffer();
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                PictureInfo info = photos.get(i);
                if (info != null) {
                    buffer.append(info.toString());
                }
            }
        }
        buffer.append(getId())
                .append(article_title)
                .append(country)
                .append(source_url)
                .append(lang)
                .append(keywords)
                .append(getSource())
                .append(ptime)
                .append(ctime)
                .append(utime)
                .append(getShow())
                .append(getType())
                .append(getShowtime());
        return buffer.toString();
    }
}
