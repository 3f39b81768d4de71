/*
 * Tracks whether the fragment is shown to the user through the visible-hint callback and tells
 * subclasses each time it becomes visible.
 */
package unnamed;

import android.app.Fragment;

public abstract class VisibleHintFragment extends Fragment {
    public boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after the superclass stores it; onVisibleToUser runs on every true
        // hint, including repeated ones.
        if (getUserVisibleHint()) {
            this.visible = true;
            onVisibleToUser();
        } else {
            this.visible = false;
        }
    }

    public abstract void onVisibleToUser();
}
