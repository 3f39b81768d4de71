package unnamed;

import android.os.Bundle;

/**
 * Receives an event of a stats module together with the name of the logger it belongs to.
 */
public interface ModuleEventCallback {

    void onEvent(int eventId, String loggerName, Bundle bundle);
}
