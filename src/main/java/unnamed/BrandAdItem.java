/*
 * Wraps one brand ad item; getEntry returns a cursor to its j-th material, or null when slot 26 is
 * absent.
 */
package unnamed;

public final class BrandAdItem extends aiu {

  public AdMaterialEntry getEntry(int j) {
    AdMaterialEntry adMaterialEntry = new AdMaterialEntry();
    int o = a(26);
    if (o != 0) {
      adMaterialEntry.a = b(e(o) + j * 4);
      adMaterialEntry.b = b;
    } else {
      adMaterialEntry = null;
    }
    return adMaterialEntry;
  }
}
