package unnamed;

public final class ErrorType extends BaseType {
    /**
     * Passes all three arguments unchanged to BaseType and keeps no state of its own.
     */
    public ErrorType(String str, int first, int second) {
        super(str, first, second);
    }
}
