package unnamed;

/**
 * Receives load results. It clears the loading flag before anything else, so a later request can
 * start a new load.
 */
final class TreasureBoxLoadListener implements ThemeProviderListener {
    final TreasureBoxManager manager;

    TreasureBoxLoadListener(TreasureBoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onThemeLoaded(GuideEvent resources, boolean fromCache) {
        this.manager.loading.set(false);
        if (resources != null) {
            this.manager.resources = resources;
            // Queued callbacks hear of the result, from cache or not. The queue is emptied after
            // every report, whether or not resources arrived.
            for (GuideListener listener : this.manager.pendingCallbacks)
                listener.onLoaded(resources);
            this.manager.pendingCallbacks.clear();
        } else {
            this.manager.pendingCallbacks.clear();
        }
    }
}
