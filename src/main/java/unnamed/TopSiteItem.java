package unnamed;

/**
 * One site of the old home page's grid: its name, address and icon address.
 */
public class TopSiteItem {
    public String title;
    public String url;
    public String iconUrl;
}
