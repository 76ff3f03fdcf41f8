package unnamed;

import java.util.ArrayDeque;

/** A queue of tasks. */
public final class d5 extends ArrayDeque<Object> {
}
