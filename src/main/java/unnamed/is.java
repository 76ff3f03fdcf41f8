package unnamed;

/** Argument checks. */
public final class is {
    private is() {
    }

    /** A dispatcher's parallelism must be positive. */
    public static void f(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    /** Whether text is null or empty. */
    public static boolean P(String text) {
        return text == null || text.isEmpty();
    }
}
