/*
 * Holds six providers shared by every ad loader, all fixed at construction. The first two are
 * CachedProvider instances, so each asks its source once and gives every later caller the same
 * value. The other four are plain LazyProvider values, which carry no such guarantee.
 */
package unnamed;

/** The app-wide parts that every ad loader is built from. */
public class AdComponent {
    public final CachedProvider baseProvider;
    public final CachedProvider settingsProvider;
    public final LazyProvider appContextProvider;
    public final LazyProvider appInstance;
    public final LazyProvider holder;
    public final LazyProvider signalsProvider;

    public AdComponent(CachedProvider baseProvider, CachedProvider settingsProvider, LazyProvider appContextProvider,
            LazyProvider appInstance, LazyProvider holder, LazyProvider signalsProvider) {
        this.baseProvider = baseProvider;
        this.settingsProvider = settingsProvider;
        this.appContextProvider = appContextProvider;
        this.appInstance = appInstance;
        this.holder = holder;
        this.signalsProvider = signalsProvider;
    }
}
