/*
 * The map starts empty, and every holder of the binding sees the same map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The assets bound to an ad view, by name. */
public class AssetBinding {
    public final Map<String, Object> assets = new HashMap<>();
}
