/*
 * A lazily made singleton that wraps a cached thread pool, which starts a thread when none is idle
 * and reuses idle ones; submit returns a TaskHandle so the caller can cancel the work.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared background executor.
 */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public TaskHandle submit(Runnable runnable) {
        return new TaskHandle(executor.submit(runnable));
    }
}
