/*
 * Visits a Holder through a suspending call.
 */
package unnamed

interface SiblingVisitor {
    suspend fun visit(holder: Holder)
}
