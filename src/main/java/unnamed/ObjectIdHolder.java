/*
 * Tracks one instance's object id during serialization and whether it has been written yet.
 * writeId emits the id the first time, as a native id when the emitter supports one or as a named
 * field otherwise, and sets idWritten. writeIdIfPresent then emits a native reference or the
 * serialized id, but only once the id has been written or when alwaysWriteId is set.
 */
package unnamed;

/**
 * Keeps the Object Id of an instance being serialized and whether it was written.
 */
public final class ObjectIdHolder
{
    public final ObjectIdProvider idSerializer;

    /**
     * Whether the Object Id has already been written
     */
    public boolean idWritten = false;

    /*
    /**********************************************************
    /* Other state
    /**********************************************************
     */

    /**
     * Object Id value for instance being serialized
     */
    public Object objectId;

    public ObjectIdHolder(ObjectIdProvider idSerializer) {

        this.idSerializer = idSerializer;
    }

    /**
     * Writes out the Object Id and marks it as written.
     */
    public final void writeId(JsonEmitter jgen, SerializerContext prov,
            ObjectIdSettings idProperty)
        {
            // The flag is set before anything is emitted, and is set even when no field name is
            // configured and nothing is written. Later calls to writeIdIfPresent therefore take
            // the reference path.
            idWritten = true;
            if (jgen.supportsNativeIds()) {
                jgen.writeNativeId(String.valueOf(objectId));
            }  else {

                FieldName ser = idProperty.fieldName;
                if (ser != null) {
                    jgen.writeFieldName(ser);
                    idProperty.serializer.serialize(objectId, jgen, prov);
                }

            }

        }
    /**
     * Writes the Object Id if it was written before or always has to be written.
     *
     * @return True if Object Id was written out; false if not
     */
    public final boolean writeIdIfPresent(JsonEmitter jgen, SerializerContext prov,
            ObjectIdSettings idProperty) throws JsonEmitException
        {

            // do we have Object Id we can print out?
            if (objectId != null) {
                // Written before, or always written as id
                if (idWritten || idProperty.alwaysWriteId) {
                    if (jgen.supportsNativeIds()) {
                        // Native ids are written as references to the id written before
                        jgen.writeNativeRef(String.valueOf(objectId));
                        return true;
                    }
                    // Otherwise use a serializer to print it out...
                    idProperty.serializer.serialize(objectId, jgen, prov);

                    return true;
                }
            }
            // Returns false when no id is assigned, or when the id has not been written and
            // alwaysWriteId is off.
            return false;

        }
}
