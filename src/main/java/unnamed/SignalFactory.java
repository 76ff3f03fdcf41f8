/*
 * Builds raw HashMaps of signals; the context variant also takes an Android Context and an extra
 * object.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/** Makes the maps of signals that SignalCollector completes. */
public interface SignalFactory {
    HashMap createBaseSignals();

    HashMap createContextSignals(Context context, Object extra);

    HashMap createFallbackSignals();
}
