/*
 * Requests campaign ads for one placement and turns the server response into ReferItems passed to
 * a LoaderCallback. requestAds first runs TokenTask through TaskRunner, which stores a saved token
 * in the tokens map under a fresh UUID. When that task finishes, posted work builds a
 * CampaignRequest from the paging offset, limit, count, cached campaign timestamps and that token,
 * then loads it with LoadCallback. LoadCallback skips installed apps, records new campaigns in
 * CampaignCache, advances or resets the offset kept in preferences per placement, and calls
 * onSuccess or reportError. The done flag travels unchanged from request to callback, so the
 * caller can tell its rounds apart.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class CampaignLoader {
    private static String TAG = CampaignLoader.class.getSimpleName();
    /**
     * Loaded on the first posted request and kept afterwards.
     */
    private AppStrategy campaignStore;
    /**
     * Loaded once on the first posted request. Its pageSize and maxCount shape every later
     * request, and refreshSettings does not replace this cached object.
     */
    private AppSettings appSettings;
    private String placementId;
    /**
     * Only the values 1 and 2 are copied into a request; any other value leaves the request's own
     * default in place.
     */
    private int requestMode = 0;
    WeakReference<Context> contextRef;
    private AppContext dbHelper;
    private PreLoader preloader;
    public LoaderCallback callback;
    /**
     * Paging position sent with each request. It is kept in preferences under "offset_" plus the
     * placement id, starting at 0 when nothing is saved, so it carries across loader instances.
     */
    private int offset;
    /**
     * Maps each request's UUID to the token TokenTask read for it. The entry is removed when the
     * request consumes it.
     */
    public Map<UUID, String> tokens = new HashMap();

    public CampaignLoader(Context context, String placementId) {
        this.contextRef = new WeakReference(context);
        this.placementId = placementId;
        this.preloader = new PreLoader(context, placementId);
        this.offset = PrefsUtil.getInt(this.contextRef.get(), StrategyType.prefs, "offset_" + this.placementId, 0);
    }

    /**
     * Starts a fresh load with done=false. It first clears the clicked URLs and deletes the
     * placement's stored ads. Any exception is swallowed, and then no callback fires.
     */
    public final void loadAds(int limit) {
        try {
            refreshSettings();
            Context context = this.contextRef.get();
            if (context != null) {
                AdClickManager.clearClickedUrls();
                AppContext appContext = AppContext.get(context);
                AdDao adDao = AdDao.getInstance(appContext);
                adDao.deleteByPlacementId(this.placementId);
                requestAds(context, false, limit);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false only when the app holds network-state permission and no network is available.
     * Without the permission, or if the check throws, the network is assumed to be up. The error
     * callback fires only for done=false, so a failed done=true check ends silently.
     */
    private boolean checkNetwork(Context context, boolean done) {
        try {
            if (NetworkUtil.hasPermission("android.permission.ACCESS_NETWORK_STATE", context) && !NetworkUtil.isNetworkAvailable(context)) {
                if (!done) {
                    AdError2 error = new AdError2();
                    error.code = 2;
                    error.message = "NETWORK ERROR";
                    reportError(error, done);
                }
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    final void requestAds(final Context context, final boolean done, final int limit) {
        try {
            if (checkNetwork(context, done)) {
                // The UUID links the token read in the background task to this particular request.
                final UUID ruid = UuidUtil.newUuid();
                TokenTask tokenTask = new TokenTask(ruid, context);
                new TaskRunner(context).run(tokenTask, new AsyncTask2.Callback() {
                    @Override // unnamed.AsyncTask2.Callback
                    public final void onStateChanged(AsyncTask2.State state) {
                        // Only the FINISH state continues the request; other states are ignored.
                        if (state == AsyncTask2.State.FINISH) {
                            AdSdk.getInstance().post(new Runnable() {
                                @Override // java.lang.Runnable
                                public final void run() {
                                    try {
                                        // Checked again because time has passed while the token
                                        // task ran.
                                        if (CampaignLoader.this.checkNetwork(context, done)) {
                                            if (CampaignLoader.this.campaignStore == null) {
                                                CampaignLoader.this.campaignStore = StrategyProvider.get(AdSdk.getInstance().context).load(AdSdk.getInstance().getAppId());
                                            }
                                            if (CampaignLoader.this.appSettings == null) {
                                                CampaignLoader.this.appSettings = SettingsManager.get(AdSdk.getInstance().context).getSettings(CampaignLoader.this.placementId);
                                            }
                                            CampaignRequest campaignRequest = new CampaignRequest(context, CampaignLoader.this.placementId, false);
                                            LoadCallback loadCallback = new LoadCallback();
                                            loadCallback.done = done;
                                            loadCallback.limit = limit;
                                            campaignRequest.callback = loadCallback;
                                            campaignRequest.adType = 1;
                                            campaignRequest.sdkVersion = "42";
                                            // Restart paging once the offset runs past what the settings allow
                                            if (CampaignLoader.this.offset > CampaignLoader.this.appSettings.pageSize * limit) {
                                                CampaignLoader.this.offset = 0;
                                                PrefsUtil.putInt(CampaignLoader.this.contextRef.get(), StrategyType.prefs, "offset_" + CampaignLoader.this.placementId, CampaignLoader.this.offset);
                                            }
                                            campaignRequest.offset = CampaignLoader.this.offset;
                                            campaignRequest.limit = limit;
                                            // maxCount -2 means use limit, and any other value of
                                            // 0 or less means send nothing. Example: -2 with limit
                                            // 3 gives count 3. With 0, no request is made and no
                                            // callback follows.
                                            int maxCount = CampaignLoader.this.appSettings.maxCount;
                                            if (maxCount == -2) {
                                                maxCount = limit;
                                            } else if (maxCount <= 0) {
                                                maxCount = -1;
                                            }
                                            if (maxCount > 0) {
                                                campaignRequest.count = maxCount;
                                                if (CampaignLoader.this.requestMode == 2 || CampaignLoader.this.requestMode == 1) {
                                                    campaignRequest.requestMode = CampaignLoader.this.requestMode;
                                                }
                                                JSONArray jSONArray = new JSONArray();
                                                // Timestamps of cached campaigns are sent as a JSON
                                                // array string; the field is left unset when there
                                                // are none.
                                                long[] timestamps = CampaignCache.getInstance(AppContext.get(context)).getTimestamps(CampaignLoader.this.placementId);
                                                if (timestamps != null) {
                                                    for (long value : timestamps) {
                                                        jSONArray.put(value);
                                                    }
                                                }
                                                if (jSONArray.length() > 0) {
                                                    campaignRequest.campaignIds = jSONArray.toString();
                                                }
                                                // Each token is used once. If TokenTask stored
                                                // nothing for this UUID, the request goes out
                                                // without a token.
                                                if (CampaignLoader.this.tokens != null && CampaignLoader.this.tokens.containsKey(ruid)) {
                                                    campaignRequest.token = CampaignLoader.this.tokens.get(ruid);
                                                    CampaignLoader.this.tokens.remove(ruid);
                                                }
                                                campaignRequest.extraFlag = "1";
                                                // The response arrives in LoadCallback, which
                                                // carries the same done and limit.
                                                campaignRequest.load(done);
                                            }
                                        }
                                    } catch (Exception e) {
                                        AdError2 error = new AdError2();
                                        error.code = 3;
                                        error.message = "SERVER ERROR";
                                        CampaignLoader.this.reportError(error, done);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            AdError2 error = new AdError2();
            error.code = 3;
            error.message = "SERVER ERROR";
            reportError(error, done);
        }
    }

    /**
     * Refreshes the strategy first. Then, unless the config state is 3 or the app id or key is
     * empty, it asks for new placement settings when they are missing or expired. The requesting
     * flag stops a second request while one is running; it is cleared here only when an exception
     * is caught.
     */
    final void refreshSettings() {
        AdSdk instance = AdSdk.getInstance();
        String placementId = this.placementId;
        StrategyProvider.get(instance.context).refresh();
        SettingsManager settingsManager = SettingsManager.get(instance.context);
        try {
            if (ConfigManager.get(settingsManager.context).getState() != 3) {
                String appId = AdSdk.getInstance().getAppId();
                String appKey = AdSdk.getInstance().getAppKey();
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                    boolean expired = true;
                    AppSettings settings = settingsManager.getSettings(placementId);
                    if (settings != null) {
                        // Example: lastUpdated 1000 and ttl 500 keep the settings valid until the
                        // clock passes 1500 ms.
                        if (settings.lastUpdated + settings.ttl > System.currentTimeMillis()) {
                            expired = false;
                        } else {
                            Logger.debug(SettingsManager.TAG, "app Settings timeout or not exists");
                        }
                    } else {
                        Logger.debug(SettingsManager.TAG, "app Settings timeout or not exists");
                    }
                    if (expired && !settingsManager.requesting) {
                        settingsManager.requesting = true;
                        new SettingsRequest(String.valueOf(placementId)).execute(new SettingsCallback(settingsManager, placementId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            settingsManager.requesting = false;
        }
    }

    /**
     * Receives the server result for one request and carries that request's done flag and limit.
     */
    final class LoadCallback implements CampaignRequest.LoadCallback2 {
        int limit;
        boolean done = false;

        LoadCallback() {
        }

        @Override // unnamed.CampaignRequest.LoadCallback2
        public final void onSuccess(AdResponse response2) {
            try {
                Logger.debug(CampaignLoader.TAG, "load campaign onSuccess");
                if (response2 != null) {
                    List<ReferItem> items = response2.items;
                    Context context = CampaignLoader.this.contextRef.get();
                    List arrayList = new ArrayList();
                    int length = items != null ? items.size() : 0;
                    // An empty response resets the offset to 0 and makes no callback at all.
                    if (length <= 0) {
                        CampaignLoader.this.offset = 0;
                        PrefsUtil.putInt(CampaignLoader.this.contextRef.get(), StrategyType.prefs, "offset_" + CampaignLoader.this.placementId, CampaignLoader.this.offset);
                    } else {
                        boolean hasInstalledAd = false;
                        for (int i = 0; i < items.size(); i++) {
                            ReferItemBase campaignData = items.get(i);
                            ReferItem campaignData2 = (ReferItem) campaignData;
                            // A campaign is preloaded only if it is preloadable and the preloader
                            // is enabled. It is skipped when it is already recorded, on the
                            // excluded-id list, or has no deep link and a click URL that starts
                            // with a store prefix.
                            if (campaignData2.preloadable) {
                                PreLoader preLoader = CampaignLoader.this.preloader;
                                if (preLoader.enabled) {
                                    preLoader.pending = false;
                                    if (campaignData2 == null) {
                                        Logger.debug("AdKit", "camp is null return");
                                    } else {
                                        CampaignDao instance = CampaignDao.getInstance(preLoader.appContext);
                                        instance.open();
                                        boolean isRecorded = instance.isRecorded(campaignData2.id, preLoader.placementId);
                                        boolean isIdOnList = false;
                                        AdSdk.getInstance();
                                        List<Long> excluded = AdSdk.getExcludedIds();
                                        if (excluded != null && excluded.size() > 0) {
                                            isIdOnList = excluded.contains(Long.parseLong(campaignData2.id));
                                        }
                                        if (!isRecorded && !isIdOnList && (!TextUtils.isEmpty(campaignData2.deepLink) || !campaignData2.clickUrl.startsWith("market://") && !campaignData2.clickUrl.startsWith("https://play.google.com/"))) {
                                            preLoader.preload(campaignData2, true, false, false);
                                        }
                                    }
                                }
                            }
                            // Campaigns for installed apps are never offered. When a report
                            // handler exists they are reported as events, and notifyAdsUpdated
                            // runs once after the loop. The i < limit test uses the original
                            // position: with limit 2 and items [A, B, C] where A is installed,
                            // only B is kept.
                            if (AdSdk.isAppInstalled(campaignData.packageName)) {
                                if (AdSdk.getReportHandler() != null) {
                                    AdSdk.reportEvent(new ReportEvent(campaignData.id, campaignData.packageName, System.currentTimeMillis()));
                                    hasInstalledAd = true;
                                }
                            } else if (i < this.limit) {
                                arrayList.add(campaignData);
                            }
                        }
                        if (hasInstalledAd) {
                            AdSdk.getInstance().notifyAdsUpdated();
                        }
                        List arrayList2 = arrayList.size() > 0 ? new ArrayList() : null;
                        if (arrayList2 != null && context != null) {
                            CampaignCache campaignCache = CampaignCache.getInstance(AppContext.get(context));
                            campaignCache.open();
                            int i2 = 0;
                            while (i2 < arrayList.size()) {
                                ReferItem campaignData3 = (ReferItem) arrayList.get(i2);
                                // Status 99 campaigns are dropped. A campaign not yet in the cache
                                // gets a record with zero clicks and impressions.
                                if (i2 < this.limit && campaignData3.status != 99) {
                                    arrayList2.add(campaignData3);
                                    if (!campaignCache.contains(campaignData3.id, CampaignLoader.this.placementId)) {
                                        CampaignRecord record = new CampaignRecord();
                                        record.campaignId = campaignData3.id;
                                        record.packageName = campaignData3.packageId;
                                        record.clicks = 0;
                                        record.impressions = 0;
                                        record.createdAt = System.currentTimeMillis();
                                        campaignCache.save(record, CampaignLoader.this.placementId);
                                    }
                                }
                                i2++;
                            }
                        }
                        // The offset moves forward by the number delivered, so 4 plus 2 delivered
                        // gives 6. When none are delivered it goes back to 0.
                        if (arrayList2 == null || arrayList2.size() <= 0) {
                            CampaignLoader.this.offset = 0;
                            PrefsUtil.putInt(CampaignLoader.this.contextRef.get(), StrategyType.prefs, "offset_" + CampaignLoader.this.placementId, CampaignLoader.this.offset);
                        } else {
                            CampaignLoader.this.offset += arrayList2.size();
                            PrefsUtil.putInt(CampaignLoader.this.contextRef.get(), StrategyType.prefs, "offset_" + CampaignLoader.this.placementId, CampaignLoader.this.offset);
                        }
                        // Also reached when every item was filtered for status, or when the
                        // context was gone. The error always says APP INSTALLED (code 4).
                        if (arrayList2 == null || arrayList2.size() <= 0) {
                            AdError2 error = new AdError2();
                            error.message = "APP INSTALLED";
                            error.code = 4;
                            CampaignLoader.this.reportError(error, this.done);
                        } else {
                            Logger.debug(CampaignLoader.TAG, "onLoadAdCallback");
                            if (CampaignLoader.this.callback != null) {
                                CampaignLoader.this.callback.onSuccess(arrayList2, this.done);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while processing the response is reported as SERVER ERROR with the
                // same done flag.
                AdError2 error = new AdError2();
                error.code = 3;
                error.message = "SERVER ERROR";
                CampaignLoader.this.reportError(error, this.done);
            }
        }

        @Override // unnamed.CampaignRequest.LoadCallback2
        public final void onFailed(String error) {
            Logger.debug(CampaignLoader.TAG, "load campaign onFailed");
            CampaignLoader.this.offset = 0;
            PrefsUtil.putInt(CampaignLoader.this.contextRef.get(), StrategyType.prefs, "offset_" + CampaignLoader.this.placementId, CampaignLoader.this.offset);
            AdError2 serverError = new AdError2();
            serverError.code = 3;
            serverError.message = "SERVER ERROR";
            CampaignLoader.this.reportError(serverError, this.done);
        }
    }

    /**
     * Does nothing when no callback is set.
     */
    private void reportError(AdError2 error, boolean done) {
        if (this.callback != null) {
            Logger.debug(TAG, "onLoadErrorCallback");
            this.callback.onError(error, done);
        }
    }

    /**
     * Runs inside TaskRunner before the request is built. It reads the placement's token through
     * CampaignDao and stores it under the request's UUID. dbHelper is created on first use and
     * shared. A failure stores no token, and the request still goes ahead.
     */
    final class TokenTask extends AsyncTask2 {
        private UUID requestId;
        private Context context;

        public TokenTask(UUID requestId, Context context) {
            this.requestId = requestId;
            this.context = context;
        }

        @Override // unnamed.AsyncTask2
        public final void execute() {
            try {
                if (this.context != null) {
                    if (CampaignLoader.this.dbHelper == null) {
                        CampaignLoader.this.dbHelper = AppContext.get(this.context);
                    }
                    CampaignDao instance = CampaignDao.getInstance(CampaignLoader.this.dbHelper);
                    instance.open();
                    String token = instance.getToken(CampaignLoader.this.placementId);
                    if (CampaignLoader.this.tokens != null) {
                        CampaignLoader.this.tokens.put(this.requestId, token);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
