/*
 * Wraps a provider so that it is asked at most once.
 */
package unnamed;

/** Asks its provider once, then keeps the value. */
public final class CachedProvider implements LazyProvider {
    private LazyProvider provider;
    private Object value;

    private CachedProvider(LazyProvider provider) {
        this.provider = provider;
    }

    public static CachedProvider create(LazyProvider provider) {
        // An existing CachedProvider is returned as is, so wrapping twice adds no extra layer.
        return provider instanceof CachedProvider ? (CachedProvider) provider : new CachedProvider(provider);
    }

    @Override
    public synchronized Object get() {
        // The check is on provider, not value, so a null result is cached too; clearing provider
        // releases it.
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
