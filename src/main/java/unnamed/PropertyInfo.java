/*
 * A mutable holder in which either getter or field may be set, alongside the name.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** A bean property: its getter or field, and its name. */
public class PropertyInfo {
    public Method getter;
    public Field field;
    public FieldName name;
}
