/*
 * Holds one tag-length-value field; the length is taken from the value array at construction and
 * cast to a short.
 */
package unnamed;

/** One field of a recharge-server frame: its tag, its length and its bytes. */
public final class TlvEntry {
    public final byte tag;
    public final short length;
    public final byte[] value;

    public TlvEntry(byte tag, byte[] value) {
        this.tag = tag;
        this.length = (short) value.length;
        this.value = value;
    }
}
