/*
 * Process-wide holder of treasure box theme resources. Callers register a GuideListener, which is
 * called at once if resources are already loaded, or queued while a load runs.
 * TreasureBoxLoadListener stores the result, notifies and empties the queue, and clears the
 * loading flag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TreasureBoxManager {

    private static TreasureBoxManager instance;
    private Handler handler = new Handler();
    AtomicBoolean loading = new AtomicBoolean(false);

    private TreasureBoxManager() {
    }

    public static TreasureBoxManager getInstance() {
        if (instance == null) {
            instance = new TreasureBoxManager();
        }
        return instance;
    }

    List<GuideListener> pendingCallbacks = new ArrayList<>(2);
    GuideEvent resources;

    public final void addCallback(Context context, GuideListener callback) {
        if (resources != null) {
            callback.onLoaded(resources);
        } else {
            pendingCallbacks.add(callback);
            loadResources(context);
        }
    }

    public final void loadResources(Context context) {
        ThemeProviderBase themeProvider = new TreasureBoxThemeProvider(context, new TreasureBoxLoadListener(this));
        // getAndSet lets only one load start at a time; if no result clears the flag, it is reset
        // after 8000 ms so later calls can load again.
        if (!loading.getAndSet(true)) {
            themeProvider.load();
            handler.postDelayed(new ResetLoadingRunnable(this), 8000);
        }
    }
}
