/*
 * Builds frames by appending tagged fields to a growing buffer and adding the length and code in
 * front when the frame is taken; parseFields splits a received frame back into TlvEntry values.
 * Fields keep their append order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A recharge-server frame: two bytes with the length of the rest, two bytes with the command code,
 * then one entry per field: a tag ('B' bytes, 'S' text, 'R' raw data), two length bytes and the
 * value. Replies come in the same frame.
 */
public final class CommandBuffer {
    public final int code;
    private final ByteArrayOutputStream fields = new ByteArrayOutputStream();

    public CommandBuffer(int code) {
        this.code = code;
    }

    public void appendBytes(byte[] value) {
        append('B', value);
    }

    public void appendString(String text) {
        // Text is encoded in the platform's default charset, UTF-8 on Android.
        append('S', text.getBytes());
    }

    public void appendRaw(byte[] data) {
        append('R', data);
    }

    private void append(char tag, byte[] value) {
        fields.write(tag);
        // ByteArrayOutputStream.write(int) keeps only the low eight bits, so these two writes put
        // the length high byte first: 300 becomes 0x01, 0x2C.
        fields.write(value.length >> 8);
        fields.write(value.length);
        fields.write(value, 0, value.length);
    }

    public byte[] toByteArray() {
        // rest counts the two code bytes and every field: one 'S' field holding "AB" takes 5
        // bytes, so rest is 7 and the frame is 9 bytes.
        int rest = 2 + fields.size();
        byte[] frame = new byte[2 + rest];
        frame[0] = (byte) (rest >> 8);
        frame[1] = (byte) rest;
        frame[2] = (byte) (code >> 8);
        frame[3] = (byte) code;
        System.arraycopy(fields.toByteArray(), 0, frame, 4, fields.size());
        return frame;
    }

    // The same operations under the names the callers use; each only forwards.
    public void addBytes(byte[] value) { appendBytes(value); }
    public void putBytes(byte[] value) { appendBytes(value); }
    public void putField(byte[] value) { appendBytes(value); }
    public void putHeader(byte[] value) { appendBytes(value); }
    public void appendField(byte[] value) { appendBytes(value); }
    public void addString(String text) { appendString(text); }
    public void putString(String text) { appendString(text); }
    public void appendText(String text) { appendString(text); }
    public void addRaw(byte[] data) { appendRaw(data); }
    public byte[] build() { return toByteArray(); }
    public byte[] toBytes() { return toByteArray(); }
    public static ArrayList<TlvEntry> parse(byte[] frame) { return parseFields(frame); }
    // End of the forwarding names.

    /** The fields of a frame; a truncated frame gives only its complete fields. */
    public static ArrayList<TlvEntry> parseFields(byte[] frame) {
        ArrayList<TlvEntry> list = new ArrayList<>();
        if (frame == null || frame.length < 4) {
            return list;
        }
        // The declared length bounds the read even when more bytes follow, and the array length
        // bounds it when the frame is shorter than declared.
        int end = Math.min(frame.length, 2 + (((frame[0] & 0xff) << 8) | (frame[1] & 0xff)));
        int i = 4;
        while (i + 3 <= end) {
            int length = ((frame[i + 1] & 0xff) << 8) | (frame[i + 2] & 0xff);
            // A value running past the end stops the parse: the 9-byte example cut to 8 bytes
            // gives an empty list.
            if (i + 3 + length > end) {
                break;
            }
            list.add(new TlvEntry(frame[i], Arrays.copyOfRange(frame, i + 3, i + 3 + length)));
            i += 3 + length;
        }
        return list;
    }
}
