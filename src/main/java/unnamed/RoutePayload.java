/*
 * A marker type with no members, used as the payload in routing events.
 */
package unnamed;

public interface RoutePayload {
}
