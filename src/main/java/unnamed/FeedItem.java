/*
 * Holds one row of the news feed: a type code from the constants below, plus the news bean, toast
 * label or ad preview that the adapter reads for that type.
 */
package unnamed;

import com.velsania.incubator.news.requests.bean.ListBean;

public final class FeedItem {
    public int type;
    public ListBean bean;
    public String label;
    public TabPreview tabPreview;
    /**
     * The adapter further splits TYPE_LIST rows by the bean's show value; the other codes each map
     * to one layout.
     */
    public static final int TYPE_CARD = 2;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_AD = 3;
    public static final int TYPE_AUTHORITY = 4;
    public static final int TYPE_TOAST = 5;
    public static final int TYPE_PROGRESS_BAR = 6;

    public  FeedItem(int type, ListBean bean) {
        this.type = type;
        this.bean = bean;
    }
}
