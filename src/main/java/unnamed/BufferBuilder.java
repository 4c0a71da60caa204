/*
 * Writes data from the end of buf downwards: space is the index of the first used byte, and
 * offset() counts the bytes written so far, which is the unit that offsets use. prep aligns each
 * value and grows the buffer when room runs out. A table is built with startTable, then add calls
 * that record each field's offset in vtable, then endTable. Strings must be created before the
 * table that refers to them.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The app's own FlatBuffers builder: it fills a little-endian buffer from the end towards the
 * start, so offsets are counted from the end of the buffer.
 */
public class BufferBuilder {
    public ByteBuffer buf;
    public int space;
    public int minAlign = 1;
    public boolean forceDefaults;
    public boolean finished;
    /**
     * Per field number, the offset at which that field was written, or 0 when it is absent; field
     * numbers must stay below 16.
     */
    private int[] vtable = new int[16];
    private int vtableInUse;
    private int objectStart;

    public BufferBuilder(int initialSize) {
        buf = ByteBuffer.allocate(initialSize).order(ByteOrder.LITTLE_ENDIAN);
        space = initialSize;
    }

    public int offset() {
        return buf.capacity() - space;
    }

    public void pad(int count) {
        for (int i = 0; i < count; i++) {
            buf.put(--space, (byte) 0);
        }
    }

    /** Aligns for a value of size bytes written after additional bytes, growing the buffer as needed. */
    public void prep(int size, int additional) {
        if (size > minAlign) {
            minAlign = size;
        }
        // The padding needed so that the bytes written, plus additional, become a multiple of
        // size, which must be a power of two. For example, with 6 bytes written, size 4 and
        // additional 0: -6 & 3 gives 2, padding to 8.
        int alignSize = (~(buf.capacity() - space + additional) + 1) & (size - 1);
        while (space < alignSize + size + additional) {
            int oldCapacity = buf.capacity();
            ByteBuffer grown = ByteBuffer.allocate(oldCapacity * 2).order(ByteOrder.LITTLE_ENDIAN);
            // The old bytes are copied into the top half of the doubled buffer, so the data still
            // ends at capacity and offsets counted from the end stay valid.
            grown.position(oldCapacity);
            buf.clear();
            grown.put(buf);
            buf = grown;
            space += oldCapacity;
        }
        pad(alignSize);
    }

    public void putInt(int value) {
        buf.putInt(space -= 4, value);
    }

    public void putLong(long value) {
        buf.putLong(space -= 8, value);
    }

    public void addInt(int value) {
        prep(4, 0);
        putInt(value);
    }

    public void addOffset(int off) {
        prep(4, 0);
        // Stores the distance from this slot forward to the target, rather than the absolute
        // offset; the +4 accounts for the int being written.
        putInt(offset() - off + 4);
    }

    public void slot(int field) {
        vtable[field] = offset();
    }

    public void addInt(int field, int value) {
        if (forceDefaults || value != 0) {
            addInt(value);
            slot(field);
        }
    }

    public void addShort(short value) {
        prep(2, 0);
        buf.putShort(space -= 2, value);
    }

    public void addShort(int field, short value) {
        if (forceDefaults || value != 0) {
            addShort(value);
            slot(field);
        }
    }

    public void addOffset(int field, int off) {
        if (forceDefaults || off != 0) {
            addOffset(off);
            slot(field);
        }
    }

    /** The struct must have been written just before, inside the open table. */
    public void addStruct(int field, int structOffset) {
        slot(field);
    }

    public void startTable(int fields) {
        java.util.Arrays.fill(vtable, 0);
        vtableInUse = fields;
        objectStart = offset();
    }

    /** Writes the table's vtable in front of it and returns the table's offset. */
    public int endTable() {
        addInt(0);
        int tableOffset = offset();
        int used = vtableInUse;
        // Trailing absent fields are trimmed, so the vtable only reaches the last field that was
        // actually set.
        while (used > 0 && vtable[used - 1] == 0) {
            used--;
        }
        for (int i = used - 1; i >= 0; i--) {
            // Each entry is the field's distance from the table start, written in reverse so that
            // entry 0 ends up first.
            addShort((short) (vtable[i] != 0 ? tableOffset - vtable[i] : 0));
        }
        addShort((short) (tableOffset - objectStart));
        addShort((short) ((used + 2) * 2));
        // Overwrites the table's first int, written as 0 above, with the distance to the vtable.
        // For example, a table at offset 12 followed by an 8-byte vtable gives 8.
        buf.putInt(buf.capacity() - tableOffset, offset() - tableOffset);
        return tableOffset;
    }

    public int createString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        prep(1, 0);
        buf.put(--space, (byte) 0);
        prep(4, bytes.length);
        space -= bytes.length;
        for (int i = 0; i < bytes.length; i++) {
            buf.put(space + i, bytes[i]);
        }
        putInt(bytes.length);
        return offset();
    }

    /** Copies the bytes from the buffer's position, which finishing sets to the data start. */
    public byte[] sizedByteArray() {
        if (!finished) {
            throw new IllegalStateException("FlatBuffers: buffer not finished");
        }
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        return bytes;
    }
}
