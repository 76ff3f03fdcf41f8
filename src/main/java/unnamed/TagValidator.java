/*
 * reject always throws, with the tag appended to the end of the message.
 */
package unnamed;

/** Rejects a layout root whose tag is not the variant a binding was made for. */
public final class TagValidator {
    public static void reject(Object tag, String message) {
        throw new IllegalArgumentException(message + tag);
    }
}
