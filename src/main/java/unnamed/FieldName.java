/*
 * Holds a single name in simpleName, set and read by other code.
 */
package unnamed;

/** A property or JSON field name. */
public class FieldName {
    public String simpleName;
}
