/*
 * Holds how an id is written: its field name, its serializer and whether it is always written.
 */
package unnamed;

/** How ObjectIdHolder writes an object's id. */
public class ObjectIdSettings {
    public FieldName fieldName;
    public ScalarSerializer serializer;
    public boolean alwaysWriteId;
}
