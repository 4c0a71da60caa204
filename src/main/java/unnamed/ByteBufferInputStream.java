/*
 * Exposes a ByteBuffer as an InputStream, where each read consumes bytes from the buffer's
 * position up to its limit, so the reads advance the buffer they share.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
        if (buffer.hasRemaining()) {
            // Masking with 255 maps each byte to 0–255, which keeps -1 free to mean end of stream.
            return buffer.get() & 255;
        } else {
            return -1;
        }
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        if (buffer.hasRemaining()) {
            // Copies at most what remains; -1 is returned only when nothing is left.
            length = Math.min(length, buffer.remaining());
            buffer.get(bytes, offset, length);
            return length;
        } else {
            return -1;
        }
    }

    @Override
    public int available() {
        return buffer.remaining();
    }
}
