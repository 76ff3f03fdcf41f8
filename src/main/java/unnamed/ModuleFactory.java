/*
 * Resolves a fixed array of providers into a list of their values, in array order, each time get
 * is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Provides the parts an ad module is made of; the ads SDK's graph is not rebuilt here (see README). */
public class ModuleFactory implements LazyProvider {
    private final LazyProvider[] parts;

    public ModuleFactory(LazyProvider context, LazyProvider appContext, LazyProvider app, LazyProvider factory, LazyProvider settings) {
        // The list that get returns keeps this order: context first and settings last.
        this(new LazyProvider[] {context, appContext, app, factory, settings});
    }

    protected ModuleFactory(LazyProvider[] parts) {
        this.parts = parts;
    }

    @Override
    public Object get() {
        List<Object> values = new ArrayList<>(parts.length);
        for (LazyProvider part : parts) {
            // Nothing is cached, so each part is asked for its value again on every call.
            values.add(part.get());
        }
        return values;
    }
}
