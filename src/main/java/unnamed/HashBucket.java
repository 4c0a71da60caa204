/*
 * Entries are chained through next; the constructor's argument is ignored, so every field starts
 * at its default.
 */
package unnamed;

/** One chained entry of TypeKeyMap's table. */
public final class HashBucket {
    public Object next;
    public Object value;
    public boolean typed;
    public Class<?> rawType;
    public Object type;

    public HashBucket(int unused) {
    }
}
