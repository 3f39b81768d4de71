/*
 * Root view over a brand ad buffer. fromBuffer sets little-endian order and adds the int at the
 * buffer's position to that position to find the root. getItemCount and getItem read the item
 * vector at slot 12, giving 0 items or null when it is absent.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BrandAdRoot extends aiu {

  public static BrandAdRoot fromBuffer(ByteBuffer bb) {
    BrandAdRoot root = new BrandAdRoot();
    bb.order(ByteOrder.LITTLE_ENDIAN);
    root.a = bb.getInt(bb.position()) + bb.position();
    root.b = bb;
    return root;
  }

  public BrandAdItem getItem(int j) {
    BrandAdItem item = new BrandAdItem();
    int o = a(12);
    if (o != 0) {
      item.a = b(e(o) + j * 4);
      item.b = b;
    } else {
      item = null;
    }
    return item;
  }

  public int getItemCount() {
    int o = a(12);
    return o != 0 ? d(o) : 0;
  }
}
