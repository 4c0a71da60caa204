/*
 * Subclasses pass the type they handle to the constructor, then implement writing a value and
 * deciding whether a value counts as a default.
 */
package unnamed;

/** Base of FloatValueSerializer: writes one scalar of a handled type. */
public abstract class ScalarSerializer {
    public final Class<?> handledType;

    public ScalarSerializer(Class<?> handledType) {
        this.handledType = handledType;
    }

    public abstract void serialize(Object value, JsonEmitter g, SerializerContext provider);

    public abstract boolean isDefault(SerializerContext provider, Object o);
}
