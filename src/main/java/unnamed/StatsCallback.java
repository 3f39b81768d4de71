package unnamed;

import android.os.Bundle;

/**
 * Receives an analytics event (id and its values) from a module that has no logger of its own.
 */
public interface StatsCallback {

    void onEvent(int eventId, Bundle bundle);
}
