/*
 * Typed remote settings, each with a lookup key, an allowed range and a default. getValue and
 * getMillis read the current config snapshot's source, fall back to the default and clamp into the
 * range, so callers never get an out-of-range number. Nothing is cached: every call reads the
 * snapshot again.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class RemoteConfigParams {

    /**
     * Constructor order is key, minimum, maximum, default, then the unit for time values. Every
     * default here lies inside its range, so with no snapshot the default comes back unchanged.
     */
    public static TimeParam heartbeatInterval = new TimeParam("Ca1U25K", 0, 30, 1, TimeUnit.MINUTES);
    public static IntParam retryCount = new IntParam("SNcwwo", 1, 10, 2);
    public static TimeParam refreshInterval = new TimeParam("FHpvxrg", 1, 336, 168, TimeUnit.HOURS);
    public static TimeParam cacheExpiry = new TimeParam("uPWuBCq", 1, 24, 8, TimeUnit.HOURS);
    public static TimeParam pollInterval = new TimeParam("kaUh2Aa", 30, 1440, 60, TimeUnit.MINUTES);
    public static TimeParam syncInterval = new TimeParam("dPPXXF0", 30, 1440, 60, TimeUnit.MINUTES);
    public static TimeParam uploadInterval = new TimeParam("iHgjFJV", 0, 20, 5, TimeUnit.MINUTES);
    public static TimeParam reportInterval = new TimeParam("yGQOylJ", 1, 24, 8, TimeUnit.HOURS);
    /**
     * A range of 60 to 1440 minutes is one to twenty-four hours; the default of 480 is eight
     * hours.
     */
    public static TimeParam backgroundInterval = new TimeParam("3aACVzR", 60, 1440, 480, TimeUnit.MINUTES);
    public static TimeParam foregroundInterval = new TimeParam("vV3LCn", 60, 1440, 480, TimeUnit.MINUTES);
    public static TimeParam timeoutSeconds = new TimeParam("OGzQ1g3", 1, 60, 5, TimeUnit.SECONDS);
    public static TimeParam idleInterval = new TimeParam("ePbbWql", 30, 1440, 120, TimeUnit.MINUTES);
    public static TimeParam reconnectInterval = new TimeParam("KPX8eR0", 30, 1440, 60, TimeUnit.MINUTES);
    public static TimeParam pingInterval = new TimeParam("EHTzxNZ", 30, 1440, 60, TimeUnit.MINUTES);
    public static TimeParam statsInterval = new TimeParam("5fMZDR", 30, 1440, 60, TimeUnit.MINUTES);
    public static IntParam batchSize = new IntParam("9ClTjJ", 0, 100, 20);
    public static TimeParam offlineInterval = new TimeParam("UGO8kJS", 60, 1440, 480, TimeUnit.MINUTES);
    public static TimeParam dailyInterval = new TimeParam("1KXvDP", 30, 1440, 120, TimeUnit.MINUTES);
    public static TimeParam checkInterval = new TimeParam("KGNh3LK", 30, 1440, 60, TimeUnit.MINUTES);
    public static TimeParam fetchInterval = new TimeParam("MgXAYu", 30, 1440, 60, TimeUnit.MINUTES);
    public static TimeParam digestInterval = new TimeParam("m1N3Cn", 1, 168, 24, TimeUnit.HOURS);
    public static TimeParam maxAge = new TimeParam("wGfToPf", 1, 720, 168, TimeUnit.HOURS);
    /**
     * Ranges from 5 to 3600 seconds, one hour, with a default of 10 seconds.
     */
    public static TimeParam retrySeconds = new TimeParam("RPgke3F", 5, 3600, 10, TimeUnit.SECONDS);
    public static TimeParam tickInterval = new TimeParam("8HRL15f", 1, 60, 3, TimeUnit.MINUTES);
    public static IntParam maxItems = new IntParam("6HQfLlg", 1, 100, 3);
    public static TimeParam delayInterval = new TimeParam("CGSXdnQ", 10, 60, 30, TimeUnit.MINUTES);
    public static TimeParam shortInterval = new TimeParam("hXJOLo", 1, 24, 2, TimeUnit.HOURS);
    /**
     * The default equals the minimum, 1 hour.
     */
    public static TimeParam longInterval = new TimeParam("NgGpLh", 1, 168, 1, TimeUnit.HOURS);
    public static TimeParam renewInterval = new TimeParam("OaNJ2Em", 1, 168, 24, TimeUnit.HOURS);
    public static IntParam maxBytesLarge = new IntParam("rPwttqU", 100, 1000000, 10000);

    /**
     * Counts and sizes are plain integers with no unit attached.
     */
    public static IntParam maxCount = new IntParam("qPwTdml", 0, 1000, 100);
    public static IntParam minCount = new IntParam("BaATGH3", 0, 1000, 10);
    public static IntParam sampleCount = new IntParam("vvPhrb", 0, 1000, 100);
    public static IntParam limitCount = new IntParam("AGlUoXM", 0, 1000, 10);
    public static TimeParam settleInterval = new TimeParam("ZaKrpOE", 30, 1440, 480, TimeUnit.MINUTES);
    public static IntParam maxFileSize = new IntParam("A52Zuj", 0, 102400, 1);
    public static IntParam maxLogSize = new IntParam("mPQItfY", 0, 102400, 1);

    // ==================== Feature Flags ====================

    public static FlagParam enableAutoSync = new FlagParam("pHgEUKQ");
    public static FlagParam enableLogging = new FlagParam("fPQVIFI");
    public static FlagParam enableAnalytics = new FlagParam("9wt3SF");

    // ==================== Inner Helper Classes ====================

    public static final class IntParam {
        private final String key;
        private final int minValue;
        private final int maxValue;
        private final int defaultValue;

        /**
         * Package-private, so instances can be created only within this package.
         */
        IntParam(String key, int minValue, int maxValue, int defaultValue) {
            this.key = key;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
        }

        /**
         * Example: for maxItems, a source value of 500 clamps to 100 and -4 clamps to 1; with no
         * snapshot or no source the result is 3.
         */
        public int getValue() {
            ConfigSnapshot snapshot = ConfigSnapshot.SnapshotHolder.instance;
            int result = defaultValue;
            // A missing snapshot and a snapshot without a source both lead to the default.
            if (snapshot != null) {
                ConfigSource source = snapshot.source;
                if (source != null) {
                    result = source.getInt(key, defaultValue);
                }
            }
            return Math.max(minValue, Math.min(maxValue, result));
        }
    }

    /**
     * Like IntParam, but with long values in a given unit; getValue returns the clamped count in
     * that unit.
     */
    public static final class TimeParam {
        private final String key;
        private final long minValue;
        private final long maxValue;
        private final long defaultValue;

        /**
         * The unit of getValue's result; getMillis converts through it.
         */
        public final TimeUnit timeUnit;

        TimeParam(String key, long minValue, long maxValue, long defaultValue, TimeUnit timeUnit) {
            this.key = key;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
            this.timeUnit = timeUnit;
        }

        public long getValue() {
            ConfigSnapshot snapshot = ConfigSnapshot.SnapshotHolder.instance;
            long result = defaultValue;
            if (snapshot != null) {
                ConfigSource source = snapshot.source;
                if (source != null) {
                    result = source.getLong(key, defaultValue);
                }
            }
            return Math.max(minValue, Math.min(maxValue, result));
        }

        /**
         * Example: pollInterval with a source value of 10 clamps to 30 minutes and returns
         * 1,800,000; with no source it returns 60 minutes, 3,600,000.
         */
        public long getMillis() {
            long value = getValue();
            return timeUnit.toMillis(value);
        }
    }

    /**
     * Each flag is constructed with its key and with enabledByDefault set to true.
     */
    public static final class FlagParam {
        private final String key;
        private final boolean enabledByDefault;

        FlagParam(String key) {
            this.key = key;
            this.enabledByDefault = true;
        }
    }
}
