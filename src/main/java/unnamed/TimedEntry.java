/*
 * Holds an array of times, which is shared with the caller, not copied.
 */
package unnamed;

/** An entry at the given times. */
public class TimedEntry {
    public final long[] times;

    public TimedEntry(long[] times) {
        this.times = times;
    }
}
