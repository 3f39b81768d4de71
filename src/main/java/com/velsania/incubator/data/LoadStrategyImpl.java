/*
 * Chooses how ContentLoaderImpl gets data. With no network it returns 2 if caching is enabled,
 * else 0. With a network it returns 1 unless caching is enabled and getCachingTimeMillis is at
 * most ten minutes old.
 */
package com.velsania.incubator.data;

import com.velsania.incubator.data.util.NetUtils;

import java.util.concurrent.TimeUnit;

class LoadStrategyImpl implements LoadStrategy {

    /**
     * @return 1：网络请求，2：本地缓存，0：失败
     */
    @Override
    public <P> int proceed(String url, P params) {
        int state = 2;
        ContentUniversalConfig config = ContentUniversalConfig.getInstance();
        boolean cachingAvailable = config.isCacheAvailable();

        boolean isNetworkAvailable = NetUtils.isNetworkAvailable(config.getAppContext());
        if (!isNetworkAvailable) {
            if (!cachingAvailable)
                state = 0;
        } else {
            long connectionTime = TimeUnit.MINUTES.toMillis(10);
            long atmTime = System.currentTimeMillis() - connectionTime;
            // Example: now is 1,000,000 ms and atmTime is 400,000; a stored 500,000 passes, so
            // state stays 2.
            boolean isCache = config.getCachingTimeMillis() >= atmTime;
            if (!isCache || !cachingAvailable)
                state = 1;
        }

        return state;
    }
}
