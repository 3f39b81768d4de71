/*
 * Opens TreasureBoxActivity through ActivityLauncher when the clicked view is selected, which the
 * card sets once the countdown is over. Clicks on an unselected view do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.ellalor.account.redpack.ui.TreasureBoxActivity;

final class TreasureBoxClickListener implements View.OnClickListener {
    final TreasureBoxCard owner;

    TreasureBoxClickListener(TreasureBoxCard owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view.isSelected()) {
            Intent intent = new Intent(view.getContext(), TreasureBoxActivity.class);
            ActivityLauncher.startActivity(view.getContext(), intent, false);
        }
    }
}
