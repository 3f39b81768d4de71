/*
 * Empty aiu subclass that BrandAdItem.getEntry points at one material entry.
 */
package unnamed;

public final class AdMaterialEntry extends aiu {
}
