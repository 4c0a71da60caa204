package unnamed;

/** A content receiver set on a view through ReceiveContentCompat. */
public interface ContentReceiver {
}
