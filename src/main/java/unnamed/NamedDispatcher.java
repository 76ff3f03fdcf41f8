/*
 * Wraps a coroutine dispatcher and sends every block straight to it. toString returns the given
 * name instead of the wrapped dispatcher's own name.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** A dispatcher that dispatches through another and is known by a name. */
public final class NamedDispatcher extends CoroutineDispatcher {
    public final CoroutineDispatcher dispatcher;
    public final String name;

    public NamedDispatcher(CoroutineDispatcher dispatcher, String name) {
        this.dispatcher = dispatcher;
        this.name = name;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // Delegates without change; isDispatchNeeded keeps the default from CoroutineDispatcher.
        dispatcher.dispatch(context, block);
    }

    @Override
    public String toString() {
        return name;
    }
}
