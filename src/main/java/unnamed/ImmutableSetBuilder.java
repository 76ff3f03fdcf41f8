/*
 * Thin wrapper over Guava's ImmutableSet.Builder that supports chained adds.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/** Collects the elements of an immutable set. */
public final class ImmutableSetBuilder {
    private final ImmutableSet.Builder<Object> elements;

    public ImmutableSetBuilder(int expectedSize) {
        // expectedSize only presizes the builder; more elements still fit.
        elements = ImmutableSet.builderWithExpectedSize(expectedSize);
    }

    public ImmutableSetBuilder add(Object element) {
        // Duplicates are ignored, and a null element throws NullPointerException.
        elements.add(element);
        return this;
    }

    public Set<Object> build() {
        return elements.build();
    }
}
