package unnamed;

/**
 * A row of the "cachedao" table: a package and when it was cached.
 */
public class CacheEntry {
    public String pkgName;
    public long cacheTime;
}
