/*
 * Checked exception carrying a message and a cause; the location is accepted but not kept.
 */
package unnamed;

/** Thrown when an object id can't be written. */
public class JsonEmitException extends Exception {
    /**
     * location is dropped; only message and cause reach Exception.
     */
    public JsonEmitException(String message, Object location, Throwable cause) {
        super(message, cause);
    }
}
