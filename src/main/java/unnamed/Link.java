/*
 * A node of a circular singly linked list whose next pointer starts at the node itself. next reads
 * that pointer through the field updater over the volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A node of a circular list; nodeLinks reads and writes its next node. */
public class Link {
    public static final AtomicReferenceFieldUpdater<Link, Object> nodeLinks =
            AtomicReferenceFieldUpdater.newUpdater(Link.class, Object.class, "nextNode");

    public volatile Object nextNode = this;

    public final Link next() {
        return (Link) nodeLinks.get(this);
    }
}
