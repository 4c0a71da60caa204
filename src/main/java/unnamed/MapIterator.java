/*
 * Iterates one slot of an IndexedMap by position, reading size and entries from the map on every
 * call.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks one slot (0 keys, 1 values) of an IndexedMap. */
public final class MapIterator implements Iterator {
    public final IndexedMap source;
    public final int slot;
    /**
     * Next position to read; it starts at 0 and moves forward only in next.
     */
    public int index;

    public MapIterator(IndexedMap source, int slot) {
        this.source = source;
        this.slot = slot;
    }

    @Override
    public boolean hasNext() {
        // size is read again on each call, so entries added or removed during iteration change
        // where iteration stops.
        return index < source.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads at the current index and then advances it.
        return source.get(index++, slot);
    }
}
