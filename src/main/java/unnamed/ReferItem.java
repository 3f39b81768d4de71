package unnamed;

/**
 * A campaign ad as the campaign server sends it (type 0).
 */
public class ReferItem extends AppCampaign {
    public boolean preloadable;
    public String deepLink;
    public int status;
    public String packageId;
}
