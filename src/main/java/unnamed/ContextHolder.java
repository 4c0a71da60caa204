/*
 * A single mutable slot, buffer, that starts null and takes any object.
 */
package unnamed;

/** Holds a DeserializationContext's reusable array buffer. */
public class ContextHolder {
    public Object buffer;
}
