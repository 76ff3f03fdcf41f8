/*
 * Passes its nine providers to ModuleFactory as one array in constructor order, from context first
 * to base last.
 */
package unnamed;

/** Provides the parts an ad loader is made of. */
public final class AdLoaderFactory extends ModuleFactory {
    public AdLoaderFactory(LazyProvider context, LazyProvider adSize, LazyProvider adUnit, LazyProvider module, LazyProvider factory,
            LazyProvider settings, LazyProvider holder, LazyProvider signals, LazyProvider base) {
        super(new LazyProvider[] {context, adSize, adUnit, module, factory, settings, holder, signals, base});
    }
}
