/*
 * Gets sun.misc.Unsafe once, when the class loads, by reading its private theUnsafe field through
 * reflection, and also looks up the offset of Buffer's address field. If either step fails, class
 * initialisation stops with ExceptionInInitializerError.
 */
package unnamed;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import sun.misc.Unsafe;

/**
 * Reads memory by address: a direct buffer's address (addressOf), and a byte at an address
 * (INSTANCE.getByte).
 */
public final class UnsafeMemory {
    private static final Unsafe UNSAFE;
    private static final long ADDRESS_OFFSET;

    /** The memory accessor. */
    public static final UnsafeMemory INSTANCE = new UnsafeMemory();

    static {
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            UNSAFE = (Unsafe) theUnsafe.get(null);
            ADDRESS_OFFSET = UNSAFE.objectFieldOffset(Buffer.class.getDeclaredField("address"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private UnsafeMemory() {
    }

    public static long addressOf(ByteBuffer buffer) {
        // Reads the buffer's address field directly through the stored offset, without calling any
        // Buffer method.
        return UNSAFE.getLong(buffer, ADDRESS_OFFSET);
    }

    public byte getByte(long address) {
        // Nothing is checked, so the address must lie in memory that is still held, such as a
        // direct buffer that is kept reachable.
        return UNSAFE.getByte(address);
    }
}
