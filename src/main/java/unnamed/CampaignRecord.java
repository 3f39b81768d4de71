package unnamed;

/**
 * A campaign offered for a placement, kept by CampaignCache with its counters.
 */
public class CampaignRecord {
    public String campaignId;
    public String packageName;
    public int clicks;
    public int impressions;
    public long createdAt;
}
