/*
 * Static helpers that always throw; fail throws a RuntimeException carrying the message.
 */
package unnamed;

/** Failures that generated code reports. */
public final class ErrorReporter {
    public static void fail(String message) {
        throw new RuntimeException(message);
    }

    /** A when/switch over an enum met a constant it has no branch for. */
    public static void unreachable() {
        // Delegates to Errors, which throws NoWhenBranchMatchedException.
        Errors.noWhenBranchMatched();
    }
}
