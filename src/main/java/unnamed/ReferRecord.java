package unnamed;

/**
 * The record type CacheDao is declared for.
 */
public class ReferRecord {
}
