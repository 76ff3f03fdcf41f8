/*
 * Immutable descriptor, set once in the constructor and read through public final fields.
 */
package unnamed;

/** The kinds of a map entry's key and value, and the value's default. */
public final class EntryMetadata {
    public final FieldKind keyKind;
    public final FieldKind valueKind;
    /**
     * Typed as Object, so it can hold a string or a message to match valueKind.
     */
    public final Object defaultValue;

    public EntryMetadata(FieldKind keyKind, FieldKind valueKind, Object defaultValue) {
        this.keyKind = keyKind;
        this.valueKind = valueKind;
        this.defaultValue = defaultValue;
    }
}
