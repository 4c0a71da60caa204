/*
 * Declares the writes that object id and float serializers need: floats, field names, and native
 * ids with references back to them.
 */
package unnamed;

/** The JSON writer FloatValueSerializer and ObjectIdHolder write to. */
public interface JsonEmitter {
    void writeFloat(float value);

    /**
     * Tells callers whether writeNativeId and writeNativeRef may be used at all.
     */
    boolean supportsNativeIds();

    void writeNativeId(String id);

    /** A reference to the native id written before (writeNativeId). */
    void writeNativeRef(String id);

    void writeFieldName(FieldName name);
}
