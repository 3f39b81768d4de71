package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the campaign ad SDK's visibility checker: keeps the entries it is given, checks nothing. */
public final class VisibilityChecker {
    public Map<View, TrackedView> entries = new HashMap<View, TrackedView>();
    public List<View> staleViews = new ArrayList<View>();
    public long addCount;

    public void attach(Context context, View view) {
    }

    public void scheduleCheck() {
    }

    public void removeView(View view) {
        entries.remove(view);
    }

    public static final class TrackedView {
        public View view;
        public int percent;
        public int minPercent;
        public long addedAt;
        public Integer minVisiblePx;
    }
}
