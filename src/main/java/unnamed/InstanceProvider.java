/*
 * LazyProvider that does no lazy work: get always returns the object passed to of, null included.
 */
package unnamed;

/** Provides one instance, given at the start. */
public final class InstanceProvider implements LazyProvider {
    private final Object instance;

    private InstanceProvider(Object instance) {
        this.instance = instance;
    }

    /**
     * This factory is the only way to build one.
     */
    public static InstanceProvider of(Object instance) {
        return new InstanceProvider(instance);
    }

    @Override
    public Object get() {
        return instance;
    }
}
