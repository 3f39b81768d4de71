package unnamed;

import android.view.View;

/** Stand-in for the campaign ad SDK's click handler of a bound ad: opens nothing. */
public final class AdClickListener implements View.OnClickListener {
    public AdClickListener(AdClickManager manager, ReferItemBase item) {
    }

    @Override
    public void onClick(View v) {
    }
}
