/*
 * Immutable list node pointing back to the holder it stands for.
 */
package unnamed;

/** A list node that stands for a holder. */
public class HolderLink extends Link {
    public final Holder holder;

    public HolderLink(Holder holder) {
        this.holder = holder;
    }
}
