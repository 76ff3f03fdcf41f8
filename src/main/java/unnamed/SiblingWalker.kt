/*
 * Visits holders linked to one holder: a direct link yields one, and an anchor yields every holder
 * in its ring.
 */
package unnamed

class SiblingWalker(val holder: Holder) {
    suspend operator fun invoke(visitor: SiblingVisitor) {
        val link = Holder.holderLinks.get(holder)
        if (link is HolderLink) {
            visitor.visit(link.holder)
            return
        }
        if (link is Anchor) {
            val root = link.root() ?: return
            var current: Link = Link.nodeLinks.get(root) as Link
            // The walk stops on returning to root; non-holder nodes are skipped.
            while (current != root) {
                if (current is HolderLink) {
                    visitor.visit(current.holder)
                }
                current = current.next()
            }
        }
    }
}
