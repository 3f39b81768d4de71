package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what AdLoader collected for its placement: native ads (type 1) in memory under key 1,
 * campaigns (type 0) in the "ad" table through AdDao. Other types are dropped.
 */
public class CampaignStore {
    public WeakReference<Context> contextRef;
    public Map<Integer, List<ReferItemBase>> entries = new HashMap<Integer, List<ReferItemBase>>();
    public List<Integer> types;
    public String placementId;

    public CampaignStore(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public synchronized void saveAll(List<ReferItemBase> list) {
        for (ReferItemBase ad : list) {
            if (ad.type == 1) {
                if (entries.get(1) == null) {
                    entries.put(1, new ArrayList<ReferItemBase>());
                }
                entries.get(1).add(ad);
            } else if (ad.type == 0 && ad instanceof ReferItem) {
                try {
                    if (contextRef != null && contextRef.get() != null) {
                        AdDao.getInstance(AppContext.get(contextRef.get())).saveAd((ReferItem) ad, placementId);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
