/*
 * A time source in milliseconds, so callers can be given any clock.
 */
package unnamed;

/** A clock. */
public interface Clock {
    long currentTimeMillis();
}
