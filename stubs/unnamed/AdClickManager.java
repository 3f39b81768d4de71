package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the campaign ad SDK's click and impression tracking of a placement: holds the bindings, reports nothing. */
public final class AdClickManager {
    public AdListener2 reporter;
    public ClickDispatcher clickDispatcher;
    public ImpressionTracker impressionTracker;
    public WeakReference<Context> contextRef;
    public Map<String, ClickBinding> bindings = new HashMap<String, ClickBinding>();

    public AdClickManager(String placementId, Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public static void clearClickedUrls() {
    }
}
