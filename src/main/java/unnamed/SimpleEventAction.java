/*
 * Holds only an int kind, fixed at construction.
 */
package unnamed;

/** An event for the listeners, of one kind and no data. */
public final class SimpleEventAction {
    public final int kind;

    public SimpleEventAction(int kind) {
        this.kind = kind;
    }
}
