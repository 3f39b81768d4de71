/*
 * Holds the content SDK's settings in an immutable object: app context, integration, cache flag
 * and load strategy. Builder creates it and publishes the newest build in a static field.
 * getInstance returns null until build runs, and each later build replaces the shared instance
 * while references taken earlier keep their old values.
 */
package com.velsania.incubator.data;

import android.content.Context;

/**
 * Process-wide configuration of the content SDK. Built once through {@link Builder}; the last
 * build replaces the shared instance.
 */
public final class ContentUniversalConfig {

    /**
     * volatile makes an instance published by build on one thread visible to getInstance on
     * another.
     */
    private static volatile ContentUniversalConfig instance;

    private final Context appContext;
    private final Integration integration;
    private final boolean cacheAvailable;
    private final LoadStrategy strategy;
    /**
     * This final field is always 0, so getCachingTimeMillis returns 0 for every instance.
     */
    private final long cachingTimeMillis = 0L;

    private ContentUniversalConfig(Builder builder) {
        this.appContext = builder.context;
        this.integration = builder.integration;
        this.cacheAvailable = builder.cacheAvailable;
        // The strategy is always a new LoadStrategyImpl; the builder has no setting for it.
        this.strategy = new LoadStrategyImpl();
    }

    /**
     * Null until a Builder has been built.
     */
    public static ContentUniversalConfig getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Integration getIntegration() {
        return integration;
    }

    public boolean isCacheAvailable() {
        return cacheAvailable;
    }

    /**
     * The time of the last cached response, 0 when nothing was cached yet.
     */
    public long getCachingTimeMillis() {
        return cachingTimeMillis;
    }

    LoadStrategy getStrategy() {
        return strategy;
    }

    public static final class Builder {
        private final Context context;
        private Integration integration;
        /**
         * Caching is on unless setCacheAvailable(false) is called before build.
         */
        private boolean cacheAvailable = true;

        public Builder(Context context) {
            // Keeps the application context when one exists, so the config does not hold on to an
            // Activity; otherwise it keeps the given context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setCacheAvailable(boolean cacheAvailable) {
            this.cacheAvailable = cacheAvailable;
            return this;
        }

        public Builder setIntegration(Integration integration) {
            this.integration = integration;
            return this;
        }

        public ContentUniversalConfig build() {
            // Without an Integration, build throws and the shared instance stays as it was.
            if (integration == null) {
                throw new IllegalStateException("ContentUniversalConfig needs an Integration");
            }
            ContentUniversalConfig config = new ContentUniversalConfig(this);
            instance = config;
            return config;
        }
    }
}
