package unnamed;

import android.graphics.drawable.Drawable;

import org.ellalor.account.redpack.ui.TreasureBoxActivity;

/**
 * Shows the themed open-box picture on the treasure box screen when the theme has one.
 */
public final class TreasureBoxCallback implements GuideListener {
    final TreasureBoxActivity activity;

    public TreasureBoxCallback(TreasureBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(GuideEvent event) {
        Drawable open = event == null ? null : event.getDrawable("ic_treasure_open.png");
        if (open != null && TreasureBoxActivity.getDialogImage(activity) != null) {
            TreasureBoxActivity.getDialogImage(activity).setImageDrawable(open);
        }
    }
}
