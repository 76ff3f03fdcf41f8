package unnamed;

public final class DefaultLongRange extends RangeBase implements PositionMapper {
    public DefaultLongRange(long j, long end) {
        super(j, end);
    }

    /**
     * All three methods return fixed values whatever the range bounds are.
     */
    @Override
    public final int averageRate() {
        return -2147483647;
    }

    @Override
    public final long endPosition() {
        return -1L;
    }

    @Override
    public final long timeAt(long j) {
        return 0L;
    }
}
