/*
 * Home-list feed item that adds article fields to the id-based base bean. These include links,
 * cover images, counts, topic and dislike reasons. Title and summary getters strip <em> and </em>
 * markers from the stored text, while toString reports the raw stored values. Equality and hashing
 * stay on the base id, so two items with the same id match whatever their other fields hold.
 */
package com.velsania.incubator.news.requests.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页adapter bean
 */
public class ListBean extends NewsListBaseBean {
    /**
     * Local display categories numbered 0 to 4; none of the methods shown here reads them.
     */
    public static final int NEWS_LOCAL_TYPE_NORMAL = 0;
    public static final int NEWS_LOCAL_TYPE_HOT = 1;
    public static final int NEWS_LOCAL_TYPE_BURST = 2;
    public static final int NEWS_LOCAL_TYPE_INTEREST = 3;
    public static final int NEWS_LOCAL_TYPE_TOP = 4;
    /**
     * 新闻标题
     */
    private String title;
    /**
     * 原文链接
     */
    private String ourl;
    /**
     * 正文预览页链接
     */
    private String surl;
    /**
     * 正文页链接
     */
    private String durl;
    /**
     * 封面图片
     */
    private List<ImagesBean> images = new ArrayList<>();
    /**
     * 新闻分类
     */
    private int category;
    /**
     * 摘要
     */
    private String summary;
    /**
     * 1是热门新闻
     */
    private int mark;
    /**
     * 新闻的评论数
     */
    private int comments;
    /**
     * 新闻发布时间
     */
    private long pubtime;
    /**
     * 频道id
     */
    private int channel;

    /**
     * Plain text value, kept as is and echoed only by toString.
     */
    private String debug;

    private int status;

    /**
     * 相关专题
     */
    private NewsTopic topic;
    /**
     * 广告动作
     */
    private String adaction;

    private int adIndex;

    /**
     * 不喜欢的理由
     */
    private List<ReasonBean> reasonlist = new ArrayList<>();

    private static final long serialVersionUID = -8383092455010461277L;

    public int getAdIndex() {
        return adIndex;
    }

    public int getCategory() {
        return category;
    }

    public int getChannel() {
        return channel;
    }

    public int getComments() {
        return comments;
    }

    /**
     * Returns the same list instance as getImages, so a change through either getter is seen by
     * both.
     */
    public List<ImagesBean> getDbImages() {
        return images;
    }

    public String getDebug() {
        return debug;
    }

    public String getDurl() {
        return durl;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    @Override
    public String getKey() {
        return ListBean.class.getSimpleName();
    }

    public int getMark() {
        return mark;
    }

    public String getOurl() {
        return ourl;
    }

    public long getPubtime() {
        return pubtime;
    }

    public List<ReasonBean> getReasonlist() {
        return reasonlist;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null or empty summaries return unchanged. Otherwise every <em> is removed first and then
     * every </em>, so "<em>Rain</em> today" becomes "Rain today". If the first removal leaves
     * nothing, the empty string is returned without the second pass.
     */
    public String getSummary() {
        if (TextUtils.isEmpty(summary)) {
            return summary;
        }
        String temp = summary.replace("<em>", "");
        return !TextUtils.isEmpty(temp) ? temp.replace("</em>", "") : temp;
    }

    public String getSurl() {
        return surl;
    }

    /**
     * Same stripping as getSummary: "<em>Flood</em>" becomes "Flood", and a null title stays null.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return title;
        }
        String temp = title.replace("<em>", "");
        return !TextUtils.isEmpty(temp) ? temp.replace("</em>", "") : temp;
    }

    public NewsTopic getTopic() {
        return topic;
    }

    /**
     * Kept on the base id hash so it stays consistent with the base equals, which compares ids
     * only.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Only mark value 1 counts as hot; 0, 2 or any other value is not hot.
     */
    public boolean isHot() {
        return mark == 1;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setDurl(String durl) {
        this.durl = durl;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public void setPubtime(long pubtime) {
        this.pubtime = pubtime;
    }

    public void setReasonlist(List<ReasonBean> reasonlist) {
        this.reasonlist = reasonlist;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(NewsTopic topic) {
        this.topic = topic;
    }

    /**
     * Prints the stored title and summary, so any <em> markers remain here even though the getters
     * remove them.
     */
    @Override
    public String toString() {
        return "ListBean{" +
                "title='" + title + '\'' +
                ", ourl='" + ourl + '\'' +
                ", surl='" + surl + '\'' +
                ", durl='" + durl + '\'' +
                ", images=" + images +
                ", category=" + category +
                ", summary='" + summary + '\'' +
                ", mark=" + mark +
                ", comments=" + comments +
                ", pubtime=" + pubtime +
                ", channel=" + channel +
                ", debug='" + debug + '\'' +
                ", status=" + status +
                ", topic=" + topic +
                ", adaction='" + adaction + '\'' +
                ", adIndex=" + adIndex +
                ", reasonlist=" + reasonlist +
                "}";
    }
}
