/*
 * Flags describing one page's check result, read by the check popup and printed by toString.
 */
package unnamed;

public final class WebsiteState {
    public boolean isMiningWebsite;
    public boolean isSslWebSite;
    public boolean isMaliciousWebsite;
    public boolean isFishingWebsite;
    /**
     * Starts true. While it stays true, the popup hides the url-check row.
     */
    public boolean isUrlCheckLoading = true;
    public boolean isSafeWebsite = true;

    public WebsiteState() {
        // At construction the threat flags are still false, so this yields true. Later changes to
        // those flags do not update isSafeWebsite.
        this.isSafeWebsite = !this.isMaliciousWebsite && !this.isFishingWebsite;
    }

    @Override
    public final String toString() {
        return "WebSiteState{isMiningWebsite=" + this.isMiningWebsite + ", isSslWebSite=" + this.isSslWebSite + ", isMaliciousWebsite=" + this.isMaliciousWebsite + ", isFishingWebsite=" + this.isFishingWebsite + ", isUrlCheckLoading=" + this.isUrlCheckLoading + ", isSafeWebsite=" + this.isSafeWebsite + '}';
    }
}
