/*
 * Builds a FlatBuffers-style binary back to front: space is the free room at the buffer's front,
 * so offset() is the number of bytes written so far. prep pads for alignment and grows the buffer,
 * the add methods write there, startTable, addIntField and endTable frame a table with its vtable,
 * and finish adds the root offset.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A small flat-buffer writer: data is written back to front into a growing little-endian buffer,
 * and offsets count from the end of the buffer.
 */
public class BufferBuilder {

    protected ByteBuffer bb;
    protected int space;
    private int minAlign = 1;
    private int[] vtable;
    private int vtableSize;
    private int objectStart;
    private int vectorCount;

    public BufferBuilder(int initialSize) {
        if (initialSize <= 0) {
            initialSize = 1;
        }
        bb = ByteBuffer.allocate(initialSize).order(ByteOrder.LITTLE_ENDIAN);
        space = initialSize;
    }

    public BufferBuilder() {
        this(1024);
    }

    public int offset() {
        return bb.capacity() - space;
    }

    private void grow() {
        int oldCapacity = bb.capacity();
        // Doubling copies the old bytes to the new tail, so offsets counted from the end stay
        // valid: capacity 4, full, becomes 8 with the data at 4..7 and space 4.
        int newCapacity = oldCapacity << 1;
        ByteBuffer nbb = ByteBuffer.allocate(newCapacity).order(ByteOrder.LITTLE_ENDIAN);
        bb.position(0);
        nbb.position(newCapacity - oldCapacity);
        nbb.put(bb);
        bb = nbb;
        space += newCapacity - oldCapacity;
    }

    private void prep(int size, int additionalBytes) {
        if (size > minAlign) {
            minAlign = size;
        }
        // The padding that makes the bytes written plus additionalBytes a multiple of size, which
        // must be a power of two: 6 written, size 4 gives (-6)&3 = 2 zero bytes.
        int alignSize = (~(bb.capacity() - space + additionalBytes) + 1) & (size - 1);
        while (space < alignSize + size + additionalBytes) {
            grow();
        }
        for (int i = 0; i < alignSize; i++) {
            bb.put(--space, (byte) 0);
        }
    }

    public void addInt(int x) {
        prep(4, 0);
        space -= 4;
        bb.putInt(space, x);
    }

    public void startTable(int numFields) {
        vtable = new int[numFields];
        vtableSize = numFields;
        objectStart = offset();
    }

    /** Writes x into field slot o of the open table. */
    public void addIntField(int o, int x) {
        addInt(x);
        // Records the field's end-relative offset; it is never 0 after addInt, so endTable reads 0
        // as an absent field.
        vtable[o] = offset();
    }

    /** Closes the open table (with its vtable) and returns its offset. */
    public int endTable() {
        addInt(0);
        int vtableLoc = offset();
        for (int i = vtableSize - 1; i >= 0; i--) {
            // Each entry is the field's distance back from the table start, written last field
            // first because the buffer grows toward the front.
            short off = (short) (vtable[i] != 0 ? vtableLoc - vtable[i] : 0);
            addShort(off);
        }
        addShort((short) (vtableLoc - objectStart));
        // The vtable's own byte size: with 3 fields, (3+2)*2 = 10 bytes.
        addShort((short) ((vtableSize + 2) * 2));
        // Overwrites the 0 placeholder at the table start with the distance from the table to its
        // vtable.
        bb.putInt(bb.capacity() - vtableLoc, offset() - vtableLoc);
        vtable = null;
        return vtableLoc;
    }

    private void addShort(short x) {
        prep(2, 0);
        space -= 2;
        bb.putShort(space, x);
    }

    public void startVector(int elemSize, int numElems, int alignment) {
        vectorCount = numElems;
        // Aligning with the element bytes counted keeps the length int from endVector 4-aligned
        // right before the elements.
        prep(4, elemSize * numElems);
        prep(alignment, elemSize * numElems);
    }

    public int endVector() {
        prep(4, 0);
        space -= 4;
        bb.putInt(space, vectorCount);
        return offset();
    }

    /** Writes the root offset; the finished bytes start at dataBuffer().position(). */
    public void finish(int rootTable) {
        // Pads so the finished buffer, root offset included, is aligned to the largest alignment
        // used.
        prep(minAlign, 4);
        prep(4, 0);
        space -= 4;
        bb.putInt(space, offset() - rootTable);
        bb.position(space);
    }

    public ByteBuffer dataBuffer() {
        return bb;
    }
}
