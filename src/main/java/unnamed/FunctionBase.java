/*
 * Marker interface with no methods; implementers are identified by type alone.
 */
package unnamed;

public interface FunctionBase {
}
