package unnamed;

import java.security.SecureRandom;

/** Byte helpers for the recharge-server requests and the card data. */
public final class ByteUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** Upper-case hex, two digits per byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The big-endian number in bytes[offset..] (at most four bytes). */
    public static int toInt(int offset, byte[] bytes) {
        int value = 0;
        for (int i = offset; i < bytes.length && i < offset + 4; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    public static int unsigned(byte b) {
        return b & 0xff;
    }
}
