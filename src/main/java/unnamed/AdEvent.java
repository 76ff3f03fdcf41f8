/*
 * Implementations decide how the pairs are stored and where send delivers them.
 */
package unnamed;

/** An event being built: put adds a key and value, send sends it. */
public interface AdEvent {
    void put(String key, String value);

    void send();
}
