package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Collects the elements of an immutable set. */
public final class ImmutableSetBuilder {
    private final Set<Object> elements;

    public ImmutableSetBuilder(int expectedSize) {
        elements = new LinkedHashSet<>(expectedSize);
    }

    public ImmutableSetBuilder add(Object element) {
        elements.add(element);
        return this;
    }

    public Set<Object> build() {
        return u03.l(elements);
    }
}
