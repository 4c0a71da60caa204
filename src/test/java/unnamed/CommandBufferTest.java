/*
 * Round-trip test of CommandBuffer: builds a frame with three fields, checks the frame's two
 * big-endian 16-bit header values, and parses the fields back in order with their values, lengths
 * and the raw field's tag.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class CommandBufferTest {

    @Test
    public void fieldsComeBackFromTheFrameInOrder() {
        CommandBuffer request = new CommandBuffer(150);
        request.appendBytes(new byte[] {1, 2, 3});
        request.appendString("Vivo");
        request.appendRaw(new byte[] {(byte) 0xA0, 0x0B});
        byte[] frame = request.toByteArray();

        // The first two bytes hold, big-endian, the frame length without themselves. For example,
        // a 20-byte frame starts with 0x00 0x12.
        assertEquals(frame.length - 2, ((frame[0] & 0xff) << 8) | (frame[1] & 0xff));
        assertEquals(150, ((frame[2] & 0xff) << 8) | (frame[3] & 0xff));
        ArrayList<TlvEntry> fields = CommandBuffer.parseFields(frame);
        assertEquals(3, fields.size());
        assertArrayEquals(new byte[] {1, 2, 3}, fields.get(0).value);
        assertEquals("Vivo", new String(fields.get(1).value));
        assertEquals(4, fields.get(1).length);
        // A field added by appendRaw carries the tag 'R'.
        assertEquals('R', fields.get(2).tag);
        assertArrayEquals(new byte[] {(byte) 0xA0, 0x0B}, fields.get(2).value);
    }
}
