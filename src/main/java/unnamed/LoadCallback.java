/*
 * Receives the LoadedAd once a load has produced one.
 */
package unnamed;

public interface LoadCallback {
    void onLoaded(LoadedAd ad);
}
