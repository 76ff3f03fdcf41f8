/*
 * A BaseType subclass that adds nothing, passing name and both ints to the superclass.
 */
package unnamed;

public final class ErrorType extends BaseType {
    public ErrorType(String name, int first, int second) {
        super(name, first, second);
    }
}
