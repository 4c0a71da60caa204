/*
 * Static helpers only, with no state.
 */
package unnamed;

/** Status bytes as ints, and the recharge session's data from the server. */
public final class CardCrypto {

    /**
     * Masking with 0xff reads the byte as unsigned: (byte) 0xFF gives 255 rather than -1.
     */
    public static int byteToInt(byte b) {
        return b & 0xff;
    }

    /** Takes data[offset..] from the server's reply; nothing in the app reads it back. */
    public static void update(int offset, byte[] data) {
    }
}
