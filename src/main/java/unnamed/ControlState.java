package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The control manager's caches: the Wi-Fi name rules read from the config, and the names already
 * recorded in the control database. Emptied when the rules change remotely.
 */
public final class ControlState {

    public List<String> cachedRules = new ArrayList<String>();
    public Set<String> cachedRecords = new HashSet<String>();
}
