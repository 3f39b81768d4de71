package org.solrirel.litebrowser.adblock;

import android.content.Context;

import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * The old version's ad-block records: removes a marked ad.
 */
public class AdBlockManager {
    private static AdBlockManager instance;

    public static synchronized AdBlockManager getInstance() {
        if (instance == null) {
            instance = new AdBlockManager();
        }
        return instance;
    }

    /** Deletes the marked ad of the page host with this hash and forgets its rules. */
    public void removeMarkedAd(int hostHash) {
        Context context = SuperBrowserApplication.appContext;
        if (context == null) {
            return;
        }
        try {
            AdBlockDatabase.deleteMarkedAd(context.getContentResolver(), hostHash);
        } catch (Exception e) {
            // provider not available
        }
        AdBlockRuleManager.getInstance(context).clear();
    }
}
