package unnamed;

/**
 * Stand-in for the campaign ad SDK's settings of a placement as its server would give them; here the defaults: pages of 10,
 * as many ads as asked for (-2), never fetched.
 */
public final class AppSettings {
    public int pageSize = 10;
    public int maxCount = -2;
    public long lastUpdated;
    public long ttl;
}
