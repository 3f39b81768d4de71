package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/** Stand-in for the campaign ad SDK's record of the views bound to one ad. */
public final class ClickBinding {
    public WeakReference<View> mainView;
    public List<WeakReference<View>> clickViews;
}
