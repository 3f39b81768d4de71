/*
 * Holds one process-wide, mutable record of push state: an enabled flag, a title, a list of ids
 * and a timestamp. Callers read and write its public fields directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PushState {

    public boolean enabled;
    public String title;
    public List<Long> ids = new ArrayList<>();
    public long timestamp;

    private static PushState instance;

    public static synchronized PushState getInstance() {
        if (instance == null) {
            instance = new PushState();
        }
        return instance;
    }
}
