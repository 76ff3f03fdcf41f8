/*
 * Fans the unread bytes of one buffer out to several outputs.
 */
package unnamed;

public final class PacketParser {
    private PacketParser() {
    }

    /** Hands the buffer's remaining bytes, stamped with timeUs, to each output, and consumes them. */
    public static void consume(long timeUs, ParsableBuffer buffer, Output[] outputs) {
        // Takes all unread bytes: for example, data of length 10 with position 4 gives 6.
        int length = buffer.data.length - buffer.position;
        for (Output output : outputs) {
            output.write(timeUs, buffer.data, buffer.position, length);
        }
        buffer.skip(length);
    }
}
