/*
 * Run-once entry points for core and config setup, each guarded by its own flag, so repeat calls
 * from any thread do nothing.
 */
package unnamed;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkBootstrap {

    private static AtomicBoolean coreInitialized;
    private static AtomicBoolean configInitialized;

    static {
        coreInitialized = new AtomicBoolean(false);
        configInitialized = new AtomicBoolean(false);
    }

    /** The stats settings handed to init. */
    public static StatsBase stats;

    /**
     * Keeps the stats settings and runs the core init once.
     */
    public static void init(Application app, StatsBase statsBase) {
        // stats is replaced on every call, even when the core is already set up.
        stats = statsBase;
        initCore(app);
    }

    public static boolean isInitialized() {
        return coreInitialized.get();
    }

    public static void initCore(Application app) {
        // getAndSet flips the flag before CoreInitializer runs, so only the first call runs it and
        // isInitialized is true from the start of that call.
        if (!coreInitialized.getAndSet(true)) {
            CoreInitializer.initCore(app);
        }
    }

    public static void initConfig(Application app, Class<? extends ConfigSource> configSourceClass) {
        // A later call with a different source class is ignored.
        if (!configInitialized.getAndSet(true)) {
            ConfigInitializer.initConfig(app, configSourceClass);
        }
    }

    public static boolean isConfigInitialized() {
        return configInitialized.get();
    }
}
