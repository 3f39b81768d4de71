package unnamed;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the campaign ad SDK's impression tracker: keeps the views it is given, records nothing. */
public final class ImpressionTracker {
    public Map<View, ImpressionTarget> trackedViews = new HashMap<View, ImpressionTarget>();
    public VisibilityChecker visibilityChecker = new VisibilityChecker();

    public ImpressionTracker(Context context) {
    }

    public void removeView(View view) {
        trackedViews.remove(view);
        visibilityChecker.removeView(view);
    }
}
