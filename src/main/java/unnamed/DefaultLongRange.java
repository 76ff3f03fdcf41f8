/*
 * A RangeBase over start and end whose mapper answers are fixed: averageRate is -2147483647,
 * endPosition is -1 and timeAt is 0 for any position.
 */
package unnamed;

public final class DefaultLongRange extends RangeBase implements PositionMapper {
    public DefaultLongRange(long start, long end) {
        super(start, end);
    }

    @Override
    public final int averageRate() {
        return -2147483647;
    }

    @Override
    public final long endPosition() {
        return -1L;
    }

    @Override
    public final long timeAt(long position) {
        return 0L;
    }
}
