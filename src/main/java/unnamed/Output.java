/*
 * Receives length bytes, starting at offset within data, together with the given timeUs.
 */
package unnamed;

/** Takes sample data stamped with its time. */
public interface Output {
    void write(long timeUs, byte[] data, int offset, int length);
}
