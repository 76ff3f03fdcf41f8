/*
 * Callback that passes one Item on, per forward call.
 */
package unnamed;

public interface Forwarder {
    void forward(Item item);
}
