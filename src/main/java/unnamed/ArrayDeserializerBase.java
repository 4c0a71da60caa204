/*
 * Subclasses implement deserialize for their valueClass; deserializeInt is a shared helper for
 * reading one number.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/** Base of ShortArrayDeserializer: reads one array type from a JsonParser. */
public abstract class ArrayDeserializerBase implements java.io.Serializable {
    public final Class<?> valueClass;

    public ArrayDeserializerBase(Class<?> valueClass) {
        this.valueClass = valueClass;
    }

    public abstract Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException;

    /**
     * Reads the current token's text and trims it, so "  12 " gives 12; text that is not a number
     * throws NumberFormatException.
     */
    public final int deserializeInt(JsonParser jp, DeserializationContext ctxt) throws IOException {
        return Integer.parseInt(jp.getText().trim());
    }
}
