package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A table of a flat buffer, read in place: a is the table's position in b, the buffer. Offsets
 * inside a table come from its vtable; a field that is not written reads as offset 0.
 */
public class aiu {
  public int a;
  public ByteBuffer b;

  /** Offset of the field at vtable slot vtableOffset, relative to the table, or 0. */
  public int a(int vtableOffset) {
    int vtable = a - b.getInt(a);
    return vtableOffset < b.getShort(vtable) ? b.getShort(vtable + vtableOffset) : 0;
  }

  /** The table an offset field at offset points to. */
  public int b(int offset) {
    return offset + b.getInt(offset);
  }

  /** The string an offset field at offset points to. */
  public String c(int offset) {
    offset += b.getInt(offset);
    int length = b.getInt(offset);
    byte[] bytes = new byte[length];
    for (int i = 0; i < length; i++) {
      bytes[i] = b.get(offset + 4 + i);
    }
    return new String(bytes, Charset.forName("UTF-8"));
  }

  /** Length of the vector whose field offset (relative to the table) is offset. */
  public int d(int offset) {
    offset += a;
    offset += b.getInt(offset);
    return b.getInt(offset);
  }

  /** Start of the elements of the vector whose field offset is offset. */
  public int e(int offset) {
    offset += a;
    return offset + b.getInt(offset) + 4;
  }
}
