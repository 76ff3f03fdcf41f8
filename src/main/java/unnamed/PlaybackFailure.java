/*
 * A checked exception that carries only a message, thrown by PendingMessage targets.
 */
package unnamed;

/** A failure of playback, raised by a message's target. */
public class PlaybackFailure extends Exception {
    public PlaybackFailure(String message) {
        super(message);
    }
}
