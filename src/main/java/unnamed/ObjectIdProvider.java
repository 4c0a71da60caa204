/*
 * Describes how an object's id is read, compared, retyped and referenced for a given value class.
 */
package unnamed;

/** Gives an object's id for ObjectIdHolder and ReflectivePropertyAccessor. */
public abstract class ObjectIdProvider implements java.io.Serializable {
    /**
     * The class of the id values this provider hands out.
     */
    public final Class<?> valueClass;

    public ObjectIdProvider(Class<?> valueClass) {
        this.valueClass = valueClass;
    }

    public abstract boolean isEquivalentTo(ObjectIdProvider other);

    public abstract Object getValue(Object pojo);

    public abstract ObjectIdProvider withType(Class<?> type);

    public abstract PropertyReference referenceFor(Object value);

    public abstract ObjectIdProvider unwrap();
}
