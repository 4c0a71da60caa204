/*
 * Thin helpers: hex conversion delegates to Common, and random bytes come from one shared
 * SecureRandom.
 */
package unnamed;

import com.braderix.recargacerta.app.Common;

import java.security.SecureRandom;

/** Byte helpers for the recharge-server requests and the card data. */
public final class ByteUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static String toHex(byte[] bytes) {
        return Common.toHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        return Common.hexToBytes(hex);
    }

    /** The big-endian number in bytes[offset..] (at most four bytes). */
    public static int toInt(int offset, byte[] bytes) {
        int value = 0;
        // Stops at four bytes or at the end of the array, whichever comes first. For example,
        // {0x01, 0x02} from offset 0 gives 258, and any fifth byte is ignored.
        for (int i = offset; i < bytes.length && i < offset + 4; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    public static int unsigned(byte b) {
        // Masks off sign extension, so (byte) -1 gives 255.
        return b & 0xff;
    }
}
