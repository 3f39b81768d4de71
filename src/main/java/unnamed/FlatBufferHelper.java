package unnamed;

public final class FlatBufferHelper extends FlatBufferUtil {

  public static int addIntSlot(BufferBuilder builder, int intValue) {
    int index;
    // Builds a one-field table holding intValue in slot 0, and returns the offset from endTable.
    builder.startTable(1);
    builder.addIntField(0, intValue);
    index = builder.endTable();
    return index;
  }

  /**
   * Create an int vector from an array of ints.
   *
   * @param builder The builder instance.
   * @param attributes The array containing the data to be written.
   * @return The id of the stored vector.
   */
  public static int createIntVector(BufferBuilder builder, int[] attributes) {
    builder.startVector(4, attributes.length, 4);
    // Elements are added last to first because the builder writes back to front, so the vector
    // reads in array order. Each element is 4 bytes with 4-byte alignment.
    for (int i = attributes.length - 1; i >= 0; i--) {
      builder.addInt(attributes[i]);
    }
    return builder.endVector();
  }
}
