/*
 * Collects one property's id, uid, type and flags, then serializes them into buffer as a single
 * table. The name enters buffer at construction, and finish may run only once.
 */
package unnamed;

/** Writes one ModelProperty table: id, name, type and flags. */
public class PropertyBuilder {
    private final BufferBuilder buffer;
    private final int type;
    private final int nameOffset;
    private int id;
    private long uid;
    private boolean finished;
    public int flags;

    public PropertyBuilder(BufferBuilder buffer, int type, String name) {
        this.buffer = buffer;
        this.type = type;
        // The name is written now, before finish opens the table, so the table stores only its
        // offset.
        nameOffset = buffer.createString(name);
    }

    public void setId(int id, long uid) {
        ensureOpen();
        this.id = id;
        this.uid = uid;
    }

    public void ensureOpen() {
        if (finished) {
            throw new IllegalStateException("Already finished");
        }
    }

    public int finish() {
        ensureOpen();
        finished = true;
        buffer.startTable(10);
        buffer.addOffset(1, nameOffset);
        buffer.addStruct(0, ModelStructs.createIdUid(buffer, id, uid));
        // The cast keeps only 16 bits, so a type above 32767 wraps.
        buffer.addShort(2, (short) type);
        buffer.addInt(3, flags);
        return buffer.endTable();
    }
}
