/*
 * Addresses two tables of a content provider by URI and wraps the query and delete calls that read
 * marked ads and remove them by page host hash.
 */
package org.solrirel.litebrowser.adblock;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * The ad-block tables of DownloadProvider2.
 */
public class AdBlockDatabase {
    public static final Uri MARKED_AD_URI =
            Uri.parse("content://com.su.per.speed.browser.provider.download2/marked_ad_info");
    public static final Uri WEBSITE_ADS_URI =
            Uri.parse("content://com.su.per.speed.browser.provider.download2/website_ads_info");

    /**
     * Returns all rows with four columns and no filter or order; the caller must close the cursor,
     * which can be null when the provider cannot be reached.
     */
    public static Cursor queryMarkedAds(ContentResolver resolver) {
        return resolver.query(MARKED_AD_URI, new String[]{"page_url_host", "page_url_host_hash",
                "rule_item", "block_ad_count"}, null, null, null);
    }

    /**
     * Returns the number of rows deleted; the hash is passed as a bound string argument.
     */
    public static int deleteMarkedAd(ContentResolver resolver, int hostHash) {
        return resolver.delete(MARKED_AD_URI, "page_url_host_hash=?",
                new String[]{String.valueOf(hostHash)});
    }
}
