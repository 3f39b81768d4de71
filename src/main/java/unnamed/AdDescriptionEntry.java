/*
 * Empty aiu subclass that the parsers point at one description entry.
 */
package unnamed;

public final class AdDescriptionEntry extends aiu {
}
