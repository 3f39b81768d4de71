package unnamed;

/**
 * Opens a promotion that has no page of its own.
 */
public final class PromotionAdapter {
    public interface PromotionCallback {
        void onPromotionLoaded(PromotionInfo promotionInfo);

        void onPromotionCleared();
    }

    public ActionController controller;

    public void showPromotion(PromotionBean promotionBean, int mode) {
        if (promotionBean != null && controller != null && promotionBean.actionUrl != null) {
            controller.openUrl(promotionBean.actionUrl);
        }
    }
}
