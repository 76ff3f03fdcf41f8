/*
 * The position starts at 0 and is public, so callers may read it or move it directly. Reading past
 * the end of the array throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/** Big-endian reads from a byte array, at a position that each read advances. */
public class ParsableBuffer {
    public final byte[] data;
    public int position;

    public ParsableBuffer(byte[] data) {
        this.data = data;
    }

    public final int readUnsignedByte() {
        // Masking with 0xFF turns a signed byte such as -1 into 255.
        return data[position++] & 0xFF;
    }

    public final int readUnsignedShort() {
        // Java evaluates left to right, so the first byte read is the high byte: 0x12 then 0x34
        // gives 0x1234.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    /** An unsigned 32-bit count; one that does not fit an int is refused. */
    public final int readCount() {
        // The value is built in a long so that a set top bit stays positive and the check can
        // catch it: 0x80000000 becomes 2147483648.
        long count = (long) readUnsignedShort() << 16 | readUnsignedShort();
        if (count > Integer.MAX_VALUE) {
            throw new IllegalStateException("Count too large: " + count);
        }
        return (int) count;
    }

    public final long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | readUnsignedByte();
        }
        return value;
    }

    public final void skip(int count) {
        position += count;
    }
}
