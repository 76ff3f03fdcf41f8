/*
 * Receives events as plain strings, one per send call.
 */
package unnamed;

public interface EventSink {
    void send(String event);
}
