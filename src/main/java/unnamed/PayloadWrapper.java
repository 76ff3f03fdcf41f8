/*
 * Holds one RoutePayload, fixed at construction, and nothing else.
 */
package unnamed;

/** A payload as routed. */
public final class PayloadWrapper {
    public final RoutePayload payload;

    public PayloadWrapper(RoutePayload payload) {
        this.payload = payload;
    }
}
