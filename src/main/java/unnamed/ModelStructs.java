/*
 * Writes the model's IdUid struct into a BufferBuilder and returns its offset.
 */
package unnamed;

/** The model's IdUid struct: 16 bytes aligned to 8, an id (u32), 4 bytes padding, a uid (u64). */
public final class ModelStructs {
    public static int createIdUid(BufferBuilder builder, int id, long uid) {
        builder.prep(8, 16);
        // Fields go in reverse order because the buffer grows backwards, so id ends up first in
        // memory.
        builder.putLong(uid);
        builder.pad(4);
        builder.putInt(id);
        return builder.offset();
    }
}
