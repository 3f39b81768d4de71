/*
 * Loads native ads from the Facebook Audience Network library for a placement and reports the
 * outcome to a LoaderCallback through FbAdListener. loadAds checks the network and then posts
 * loadAd to AdSdk; loadAd creates and loads each NativeAd and keeps it in nativeAds, so destroy
 * can later unregister all of them. registerView attaches a listener to an already loaded ad and
 * registers views for interaction. load adapts this flow for a caller that wants a single ad.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {
    public static String TAG = NativeAdLoader.class.getSimpleName();
    WeakReference<Context> contextRef;
    public LoaderCallback listener;
    String placementId;
    /**
     * Every NativeAd that loadAd created; emptied by destroy.
     */
    List<NativeAd> nativeAds;

    /** Told how a home card's native ad load ended. */
    public interface Listener {
        void onAdLoaded(unnamed.NativeAd nativeAd);

        void onAdFailed();

        void onAdClosed();
    }

    public NativeAdLoader(Context context, String placementId) {
        this.contextRef = new WeakReference<Context>(context);
        this.placementId = placementId;
        this.nativeAds = new ArrayList<NativeAd>();
    }

    /**
     * Asks for one ad for a home card; the card's listener is handed the ad, or told the load
     * failed (no fill, no network).
     */
    public final void load(final Listener cardListener) {
        // Replaces any existing listener. Only the first item of a successful result reaches the
        // card, and every error becomes onAdFailed.
        this.listener = new LoaderCallback() {
            @Override
            public void onSuccess(List<ReferItemBase> items, boolean done) {
                cardListener.onAdLoaded(new unnamed.NativeAd(items.get(0).nativeAd));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(AdError2 error, boolean done) {
                cardListener.onAdFailed();
            }

            @Override
            public void onRequestSent() {
            }

            @Override
            public void onRequestFinished() {
            }
        };
        loadAds(1);
    }

    public final void loadAds(int limit) {
        // limit is only tested for zero; each call requests one ad.
        if (limit != 0 && checkNetwork(this.contextRef.get(), false)) {
            AdSdk.getInstance().post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    NativeAdLoader.loadAd(NativeAdLoader.this, false);
                }
            });
        }
    }

    /**
     * Unlike the campaign loader's check, this one reports the network error whatever done is.
     */
    final boolean checkNetwork(Context context, boolean done) {
        try {
            if (NetworkUtil.hasPermission("android.permission.ACCESS_NETWORK_STATE", context) && !NetworkUtil.isNetworkAvailable(context)) {
                AdError2 error = new AdError2();
                error.code = 2;
                error.message = "NETWORK ERROR";
                reportError(error, done);
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    public final void destroy() {
        for (NativeAd ad : this.nativeAds) {
            ad.unregisterView();
        }
        this.nativeAds.clear();
    }

    public final void reportError(AdError2 error, boolean done) {
        if (this.listener != null) {
            Logger.debug(TAG, "onLoadErrorCallback");
            this.listener.onError(error, done);
        }
    }

    /**
     * Ads without a native object are ignored. When views is null or empty, only mainView is
     * registered.
     */
    public final void registerView(ReferItemBase referItemBase, View mainView, List<View> views) {
        if (referItemBase != null && referItemBase.nativeAd != null) {
            try {
                ((NativeAd) referItemBase.nativeAd).setAdListener(new FbAdListener((NativeAd) referItemBase.nativeAd, false, this));
                StatReporter.report(1004615, "campaign_id=" + referItemBase.id + "&msg=" + referItemBase.message + "&type=1");
                if (views == null || views.size() <= 0) {
                    ((NativeAd) referItemBase.nativeAd).registerViewForInteraction(mainView);
                } else {
                    ((NativeAd) referItemBase.nativeAd).registerViewForInteraction(mainView, views);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * done is passed to FbAdListener, so that ad's callbacks belong to the same round. Any
     * exception during setup is reported with code 3.
     */
    static void loadAd(NativeAdLoader loader, boolean done) {
        try {
            NativeAd nativeAd = new NativeAd(loader.contextRef.get(), loader.placementId);
            nativeAd.setAdListener(new FbAdListener(nativeAd, done, loader));
            nativeAd.loadAd();
            loader.nativeAds.add(nativeAd);
            StatReporter.report(1004613, new StringBuilder("type=1&msg1=").append(done ? 2 : 1).toString());
        } catch (Exception e) {
            AdError2 error = new AdError2();
            error.code = 3;
            error.message = "no facebook code";
            loader.reportError(error, done);
        }
    }
}
