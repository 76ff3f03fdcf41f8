package unnamed;

public final class DetailedException extends Exception {
    public DetailedException(String message, ErrorDetail detail) {
        // The message is message, a space, then the detail, so a null detail shows as "null".
        super(message + " " + detail);
    }
}
