package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The sites the user put on the home page from the bookmark and history lists.
 */
public final class HomeSiteManager {
    private static HomeSiteManager instance;
    public final Set<String> homeSites = new LinkedHashSet<String>();

    public static synchronized HomeSiteManager getInstance() {
        if (instance == null) {
            instance = new HomeSiteManager();
        }
        return instance;
    }

    public synchronized void update(String name, boolean toHome) {
        if (toHome) {
            homeSites.add(name);
        } else {
            homeSites.remove(name);
        }
    }
}
