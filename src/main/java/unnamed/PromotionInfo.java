package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions the operations server delivered.
 */
public final class PromotionInfo {
    public List<PromotionBean> promotions = new ArrayList<>();
}
