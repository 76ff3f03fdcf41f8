package unnamed;

/** A task that an event loop queues and runs. */
public interface dj extends Runnable {
}
