/*
 * Holds a single shared instance, created eagerly; the private constructor keeps it the only one.
 */
package unnamed;

/** The message with every field at its default. */
public final class DefaultMessage {
    private static final DefaultMessage DEFAULT_INSTANCE = new DefaultMessage();

    private DefaultMessage() {
    }

    public static DefaultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
