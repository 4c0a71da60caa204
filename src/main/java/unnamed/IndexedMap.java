/*
 * Keeps a map as numbered entries with slots per entry; MapIterator walks one slot by index from 0
 * to size.
 */
package unnamed;

/** A map kept as indexed slots, viewed by IndexedMapCollection. */
public abstract class IndexedMap {
    public abstract int size();

    public abstract int indexOf(Object value);

    public abstract void removeAt(int index);

    public abstract void clear();

    /**
     * Gives the slot of the entry at index; MapIterator uses slot 0 for keys and 1 for values.
     */
    public abstract Object get(int index, int slot);

    public abstract Object[] toArrayOf(int slot, Object[] array);
}
