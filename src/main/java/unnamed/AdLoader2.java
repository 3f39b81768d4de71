/*
 * Loads ads through AdRequest and keeps the most recent one for reuse. loadAd (driven by an
 * AdConfig and an AdListener2) and load (driven by an AdLoaderBuilder and an AdLoadListener) share
 * the ads list and currentRequest. While a request is loading, both return at once. A still-good
 * first ad is handed back without a new request, and a successful load replaces the old ad with
 * the new one, so these methods keep at most one ad. load also spaces requests apart using the
 * slot's AdRequestCallback timestamps.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdLoader2 {

    /**
     * Lazily created shared loader. The constructor stays public, so slots can still hold loaders
     * of their own.
     */
    private static AdLoader2 instance;

    /**
     * Created on first use. Entry 0 is the ad that both load paths reuse, and each successful load
     * replaces it.
     */
    List<TabPreview> ads;
    /**
     * When true, a replaced ad is destroyed and detached from its view and listener. When false,
     * it is only dropped from ads.
     */
    public boolean clearPrevious = true;

    private Context context;
    /**
     * The latest request. While it reports isLoading, both load methods return without any
     * callback.
     */
    AdRequest currentRequest;
    public AdLoadTimer adLoadTimer;
    /** The slot's request timing (the address bar); adCallback is the same for a list slot. */
    public AdRequestCallback requestCallback;
    public AdCallback adCallback;

    /** A loader of its own for one slot (the address bar, the tab manager, an ad view). */
    public AdLoader2(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock. The application context is stored rather than
     * the caller's, so the shared loader does not hold on to a short-lived context.
     */
    public static AdLoader2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLoader2.class) {
                if (instance == null) {
                    instance = new AdLoader2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public interface AdListener2 {
        void onAdLoaded(TabPreview ad);

        void onAdFailed();

        void onAdDetached();
    }

    /**
     * Returns silently on a null or disabled config, or while a request runs. A new request is
     * made only when there is no cached ad, or the cached one is expired, used or invalid.
     */
    public final void loadAd(final AdConfig config, final AdListener2 listener) {
        if (config == null || !config.enabled) {
            return;
        }

        if (currentRequest != null && currentRequest.isLoading()) {
            return;
        }


        if (ads == null)
            ads = new ArrayList<TabPreview>();
        TabPreview ad = null;
        if (ads.size() > 0) {
            ad = ads.get(0);
        }
        if (listener != null && ad != null) {
            ad.isExpired();
        }
        if (ad != null) {
            // Reuse the cached ad while it is still usable
            if ((!ad.isExpired() && !ad.isUsed() && !ad.isInvalid())) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                    // Replaces whatever view listener the reused ad had, so clicks and closes now
                    // reach this caller.
                    setAdCallbacks(ad, listener);
                }
                return;
            }
        }

        if (adLoadTimer != null) {
            long startTime = 0;
            if (System.currentTimeMillis() - startTime < 0) {
                return;
            }
            startTime = System.currentTimeMillis();
        }

        if (config != null) {
            // The config's strategy, timeout, wait time, request type, check flag and expire
            // strategy go into the request unchanged.
            AdRequest.Builder requestBuilder = new AdRequest.Builder(context, config.placementId)
                    .setStrategy(config.strategy, config.timeoutMillis);
            AdRequestOptions.Builder options = new AdRequestOptions.Builder();
            options.enabled = true;
            options.bestWaitMillis = config.bestWaitMillis;
            options.useRequestType = config.useRequestType;
            options.fbCheck = config.fbCheck;
            currentRequest = requestBuilder
                    .setOptions(options.setExpireStrategy(config.expireStrategy).build())
                    .build();
            currentRequest.setListener(new AdRequestListener() {
                @Override
                public void onAdLoaded(TabPreview s3OfferView) {
                    // A null result is dropped without telling the listener.
                    if (s3OfferView != null) {
                        if (ads != null && ads.size() > 0) {
                            if(clearPrevious) {
                                TabPreview prev = ads.get(0);
                                prev.destroy();
                                prev.setAdView((View)null);
                                prev.setAdViewListener((TabPreview.AdViewListener)null);
                            }
                            // The old entry is removed even when clearPrevious is false, so the
                            // list ends up holding only the new ad.
                            ads.remove(0);
                        }
                        ads.add(s3OfferView);
                        if (true) {
                            if (listener != null) {
                                listener.onAdLoaded(s3OfferView);
                            }
                            // Runs even when listener is null, which still replaces the ad's view
                            // listener.
                            setAdCallbacks(s3OfferView, listener);
                        }
                    }
                }

                @Override
                public void onAdError(AdError error) {
                    if (listener != null) {
                        String msg = error.toString();
                    }
                }
            });

            currentRequest.load();
        }
    }

    private void setAdCallbacks(final TabPreview ad, final AdListener2 listener) {
        ad.setAdViewListener(new TabPreview.AdViewListener() {
            @Override
            public void onViewClicked(View s3OfferView) {
                if (ad != null && listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onViewClosed(View s3OfferView) {
                if (ad != null && listener != null) {
                    listener.onAdDetached();
                }
            }
        });
    }

    /**
     * Only three values are set by the constructor. The other fields are package-private and
     * assigned afterwards by the code that builds the config; they default to 0, false or null.
     */
    public static final class AdConfig {

        String placementId, strategy, expireStrategy;
        long bestWaitMillis, timeoutMillis;
        boolean useRequestType, fbCheck, enabled;

        public AdConfig(String placementId, boolean enabled, String strategy) {
            this.placementId = placementId;
            this.enabled = enabled;
            this.strategy = strategy;
        }

    }

    /**
     * What a slot hears about a load. Each slot overrides the calls it cares about; the others do
     * nothing.
     */
    public abstract static class AdLoadListener {
        public void onAdStarted() {
        }

        public void onLoadStart() {
        }

        public void onAdReady(TabPreview ad) {
        }

        public void onAdLoaded(TabPreview ad) {
        }

        public void onAdFailed() {
        }

        public void onAdClicked() {
        }

        public void onAdClosed() {
        }
    }

    /** The set-up of one load of a slot; times in seconds unless named millis, requestInterval in millis. */
    public static final class AdLoaderBuilder {
        public final String placementId;
        public final boolean enabled;
        public final String strategy;

        public long bestWaitSec = 5L;
        /**
         * -1 means unset. A value of 0 or more, in seconds, overrides both bestWaitMillis and
         * bestWaitSec.
         */
        public long bestWaitTime = -1L;
        /**
         * -1 means the interval comes from the slot's callback (getAdRequestInterval).
         */
        public long requestInterval = -1L;
        public long timeoutSec = 20L;
        /**
         * -1 means unset, with the same precedence over timeoutMillis and timeoutSec as
         * bestWaitTime has.
         */
        public long timeout = -1L;
        public boolean cacheEnabled = true;
        public String expireTimeStrategy;
        public String expireStrategy;
        public boolean fbCheckEnabled;
        public boolean fbCheck;
        public boolean directRequest;
        /** Set-up in millis, as the download-complete ad gives it. */
        public long bestWaitMillis;
        public long timeoutMillis;
        public android.os.Bundle extras;

        public AdLoaderBuilder(String placementId, boolean enabled, String strategy) {
            this.placementId = placementId;
            this.enabled = enabled;
            this.strategy = strategy;
        }

        /**
         * Takes bestWaitMillis only when bestWaitTime is unset and bestWaitMillis is positive;
         * otherwise seconds times 1000. For example, the defaults give 5 × 1000 = 5000,
         * bestWaitMillis = 3000 gives 3000, and bestWaitTime = 2 gives 2000 whatever
         * bestWaitMillis is.
         */
        long bestWaitMillis() {
            return bestWaitTime < 0 && bestWaitMillis > 0 ? bestWaitMillis : (bestWaitTime >= 0 ? bestWaitTime : bestWaitSec) * 1000L;
        }

        long timeoutMillis() {
            // Same rule as bestWaitMillis(). With the defaults the result is 20 × 1000 = 20000,
            // and timeout = 0 gives 0.
            return timeout < 0 && timeoutMillis > 0 ? timeoutMillis : (timeout >= 0 ? timeout : timeoutSec) * 1000L;
        }

        String expire() {
            // expireStrategy wins over expireTimeStrategy. The result is null when both are null.
            return expireStrategy != null ? expireStrategy : expireTimeStrategy;
        }
    }

    private AdRequestCallback slotCallback() {
        // Prefers adCallback. It can be returned as an AdRequestCallback, so AdCallback is a kind
        // of AdRequestCallback.
        return adCallback != null ? adCallback : requestCallback;
    }

    /**
     * Loads an ad for the slot. A disabled slot or a load already running does nothing. A cached
     * ad that is still good is handed out again (when the slot keeps a cache). Otherwise a new
     * request is made once the slot's request interval has passed; a slot inside its interval
     * hears onAdFailed. testAd asks for the SDK's test ads.
     */
    public final void load(AdLoaderBuilder builder, boolean testAd, final AdLoadListener listener) {
        if (builder == null || !builder.enabled) {
            return;
        }
        if (currentRequest != null && currentRequest.isLoading()) {
            return;
        }
        // The cache is consulted only when the builder allows it; otherwise a good cached ad is
        // still replaced by a fresh load.
        if (builder.cacheEnabled && ads != null && ads.size() > 0) {
            TabPreview cached = ads.get(0);
            if (cached != null && !cached.isExpired() && !cached.isUsed() && !cached.isInvalid()) {
                if (listener != null) {
                    // The same onAdReady-then-onAdLoaded order as a fresh load, so a slot handles
                    // both cases alike.
                    listener.onAdReady(cached);
                    listener.onAdLoaded(cached);
                }
                if (adCallback != null) {
                    // The placeholder is asked for only on this cache hit, not after a fresh load.
                    adCallback.insertAdPlaceholder();
                }
                return;
            }
        }
        AdRequestCallback callback = slotCallback();
        long now = System.currentTimeMillis();
        if (callback != null) {
            // For example, with last = 10000, interval = 30000 and now = 25000, the gap of 15000
            // is below 30000, so the slot hears onAdFailed. last = 0 counts as no earlier request.
            long interval = builder.requestInterval >= 0 ? builder.requestInterval : callback.getAdRequestInterval();
            long last = callback.getLastRequestAdTime();
            // a clock set back (now < last) does not hold the slot
            if (last > 0 && now >= last && now - last < interval) {
                if (listener != null) {
                    listener.onAdFailed();
                }
                return;
            }
            // The time is recorded before the request is built, so a request that later fails
            // still starts a new interval.
            callback.setCurrentRequestAdTime(now);
        }
        AdRequestOptions.Builder options = new AdRequestOptions.Builder();
        options.enabled = true;
        options.bestWaitMillis = builder.bestWaitMillis();
        // A test load always sets useRequestType, whatever the builder says.
        options.useRequestType = builder.directRequest || testAd;
        options.fbCheck = builder.fbCheck || builder.fbCheckEnabled;
        currentRequest = new AdRequest.Builder(context, builder.placementId)
                .setStrategy(builder.strategy, builder.timeoutMillis())
                .setOptions(options.setExpireStrategy(builder.expire()).build())
                .build();
        currentRequest.setListener(new AdRequestListener() {
            @Override
            public void onAdLoaded(TabPreview ad) {
                // Unlike loadAd, a null result here is reported as a failure.
                if (ad == null) {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                    return;
                }
                if (ads == null) {
                    ads = new ArrayList<TabPreview>();
                }
                if (ads.size() > 0) {
                    // The old ad always leaves the list, but it is destroyed and detached only
                    // when clearPrevious is true.
                    TabPreview prev = ads.remove(0);
                    if (clearPrevious && prev != null) {
                        prev.destroy();
                        prev.setAdView((View) null);
                        prev.setAdViewListener((TabPreview.AdViewListener) null);
                    }
                }
                ads.add(ad);
                // Replaces the ad's previous view listener, so only this load's listener hears
                // clicks and closes on it.
                ad.setAdViewListener(new TabPreview.AdViewListener() {
                    @Override
                    public void onViewClicked(View view) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onViewClosed(View view) {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                });
                if (listener != null) {
                    listener.onAdReady(ad);
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdError(AdError error) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
        // Both start calls fire, in this order, just before the request is started.
        if (listener != null) {
            listener.onAdStarted();
            listener.onLoadStart();
        }
        currentRequest.load();
    }
}
