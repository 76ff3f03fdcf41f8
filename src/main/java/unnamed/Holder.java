/*
 * Holds one volatile link that is updated atomically through a shared field updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Holds one link: a HolderLink, or an Anchor of a list of them. holderLinks reads and writes it. */
public class Holder {
    /**
     * The updater names the field by string, so renaming link makes newUpdater throw when the
     * class loads.
     */
    public static final AtomicReferenceFieldUpdater<Holder, Object> holderLinks =
            AtomicReferenceFieldUpdater.newUpdater(Holder.class, Object.class, "link");

    public volatile Object link;
}
