/*
 * Callback interface for four routing changes: a pair, a wrapped value, an added entry and a
 * removed entry.
 */
package unnamed;

/** Routes events between keys; each call says whether to notify at once. */
public interface EventRouter {
    void routePair(RouteKey from, RouteKey to, RoutePayload payload, boolean notify);

    /**
     * wrapper is untyped, so any object may be passed.
     */
    void routeWrapped(RouteKey key, Object wrapper, boolean notify);

    void routeAdded(RouteKey key, RouteEntry entry, boolean notify);

    void routeRemoved(RouteKey key, RouteEntry entry, boolean notify);
}
