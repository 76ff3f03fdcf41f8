package unnamed;

/**
 * Holds one fp value, fixed at construction and never reassigned.
 */
public final class ValueHolder {
    public final fp value;

    public ValueHolder(fp value) {
        this.value = value;
    }
}
