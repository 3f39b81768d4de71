/*
 * While the public disabled flag is true, reports a zero snap distance on both axes, so no snap
 * scroll is needed. Otherwise it defers to the base snap helper.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SnapDisabledHelper extends BaseSnapHelper {
    public boolean disabled = false;

    @Override
    public final int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                                    @NonNull View targetView) {
        if (disabled) {
            return new int[]{0, 0};
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }
}
