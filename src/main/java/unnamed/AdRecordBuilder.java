/*
 * Passes adSlotId and then adId to the ait builder and returns the int from builder.d().
 */
package unnamed;

public final class AdRecordBuilder extends aiu {
  public static int createRecord(ait builder, int adId, int adSlotId) {
    builder.c(2);
    builder.b(1, adSlotId);
    builder.b(0, adId);
    return builder.d();
  }
}
