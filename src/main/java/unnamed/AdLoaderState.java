/*
 * A mutable holder; current stays null until a banner is assigned.
 */
package unnamed;

/** The banner currently loaded. */
public class AdLoaderState {
    public LoadedAdImpl current;
}
