package unnamed;

/** Stand-in for the campaign ad SDK's campaign records and tokens: knows no token and no recorded campaign. */
public final class CampaignDao {
    private static final CampaignDao instance = new CampaignDao();

    public static CampaignDao getInstance(AppContext appContext) {
        return instance;
    }

    public void open() {
    }

    public boolean isRecorded(String campaignId, String placementId) {
        return false;
    }

    public String getToken(String placementId) {
        return null;
    }
}
