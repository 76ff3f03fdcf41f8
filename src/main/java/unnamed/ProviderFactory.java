/*
 * get returns exactly what base.get returns, on every call, with no caching.
 */
package unnamed;

/** Provides the object of its kind that base holds; the ads SDK's graph is not rebuilt here (see README). */
public class ProviderFactory implements LazyProvider {
    public final LazyProvider base;
    public final int kind;

    public ProviderFactory(LazyProvider base, int kind) {
        this.base = base;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return base.get();
    }
}
