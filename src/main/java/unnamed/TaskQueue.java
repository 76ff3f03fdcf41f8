package unnamed;

import java.util.ArrayDeque;

/** A queue of tasks. */
public final class TaskQueue extends ArrayDeque<Object> {
}
