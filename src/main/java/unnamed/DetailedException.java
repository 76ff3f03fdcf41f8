package unnamed;

public final class DetailedException extends Exception {
    public DetailedException(String str, ErrorDetail detail) {
        // The message is str, a space, then String.valueOf(detail), so a null detail shows as
        // "null".
        super(StringHelper.build(new StringBuilder(str.length() + 1 + String.valueOf(detail).length()), str, " ", String.valueOf(detail)));
    }
}
