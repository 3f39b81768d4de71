package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back image closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
