package unnamed;

import android.content.Context;

/**
 * Hands the header's promotions to the weather card. The operations server that delivers them
 * is not part of this app, so promotionInfo stays empty unless set, and refresh shows what it
 * holds.
 */
public final class PromotionManager {
    private static PromotionManager instance;
    public PromotionListener listener;
    public PromotionInfo promotionInfo;

    public interface PromotionListener {
        void onPromotionReady(PromotionBean promotionBean, int position, boolean report);
    }

    public static synchronized PromotionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PromotionManager();
        }
        return instance;
    }

    /**
     * Shows the next promotion after the one shown last; report says a new picture is due.
     */
    public void refresh(boolean report) {
        if (listener == null || promotionInfo == null || promotionInfo.promotions.isEmpty()) {
            return;
        }
        Context context = listener instanceof android.view.View ? ((android.view.View) listener).getContext() : null;
        int last = context == null ? -1 : PrefUtils.getInt(context, "promotion_pref_show_position", -1);
        int next = report ? (last + 1) % promotionInfo.promotions.size() : Math.max(last, 0) % promotionInfo.promotions.size();
        listener.onPromotionReady(promotionInfo.promotions.get(next), next, report);
    }
}
