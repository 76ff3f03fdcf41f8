package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A dispatcher that dispatches through another and is known by a name. */
public final class nz extends ig {
    public final ig dispatcher;
    public final String name;

    public nz(ig dispatcher, String name) {
        this.dispatcher = dispatcher;
        this.name = name;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }

    @Override
    public String toString() {
        return name;
    }
}
