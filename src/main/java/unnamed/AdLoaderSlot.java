/*
 * The listener is fixed; current stays null until a native ad is assigned.
 */
package unnamed;

/** The native ad currently loaded, and the listener handed to it. */
public class AdLoaderSlot {
    public final Object listener;
    public LoadedNativeAd current;

    public AdLoaderSlot(Object listener) {
        this.listener = listener;
    }
}
