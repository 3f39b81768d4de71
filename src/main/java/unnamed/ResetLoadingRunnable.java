/*
 * Clears the manager's loading flag so a stalled treasure box load stops blocking new ones.
 */
package unnamed;

final class ResetLoadingRunnable implements Runnable {
    final TreasureBoxManager manager;

    ResetLoadingRunnable(TreasureBoxManager manager) {
        this.manager = manager;
    }

    @Override public final void run() {
        manager.loading.set(false);
    }
}
