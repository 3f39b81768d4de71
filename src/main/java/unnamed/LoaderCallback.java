package unnamed;

import java.util.List;

/**
 * What a campaign or native loader tells AdLoader; done names the chain (main or secondary).
 */
public interface LoaderCallback {
    void onSuccess(List<ReferItemBase> items, boolean done);

    void onStart();

    void onError(AdError2 error, boolean done);

    void onRequestSent();

    void onRequestFinished();
}
