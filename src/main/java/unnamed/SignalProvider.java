/*
 * Every getter returns a raw HashMap, so the types of the entries are unchecked.
 */
package unnamed;

import java.util.HashMap;

/** Signals, by name, for an ad request. */
public interface SignalProvider {
    HashMap getBaseSignals();

    HashMap getContextSignals();

    HashMap getFallbackSignals();

    HashMap getErrorSignals();
}
