package unnamed;

import android.os.Bundle;

/**
 * Receives each statistics event with its id, the channel it belongs to and its values.
 */
public interface StatsListener {
    void onEvent(int eventId, String channel, Bundle bundle);
}
