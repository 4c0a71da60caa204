/*
 * Writes Float values as JSON floats, with a shared instance available. isDefault counts only a
 * value equal to Float 0.0 as default, so -0.0f, NaN and null do not count.
 */
package unnamed;

// Serializer for Float values.
public final class FloatValueSerializer extends ScalarSerializer
{
    public final static FloatValueSerializer INSTANCE = new FloatValueSerializer();

    public final static Float DEFAULT_VALUE = Float.valueOf(0.0f);

    public FloatValueSerializer() { super(Float.class); }

    @Override
    public final void serialize(Object value, JsonEmitter g, SerializerContext provider)
    {
        g.writeFloat((Float) value);
    }

    @Override
    public final boolean isDefault(SerializerContext provider, Object o) {
        return DEFAULT_VALUE.equals(o);
    }
}
