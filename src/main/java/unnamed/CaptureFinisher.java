/*
 * A single-method contract: the implementer closes its capture screen and returns a boolean.
 */
package unnamed;

/** A capture screen that closes itself once a code is read. */
public interface CaptureFinisher {
    boolean finishCapture();
}
