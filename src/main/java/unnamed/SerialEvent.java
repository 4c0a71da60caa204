/*
 * Holds one event's type together with its data or error, and deliver replays it on whatever
 * listener is attached later.
 */
package unnamed;

/** A serial event kept while no listener is attached: 1 connected, 2 error, 3 data, 4 failure. */
public final class SerialEvent {
    public final int type;
    public final byte[] data;
    public final Exception error;

    public SerialEvent(int type, byte[] data, Exception error) {
        this.type = type;
        this.data = data;
        this.error = error;
    }

    public void deliver(SerialListener listener) {
        switch (type) {
            case 1: listener.onConnected(); break;
            case 2: listener.onError(error); break;
            case 3: listener.onData(data); break;
            // Type 4, and any type not listed, replays as onFailure.
            default: listener.onFailure(error); break;
        }
    }
}
