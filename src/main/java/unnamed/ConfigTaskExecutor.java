package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs config update tasks one after another on a single background thread, in the order they
 * were handed in.
 */
public final class ConfigTaskExecutor {

    private static ConfigTaskExecutor instance;
    private final ExecutorService executor;

    private ConfigTaskExecutor() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "config-task");
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }

    public static synchronized ConfigTaskExecutor getInstance() {
        if (instance == null) {
            instance = new ConfigTaskExecutor();
        }
        return instance;
    }

    /**
     * A task that throws does not stop the tasks after it.
     */
    public void execute(final Runnable task) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception ignore) {
                }
            }
        });
    }
}
