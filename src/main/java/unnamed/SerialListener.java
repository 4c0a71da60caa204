/*
 * SerialSocket calls these from its GATT callbacks, and SerialEvent replays the same calls later.
 */
package unnamed;

/** Events of the serial link to the terminal. */
public interface SerialListener {
    void onConnected();

    void onData(byte[] data);

    /** The connection could not be made. */
    void onFailure(Exception e);

    /** The connection broke. */
    void onError(Exception e);
}
