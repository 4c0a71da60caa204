/*
 * Collects the state needed to write an ObjectBox model besides its entities: the buffer, entity
 * offsets, version and last ids with their uids. createOffsetVector writes a list of offsets as a
 * vector in that buffer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the ObjectBox model table needs besides its entities: the buffer they are written
 * into, their offsets, the model version and the last ids with their uids.
 */
public class ModelBuilder {
    /**
     * Starts at 1024 bytes.
     */
    public final BufferBuilder buffer = new BufferBuilder(1024);
    public final List<Integer> entityOffsets = new ArrayList<>();
    /**
     * Starts at 1 unless changed before the model is written.
     */
    public long version = 1;
    public Integer lastEntityId;
    public Long lastEntityUid;
    public Integer lastIndexId;
    public Long lastIndexUid;
    public Integer lastRelationId;
    public Long lastRelationUid;

    /** Writes a vector of table offsets and returns its offset. */
    public int createOffsetVector(List<Integer> offsets) {
        // Aligns for 4-byte entries and reserves room for all of them before writing.
        buffer.prep(4, 4 * offsets.size());
        // The buffer grows from back to front, so entries are added in reverse to come out in list
        // order.
        for (int i = offsets.size() - 1; i >= 0; i--) {
            buffer.addOffset(offsets.get(i));
        }
        // The count is written last, which puts it in front of the elements, e.g. 3 offsets take
        // 12 bytes plus a 4-byte length.
        buffer.putInt(offsets.size());
        return buffer.offset();
    }
}
