/*
 * A subclass supplies fresh chunk arrays through getBuffer. Callers fill a chunk, call grow when
 * it is full, and call finish with the count used in the last chunk to get one array of the total
 * length. For example, chunks of 4 and 4 leave offset at 8, and finish with 2 then returns 10
 * elements.
 */
package unnamed;

import java.lang.reflect.Array;

/** Builds a primitive array in chunks: offset counts the elements of the chunks already drained. */
public abstract class ArrayBuffer {
    public int offset;
    public Object collected;

    public abstract Object getBuffer();

    /** Keeps the full chunk and returns a fresh one. */
    public final Object grow(int length, Object chunk) {
        collected = append(collected, chunk, length);
        offset += length;
        return getBuffer();
    }

    /** Returns all the elements collected, the last chunk's first length included. */
    public final Object finish(int length, Object chunk) {
        Object result = append(collected, chunk, length);
        collected = null;
        offset = 0;
        return result;
    }

    private Object append(Object head, Object chunk, int length) {
        int headLength = head == null ? 0 : Array.getLength(head);
        // The component type comes from the chunk, so an int[] chunk gives an int[] result; a null
        // head counts as empty.
        Object result = Array.newInstance(chunk.getClass().getComponentType(), headLength + length);
        if (head != null) {
            System.arraycopy(head, 0, result, 0, headLength);
        }
        System.arraycopy(chunk, 0, result, headLength, length);
        return result;
    }
}
