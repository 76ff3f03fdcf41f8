/*
 * Implemented by the banner, interstitial and native ad bases in this package.
 */
package unnamed;

/** A loaded ad of the ads SDK (not rebuilt here: see README), started once it takes its place. */
public interface LoadedAd {
    void start();
}
