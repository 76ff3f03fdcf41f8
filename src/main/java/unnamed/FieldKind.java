/*
 * The two kinds that a map entry's key or value can have.
 */
package unnamed;

public enum FieldKind {
    STRING,
    MESSAGE
}
