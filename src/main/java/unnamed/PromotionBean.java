package unnamed;

/**
 * One promotion of the home page's header: type "0" a picture with a title, "1" a picture alone.
 */
public final class PromotionBean {
    public String type;
    public String[] imageUrls;
    public String title;
    public String flag;
    public String actionUrl;
}
