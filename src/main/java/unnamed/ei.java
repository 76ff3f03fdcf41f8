package unnamed;

/** The system clock. */
public final class ei implements ub {
}
