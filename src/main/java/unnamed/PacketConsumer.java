/*
 * Takes a ParsableBuffer of packet data together with its timeUs.
 */
package unnamed;

public interface PacketConsumer {
    void consume(long timeUs, ParsableBuffer buffer);
}
