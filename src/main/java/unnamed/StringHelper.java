package unnamed;

public final class StringHelper {
    private StringHelper() {
    }

    /** Appends parts to builder and returns the text. */
    public static String build(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
