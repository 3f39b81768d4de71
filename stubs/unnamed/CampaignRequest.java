package unnamed;

import android.content.Context;

/**
 * Stand-in for the campaign ad SDK's campaign request: sends nothing; every load ends in its callback's onFailed ("no fill").
 */
public final class CampaignRequest {
    public interface LoadCallback2 {
        void onSuccess(AdResponse response);

        void onFailed(String error);
    }

    public LoadCallback2 callback;
    public int adType;
    public String sdkVersion;
    public int offset;
    public int limit;
    public int count;
    public int requestMode;
    public String campaignIds;
    public String token;
    public String extraFlag;

    public CampaignRequest(Context context, String placementId, boolean flag) {
    }

    public void load(boolean done) {
        if (callback != null) {
            callback.onFailed("no fill");
        }
    }
}
