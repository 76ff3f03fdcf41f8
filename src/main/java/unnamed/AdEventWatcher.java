/*
 * A Runnable that keeps an interstitial, its loader, a queue and a configuration object, all final
 * and set at construction. The queue and config are taken as given rather than read from the
 * loader.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/** Watches a loaded interstitial's events for its loader; a plain stand-in for the ads SDK's (see README). */
public final class AdEventWatcher implements Runnable {
    public final LoadedInterstitial interstitial;
    public final AdLoaderImpl loader;
    public final ExecutorService queue;
    public final Object config;

    public AdEventWatcher(LoadedInterstitial interstitial, AdLoaderImpl loader, ExecutorService queue, Object config) {
        this.interstitial = interstitial;
        this.loader = loader;
        this.queue = queue;
        this.config = config;
    }

    @Override
    public void run() {
    }
}
