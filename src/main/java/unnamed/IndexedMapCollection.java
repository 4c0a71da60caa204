/*
 * Presents the values of an IndexedMap, read at slot 1 of each entry, as a Collection view. Reads,
 * removals and clear go straight to the map, while adding is unsupported. Membership and single
 * removal rely on the map's indexOf, and iteration uses a MapIterator over the same slot.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class IndexedMapCollection implements Collection {
    public final IndexedMap source;

    @Override
    public int size() {
        return source.size();
    }


    @Override
    public boolean contains(Object element) {
        return source.indexOf(element) >= 0;
    }




    @Override
    public boolean remove(Object element) {
        int index = source.indexOf(element);
        if (index >= 0) {
            source.removeAt(index);
            return true;
        }
        return false;
    }

    public IndexedMapCollection(IndexedMap source) {
        this.source = source;
    }

    @Override
    public boolean addAll(Collection elements) {
        // This view cannot add; both add methods throw, so entries must be added to the map
        // itself.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        source.clear();
    }

    @Override
    public boolean containsAll(Collection elements) {
        Iterator iterator = elements.iterator();

        boolean result;
        Object element;
        // Stops at the first element that is not contained; an empty argument gives true.
        do {
            if (!iterator.hasNext()) {
                result = true;
                return result;
            }

            element = iterator.next();
        } while (this.contains(element));


        result = false;
        return result;
    }

    @Override
    public boolean isEmpty() {
        return source.size() == 0;
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator iterator() {
        return new MapIterator(source ,1);
    }

    @Override
    public boolean removeAll(Collection elements) {
        int i = 0;
        int size = source.size();
        boolean result = false;

        // After a removal, later entries shift down by one, so i and size are both decremented and
        // index i is checked again; e.g. values [a, a, b] with {a} removes at index 0 twice and
        // keeps b.
        while(i < size) {
            if (elements.contains(source.get(i, 1))) {
                source.removeAt(i);
                --size;
                --i;
                result = true;
            }

            ++i;
        }

        return result;
    }

    @Override
    public boolean retainAll(Collection elements) {
        int i = 0;
        int size = source.size();
        boolean modified = false;

        while(i < size) {
            // Uses the same shift handling as removeAll, but removes the entries missing from the
            // argument.
            if (!elements.contains(source .get(i, 1))) {
                source.removeAt(i);
                --size;
                --i;
                modified = true;
            }

            ++i;
        }

        return modified;
    }

    @Override
    public Object[] toArray() {
        int size = source.size();
        Object[] result = new Object[size];

        for(int i = 0; i < size; ++i) {
            result[i] = source.get(i, 1);
        }
        return result;
    }

    @Override
    public Object[] toArray(Object[] array) {
        // Delegates to the map with slot 1, so sizing and filling of the array follow toArrayOf.
        return source.toArrayOf(1, array);
    }
}
