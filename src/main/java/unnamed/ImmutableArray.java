/*
 * A read-only list over the first length slots of an array, with EMPTY as a shared zero-length
 * instance. get checks the index against length and rejects null elements.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArray extends ArrayBackedList {
    public static final ImmutableArray EMPTY = new ImmutableArray(new Object[0], 0);
    public final transient Object[] array;
    public final transient int length;

    public ImmutableArray(Object[] array, int length) {
        super(0);
        // The array is stored as given, and slots from length onward are never read.
        this.array = array;
        this.length = length;
    }

    @Override
    public final int startIndex() {
        return 0;
    }

    @Override
    public final int endIndex() {
        return this.length;
    }

    @Override
    public final Object[] backingArray() {
        return this.array;
    }

    @Override
    public final int copyTo(Object[] destination) {
        System.arraycopy(this.array, 0, destination, 0, this.length);
        // Returns the index just past the last copied element. destination must have at least length
        // slots.
        return this.length;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final Object get(int index) {
        Checks.checkIndex(index, this.length);
        // A null slot within range throws NullPointerException instead of returning null.
        return Objects.requireNonNull(this.array[index]);
    }
}
