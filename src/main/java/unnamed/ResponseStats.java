/*
 * An immutable pair of the reported count and the timestamp, both fixed at construction.
 */
package unnamed;

/** The request count and time that a response reports. */
public final class ResponseStats {
    public final int count;
    public final long timestamp;

    public ResponseStats(int count, long timestamp) {
        this.count = count;
        this.timestamp = timestamp;
    }
}
