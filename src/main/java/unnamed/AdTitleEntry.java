/*
 * Empty aiu subclass that the parsers point at one title entry.
 */
package unnamed;

public final class AdTitleEntry extends aiu {
}
