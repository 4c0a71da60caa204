/*
 * Builds one entity of a model into a shared buffer: properties are added one at a time, each
 * finished when the next starts, and done writes the table and records its offset with the model.
 * setId and setLastPropertyId must come before done, or zeros are written.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Writes one ModelEntity table: id, name, properties, last property id and flags. */
public class EntityBuilder {
    private final ModelBuilder model;
    private final BufferBuilder buffer;
    private final String name;
    private final List<Integer> propertyOffsets = new ArrayList<>();
    private PropertyBuilder property;
    private int id;
    private long uid;
    private int lastPropertyId;
    private long lastPropertyUid;
    public int flags;

    public EntityBuilder(ModelBuilder model, BufferBuilder buffer, String name) {
        this.model = model;
        this.buffer = buffer;
        this.name = name;
    }

    public void setId(int id, long uid) {
        this.id = id;
        this.uid = uid;
    }

    public void setLastPropertyId(int id, long uid) {
        lastPropertyId = id;
        lastPropertyUid = uid;
    }

    /** Finishes the property added before and starts a new one of the given type. */
    public PropertyBuilder addProperty(int type, String propertyName) {
        // Finishing first keeps property tables from nesting: the previous builder finishes before
        // a new one writes into the same buffer.
        finishProperty();
        property = new PropertyBuilder(buffer, type, propertyName);
        return property;
    }

    private void finishProperty() {
        if (property != null) {
            propertyOffsets.add(property.finish());
            property = null;
        }
    }

    /** Writes the entity table and hands its offset to the model. */
    public void done() {
        finishProperty();
        // The name and property vector are written before startTable, as the table holds only
        // offsets to data already in the buffer.
        int nameOffset = buffer.createString(name);
        int propertiesOffset = model.createOffsetVector(propertyOffsets);
        // Seven slots: 0 id, 1 name, 2 properties, 3 last property id, 5 flags; 4 and 6 stay
        // unset.
        buffer.startTable(7);
        buffer.addOffset(1, nameOffset);
        buffer.addOffset(2, propertiesOffset);
        buffer.addStruct(0, ModelStructs.createIdUid(buffer, id, uid));
        buffer.addStruct(3, ModelStructs.createIdUid(buffer, lastPropertyId, lastPropertyUid));
        buffer.addInt(5, flags);
        model.entityOffsets.add(buffer.endTable());
    }
}
