/*
 * Implementations decide which node counts as the root.
 */
package unnamed;

/** Anchors a circular list of links at its root node, or at none. */
public interface Anchor {
    Link root();
}
