package unnamed;

/** A task that an event loop queues and runs. */
public interface QueuedTask extends Runnable {
}
