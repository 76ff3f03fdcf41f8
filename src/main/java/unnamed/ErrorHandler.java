/*
 * Static-only utility; handle never returns normally, and it wraps the cause in an
 * IllegalStateException.
 */
package unnamed;

/** An error that no caller can take: it is raised again, unchecked. */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handle(Throwable error) {
        throw new IllegalStateException(error);
    }
}
