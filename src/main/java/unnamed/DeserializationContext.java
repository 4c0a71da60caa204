/*
 * Abstract context handed to deserializers: subclasses say which features are on and supply the
 * buffer holder, while the two helpers build IOExceptions with ready-made messages.
 */
package unnamed;

import java.io.IOException;

/**
 * Context of a deserialization: its switches, its errors and its reusable buffers. It stands in for
 * jackson-databind's type of that name: databind on the class path would have RestTemplate convert
 * the app's JSON with Jackson in place of Gson.
 */
public abstract class DeserializationContext {
    public abstract boolean isEnabled(DeserializationFeature feature);

    /** The error for a value that is not of the expected array type. */
    public IOException mappingException(Class<?> type) {
        return new IOException("Can not deserialize instance of " + type.getName());
    }

    /** The error for a value that doesn't fit the type. */
    public IOException weirdStringException(String value, Class<?> type, String message) {
        // The message quotes the value and the type name: "x" for int gives Can not deserialize
        // value of int from "x": followed by the message.
        return new IOException("Can not deserialize value of " + type.getName() + " from \"" + value + "\": " + message);
    }

    /** The holder of this context's reusable buffers. */
    public abstract ContextHolder getArrayBuilders();
}
