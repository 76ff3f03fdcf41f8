/*
 * Takes an AdLoaderImpl through attach; LoadedInterstitial holds one of these as its host.
 */
package unnamed;

public interface ListenerHost {
    void attach(AdLoaderImpl loader);
}
