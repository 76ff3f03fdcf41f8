package unnamed;

/**
 * Holds one HeldValue, fixed at construction and never reassigned.
 */
public final class ValueHolder {
    public final HeldValue value;

    public ValueHolder(HeldValue value) {
        this.value = value;
    }
}
