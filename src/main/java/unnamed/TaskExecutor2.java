/*
 * One lazily made instance holds a pool of four threads fed by an unbounded queue, so work waits
 * in the queue instead of being rejected when all four are busy; execute and runInBackground do
 * the same thing.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background executor: a small pool of worker threads; tasks run in order of
 * submission as threads come free.
 */
public final class TaskExecutor2 {

    private static volatile TaskExecutor2 instance;

    private final ExecutorService executor;

    private TaskExecutor2() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum size are both 4, so the pool never grows past four threads whatever the
        // queue length.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // Threads are numbered from 1 in order of creation, and each runs one step
                        // below normal priority.
                        Thread t = new Thread(r, "TaskExecutor2-" + count.incrementAndGet());
                        t.setPriority(Thread.NORM_PRIORITY - 1);
                        return t;
                    }
                });
        // Lets even the four core threads end after 30 seconds idle, so an unused pool holds no
        // threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static TaskExecutor2 getInstance() {
        // Double-checked locking; the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (instance == null) {
            synchronized (TaskExecutor2.class) {
                if (instance == null) {
                    instance = new TaskExecutor2();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        // A null task is dropped silently, since the executor would throw on it.
        if (task != null) {
            executor.execute(task);
        }
    }

    public void runInBackground(Runnable task) {
        execute(task);
    }
}
