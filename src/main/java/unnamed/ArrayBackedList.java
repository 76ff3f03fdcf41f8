/*
 * An abstract list view of an array slice that leaves bounds, storage and copying to subclasses.
 */
package unnamed;

import java.util.AbstractList;

/** A read-only list over slots startIndex() to endIndex() - 1 of backingArray(). */
public abstract class ArrayBackedList extends AbstractList<Object> {
    protected ArrayBackedList(int modCount) {
        // Sets AbstractList's modCount, which its iterators check so they fail fast on concurrent
        // change.
        this.modCount = modCount;
    }

    public abstract int startIndex();

    public abstract int endIndex();

    public abstract Object[] backingArray();

    /** Copies the elements to the start of target; returns the index just past them. */
    public abstract int copyTo(Object[] target);
}
