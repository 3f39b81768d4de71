package unnamed;

import android.os.Bundle;

/**
 * Extras handed to the core service when it is started for the app.
 */
public final class ServiceBundle {
    public final Bundle extras = new Bundle();

    public Bundle toBundle() {
        return new Bundle(extras);
    }
}
