package unnamed;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import sun.misc.Unsafe;

/** Reads memory by address: a direct buffer's address (n(ByteBuffer)), and a byte at an address (c.n(long)). */
public final class ol3 {
    private static final Unsafe UNSAFE;
    private static final long ADDRESS_OFFSET;

    /** The memory accessor. */
    public static final ol3 c = new ol3();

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

    private ol3() {
    }

    public static long n(ByteBuffer buffer) {
        return UNSAFE.getLong(buffer, ADDRESS_OFFSET);
    }

    public byte n(long address) {
        return UNSAFE.getByte(address);
    }
}
