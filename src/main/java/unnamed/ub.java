package unnamed;

/** A clock. */
public interface ub {
}
