package unnamed;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** An immutable set that keeps its elements' first order. */
public final class u03 extends AbstractSet<Object> {
    private final Set<Object> elements;

    private u03(Set<Object> elements) {
        this.elements = elements;
    }

    /** A copy of set. */
    public static u03 l(Set<?> set) {
        return new u03(Collections.unmodifiableSet(new LinkedHashSet<>(set)));
    }

    /** The iterator. */
    public Iterator<Object> b() {
        return elements.iterator();
    }

    @Override
    public Iterator<Object> iterator() {
        return b();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
