/*
 * Holds a name and two integers, all final and set once by subclasses through the constructor.
 */
package unnamed;

/** A named type with two numbers. */
public abstract class BaseType {
    public final String name;
    public final int first;
    public final int second;

    protected BaseType(String name, int first, int second) {
        this.name = name;
        this.first = first;
        this.second = second;
    }
}
