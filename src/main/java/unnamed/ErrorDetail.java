package unnamed;

/** What an error is about; its text goes into a DetailedException's message. */
public interface ErrorDetail {
}
