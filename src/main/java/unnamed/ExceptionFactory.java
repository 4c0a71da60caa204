package unnamed;

import java.io.IOException;

/** Wraps a failure inside an array with where it happened. */
public abstract class ExceptionFactory {
    /**
     * IOExceptions pass through as they are; any other failure is wrapped, so index 3 of an int[]
     * gives "at index 3 of int[]: " followed by the message.
     */
    public static IOException wrap(Throwable e, Object array, int index) {
        if (e instanceof IOException) {
            return (IOException) e;
        }
        return new IOException("at index " + index + " of " + array.getClass().getSimpleName() + ": " + e.getMessage(), e);
    }
}
