/*
 * Adds nothing of its own; the value class goes straight to ObjectIdProvider.
 */
package unnamed;

/** Base of ReflectivePropertyAccessor: an object-id provider for one value class. */
public abstract class BeanPropertyBase extends ObjectIdProvider {
    public BeanPropertyBase(Class<?> valueClass) {
        super(valueClass);
    }
}
