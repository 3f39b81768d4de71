/*
 * Video feed item that extends the base bean with article metadata, playback links, duration, view
 * count, playback progress and extras. Natural order compares toString strings. Those strings join
 * photo strings, then article fields and base fields such as id, show, type and showtime. Fields
 * that are not appended do not affect the order.
 */
package com.velsania.incubator.news.requests.bean;

import java.util.List;

public class NewsVideoBean extends NewsListBaseBean implements Comparable<NewsVideoBean> {
    /**
     * 文章标题
     */
    private String article_title;

    /**
     * 地区国家
     */
    private String country;

    private String ctime;

    private String deeplink;

    private int duration;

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

    private String origin_source_url;

    /**
     * 播放地址
     */
    private String playUrl;
    /**
     * 分享地址
     */
    private String share_url;

    private String ptime;

    private String utime;

    private String sourceId;

    /**
     * Defaults to "list" until setMode changes it; it is not part of toString.
     */
    private String mode = "list";

    /**
     * Stored as is with no checks; none of the methods shown here updates it.
     */
    private long beforeBufferTime;

    /**
     * 播放次数
     */
    private String viewCount;

    /**
     * Both are plain floats with no range checks here and are left out of toString.
     */
    private float progress;

    private float second;

    private VideoExtraBean extras;

    private int categoryID;


    /**
     * Orders by the toString results.
     */
    @Override
    public int compareTo(NewsVideoBean b) {
        // Videos that differ only in fields toString leaves out compare as 0, for example in
        // playUrl, text, mode, progress or extras.
        return this.toString().compareTo(b.toString());
    }

    public String getArticle_title() {
        return article_title;
    }

    public long getBeforeBufferTime() {
        return beforeBufferTime;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCountry() {
        return country;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getDuration() {
        return duration;
    }

    public VideoExtraBean getExtras() {
        return extras;
    }

    @Override
    public String getKey() {
        return NewsVideoBean.class.getSimpleName();
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLang() {
        return lang;
    }

    public String getMode() {
        return mode;
    }

    public String getOrigin_source_url() {
        return origin_source_url;
    }

    public List<PictureInfo> getPhotos() {
        return photos;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public float getProgress() {
        return progress;
    }

    public String getPtime() {
        return ptime;
    }

    public float getSecond() {
        return second;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSourceId() {
        return sourceId;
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

    public String getViewCount() {
        return viewCount;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setBeforeBufferTime(long beforeBufferTime) {
        this.beforeBufferTime = beforeBufferTime;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtras(VideoExtraBean extras) {
        this.extras = extras;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOrigin_source_url(String origin_source_url) {
        this.origin_source_url = origin_source_url;
    }

    public void setPhotos(List<PictureInfo> photos) {
        this.photos = photos;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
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

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public String toString() {
        // Same layout as the picture bean plus duration after ptime, and viewCount and deeplink
        // after utime. With no photos, id 7, title "A", duration 30 and the other strings null,
        // the text begins "7Anullnullnullnullnullnull30".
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
                .append(duration)
                .append(ctime)
                .append(utime)
                .append(viewCount)
                .append(deeplink)
                .append(getShow())
                .append(getType())
                .append(getShowtime());
        return buffer.toString();
    }
}
