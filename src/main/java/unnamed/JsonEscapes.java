/*
 * Builds lookup tables indexed by character or byte value once, in static initializers, and uses
 * the escape table to write JSON string escapes. The initializers run in text order, and several
 * copy an earlier table. UTF8_LENGTHS needs ASCII_TYPES filled first, UNQUOTED_NAME_CHARS needs
 * IDENTIFIER_CHARS, and SPECIAL_TYPES needs UTF8_LENGTHS. appendEscaped reads only ESCAPE_CHARS
 * and HEX_CHARS.
 */
package unnamed;

import java.util.Arrays;

public abstract class JsonEscapes {
    public static final int[] UNQUOTED_NAME_CHARS;
    public final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    public final static byte[] HEX_BYTES = new byte[HEX_CHARS.length];
    public final static int[] ASCII_TYPES;
    public final static int[] UTF8_LENGTHS;
    public final static int[] IDENTIFIER_CHARS;
    public final static int[] SPECIAL_TYPES;
    public final static int[] ESCAPE_CHARS;
    public final static int[] HEX_VALUES;

    static {
        int i, len = HEX_CHARS.length;
        for (i = 0; i < len; i++) {
            HEX_BYTES[i] = (byte) HEX_CHARS[i];
        }
    }

    static {
        // Codes 0x00 to 0x1F get -1, the quote and the backslash get 1, and every other entry
        // stays 0.
        ASCII_TYPES = new int[256];
        int len = 0x20;
        for (int i = 0; i < len; i++) {
            ASCII_TYPES[i] = -1;
        }
        ASCII_TYPES[0x22] = 1;
        ASCII_TYPES[0x5C] = 1;
    }

    static {
        int[] b = new int[ASCII_TYPES.length];
        System.arraycopy(ASCII_TYPES, 0, b, 0, ASCII_TYPES.length);
        for (int i = 0x80; i < 0x100; ++i) {
            // The lead-byte pattern gives the sequence length: 0xC3 masks to 0xC0 and gets 2, 0xE2
            // gets 3, 0xF0 gets 4, and continuation bytes 0x80 to 0xBF and 0xF8 to 0xFF get -1.
            b[i] = (i & 0xE0) == 0xC0 ? 2 : (i & 0xF0) == 0xE0 ? 3 : (i & 0xF8) == 0xF0 ? 4 : -1;
        }
        UTF8_LENGTHS = b;
    }

    static {
        int[] x = new int[256];
        Arrays.fill(x, -1);
        // Starting at 33 keeps space and every control code at -1, even those that Java counts as
        // identifier parts.
        for (int i = 33, m = 256; i < m; ++i) {
            if (Character.isJavaIdentifierPart((char) i)) {
                x[i] = 0;
            }
        }
        x['@'] = 0;
        x['#'] = 0;
        x['*'] = 0;
        x['-'] = 0;
        x['+'] = 0;
        IDENTIFIER_CHARS = x;
    }

    static {
        int[] x = new int[256];
        System.arraycopy(IDENTIFIER_CHARS, 0, x, 0, 256);
        Arrays.fill(x, 128, 128, 0);
        UNQUOTED_NAME_CHARS = x;
    }

    static {
        int[] table = new int[256];
        System.arraycopy(UTF8_LENGTHS, 0x80, table, 0x80, 0x80);
        // In the low half, controls are -1 except tab, which is 0; newline, return and '*' mark
        // themselves, and other ASCII stays 0.
        Arrays.fill(table, 0, 0x20, -1);
        table[0x9] = 0;
        table['\n'] = 0xA;
        table['\r'] = 0xD;
        table['*'] = '*';
        SPECIAL_TYPES = table;
    }

    static {
        // Built but not stored in any field.
        int[] table = new int[256];
        System.arraycopy(UTF8_LENGTHS, 0x80, table, 0x80, 0x80);
        Arrays.fill(table, 0, 0x20, -1);
        table[0x20] = 1;
        table[0x9] = 1;
        table['\n'] = 0xA;
        table['\r'] = 0xD;
        table['/'] = '/';
        table['#'] = '#';
    }

    static {
        int[] table = new int[128];
        // Controls default to -1, which appendEscaped writes as a six-character hex escape; the
        // entries set below hold the letter of a short escape instead.
        for (int i = 0; i < 32; ++i) {
            table[i] = -1;
        }
        table['"'] = '"';
        table['\\'] = '\\';
        table['\b'] = 'b';
        table['\t'] = 't';
        table['\f'] = 'f';
        table['\n'] = 'n';
        table['\r'] = 'r';
        ESCAPE_CHARS = table;
    }

    static {
        int[] table = new int[128];
        // Characters that are not hex digits map to -1; for example, 'c' maps to 12 and 'F' to 15.
        Arrays.fill(table, -1);
        for (int i = 0; i < 10; ++i) {
            table['0' + i] = i;
        }
        for (int i = 0; i < 6; ++i) {
            table['A' + i] = 10 + i;
            table['a' + i] = 10 + i;
        }
        HEX_VALUES = table;
    }

    public static void appendEscaped(String str, StringBuilder sb) {
        int[] escCodes = ESCAPE_CHARS;
        int escLen = escCodes.length;
        for (int i = 0, len = str.length(); i < len; ++i) {
            char c = str.charAt(i);
            // Characters from 128 up fall outside the table and pass through unchanged, as do
            // characters whose entry is 0.
            if (c >= escLen || escCodes[c] == 0) {
                sb.append(c);
                continue;
            }
            sb.append('\\');
            int escCode = escCodes[c];
            if (escCode < 0) { // generic quoting (hex value)
                sb.append('u');
                sb.append('0');
                sb.append('0');
                // Only controls below 0x20 reach this branch, so c >> 4 is 0 or 1; 0x1F is written
                // as backslash, u, 0, 0, 1, F.
                sb.append(HEX_CHARS[c >> 4]);
                sb.append(HEX_CHARS[c & 0xF]);
            } else { // simple escape
                sb.append((char) escCode);
            }
        }
    }
}
