/*
 * Hands short jobs to one lazily created, process-wide cached thread pool; callers take the shared
 * instance from getInstance and submit work with execute.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background jobs (consent sync, requests) off the calling thread.
 */
public final class BackgroundExecutor {
    private static BackgroundExecutor instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    /**
     * Synchronized so that concurrent first callers still create only one instance and one pool.
     */
    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
