/*
 * Base feed item shared by list, picture and video beans, serializable and identified by a long
 * id. It carries the type codes that decide how an item is shown: card layouts 11 to 16, resource
 * kinds 1 to 6 and 17 to 21, message and picture layouts 21 to 28, and special detail-page rows
 * from 1000 upward. Static helpers map a resource type to a tag string and test for GIF or video
 * kinds. Equality and hashing use only the id, so any two subclass instances with equal ids are
 * equal.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * Nes feeds Base实体类，包括各种类型的文章
 */
public class NewsListBaseBean implements Serializable {
    /**
     * Codes come from separate groups that reuse numbers, e.g. PICTURE_TYPE_BIG_BANNER and
     * RESOURCE_TYPE_GIF_FB are both 21, so a value only has meaning together with the field or
     * helper that reads it.
     */
    public static final int NEWS_TYPE_BIG_BANNER = 13;

    public static final int NEWS_TYPE_SDK_AD_BIG_BANNER = 15;

    public static final int NEWS_TYPE_SDK_AD_NORMAL = 16;

    public static final int NEWS_CARD_TYPE_NORMAL = 11;

    public static final int NEWS_CARD_TYPE_NO_IMAGE = 12;

    public static final int NEWS_CARD_TYPE_MULTI_IMAGE = 14;

    public static final int RESOURCE_TYPE_NEWS = 1;

    public static final int RESOURCE_TYPE_AD = 2;

    public static final int RESOURCE_TYPE_SDK_AD = 3;

    public static final int RESOURCE_TYPE_TOPIC = 4;

    public static final int RESOURCE_TYPE_PICTURE = 5;

    public static final int RESOURCE_TYPE_VIDEO_YOUTOBE = 6;

    public static final int RESOURCE_TYPE_MP4 = 20;

    public static final int RESOURCE_TYPE_GIF_MP4 = 18;

    public static final int RESOURCE_TYPE_GIF_COMMON = 17;

    public static final int RESOURCE_TYPE_GIF_FB = 21;

    public static final int RESOURCE_TYPE_VIDEO_FB = 19;

    public static final int MESSAGE_TYPE_BIG_BANNER = 26;

    public static final int MESSAGE_TYPE_RIGHT_IMAGE = 27;

    public static final int MESSAGE_TYPE_SDK_AD_NORMAL = 28;

    public static final int PICTURE_TYPE_BIG_BANNER = 21;

    public static final int PICTURE_TYPE_THREE_PICTURE_ONE = 22;

    public static final int PICTURE_TYPE_THREE_PICTURE_TWO = 23;

    public static final int PICTURE_TYPE_THREE_PICTURE_THREE = 24;

    public static final int VIDEO_TYPE_BIG_BANNER = 25;

    /**
     * Special row types start at 1000 so they stay above every server type listed here; TIMES
     * equals the base itself and the named rows run 1001 to 1006.
     */
    public static final int ITEM_SPECIAL_TYPE_BASE = 1000;

    public static final int ITEM_SPECIAL_TYPE_TIMES = ITEM_SPECIAL_TYPE_BASE * 1;

    public static final int NEWS_CARD_TYPE_EXTERNAL = ITEM_SPECIAL_TYPE_BASE + 1;

    public static final int NEWS_DETAIL_ITEM_SPECIAL_TYPE_RELATIVE = ITEM_SPECIAL_TYPE_BASE + 2;

    public static final int NEWS_DETAIL_ITEM_SPECIAL_TYPE_RECOMMEND = ITEM_SPECIAL_TYPE_BASE + 3;

    public static final int NEWS_DETAIL_ITEM_SPECIAL_TYPE_WEBVIEW = ITEM_SPECIAL_TYPE_BASE + 4;

    public static final int NEWS_DETAIL_ITEM_SPECIAL_TYPE_TAGS = ITEM_SPECIAL_TYPE_BASE + 5;

    public static final int NEWS_DETAIL_ITEM_SPECIAL_TYPE_BEHAVIOR = ITEM_SPECIAL_TYPE_BASE + 6;

    private static final long serialVersionUID = 5143141489772686356L;

    /**
     * 项目id
     * 新闻id唯一标识
     */
    private long id;

    /**
     *
     * 卡片类型(新闻类型)
     * 12无图，13大图，14多图
     *
     * 图片类型
     * 21 - 图集
     * 22 - 一图
     * 23 - 双图
     * 24 - 三图
     *
     * ITEM_SPECIAL_TYPE_BASE + 3 -- 详情页推荐
     * ITEM_SPECIAL_TYPE_BASE + 4 -- 详情页预览图
     * ITEM_SPECIAL_TYPE_BASE + 5 -- 详情页标签
     * ITEM_SPECIAL_TYPE_BASE + 6 -- 详情页行为
     *
     */
    private int type;

    /**
     * 作者
     */
    private Author author;

    /**
     * 附加字段
     */
    private int[] categories;

    private int show;

    /**
     * 顶
     */
    private boolean isTops;

    /**
     * Both default to 0 until a caller records the item's place.
     */
    private int position = 0;
    private int absPosition = 0;

    /**
     * 头条查询流水号
     */
    private String requestId;
    private long showtime;
    /**
     * 该新闻源自什么网站
     */
    private String source;
    /**
     * 是否可见
     */
    private boolean isvision = false;

    /**
     * Video kinds go through getVideoTag, 5 gives "photo", 1 gives "news", and any other code
     * returns null. For example 17 passes isVideoResType and maps to "gif", while 21 and 2 both
     * return null.
     */
    public static String getNewsType(int type) {
        String newsTab = null;
        if (isVideoResType(type)) {
            newsTab = getVideoTag(type);
        } else if (type == RESOURCE_TYPE_PICTURE) {
            newsTab = "photo";
        } else if (type == RESOURCE_TYPE_NEWS) {
            newsTab = "news";
        }
        return newsTab;
    }

    /**
     * Any code not listed falls back to "video", so getNewsType never gets null for a code that
     * passes isVideoResType.
     */
    public static String getVideoTag(int type) {
        String tab = "video";
        if (type == RESOURCE_TYPE_GIF_COMMON) {
            tab = "gif";
        } else if (type == RESOURCE_TYPE_GIF_FB) {
            tab = "facebook_gif";
        } else if (type == RESOURCE_TYPE_GIF_MP4) {
            tab = "gif_mp4";
        } else if (type == RESOURCE_TYPE_VIDEO_YOUTOBE) {
            tab = "youtube";
        } else if (type == RESOURCE_TYPE_VIDEO_FB) {
            tab = "facebook";
        } else if (type == RESOURCE_TYPE_MP4) {
            tab = "mp4";
        }
        return tab;
    }

    /**
     * Includes 21, which isVideoResType does not accept, so isGIF(21) is true while
     * getNewsType(21) is null.
     */
    public static boolean isGIF(int type) {
        return type == RESOURCE_TYPE_GIF_COMMON || type == RESOURCE_TYPE_GIF_MP4 || type == RESOURCE_TYPE_GIF_FB;
    }

    public static boolean isVideoResType(int type) {
        return type == RESOURCE_TYPE_VIDEO_YOUTOBE || type == RESOURCE_TYPE_VIDEO_FB || type == RESOURCE_TYPE_GIF_COMMON ||
                type == RESOURCE_TYPE_GIF_MP4 || type == RESOURCE_TYPE_MP4;
    }

    /**
     * Items with the same id are equal whatever their subclass or other fields. A null or a
     * non-bean argument goes to Object.equals, which compares identity.
     */
    @Override
    public boolean equals(Object object) {
        boolean result;
        if (object instanceof NewsListBaseBean) {
            NewsListBaseBean b = (NewsListBaseBean) object;
            result = b.getId() == getId();
        } else {
            result = super.equals(object);
        }
        return result;
    }

    /**
     * Folds the 64-bit id into an int by XOR of its high and low halves: id (1L << 32) | 5 gives 1
     * ^ 5 = 4.
     */
    @Override
    public int hashCode() {
        return (int) (getId() ^ (getId() >>> 32));
    }

    public int getAbsPosition() {
        return absPosition;
    }

    public Author getAuthor() {
        return author;
    }

    public int[] getCategories() {
        return categories;
    }

    public long getId() {
        return id;
    }

    /**
     * Subclasses override this with their own simple class name, so the key tells which bean type
     * an item is.
     */
    public String getKey() {
        return NewsListBaseBean.class.getSimpleName();
    }

    public int getPosition() {
        return position;
    }

    public String getPower_by() {
        return power_by;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getShow() {
        return show;
    }

    public long getShowtime() {
        return showtime;
    }

    public String getSource() {
        return source;
    }

    public String getStats_ext_info() {
        return stats_ext_info;
    }

    public int getType() {
        return type;
    }

    public boolean isTops() {
        return isTops;
    }

    public boolean isvision() {
        return isvision;
    }

    public void setAbsPosition(int absPosition) {
        this.absPosition = absPosition;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setCategories(int[] categories) {
        this.categories = categories;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsvision(boolean isvision) {
        this.isvision = isvision;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPower_by(String power_by) {
        this.power_by = power_by;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setShowtime(long showtime) {
        this.showtime = showtime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStats_ext_info(String stats_ext_info) {
        this.stats_ext_info = stats_ext_info;
    }

    public void setTops(boolean tops) {
        isTops = tops;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Declared protected, so subclasses can also reach it directly besides the getter and setter.
     */
    protected String power_by;

    /**
     * 统计用
     */
    private String stats_ext_info;
}
