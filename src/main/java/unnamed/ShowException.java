/*
 * A checked exception that carries only a message and no cause.
 */
package unnamed;

/** An ad that could not be shown. */
public class ShowException extends Exception {
    public ShowException(String message) {
        super(message);
    }
}
