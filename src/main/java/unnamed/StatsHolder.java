/*
 * All fields are public; count pairs with countLock and time pairs with timeLock.
 */
package unnamed;

/** A request count and time, each under its own lock. */
public class StatsHolder {
    public final Object countLock = new Object();
    public final Object timeLock = new Object();
    public int count;
    public long time;
}
