/*
 * Hands out a value through get; ModuleFactory and ProviderFactory build on it.
 */
package unnamed;

/** Gives a value, made when first asked for. */
public interface LazyProvider {
    Object get();
}
