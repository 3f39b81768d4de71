/*
 * One campaign ad as a row of the ad table in AppContext's database; its fields mirror that
 * table's columns.
 */
package unnamed;

/**
 * A campaign ad as the "ad" table keeps it (AdDao).
 */
public class AppCampaign extends ReferItemBase {
    public int tab;
    public String title;
    public String body;
    public String appSize;
    public String imageSize;
    public String iconA;
    public String imageA;
    public String impressionUrl;
    public String nUrl;
    public String clickUrl;
    public String onlyIm;
    public long ts;
    public String clType;
    public int lkType;
    public double star;
    public int uct;
    public int pct;
    public boolean ifpc;
    public int adsId;
    public String cta;
    public int ica;
    public int offerType;
}
