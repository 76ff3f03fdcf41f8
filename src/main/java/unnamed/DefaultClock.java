/*
 * Clock implementation backed by wall-clock milliseconds since the epoch.
 */
package unnamed;

/** The system clock. */
public final class DefaultClock implements Clock {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
