/*
 * A listener for routing changes. Every callback names the RouteKey concerned, and onTransfer
 * names both the source key and the destination key.
 */
package unnamed;

/** Told of routing events: a transfer between keys, a payload, and entries added, wrapped or removed. */
public interface TransferCallback {
    void onTransfer(RouteKey from, RouteKey to, RoutePayload payload);

    void onPayload(RouteKey key, RoutePayload payload);

    void onEntryAdded(RouteKey key, RouteEntry entry);

    void onEntryWrapped(RouteKey key, RouteEntry entry);

    void onEntryRemoved(RouteKey key, RouteEntry entry);
}
