/*
 * Describes a single key for TypeKeyMap: a precomputed hash plus raw class, type and the typed
 * flag.
 */
package unnamed;

/** A key of TypeKeyMap: its hash, raw class, type and whether it is typed. */
public class KeyDescriptor {
    public int hash;
    public boolean typed;
    public Class<?> rawType;
    public Object type;
}
