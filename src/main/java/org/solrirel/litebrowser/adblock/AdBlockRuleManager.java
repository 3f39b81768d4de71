package org.solrirel.litebrowser.adblock;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * The element-hiding rules of the ads the user marked, per page host (DownloadProvider2's
 * marked_ad_info: page_url_host, rule_item).
 */
public class AdBlockRuleManager {
    private static AdBlockRuleManager instance;
    private final Context context;
    private final Map<String, String> rules = new HashMap<String, String>();
    private boolean loaded;

    private AdBlockRuleManager(Context context) {
        this.context = context;
    }

    public static synchronized AdBlockRuleManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AdBlockRuleManager(app != null ? app : context);
        }
        return instance;
    }

    private void load() {
        Cursor c = null;
        try {
            c = AdBlockDatabase.queryMarkedAds(context.getContentResolver());
            if (c != null) {
                int hostIndex = c.getColumnIndex("page_url_host");
                int ruleIndex = c.getColumnIndex("rule_item");
                while (c.moveToNext()) {
                    rules.put(c.getString(hostIndex), c.getString(ruleIndex));
                }
            }
        } catch (Exception e) {
            // no rules
        } finally {
            if (c != null) {
                c.close();
            }
        }
        loaded = true;
    }

    /** The rules stored for a page host, or null. */
    public synchronized String getRules(String host) {
        if (!loaded) {
            load();
        }
        return rules.get(host);
    }

    /** Forgets the loaded rules (they are read again on the next use). */
    public synchronized void clear() {
        rules.clear();
        loaded = false;
    }
}
