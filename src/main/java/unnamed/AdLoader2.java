package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that keeps at most one cached ad, always at index 0 of ads, and at most
 * one request in flight.
 */
public class AdLoader2 {

    private static AdLoader2 instance;

    List<TabPreview> ads;
    public boolean clearPrevious = true;

    private Context context;
    private AdRequest currentRequest;
    public AdLoadTimer adLoadTimer;

    private AdLoader2(Context context) {
        this.context = context;
    }

    /**
     * Lazy double-checked creation. Only the application context is kept, so a passed Activity is
     * not held. The first caller's context is used and later ones are ignored.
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
     * Returns with no callback when config is null or disabled, or while a request is loading. The
     * listener hears only about loaded ads, never about load errors.
     */
    public final void loadAd(final AdConfig config, final AdListener2 listener) {
        if (config == null || !config.enabled) {
            return;
        }

        // A call made while a request is loading is dropped, not queued.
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
        // The cached ad is handed out only if it is not expired, used or invalid. Otherwise a new
        // request is made and its result replaces the cache.
        if (ad != null) {
            // Reuse the cached ad while it is still usable
            if ((!ad.isExpired() && !ad.isUsed() && !ad.isInvalid())) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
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
                    if (s3OfferView != null) {
                        // The new ad takes index 0. The old one is destroyed and detached only
                        // when clearPrevious is true, but it leaves the list either way.
                        if (ads != null && ads.size() > 0) {
                            if(clearPrevious) {
                                TabPreview prev = ads.get(0);
                                prev.destroy();
                                prev.setAdView((View)null);
                                prev.setAdViewListener((TabPreview.AdViewListener)null);
                            }
                            ads.remove(0);
                        }
                        ads.add(s3OfferView);
                        if (true) {
                            if (listener != null) {
                                listener.onAdLoaded(s3OfferView);
                            }
                            // This runs even with a null listener; the view callbacks check for
                            // null themselves.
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

    /**
     * Routes view events to the listener: a click calls onAdFailed and a close calls onAdDetached.
     */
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
     * Fields other than the constructor's stay zero, false or null until assigned; buildAdConfig
     * fills them all.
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
}
