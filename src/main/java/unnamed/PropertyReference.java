/*
 * An immutable triple of scope class, value type and key, fixed in the constructor and never
 * checked for null.
 */
package unnamed;

/** A reference to one value of a property, made by ReflectivePropertyAccessor.referenceFor. */
public final class PropertyReference {
    public final Class<?> scope;
    public final Class<?> type;
    public final Object key;

    public PropertyReference(Class<?> scope, Class<?> type, Object key) {
        this.scope = scope;
        this.type = type;
        this.key = key;
    }
}
