/*
 * The queue and configuration are fixed at construction. current is the only mutable field and
 * stays null until an interstitial is assigned.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/** Loads interstitials: the current one, the queue its watchers run on, and its configuration. */
public class AdLoaderImpl {
    public final ExecutorService queue;
    public final Object config;
    public LoadedInterstitial current;

    public AdLoaderImpl(ExecutorService queue, Object config) {
        this.queue = queue;
        this.config = config;
    }
}
