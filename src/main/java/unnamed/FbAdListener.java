package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands one Facebook native ad's result to its NativeAdLoader's listener on the chain named by
 * done: a loaded ad as a type 1 item, a failure as code 1 with Facebook's message.
 */
public final class FbAdListener implements AdListener {
    private final NativeAd nativeAd;
    private final boolean done;
    private final NativeAdLoader loader;

    public FbAdListener(NativeAd nativeAd, boolean done, NativeAdLoader loader) {
        this.nativeAd = nativeAd;
        this.done = done;
        this.loader = loader;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdError2 error = new AdError2();
        error.code = 1;
        error.message = adError != null ? adError.getErrorMessage() : null;
        loader.reportError(error, done);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ReferItemBase item = new ReferItemBase();
        item.type = 1;
        item.nativeAd = nativeAd;
        List<ReferItemBase> items = new ArrayList<ReferItemBase>();
        items.add(item);
        if (loader.listener != null) {
            loader.listener.onSuccess(items, done);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
