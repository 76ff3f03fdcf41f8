/*
 * Immutable bounds, set by a subclass's constructor.
 */
package unnamed;

/** A range of positions from start to end. */
public abstract class RangeBase {
    public final long start;
    public final long end;

    protected RangeBase(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
