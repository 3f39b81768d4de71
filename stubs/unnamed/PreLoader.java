package unnamed;

import android.content.Context;

/** Stand-in for the campaign ad SDK's preloader of campaign landing pages: disabled, preloads nothing. */
public final class PreLoader {
    public boolean enabled;
    public boolean pending;
    public AppContext appContext;
    public String placementId;

    public PreLoader(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void preload(ReferItem item, boolean a, boolean b, boolean c) {
    }
}
