/*
 * Converts positions to times, and also reports an average rate and an end position.
 */
package unnamed;

/** Maps data positions to times. */
public interface PositionMapper {
    int averageRate();

    long endPosition();

    long timeAt(long position);
}
