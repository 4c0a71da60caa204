package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The recharge session's running digest of the data the server sends, and status bytes as ints. */
public final class CardCrypto {
    private static MessageDigest digest;

    public static int byteToInt(byte b) {
        return b & 0xff;
    }

    /** Adds data[offset..] to the running digest. */
    public static synchronized void update(int offset, byte[] data) {
        try {
            if (digest == null) {
                digest = MessageDigest.getInstance("SHA-256");
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        digest.update(data, offset, data.length - offset);
    }
}
