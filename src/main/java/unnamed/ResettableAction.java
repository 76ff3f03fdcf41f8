/*
 * An action that can be put back to its starting point through reset.
 */
package unnamed;

public interface ResettableAction {
    void reset();
}
