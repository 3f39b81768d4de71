package unnamed;

import java.util.List;

/**
 * The owner of an AdLoader: told when a round starts, what it collected, or why it failed.
 */
public interface AdListener2 {
    void onStart();

    void onSuccess(List<ReferItemBase> items);

    void onError(AdError2 error);
}
