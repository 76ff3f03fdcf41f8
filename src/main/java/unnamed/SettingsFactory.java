/*
 * A ProviderFactory over settings; get returns whatever settings gives.
 */
package unnamed;

/** Provides the ad settings of its kind. */
public final class SettingsFactory extends ProviderFactory {
    public SettingsFactory(LazyProvider settings, int kind) {
        super(settings, kind);
    }
}
