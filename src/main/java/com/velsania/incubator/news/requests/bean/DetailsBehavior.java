/*
 * Serializable holder for an item's four interaction counts, which are set and read one by one and
 * rendered as a single digit string.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

public class DetailsBehavior implements Serializable {
    /**
     * 点赞数
     */
    private int like;
    /**
     * 收藏数
     */
    private int saved;
    /**
     * 评论数
     */
    private int comment;
    /**
     * 分享数
     */
    private int share;
    private static final long serialVersionUID = 6011770227201387286L;

    public int getComment() {
        return comment;
    }

    public int getLike() {
        return like;
    }

    public int getSaved() {
        return saved;
    }

    public int getShare() {
        return share;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setSaved(int saved) {
        this.saved = saved;
    }

    public void setShare(int share) {
        this.share = share;
    }

    @Override
    public String toString() {
        // Appends like, comment, share, saved in that order, which differs from field order and
        // uses no separators: like 3, comment 0, share 12, saved 5 gives "30125", so different
        // counts can yield the same string.
        StringBuffer buffer = new StringBuffer();
        buffer.append(like)
                .append(comment)
                .append(share)
                .append(saved);
        return buffer.toString();
    }
}
