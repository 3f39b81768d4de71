/*
 * Wraps a Future: cancel also interrupts the task if it is running, and a handle without a Future
 * counts as already done.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * A cancellable background task.
 */
public class TaskHandle {
    private final Future<?> future;

    public TaskHandle(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        if (future != null) {
            future.cancel(true);
        }
    }

    public boolean isDone() {
        return future == null || future.isDone();
    }
}
