/*
 * The base for interstitials: the host is fixed at construction, and every subclass must supply
 * destroy.
 */
package unnamed;

/** A loaded interstitial, with the host its listeners attach to. */
public abstract class LoadedInterstitial implements LoadedAd {
    public final ListenerHost host;

    protected LoadedInterstitial(ListenerHost host) {
        this.host = host;
    }

    public abstract void destroy();
}
