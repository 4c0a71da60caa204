/*
 * On each getBuffer call it returns a new zero-filled short array of chunkSize elements, never a
 * reused one.
 */
package unnamed;

/** An ArrayBuffer of short[] chunks of a given size. */
public final class TypedArrayBuffer extends ArrayBuffer {
    public final int chunkSize;

    public TypedArrayBuffer(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    @Override
    public Object getBuffer() {
        return new short[chunkSize];
    }
}
