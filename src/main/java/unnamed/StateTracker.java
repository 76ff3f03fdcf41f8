/*
 * restore replaces the held state in one atomic set; the reference starts out null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** An ad's state, which a replacing ad takes over. */
public class StateTracker {
    public final AtomicReference<Object> state = new AtomicReference<>();

    public void restore(Object state) {
        this.state.set(state);
    }
}
