/*
 * Exposes the advertising identifier as a string through getId.
 */
package unnamed;

/** The advertising id. */
public interface AdIdInfo {
    String getId();
}
